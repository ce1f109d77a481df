/*
 * Holds one INI section: a keyword with its original casing, its value lines and the comment lines
 * that follow it. Typed reads look only at the first value and fall back to the caller's default
 * when it is empty. getSaveStrings prepares the trimmed lines that INIFile writes.
 */
package com.sollerel.bridge.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("nls")
public class INIRecord {

  public INIRecord(String inINIFile, String inKeyword) {
    this.iniFileName = inINIFile;
    this.m_Keyword = inKeyword;
    this.m_ParamList = new ArrayList<String>();
    this.m_CommentList = new ArrayList<String>();
  }

  private String iniFileName;
  private String m_Keyword;
  /**
   * Not set by the constructor; getSearchKeyword recomputes it on each call, so it follows the
   * current keyword.
   */
  private String m_SearchKeyword;

  private List<String> m_ParamList; // (ArrayList<String>)
  private List<String> m_CommentList; // (ArrayList<String>)


  public String getKeyword() {
    return this.m_Keyword;
  }

  public void setKeyword(String value) {
    this.m_Keyword = value;
    this.m_SearchKeyword = this.m_Keyword.toLowerCase();
  }

  public String getSearchKeyword() {
    this.m_SearchKeyword = this.m_Keyword.toLowerCase();
    return this.m_SearchKeyword;
  }

  public List<String> getParamList() {
    return m_ParamList;
  }

  public void setParamList(List<String> value) {
    m_ParamList = value;
  }

  public String[] getParams() {
    return m_ParamList.toArray(new String[0]);
  }

  public void setParams(String[] value) {
    // Arrays.asList gives a fixed-size list, so adding through getParamList afterwards throws
    // UnsupportedOperationException until setSingleValue replaces it.
    m_ParamList = Arrays.asList(value);
  }

  /**
   * Only the first value counts; further lines are ignored by every typed read.
   */
  public String getSingleValue() {
    if (this.m_ParamList.size() == 0) {
      return "";
    } else {
      return this.m_ParamList.get(0);
    }
  }

  public void setSingleValue(String value) {
    this.m_ParamList = new ArrayList<String>();
    this.m_ParamList.add(value);
  }

  public List<String> getCommentList() {
    return m_CommentList;
  }

  public String getStringSingleValue(String inDefaultValue) {
    String tmpOutputValue;
    // Values are not trimmed on read, so a value of two spaces is returned as is and does not
    // select the default.
    if (this.getSingleValue().length() == 0) {
      tmpOutputValue = inDefaultValue;
    } else {
      tmpOutputValue = this.getSingleValue();
    }
    return tmpOutputValue;
  }

  public boolean getBoolSingleValue(boolean inDefaultValue) {
    boolean tmpOutputValue;
    if (this.getSingleValue().length() == 0) {
      tmpOutputValue = inDefaultValue;
    } else {
      // "TRUE" gives true, while "yes" gives false rather than the default.
      tmpOutputValue = Boolean.parseBoolean(this.getSingleValue());
    }
    return tmpOutputValue;
  }

  public int getIntSingleValue(int inDefaultValue) {
    int tmpOutputValue;
    if (this.getSingleValue().length() == 0) {
      tmpOutputValue = inDefaultValue;
    } else {
      try {
        // parseInt does not trim, so " 5" fails just as "abc" does; both raise an error naming the
        // file and keyword.
        tmpOutputValue = Integer.parseInt(this.getSingleValue());
      } catch (Exception e) {
            String c_ValueError = "INIData Convert Error:{0}/{1}";
            throw new RuntimeException(MessageFormat.format(c_ValueError, this.iniFileName, this.m_Keyword));
      }
    }
    return tmpOutputValue;
  }

  public long getLongSingleValue(long inDefaultValue) {
    long tmpOutputValue;
    if (this.getSingleValue().length() == 0) {
      tmpOutputValue = inDefaultValue;
    } else {
      try {
        // Same rule as the int read, but a value such as "9999999999" that overflows int still
        // parses here.
        tmpOutputValue = Long.parseLong(this.getSingleValue());
      } catch (Exception e) {
        String c_ValueError = "INIData Convert Error:{0}/{1}";
        throw new RuntimeException(MessageFormat.format(c_ValueError, this.iniFileName, this.m_Keyword));
      }
    }
    return tmpOutputValue;
  }

  String[] getSaveStrings() {
    List<String> tmpParamList = new ArrayList<String>();
    for (String tmpParam: this.m_ParamList) {
      if(tmpParam != null) {
        tmpParamList.add(tmpParam.trim());
      }else {
        tmpParamList.add("");
      }
    }
    // 全て空なら空配列を返す
    int tmpLastIndex = tmpParamList.size();
    // Scans back from the end and returns an empty array when every value is empty after trimming.
    while (true) {
      if (tmpLastIndex == 0) {
        return new String[0];
      } else {
        tmpLastIndex -= 1;
        if (tmpParamList.get(tmpLastIndex).length() != 0) {
          break;
        }
      }
    }
    List<String> tmpResult = new ArrayList<String>();
    // Otherwise all values are kept, empties included, and written as blank lines that the reader
    // skips, so ["a", " ", "b"] reloads as ["a", "b"].
    for (int i = 0; i < tmpParamList.size(); i++) {
      if (tmpParamList.get(i).length() == 0) {
        tmpResult.add("");
      } else {
        tmpResult.add(tmpParamList.get(i));
      }
    }
    return tmpResult.toArray(new String[0]);
  }

  private final String c_Empty = "";
  public void emptyConvert() {
    for (int i = 0; i < m_ParamList.size(); i++) {
      if (m_ParamList.get(i).toLowerCase().equals(c_Empty)) {
        m_ParamList.set(i, "");
      }
    }
  }
}
