/*
 * Reads a UTF-8 INI-style file into an ordered list of records, lets callers look records up, add
 * them or remove them by keyword regardless of case, and writes the list back. Parsing sends '#'
 * lines to the current comment list: the head list before the first "[keyword]" line, that
 * record's own list after it. Other non-empty lines become the current record's values. Each
 * record is committed when the next header or end of file is reached. refresh() reloads when the
 * file's size or timestamp has changed, and saveAs() replaces the head comments with one generated
 * title line before writing.
 */
package com.sollerel.bridge.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("nls")
public class INIFile {
  /**
   * Both flags are true here, so a missing file or an unknown keyword throws.
   */
  public INIFile(String inFolderPath, String inFileName) {
    load(inFolderPath, inFileName, true, true);
  }

  /**
   * The single flag sets the file-not-found and keyword-not-found behaviour together.
   */
  public INIFile(String inFolderPath, String inFileName, boolean inThrowNotFoundException) {
    load(inFolderPath, inFileName, inThrowNotFoundException, inThrowNotFoundException);
  }

  public INIFile(String inFolderPath, String inFileName, boolean inThrowFileNotFoundException, boolean inThrowKeywordNotFoundException) {
    load(inFolderPath, inFileName, inThrowFileNotFoundException, inThrowKeywordNotFoundException);
  }

  /**
   * The flags must be set before doLoad, which reads the file flag at once; getINIRecord reads the
   * keyword flag later.
   */
  private void load(String inFolderPath, String inFileName, boolean inThrowFileNotFoundException, boolean inThrowKeywordNotFoundException) {
    m_ThrowFileNotFoundException = inThrowFileNotFoundException;
    m_ThrowKeywordNotFoundException = inThrowKeywordNotFoundException;
    m_INIAttribute = getINIAttribute(inFolderPath, inFileName);
    doLoad();
  }

  private INIAttribute getINIAttribute(String inFolderPath, String inFileName) {
    INIAttribute tmpINIAttribute = new INIAttribute(inFolderPath, inFileName);
    if (tmpINIAttribute.getExists()) {
      return tmpINIAttribute;
    }
    return new INIAttribute(inFolderPath, inFileName);

  }

  /**
   * Both lists are recreated on every load, so a refresh discards unsaved changes, and records
   * fetched earlier are no longer in the list.
   */
  private void doLoad() {
    this.m_HeadCommentList = new ArrayList<String>();
    this.m_INIRecordList = new ArrayList<INIRecord>();

    if (this.m_INIAttribute.getExists() == false) {
      if (this.m_ThrowFileNotFoundException) {
        throw new RuntimeException("INIFile Not Found!"); //$NON-NLS-1$
      } else {
        return;
      }
    }

    readINIFile();
  }

  /**
   * Used only when writing; readLine accepts \n, \r or \r\n, whichever separator the file was
   * saved with.
   */
  private static String LINE_SEPARATOR = System.getProperty("line.separator");

  private boolean m_ThrowFileNotFoundException;
  private boolean m_ThrowKeywordNotFoundException;
  private INIAttribute m_INIAttribute;
  private List<String> m_HeadCommentList; // (ArrayList<String>)

  /**
   * A result slot that the two-argument searchKeyword sets and getOutINIRecord reads; it is shared
   * per instance, not per call.
   */
  private INIRecord outINIRecord;
  private ArrayList<INIRecord> m_INIRecordList;

  private void readINIFile() {
    // Comments go to the head list until the first header, then to the list of whichever record is
    // current.
    List<String> tmpCurrentCommentList = this.m_HeadCommentList;
    FileInputStream fi = null;
    InputStreamReader sr = null;
    BufferedReader br = null;
    try {
      fi = new FileInputStream(this.m_INIAttribute.getFilePath());
      sr = new InputStreamReader(fi, "UTF-8");
      br = new BufferedReader(sr);
      int tmpCount = 0;
      String line;
      INIRecord tmpINIRecord = null;
      while ((line = br.readLine()) != null) {
        tmpCount += 1;
        // Blank lines are dropped and are not kept on save.
        if (line.length() == 0) {
          // 空行
        } else if (line.startsWith("#")) {
          tmpCurrentCommentList.add(line);
        } else if (line.startsWith("[") && line.endsWith("]")) {
          // キーワードが空の見出し行はエラー
          if (line.length() < 3) {
            // "[]" is only two characters long, so it fails here; tmpCount is the 1-based line
            // number of the bad header.
            throw new RuntimeException(this.m_INIAttribute.getFileName() + " Error!! Record #" + tmpCount);
          }
          if (tmpINIRecord != null) {
            loadINIRecord(tmpINIRecord);
          }
          // The keyword is the text between the brackets, untrimmed: "[ Language ]" gives "
          // Language ", which does not match a lookup for "Language".
          tmpINIRecord = new INIRecord(this.m_INIAttribute.getFileName(), line.substring(1, line.length() - 1 ));
          tmpCurrentCommentList = tmpINIRecord.getCommentList();
        } else {
          // Value lines that come before any header have no record to join and are discarded.
          if (tmpINIRecord != null) {
            tmpINIRecord.getParamList().add(line);
          }
        }
      }
      if (tmpINIRecord != null) {
        loadINIRecord(tmpINIRecord);
      }
    } catch (Exception e) {
      // The header and duplicate errors thrown above are wrapped a second time here, so callers
      // find them as the cause.
      throw new RuntimeException(e);
    } finally {
      try {
        // Closing the reader closes the whole chain; the later closes and any close error are
        // ignored.
        if (br != null)
          br.close();
        if (sr != null)
          sr.close();
        if (fi != null)
          fi.close();
      } catch (IOException e) {
      }
    }
  }

