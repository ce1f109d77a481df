/*
 * Looks up a message pattern in a resource bundle and formats it with MessageFormat. The system
 * line separator is always passed as argument {0}, so caller arguments start at {1}. A missing key
 * gives a text naming the code and its arguments instead of an exception.
 */
package com.sollerel.bridge.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * CommonResourceクラス。
 * #.@see
 */
public class CommonResource {
    /** 行区切り文字を表します。 */
    private static final String LINE_SEPARATOR;

    static {
        //行区切り文字をシステムプロパティより取得
        LINE_SEPARATOR = System.getProperty( "line.separator" );
    }

    /**
     * メッセージリソースを取得します。
     * #. [1] リソースバンドル。
     * #. [2] メッセージコード。
     * #. [3] メッセージ引数。
     * #. @return メッセージ。
     * #.@see
     */
    public static String getMessage( ResourceBundle resource, String inMessageCD, String... value ){
        String tmpMessage;

        try {
            tmpMessage = resource.getString( inMessageCD );
        } catch ( MissingResourceException ex ) {
            //メッセージコードが未定義の場合は引数をそのまま書き出して返す
            StringBuffer tmpMessageBuffer;

            tmpMessageBuffer = new StringBuffer() ;
            tmpMessageBuffer.append( "Cannot found message on resource." );
            tmpMessageBuffer.append( LINE_SEPARATOR );
            tmpMessageBuffer.append( "[Message Code]" );
            tmpMessageBuffer.append( inMessageCD );
            tmpMessageBuffer.append( LINE_SEPARATOR );

            // Every argument is followed by a line separator, and the first one directly follows
            // the "[Message Arguments]" label.
            if ( value.length > 0 ) {
                tmpMessageBuffer.append( "[Message Arguments]" );
                for( String tmpArgument : value ) {
                    tmpMessageBuffer.append( tmpArgument );
                    tmpMessageBuffer.append( LINE_SEPARATOR );
                }
            }
            return tmpMessageBuffer.toString();
        }

        //引数の先頭に改行を挟み込む
        String[] formatStrings = new String[value.length + 1];

        //改行を追加
        formatStrings[0] = LINE_SEPARATOR;

        // With the pattern "Error{0}{1}" and the argument "x", the result is "Error", a line
        // break, then "x".
        for ( int i = 0; i < value.length; i++ )
        {
            formatStrings[i + 1] = value[i];
        }
        // MessageFormat treats single quotes in the pattern as quoting, so a literal apostrophe
        // must be written as two.
        return MessageFormat.format( tmpMessage, (Object[]) formatStrings );
    }
}
