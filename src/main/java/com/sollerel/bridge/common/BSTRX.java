/*
 * Converts a table of strings, held by the StringTable base class, to and from a length-prefixed
 * text layout, and can also wrap that text with ConvertMethod's Base64 extension or read it from
 * hex. exportString writes a two-digit field width, a ten-digit item count, then each item as its
 * zero-padded length in that width followed by its characters. importString parses the same layout
 * back, and setPlain or setBase64Extension store the result as the items. setDataLengthSize fixes
 * the width of every length field; when it is 0 the width is the digit count of the longest item.
 */
package com.sollerel.bridge.common;

import java.text.DecimalFormat;
import java.util.List;

/**
 * DID-format
 * #.@see
 */
public class BSTRX extends StringTable {
	/**
	 * 内部的な文字列の保持方式を表す列挙子です。
	 * #.@see
	 */
	public enum StringStyle{
		Base64Extension,
		HexString,
		Plain,
	}

    /** 一括データ長管理 */
    private int m_DataLengthSize = 0;

    /**
     * 一括データ長の桁数を設定します。0 なら最長の項目から決まります。
     * #.@param value データ長の桁数。
     */
    public void setDataLengthSize(int value){
        // Zero selects the automatic width; a non-zero value smaller than the longest item needs
        // makes exportString throw rather than widen.
        m_DataLengthSize = value;
    }


	/**
	 * コンストラクター。
	 * #.@see
	 */
	public BSTRX(){
	}

	/**
	 * コンストラクター。
	 * #.@param inEntry 生成するエントリー数。
	 * #.@see
	 */
	public BSTRX(int inEntry){
		super(inEntry);
	}

	/**
	 * コンストラクター。<br/>
	 * 文字列は設定された文字コードにより自動的に内部的なByte配列に変換されます。
	 * #.@param inEntry 生成するエントリー数。
	 * #.@param inInitialize 文字列での初期設定値。
	 * #.@see
	 */
	public BSTRX(int inEntry, String inInitialize){
		super(inEntry, inInitialize);
	}

	/**
	 * コンストラクター。<br/>
	 * 文字列はシステムにより自動的に現在のDefault文字コードに変換します。
	 * #. [1] 初期設定値。
	 * #.@param inItems 初期設定値。
	 * #.@see
	 */
	public BSTRX(String[] inItems){
		super(inItems);
	}

	/**
	 * コンストラクター。<br/>
	 * 文字列はシステムにより自動的に現在のDefault文字コードに変換します。
	 * #.@param inList 初期設定値。
	 * #.@see
	 */
	public BSTRX(List<String> inList){
		super(inList);
	}

	/**
	 * コンストラクター。
	 * #.@param inString 初期設定値。
	 * #.@param inStyle 文字列での保持方式。
	 * #.@see
	 */
    public BSTRX(String inString, BSTRX.StringStyle inStyle){
		// The style decides how inString is decoded before it is parsed as the plain layout; with
		// any other style no items are set here.
		if(inStyle == StringStyle.Plain){
			setPlain(inString);
		}
        else if(inStyle == StringStyle.Base64Extension){
            setBase64Extension(inString);
        }
        else if(inStyle == StringStyle.HexString){
            // Hex text is turned into bytes and those bytes are read as UTF-8, so the decoded text
            // must itself be in the plain layout.
            setPlain(ConvertMethod.convertUTF8Byte2String(ConvertMethod.convertHexString2Byte(inString)));
        }
	}



    /**
	 * 内部配列に格納されている文字列を、文字列に編集し、返します。
	 * #.@return BSTRX形式の文字列。
	 * #.@see
     */
	public String getPlain(){
		return exportString();
	}

	/**
	 * BSTRXで整形された文字列を内部配列に格納します。
	 * #.@param value BSTRX形式の文字列。
	 * #.@see
	 */
	public void setPlain(String value){
        super.setItems(importString(value));
	}

    /**
     * 内部配列に格納されている文字列を、Base64拡張で編集し、返します。
     * #.@return Base64拡張で編集された文字列
     * #.@see
     */
    public String getBase64Extension(){

        // The whole exported layout is encoded, so setBase64Extension must decode first and only
        // then parse.
        return ConvertMethod.convertString2Base64Extension(exportString());
    }

    /**
     * Base64拡張で編集された文字列を内部配列に格納します。
     * #. @param 拡張Base64で編集された文字列
     * #.@see
     */
    public void setBase64Extension(String value){

        super.setItems(importString(ConvertMethod.convertBase64Extension2String(value)));
    }

