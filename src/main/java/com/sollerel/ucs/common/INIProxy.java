package com.sollerel.ucs.common;

import com.sollerel.bridge.common.CryptoP1;
import com.sollerel.bridge.common.DecodeException;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

/**
 * INI ファイル読み込みクラス。　INIConfig で指定されたフォルダから
 * UCSProxy.ini を読み込む
 * 
 */

public final class INIProxy {

	
	/**
	 * Proxy IP Address FQDN 
	 */
	private String 				fProxyFQDN;
	
	/**
	 * Proxy Port 
	 */	
	private int 				fProxyPort;
	
	/**
	 * Proxy User ID 
	 */	
	private String 				fProxyUserID;
	
	/**
	 * Proxy Password 
	 */	
	private String 				fProxyPassword;
	
	/**
	 * Proxy Type 
	 */	
	private Proxy.Type			fProxyType;
	
	/**
	 * ファイル名定数
	 */
	private final String		FILE_NAME = "UCSProxy.ini" ;
	
	/**
	 * ファイルパス定数
	 */
	private final String		FILE_PATH = INIConfig.getINIFileFolderPath();

	/**
	 * INIFile クラス
	 */
	private INIFile fINIFile = new INIFile( FILE_PATH, FILE_NAME, false ) ;
	
	/**
	 * シングルトンクラス定数
	 */
	private final static INIProxy INSTANCE = new INIProxy() ;
	
	
	/**
     * コンストラクタ
     */
	private INIProxy() {
		// Runs during class initialization because INSTANCE is built statically; a decode failure
		// here makes INIProxy itself fail to initialize.
		doLoad();
	}
	
	/**
	 * シングルトンクラスを取得 
	 * @return ONLY ONE INIProxy object in the application
	 */
	public static INIProxy getInstance() {
		return INSTANCE ;
	}
	
	/**
	 * INI ファイル読み込み。
	 */
	private void doLoad() {
		
		this.fProxyFQDN = this.fINIFile.getINIRecord("ProxyServerFQDN").getSingleValue();
		this.fProxyPort = this.fINIFile.getINIRecord("ProxyServerPort").getIntSingleValue(0);
		
		String tmpProxyTypeString = this.fINIFile.getINIRecord("ProxyServerType").getStringSingleValue(Proxy.Type.HTTP.name());
		try {
			// valueOf needs the exact upper-case name DIRECT, HTTP or SOCKS; any other text falls
			// back to HTTP.
			this.fProxyType = Proxy.Type.valueOf(tmpProxyTypeString);
		} catch (IllegalArgumentException ex) {
			this.fProxyType = Proxy.Type.HTTP;
		}
		
		// save() builds CryptoP1 with the same FILE_NAME argument; keep both in step so stored
		// values can be read back.
		CryptoP1 tmpCrypto = new CryptoP1(FILE_NAME);
		try {
			this.fProxyUserID = tmpCrypto.decode(this.fINIFile.getINIRecord("ProxyUserID").getSingleValue());
			this.fProxyPassword = tmpCrypto.decode(this.fINIFile.getINIRecord("ProxyUserPassword").getSingleValue());
		} catch (DecodeException e) {
			// Rethrown unchecked so the constructor and refresh() need not declare
			// DecodeException.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * private フィールドを　INI ファイルへ保存
	 */
	public void save(){
		
		this.fINIFile.getINIRecord("ProxyServerFQDN").setSingleValue(this.fProxyFQDN);
		this.fINIFile.getINIRecord("ProxyServerPort").setSingleValue(String.valueOf(this.fProxyPort));

		CryptoP1 tmpCrypto = new CryptoP1(FILE_NAME);
		this.fINIFile.getINIRecord("ProxyUserID").setSingleValue(tmpCrypto.encode(this.fProxyUserID));
		this.fINIFile.getINIRecord("ProxyUserPassword").setSingleValue(tmpCrypto.encode(this.fProxyPassword));
		
		this.fINIFile.save("UCS Linux");
	}
	
	/**
	 * Proxy を使用するかチェック。 Proxy 接続情報が設定されていれば、使用すると判断。
	 * @return Proxy を使用する (= true) / しない (= false)
	 */
	public boolean isEnabled() {
	
		// Only an empty host name disables the proxy; a value of spaces counts as enabled.
		if (this.fProxyFQDN.length() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Proxy オブジェクトを取得
	 * @return　Proxyオブジェクト
	 */
	public Proxy getProxy() {
				
		if (this.isEnabled() == true) {
			// InetSocketAddress resolves the host name here and rejects ports outside 0 to 65535
			// with IllegalArgumentException.
			return new Proxy(this.fProxyType, new InetSocketAddress(this.fProxyFQDN, this.fProxyPort));
		} else {
			return Proxy.NO_PROXY;
		}
	}
	
	/**
	 * Proxyのアカウント認証用　Authenticator オブジェクトを作成して、デフォルトとして設定
	 */
	public void setProxyAuthenticator() {
		
		if (this.isEnabled() == true) {
			Authenticator tmpAuthenticator = new Authenticator(){
				@Override
				public PasswordAuthentication getPasswordAuthentication() {
			        // The getters are read on every request, so later setter calls take effect
			        // without registering again.
			        return new PasswordAuthentication(getProxyUserID() , getProxyPassword().toCharArray());
				}
			};
			// Replaces the JVM-wide default and answers every authentication request, not only
			// proxy ones. When disabled, any earlier default stays in place.
			Authenticator.setDefault(tmpAuthenticator);
		}
	}

	/**
	 * @return the fProxyFQDN
	 */
	public String getProxyFQDN() {
		return fProxyFQDN;
	}

	/**
	 * @param proxyFQDN the fProxyFQDN to set
	 */
	public void setProxyFQDN(String proxyFQDN) {
		this.fProxyFQDN = proxyFQDN;
	}

	/**
	 * @return the fProxyPort
	 */
	public int getProxyPort() {
		return fProxyPort;
	}

	/**
	 * @param proxyPort the fProxyPort to set
	 */
	public void setProxyPort(int proxyPort) {
		this.fProxyPort = proxyPort;
	}

	/**
	 * @return the fProxyUserID
	 */
	public String getProxyUserID() {
		return fProxyUserID;
	}

	/**
	 * @param proxyUserID the fProxyUserID to set
	 */
	public void setProxyUserID(String proxyUserID) {
		this.fProxyUserID = proxyUserID;
	}

	/**
	 * @return the fProxyPassword
	 */
	public String getProxyPassword() {
		return fProxyPassword;
	}

	/**
	 * @param proxyPassword the fProxyPassword to set
	 */
	public void setProxyPassword(String proxyPassword) {
		this.fProxyPassword = proxyPassword;
	}

	/**
	 * @return the fProxyType
	 */
	public Proxy.Type getProxyType() {
		return fProxyType;
	}

	/**
	 * INIファイルを読み直す
	 * @return true : 更新されたら再読み込みし、true を返す / false:更新されなかった
	 */
	public boolean refresh() {
		// A reload overwrites values changed through the setters but not yet saved.
		if (this.fINIFile.refresh()) {
			this.doLoad();
			return true;
		} else {
			return false;
		}
	}
}
