package com.sollerel.bridge.common;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 簡易暗号クラス。<br>
 * 
 *         パスワードから、AES暗号のキーを作成し、
 *         AES/CBC/PKCS5Paddingアルゴリズムで、暗号化・復号処理をするクラス。
 *         <br>
 * 
 *         ＜利用方法＞<br>
 * 
 *         <ol>
 *         <li>インスタンス化。この時パスワードで、AESのキーを生成する</li>
 *         <li>暗号化対象バイト文字列を暗号化 encode(byte[])。あるいは、
 *         暗号化対象文字列を暗号化(String)。</li>
 *         <li>復号対象バイト文字列を復号 decode(byte[])。あるいは、
 *         復号対象文字列をbase64changeエンコードした文字列を復号(String)。パスワードが違うときはRuntimeExceptionが発生。</li>
 *         <li>文字列を暗号化してBase64Changeエンコードした文字列から元の文字列に複合する decode(String)では、
 * 		パスワードが悪い場合、RTEが発生していることがある。
 *         本クラスは、データを解析しないので、パスワードが間違っているかどうかは呼び出し時点では判別できない、実装です。
 *         想定しない文字列の場合、例外が発生するかも知れません。例外が発生した場合は、コンバート対象文字列がUTF-8ではないか、
 *         コンバート対象文字列が、事前にencode()でBase64Changeエンコードしていないなどがあり得ます。</li>
 *         </ol>
 * 
 */
public class CryptoP1 {

	/**
	 * 暗号鍵のアルゴリズム (AES)
	 */
	private static final String KEY_ALGORITHM = "AES";

	/**
	 * 暗号/復号を行うアルゴリズム (AES/CBC/PKCS5Padding)
	 */
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * IV
	 */
	private static final byte[] s_IV = {
			0, 1, 2, 3
			,4, 5, 6, 7
			,8, 9, 10, 11
			,12, 13, 14, 15 };

	/**
	 * IVSpec
	 */
	private static IvParameterSpec s_IVSpec = new IvParameterSpec(s_IV);

	/**
	 * 暗号鍵
	 */
	private Key m_SecretKey;

	/**
	 * コンストラクタ。<br>
	 * 
	 * パスワードから、AESの設定をします。<br>
	 * 本クラスは暗号化・復号処理することができます。
	 * 
	 * @param inPassword
	 *            AES鍵となるパスワードです。
	 */
	public CryptoP1(String inPassword) {
		try {
			m_SecretKey = new SecretKeySpec(ConvertMethod.getMD5_UTF8(inPassword), KEY_ALGORITHM);
			m_Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 暗号処理エンジン
	 */
	private Cipher m_Cipher;

	/**
	 * 暗号/復号処理本体です。
	 * 
	 * @param inBytes 対象byte配列。
	 * @param inCipherMode	暗号化ならCipher.ENCRYPT_MODE、復号ならCipher.DECRYPT_MODEを指定。
	 * @return 処理後のbyte配列。
	 * @throws DecodeException InvalidKeyExceptionが発生した場合、DecodeExceptionをthrowします。
	 */
	private byte[] doCipher( byte[] inBytes, int inCipherMode ) throws DecodeException {
		byte[] processBytes;
		try {
			m_Cipher.init(inCipherMode, m_SecretKey, s_IVSpec);
			processBytes = m_Cipher.doFinal(inBytes);
		}
		catch(InvalidKeyException ex) {
			// 鍵が不正な場合のDecodeException
			throw new DecodeException(ex);
		}
		catch (Exception ex) {
			// その他の例外はRuntimeExceptionとする
			throw new RuntimeException(ex);
		}
		return processBytes;
	}

	/**
	 * バイト配列を暗号化します
	 * 
	 * @param inBytes。暗号化対象バイト配列
	 * @return 暗号化後のバイト列
	 */
	public byte[] encode ( byte[] inBytes ) {
		try {
			return doCipher(inBytes, Cipher.ENCRYPT_MODE);
		}
		catch(DecodeException ex) {
			// 想定していない例外なので、RTE
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 文字列のバイト列を暗号化して、Base64エンコードして文字列にして返します
	 * 
	 * @param inPlainString 暗号化対象String型平文
	 * @return 暗号化し、Base64エンコードした文字列
	 */
	public String encode ( String inPlainString ) {
		byte[] tmpInData = ConvertMethod.convertString2UTF8Byte(inPlainString);
		byte[] tmpOutData = encode(tmpInData);
		return ConvertMethod.convertByte2Base64(tmpOutData);
	}

	/**
	 * 文字列のバイト列を暗号化して、16進数文字列にして返します
	 * 
	 * @param inPlainString 暗号化対象String型平文
	 * @return 暗号化し、16進数文字列にした文字列
	 */
	public String encodeHexString( String inPlainString ) {
		byte[] tmpInData = ConvertMethod.convertString2UTF8Byte(inPlainString);
		byte[] tmpOutData = encode(tmpInData);
		return ConvertMethod.convertByte2HexString(tmpOutData);
	}

	/**
	 * 暗号文バイト配列を、複合して、バイト配列に戻す
	 * 
	 * @param inBytes
	 *            暗号化されているバイト配列
	 * @return 複合して得た、元のバイト配列
	 * 
	 * @throws DecodeException
	 *             鍵が不正な場合の例外
	 */
	public byte[] decode ( byte[] inBytes ) throws DecodeException {
		return doCipher( inBytes, Cipher.DECRYPT_MODE );
	}

	/**
	 * 暗号化してBase64エンコードされた文字列を、複合して、String型文字列に戻す。<br>
	 * 
	 * @param inBase64String 暗号化したString型文字列をBase64エンコードした文字列
	 * @return 複合して得た、元のString文字列
	 * @throws DecodeException 鍵が不正な場合の例外。本クラスは暗号化している文字列の内容はチェックしないため、
	 * 内容を調べないと複合によるパスワード違いが判明しない。想定しない文字列を与えた場合も同様の結果になる。
	 */
	public String decode ( String inBase64String ) throws DecodeException {
		byte[] tmpInData = ConvertMethod.convertBase642Byte(inBase64String);
		byte[] tmpOutData = decode(tmpInData);
		return ConvertMethod.convertUTF8Byte2String(tmpOutData);
	}

	/**
	 * Hex string形式の暗号文を、複合して、元の文字列に戻す。<br>
	 * 
	 * @param inHexString 暗号化された平文。Hex string形式の暗号化平文、の文字列。
	 * @return 複合して得た、元の文字列。
	 * @throws DecodeException 鍵が不正な場合の例外。
	 */
	public String decodeHexString( String inHexString ) throws DecodeException {
		byte[] tmpInData = ConvertMethod.convertHexString2Byte(inHexString);
		byte[] tmpOutData = decode(tmpInData);
		return ConvertMethod.convertUTF8Byte2String(tmpOutData);
	}
}