    /**
	 * BSTRXで使用されている文字列の編集方式を用いて文字列を編集し、返します。
	 * #.@return BSTRXで編集された文字列
	 * #.@see
     */
    public String exportString(){
        String tmpOut = null;
        int tmpMaxSize = 0;
        int header_length;
        int header_size;
        String[] args = getItems();

        // Null items are skipped, so an empty or all-null table gives a maximum of 0, whose digit
        // count is still 1.
        for(String tmpS : args){
            if(tmpS == null){
                continue;
            }
            if(tmpMaxSize < tmpS.length()){
            	tmpMaxSize = tmpS.length();
            }
        }

        // Width is the number of digits in the longest length: a 123-character item gives width 3.
        int tmpDataLengthSize = Integer.toString(tmpMaxSize).length();

        // With an automatic width of 3, a setting of 5 widens every length field to 5 digits,
        // while a setting of 2 throws.
        if(m_DataLengthSize != 0){
            if(tmpDataLengthSize <= m_DataLengthSize){
                tmpDataLengthSize = m_DataLengthSize;
            }
            else{
                throw new RuntimeException("Data size is too small.");
            }
        }

        String tmpZero = "";
        for(int i = 0;i < tmpDataLengthSize;i++){
            tmpZero += "0";
        }

        DecimalFormat D2 = new DecimalFormat( "00");
        DecimalFormat D10 = new DecimalFormat( "0000000000");
        DecimalFormat DL = new DecimalFormat(tmpZero);

        header_length = tmpDataLengthSize;
        header_size = args.length;
        // For items "ab", null and "xyz" the width is 1, giving "01" + "0000000003" + "2ab" + "0"
        // + "3xyz".
        tmpOut = D2.format(header_length);
        tmpOut += D10.format(header_size);

        for(int i = 0; i < header_size; i++) {
            // A null item is written as length zero with no text, so it is read back as an empty
            // string, not as null.
            if(args[i] == null) {
                tmpOut += DL.format(0);
                tmpOut += "";
            }
            else{
                tmpOut += DL.format(args[i].length());
                tmpOut += args[i];
            }
        }

        return tmpOut;
    }

    /**
     * BSTRX上大で使用されている文字列の編集方式を用いて編集された文字列を文字配列（１区）形式（String[]）に編集し、返します。
     * #.@param args BSTRX上大で使用されている文字列の編集方式を用いて編集された文字列
     * #.@return String[] （１区）の配列
     * #.@see
     */
    public String[] importString(String args){
        int tmpSizeSize = 0;
        int tmpRecCount = 0;
        int tmpStartPoint = 0;
        int tmpEndPoint = 0;
        int tmpLeng = 0;

        // The pattern only checks the 12-digit header: the width must be 00 to 19 and the count
        // ten digits; the matched prefix may be followed by anything.
        String pattern = "^[01][0-9][0-9]{10,10}";

        if(CheckMethod.checkRegularExpression(args, pattern)) {
            tmpSizeSize = Integer.parseInt(args.substring(0,2));
            // Width 0 would leave every length field empty, so it is rejected outright.
            if(tmpSizeSize == 0){
                throw new RuntimeException("Invalid Format as BSTRX.");
            }
            tmpRecCount = Integer.parseInt(args.substring(2,12));
            tmpStartPoint = 12;

            // The array is sized from the declared count before any record is checked, and a short
            // input is caught inside the loop.
            String[] tmpItems = new String[tmpRecCount];
            for(int i = 0;i < tmpRecCount; i++){
                tmpEndPoint = tmpStartPoint + tmpSizeSize;
                // Each record is a length field of tmpSizeSize characters, then that many
                // characters; running past the end of the text at either step throws.
                if(args.length() < tmpEndPoint){
                    throw new RuntimeException("Invalid Format as BSTRX.");
                }
                try{
                    tmpLeng = Integer.parseInt(args.substring(tmpStartPoint,tmpEndPoint));
                }
                catch (Exception ex){
                    throw new RuntimeException("Invalid Format as BSTRX.");
                }
                tmpStartPoint = tmpEndPoint;
                tmpEndPoint = tmpStartPoint + tmpLeng;
                if(args.length() < tmpEndPoint) {
                    throw new RuntimeException("Invalid Format as BSTRX.");
                }
                tmpItems[i] = args.substring(tmpStartPoint, tmpEndPoint);
                tmpStartPoint = tmpEndPoint;
            }
            // Any text after the last declared record is ignored.
            return tmpItems;
        }
        else {
            throw new RuntimeException("Invalid Format as BSTRX.");
        }
    }
}
