/*
 * Detects whether process 1 is systemd and checks whether a named service has a unit file or init
 * script on disk. The systemd check runs a ps command once and caches the answer in a static
 * field. The one-argument existService reuses that cached answer to choose which directories to
 * search.
 */
package com.sollerel.bridge.common;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 環境情報取得です。
 * 
 *
 */
public class EnvironmentInfo {

	/**
	 * Null means not yet checked; after the first call it holds the answer, so the command is not
	 * run again.
	 */
	private static Boolean m_IsSystemdEnvironment = null;
	
	/**
	 * システム起動プロセスはsystemdかを取得します。
	 * 
	 * @return システム起動プロセスがsystemdならtrue。
	 */
	public static boolean isSystemdEnvironment() {
		if(m_IsSystemdEnvironment == null) {
			final String c_CheckCommand = "ps -p 1 -o comm=";
			List<String> tmpResultList = ProcessCall.executeCommand_wait4Result(c_CheckCommand.split("\\s+"));
			
			// 実行結果の1行目のみ判定する
			Iterator<String> tmpIterator = tmpResultList.iterator();
			// An empty result list, or any first line other than exactly "systemd", caches false.
			if ( tmpIterator.hasNext() ) {
				String tmpResult = tmpIterator.next();
				if(tmpResult.equals("systemd") == true) {
					m_IsSystemdEnvironment = true;
					return m_IsSystemdEnvironment;
				}
			}
			m_IsSystemdEnvironment = false;
		}
		return m_IsSystemdEnvironment;
	}
	
	/**
	 * 指定サービス名が存在するかを調べます。
	 * 
	 * @param inServiceName サービス名。
	 * @return サービスが存在すればtrue。
	 */
	public static boolean existService(String inServiceName) {
		boolean isSystemd = isSystemdEnvironment();
		return existService(inServiceName, isSystemd);
	}

	/**
	 * 指定サービス名が存在するかを調べます。
	 * 
	 * @param inServiceName サービス名。
	 * @param isSystemdEnvirinment サービス情報が存在するディレクトリをsystemdディレクトリを参照するための情報。
	 * @return サービスが存在すればtrue。
	 */
	public static boolean existService(String inServiceName, boolean isSystemdEnvirinment) {

		File tmpFile = null;
		// Under systemd, "<name>.service" is looked for in /usr/lib/systemd/system and then
		// /etc/systemd/system; otherwise a file named exactly as the service is looked for in
		// /etc/init.d.
		if ( isSystemdEnvirinment ) {
			String tmpFileName = new StringBuilder(inServiceName).append(".service").toString();
			tmpFile = new File("/usr/lib/systemd/system", tmpFileName);
			if(tmpFile.exists() == true) {
				return true;
			}
			tmpFile = new File("/etc/systemd/system", tmpFileName);
			if(tmpFile.exists() == true) {
				return true;
			}
		}
		else {
			tmpFile = new File("/etc/init.d", inServiceName);
			if(tmpFile.exists() == true) {
				return true;
			}
		}

		return false;
	}
}