  private void loadINIRecord(INIRecord inINIRecord) {
    for (INIRecord tmpINIRecord : this.m_INIRecordList) {
      // The comparison uses lowercase keywords, so "[Lang]" and "[LANG]" in one file count as a
      // duplicate.
      if (inINIRecord.getSearchKeyword().equals(tmpINIRecord.getSearchKeyword())) {
        String c_KeywordMulti = "INIFile:{0} {1} Keyword Multi Define";
        throw new RuntimeException(MessageFormat.format(c_KeywordMulti, this.m_INIAttribute.getFileName(), inINIRecord.getKeyword()));
      }
    }
    inINIRecord.emptyConvert(); 
    this.m_INIRecordList.add(inINIRecord);
  }

  /**
   * Returns true only when the file was reloaded.
   */
  public boolean refresh() {
    if (sameFileCheck()) {
      return false;
    }else {
      doLoad();
      return true;
    }
  }

  /**
   * Reports an unchanged file only when both size and last update time match; otherwise it also
   * replaces the stored attribute.
   */
  private boolean sameFileCheck() {
    // iniチェック
    INIAttribute tmpINIAttribute = new INIAttribute(this.m_INIAttribute.getFilePath());
    if (this.m_INIAttribute == null) {
      this.m_INIAttribute = tmpINIAttribute;
      return false;
    }
    if (this.m_INIAttribute.getFileSize() != tmpINIAttribute.getFileSize()) {
      this.m_INIAttribute = tmpINIAttribute;
      return false;
    }
    if (this.m_INIAttribute.getFileLastUpdateTimeUTC().compareTo(tmpINIAttribute.getFileLastUpdateTimeUTC()) != 0) {
      this.m_INIAttribute = tmpINIAttribute;
      return false;
    }
    return true;
  }

  public boolean searchKeyword(String inKeyword) {
    int tmpIndex = this.doSearchKeyword(inKeyword);
    if (tmpIndex == -1) {
      return false;
    }else {
      return true;
    }
  }

  public boolean searchKeyword(String inKeyword, int inOption) {
    // Cleared first, so after a miss getOutINIRecord returns null rather than a stale record.
    this.outINIRecord = null;
    int tmpIndex = this.doSearchKeyword(inKeyword);
    if (tmpIndex == -1) {
      return false;
    }else {
      this.outINIRecord = this.m_INIRecordList.get(tmpIndex);
      return true;
    }
  }

  public INIRecord getOutINIRecord() {
    return this.outINIRecord;
  }

  private int doSearchKeyword(String inKeyword) {
    // The keyword is lowercased and compared with each record's lowercase keyword; the first match
    // wins.
    String tmpKeyword = inKeyword.toLowerCase();
    for (int i = 0; i < this.m_INIRecordList.size(); i++) {
      if (this.m_INIRecordList.get(i).getSearchKeyword().equals(tmpKeyword)) {
        return i;
      }
    }
    return -1;
  }

  public boolean removeKeyword(String inKeyword) {
    int tmpIndex = doSearchKeyword(inKeyword);
    if (tmpIndex == -1) {
      return false;
    } else {
      // The removal reaches the file only on the next save.
      this.m_INIRecordList.remove(tmpIndex);
      return true;
    }
  }

  public INIRecord getINIRecord(int inIndex) {
    return this.m_INIRecordList.get(inIndex);
  }

  public void setINIRecord(int inIndex, INIRecord value) {
    this.m_INIRecordList.set(inIndex, value);
  }

