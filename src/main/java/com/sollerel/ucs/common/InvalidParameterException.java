/*
 * Unchecked exception for an invalid setting, with either a free message or one naming the INI
 * file, item and value.
 */
package com.sollerel.ucs.common;

/**
 * 設定パラメーターが不正な場合に生成される例外
 * 
 */
public class InvalidParameterException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * For path "/a", item "P" and value "x", the second line of the message reads "/a/P is set to
	 * x.".
	 */
	public InvalidParameterException(String inFilePath, String inINIItem, String inSetting) {
		super(
			  "Found invalid parameter in INI file."
			+ System.getProperty("line.separator")
			+ inFilePath + "/"
			+ inINIItem + " is set to " + inSetting + "."
		);
	}

	public InvalidParameterException(String inMessage) {
		super(inMessage);
	}
}
