package com.sollerel.bridge.common;

import java.util.ArrayList;
import java.util.List;

/**
 * CSV-format
 * #.@see
 */
public class CSV extends StringTable {

    /** ALWAYS QUOTE ON/OFF （出力時のみ） */
    private boolean fAlwaysQuote = false;

    /** セパレータ文字。 */
    private final char SEPARATOR = ',';



    /**
     * コンストラクター。
     * #.@see
     */
    public CSV(){
    }

    /**
     * コンストラクター。
     * #.@param inEntry 生成するエントリー数。
     * #.@see
     */
    public CSV(int inEntry){
        super(inEntry);
    }

    /**
     * コンストラクター。<br/>
     * 文字列はシステムにより自動的に現在のDefault文字コードに変換します。
     * #. [1] 初期設定値。
     * #.@param inItems 初期設定値。
     * #.@see
     */
    public CSV(String[] inItems){
        super(inItems);
    }

    /**
     * コンストラクター。<br/>
     * 文字列はシステムにより自動的に現在のDefault文字コードに変換します。
     * #.@param inList 初期設定値。
     * #.@see
     */
    public CSV(List<String> inList){
        super(inList);
    }



    /**
     * CSV形式の文字列を返します。
     * #.@return CSV形式の文字列。
     * #.@see
     */
    public String getCSVString(){
        int i;
        StringBuilder tmpS;

        if(super.getItemList().size() == 0){
            return("");
        }

        tmpS = new StringBuilder(1024);

        // The first item is written before the loop, so no separator leads or trails.
        tmpS.append(editOutputItem(super.getItemList().get(0)));

        for(i = 1; i < super.getItemList().size();i++){
            tmpS.append(SEPARATOR);
            tmpS.append(editOutputItem(super.getItemList().get(i)));
        }

        return(tmpS.toString());
    }

    /**
     * CSV形式の文字列を設定します。
     * #.@param inString CSV形式の文字列。
     * #.@see
     */
    public void setCSVString(String inString){
        boolean tmpOutLiteral;
        StringBuilder tmpS;

        List<String> tmpStringList = new ArrayList<String>();

        // inString must not be null. An empty string gives zero items, while "," gives two empty
        // items.
        if(inString.length() == 0){
            super.setItems(new String[0]);
            return;
        }

        tmpS = new StringBuilder(1024);
        tmpOutLiteral = true;
        for(int i = 0;i < inString.length();i++){
            // A comma splits only outside quotes. Every quote flips the state, so an escaped ""
            // flips twice and stays inside. Example: a,"b,c","d""e" gives a | b,c | d"e.
            if(tmpOutLiteral == true && inString.charAt(i) == SEPARATOR){
                tmpStringList.add(editInputItem(tmpS.toString()));
                tmpS = new StringBuilder(1024);
            }
            else{
                // Quotes are kept in the raw field; editInputItem strips and unescapes them
                // afterwards.
                tmpS.append(String.valueOf(inString.charAt(i)));

                if(inString.charAt(i) == '"'){
                    if(tmpOutLiteral == true){
                        tmpOutLiteral = false;
                    }
                    else{
                        tmpOutLiteral = true;
                    }
                }
            }
        }

        // The text after the last comma is always added, so a trailing comma yields a final empty
        // item.
        tmpStringList.add(editInputItem(tmpS.toString()));

        super.setItems(tmpStringList.toArray(new String[tmpStringList.size()]));
    }

    /**
     * 入力された文字列をCSV形式の一区に編集します。<br/>
     * 必要な場合のみ、""（文字列）として出力。「"」は「""」に変換。
     * #.@param inString 入力文字列
     * #.@returns 編集された文字列
     * #.@see
     */
    private String editOutputItem(String inString){
        String tmpValue;

        // Always-quote affects output only. setCSVString strips quotes in either case. A null item
        // still becomes an empty field below.
        if(fAlwaysQuote == true && inString != null){
            tmpValue = "\"" + inString.replace("\"", "\"\"") + "\"";
            return(tmpValue);
        }

        if(inString != null){
            // Without always-quote, only items containing a space, quote or comma are quoted. A
            // null item becomes an empty field and reads back as "", not null.
            if(inString.indexOf(' ') == -1 && inString.indexOf('\"') == -1 && inString.indexOf(SEPARATOR) == -1){
                tmpValue = inString;
            }
            else{
                tmpValue = "\"" + inString.replace("\"", "\"\"") + "\"";
            }
        }
        else{
            tmpValue = "";
        }
        return(tmpValue);
    }

    /**
     * 入力された文字列の前後の「"」を除き、その間の「""」を「"」に変換して返します。
	 * #.@param inString 入力文字列
	 * #.@returns 編集された文字列
	 * #.@see
     */
    private String editInputItem(String inString){
        if(inString.length() == 0){
            return("");
        }
        // A single character, even a lone quote, is returned unchanged. Only fields of two or more
        // chars wrapped in quotes are unquoted.
        if(inString.length() == 1){
            return(inString);
        }
        if(inString.length() == 2){
            if(inString.startsWith("\"") && inString.endsWith("\"")){
                return("");
            }
            else{
                return(inString);
            }
        }
        // A space outside the quotes means the field no longer starts or ends with a quote, so it
        // is kept with its quotes and doubled quotes.
        if(inString.startsWith("\"") && inString.endsWith("\"")){
            return(inString.substring(1, inString.length() - 1).replace("\"\"", "\""));
        }
        else{
            return(inString);
        }
    }

    /**
     * Always Quote On/Offを取得する。出力時のみ要注意
     * #.@returns Always Quote On/Off
     * #.@see
     */
    public boolean getAlwaysQuote(){
        return(fAlwaysQuote);
    }

    /**
     * Always Quote On/Offを設定する。出力時のみ要注意
     */
    public void setAlwaysQuote(boolean value){
        fAlwaysQuote = value;
    }
}