  public INIRecord getINIRecord(String inKeyword) {
    int tmpIndex = doSearchKeyword(inKeyword);
    if (tmpIndex == -1) {
      if (this.m_ThrowKeywordNotFoundException) {
        String c_KeywordError = "INIFile Keyword Not Found:{0}/{1}";
        throw new RuntimeException(MessageFormat.format(c_KeywordError, this.m_INIAttribute.getFileName(), inKeyword));
      } else {
        // The new record keeps the caller's casing and has no value, so it is written out on the
        // next save as an empty section.
        INIRecord tmpINIRecord = new INIRecord(this.m_INIAttribute.getFileName(), inKeyword);
        this.m_INIRecordList.add(tmpINIRecord);
        return tmpINIRecord;
      }

    } else {
      return this.m_INIRecordList.get(tmpIndex);
    }
  }

  public void save(String inSystemTitle) {
    saveAs(inSystemTitle, this.m_INIAttribute.getFilePath());
  }

  public void saveAs(String inSystemTitle, String inSaveFilePath) {
    FileOutputStream fo = null;
    OutputStreamWriter sw = null;
    BufferedWriter bw = null;
    try {
      // append=false truncates any existing file before writing.
      fo = new FileOutputStream(inSaveFilePath, false);
      sw = new OutputStreamWriter(fo, "UTF-8");
      bw = new BufferedWriter(sw);

      // 先頭部
      this.headEdit(inSystemTitle);
      for (String tmpComment : this.m_HeadCommentList) {
        bw.write(tmpComment);
        bw.write(LINE_SEPARATOR);
        bw.write(LINE_SEPARATOR);
      }
      // 内容部
      for (INIRecord tmpINIRecord : this.m_INIRecordList) {
        //header
        bw.write("");
        bw.write("[" + tmpINIRecord.getKeyword() + "]");
        bw.write(LINE_SEPARATOR);

        //param
        for (String tmpParam : tmpINIRecord.getSaveStrings()) {
          bw.write(tmpParam);
          bw.write(LINE_SEPARATOR);
        }

        // comment
        if (tmpINIRecord.getCommentList().size() > 0) {
          bw.write("");
          bw.write(LINE_SEPARATOR);
          for (String tmpComment : tmpINIRecord.getCommentList()) {
            bw.write(tmpComment);
            bw.write(LINE_SEPARATOR);
          }
        }
        // フッタ
        bw.write(LINE_SEPARATOR);

        bw.flush();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        if (bw != null)
          bw.close();
        if (sw != null)
          sw.close();
        if (fo != null)
          fo.close();
      } catch (IOException e) {
      }
    }

    // Rebuilt after writing so a later refresh() compares against the just-saved size and time;
    // after saveAs to another path, this object tracks that path.
    this.m_INIAttribute = new INIAttribute(inSaveFilePath);

  }

  private void headEdit(String inSystemTitle) {
    String c_HeadTitle = "# this INIFile was created by <0> --- <1>";
    List<String> tmpHeadCommentList = new ArrayList<String>();
    // These are plain text replacements of "<0>" and "<1>", not MessageFormat placeholders.
    c_HeadTitle = c_HeadTitle.replace("<0>", inSystemTitle);
    c_HeadTitle = c_HeadTitle.replace("<1>", UTCDate.getNowDateFormatString());
    tmpHeadCommentList.add(c_HeadTitle);
    this.m_HeadCommentList = tmpHeadCommentList;
  }

  public INIAttribute getINIAttribute() {
    return m_INIAttribute;
  }

  public String getINIFilePath() {
    return this.m_INIAttribute.getFilePath();
  }

  public String getINIFileName() {
    return this.m_INIAttribute.getFileName();
  }

  /**
   *
   * @return iniファイルが無い場合に例外をスローするかどうか
   */
  public boolean getThrowFileNotFoundException() {
    return this.m_ThrowFileNotFoundException;
  }

  /**
   * Takes effect only on the next load, which here means refresh().
   */
  public void getThrowFileNotFoundException(boolean value) {
    this.m_ThrowFileNotFoundException = value;
  }

  public boolean getThrowKeywordNotFoundException() {
    return this.m_ThrowKeywordNotFoundException;
  }

  public void setThrowKeywordNotFoundException(boolean value) {
    this.m_ThrowKeywordNotFoundException = value;
  }

  // 先頭部コメント
  public List<String> getHeadCommentList() {
    // The live list is returned, so a caller's changes show up in memory but are replaced when
    // saveAs runs headEdit.
    return this.m_HeadCommentList;
  }

  ArrayList<INIRecord> getINIRecordList() {
    return this.m_INIRecordList;
  }

  public INIRecord[] getINIRecords() {
    // A snapshot: reordering the array does not change the file's record list.
    return this.m_INIRecordList.toArray(new INIRecord[0]);
  }

}
