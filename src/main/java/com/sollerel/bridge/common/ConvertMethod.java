package com.sollerel.bridge.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

/**
 * データ変換
 *
 */
public class ConvertMethod {

	/**
	 * byte配列を、String型に変換するメソッド。
	 *
	 * @param inByte 変換対象となる、バイト配列。
	 * @return 変換後の、String型インスタンス。
	 */
	public static String convertByte2String(byte[] inByte) {
		return new String(inByte);
	}
	/**
	 * UTF-8のbyte配列を、String型に変換するメソッド。
	 *
	 * @param inByte UTF-8のbyte配列。
	 * @return 変換後の、String型インスタンス。
	 */
	public static String convertUTF8Byte2String(byte[] inByte) {
		String tmpString = null;
		try {
			tmpString = new String(inByte, "UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
		return tmpString;
	}

	/**
	 * String型を、UTF-8のbyte配列に変換するメソッド。
	 *
	 * @param inString 変換対象の、String型インスタンス。
	 * @return UTF-8のバイト配列。
	 */
	public static byte[] convertString2UTF8Byte(String inString) {
		byte[] tmpBytes = null;
		try {
			tmpBytes = inString.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
		return tmpBytes;
	}

	/**
	 * バイト配列を、２桁ずつの16進数の文字列に変換する。<br>
	 *
	 * ex: {0x01, 0x02} => 16進数で0102という4文字が帰る。
	 *
	 * @param inByte 変換対象のバイト配列。
	 * @return 変換後の16進数文字列。
	 */
	public static String convertByte2HexString(byte[] inByte) {

		StringBuffer sb = new StringBuffer();

		for (byte b : inByte) {
			String s = Integer.toHexString(0xFF & b);
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s);
		}

		return sb.toString();
	}

	/**
	 * 受け取った、バイト配列をBase64文字列に変換します<br>
	 *
	 * <ul>
	 * 受け取った、バイト配列をBase64文字列に変換します。<br>
	 * 0バイト配列の場合は、0文字の文字列に変換されます<br>
	 * </ul>
	 *
	 * @param inByte 変換元のバイト配列。
	 * @return 変換後のBase64文字列。
	 */
   	public static String convertByte2Base64(byte[] inByte) {

   		// 0バイト配列の場合は "" に変換
   		if (inByte.length == 0) {
   			return "";
   		}

   		return Base64.encodeBase64String(inByte);
	}

	/**
	 * Base64文字列を、バイト配列に戻します。
	 *
	 * <ul>
	 * Base64文字列を、バイト配列に戻します。
	 * 文字数が0の場合、0バイト配列が帰ります。
	 * </ul>
	 *
	 * @param inBase64 ある型をバイト配列としてから、Base64にした文字列。
	 * @return 変換されたバイト配列。
	 */
	public static byte[] convertBase642Byte(String inBase64) {

		// base64文字列が0文字の場合、0バイト配列を返す。
		if (inBase64.length() == 0) {
			return new byte[0];
		}

		return Base64.decodeBase64(inBase64);
	}

	/**
	 * String型を、UTF-8でbyte配列に変換。そのbyte配列を、拡張付きBase64文字列に変換します。<br>
	 *
	 * ex:<br>
	 * String型変数nを、ExtBase64Stringしたもの、をextbase64で表すとすると、<br>
	 * extbase64= Method.ConvertString2Base64Extension(n); とします。<br>
	 * <br>
	 * ・String型もextbase64も、String型インスタンスです。<br>
	 *
	 * @param inString 変換対象の、String型インスタンス
	 * @return 拡張付きBase64文字列。
	 */
	public static String convertString2Base64Extension(String inString) {
		return convertString2Base64Extension_UTF8(inString);
	}

	/**
	 * 文字列を、バイト配列(UTF-8)に変換して、[8]Base64拡張形に変換するメソッド。<br>
	 *
	 * <ul>
	 * 文字列を、バイト配列に変換して、[8]Base64拡張形に変換するメソッド。<br>
	 * 0文字列のとき、[8]というString型が帰ります。<br><br>
	 * f("abc")==[8]YWJj<br>
	 * f("12345678")==[8]MTIzNDU2Nzg=<br><br>
	 * 逆変換は、ConvertBase64Extension2Stringです。
	 * </ul>
	 *
	 * @param inString 変換対象の、String型インスタンス。
	 * @return Base64拡張形。
	 */
	public static String convertString2Base64Extension_UTF8(String inString) {

		// Base64拡張形で使う拡張コードが[8]
		final String c_StartText8 = "[8]";

		// 0文字列のとき、[8]というString型が帰ります
		if (inString.length() == 0) {
			return c_StartText8;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(c_StartText8);

		String base64 = ConvertMethod.convertByte2Base64(
				ConvertMethod.convertString2UTF8Byte(inString));

		sb.append(base64);

		return sb.toString();

	}

	/**
	 * [IDX]base64形式で表現されたString型を、元のString型に変換する。
	 *
	 * ex:<br>
	 * String型変数nを、ExtBase64Stringしたもの、をextbase64で表すとすると、<br>
	 * m = Method.ConvertBase64Extension2String(extbase64); とします。<br>
	 * m==nです。<br>
	 * <br>
	 * ・String型もextbase64もString型変数です。<br>
	 * ・Method.ConvertString2Base64Extension()の逆の変換。<br>
	 *
	 * @param inBase64Extension 拡張付きBase64文字列。
	 * @return 変換後の、元のString型インスタンス。
	 */
	public static String convertBase64Extension2String(String inBase64Extension) {

		if (inBase64Extension == null) {
			return null;
		}

		// String型が0文字の場合、null型を表す。
		if (inBase64Extension.length() == 0) {
			return null;
		}

		// [xx]がある場合、与えられたString型は、Base64拡張形である。
		if (inBase64Extension.startsWith("[8]") == true) {
			if (inBase64Extension.length() == 3) {
				return null;
			}
			return convertUTF8Byte2String(
					ConvertMethod.convertBase642Byte(inBase64Extension.substring(3)));
		} else {
			// 特に拡張コードは定義されていない場合、UTF-8で文字列に戻す。
			return convertUTF8Byte2String(
					ConvertMethod.convertBase642Byte(inBase64Extension));
		}
	}
	/**
	 * 文字列をUTF-8で、MD5値に変換するメソッド。
	 *
	 * @param inString 変換対象のString型インスタンス。
	 * @return md5値。
	 */
	public static byte[] getMD5_UTF8(String inString) {
		return getMD5(convertString2UTF8Byte(inString));
	}

	/**
	 * byte配列をMD5値に変換するメソッド。
	 *
	 * @param inByte 変換対象のバイト列。
	 * @return md5値。
	 */
	private static byte[] getMD5(byte[] inByte) {

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException ex) {
			// ここにコードはこない
			throw new RuntimeException(ex);
		}
		md.update(inByte);
		byte[] digestValue = md.digest();

		return digestValue;
	}

	/**
	 * 文字列をUTF-8で、sha256値に変換するメソッド。
	 *
	 * @param inString 変換対象のString型インスタンス。
	 * @return sha256値。
	 */
	public static byte[] getSHA256_UTF8(String inString) {
		return getSHA256(convertString2UTF8Byte(inString));
	}

	/**
	 * byte配列をSHA-256値に変換するメソッド。
	 *
	 * @param inByte 変換対象のバイト列。
	 * @return sha256値。
	 */
	private static byte[] getSHA256(byte[] inByte) {

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		}
		catch (NoSuchAlgorithmException ex) {
			// ここにコードはこない
			throw new RuntimeException(ex);
		}

		md.update(inByte);
		byte[] digestValue = md.digest();

		return digestValue;
	}

	/**
	 * 16進数文字列を、byte配列に変換するメソッド。
	 *
	 * <ul>
	 * 例：<br>
	 * 変換対象 "010203AB" -> return { 0x01, 0x02, 0x03, 0xAB }<br>
	 * byte配列に変換されれるので、16進数文字列は、半角数値と、A-Fのみを使います。<br>
	 * 
	 * </ul>
	 *
	 * @param inHexString 変換対象の、16進数String型インスタンス。
	 * @return バイト列への変換後値。
	 */
	public static byte[] convertHexString2Byte(String inHexString) {
		byte[] tmpResult = new byte[inHexString.length() / 2];
		for (int i = 0; i < tmpResult.length; i++) {
			tmpResult[i] = (byte) Integer.parseInt(inHexString.substring(i * 2, (i + 1) * 2), 16);
		}
		return tmpResult;
	}

	/**
	 * byte配列をSHA-512値に変換するメソッド。
	 *
	 * @param inByte 変換対象のバイト列。
	 * @return SHA512値(the hash value). if error occurred, throws RuntimeException.
	 */
	public static byte[] getSHA512(byte[] inByte) {

		//規定ダイジェストの型名を指定
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-512");
		}
		catch (NoSuchAlgorithmException ex) {
			// ここにコードはこない
			throw new RuntimeException(ex);
		}

		md.update(inByte);
		byte[] digestValue = md.digest();

		return digestValue;
	}

