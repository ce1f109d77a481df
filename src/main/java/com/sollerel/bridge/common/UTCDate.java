/*
 * Formats the current instant as UTC text, using a new formatter on each call.
 */
package com.sollerel.bridge.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * UTC日時クラス。
 * 
 */
public class UTCDate {

	/**
	 * 現在日時(UTC)を文字列で取得します。
	 * 
	 * @return "yyyy/MM/dd HH:mm:ss" 形式の文字列。
	 */
	public static String getNowDateFormatString() {
		SimpleDateFormat tmpFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Without this line the formatter would use the JVM's default time zone.
		tmpFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return tmpFormat.format(new Date());
	}
}