	/**
	 * json文字列をjavaオブジェクトに変換します。
	 * 
	 * @param <T>prameter.
	 * @param inJsonString JSON文字列.
	 * @param inClassOfT class type.
	 * @return the Java object of the JSON string. if error occurred , throws exception.
	 */
	public static <T> T convertFromJson(String inJsonString, Class<T> inClassOfT) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(inJsonString, inClassOfT);
		}
		catch (JsonSyntaxException ex) {
			throw new RuntimeException(
					"Exception occurred at parse of json string.\n" + inJsonString, ex);
		}
	}

	/**
	 * java オブジェクトをJSON文字列に変換します。
	 * 
	 * @param inJsonObject json format object. 
	 * @return the JSON format string.
	 */
	public static String convertToJson(Object inJsonObject){
		Gson gson = new Gson();
		return gson.toJson(inJsonObject);
	}

	/**
	 * 正規表現で一致する文字列を置換します。（通常の文字列置換ではありません）
	 * 
	 * @param inSource 置換対象文字列。
	 * @param inRegex 正規表現String.
	 * @param inReplacement 置換後文字列。
	 * @return 置換後文字列
	 */
	public static String replaceAll(String inSource, String inRegex, String inReplacement) {
		return replaceAll(inSource, inRegex, inReplacement, false);
	}
	
	/**
	 * 正規表現で一致する文字列を置換します。（通常の文字列置換ではありません）
	 * 
	 * @param inSource 置換対象文字列。
	 * @param inRegex 正規表現String.
	 * @param inReplacement 置換後文字列。
	 * @param inIgnoreCase 大小文字判定を無視ならtrue。
	 * @return 置換後文字列
	 */
	public static String replaceAll(String inSource, String inRegex, String inReplacement, boolean inIgnoreCase) {

		Pattern tmpPattern = CheckMethod.getAdjustedPattern(inRegex, inIgnoreCase);
		Matcher m = tmpPattern.matcher(inSource);

		return m.replaceAll(inReplacement);
	}

}
