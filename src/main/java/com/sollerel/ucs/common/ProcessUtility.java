/*
 * Tracks service processes on a Unix-like host through per-service PID files in the INIConfig PID
 * folder and through ps output filtered by grep in /bin/sh. A service's start time comes from its
 * PID file, confirmed against the expected command, then converted by ps and date into epoch
 * milliseconds, and checkInstanceConfigurated builds on that.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.CheckMethod;
import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.ProcessCall;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.List;

/**
 * プロセスの存在を調べるクラス
 * 
 */
public class ProcessUtility {

	/**
	 * PIDファイルの拡張子
	 */
	private static final String EXTENTION = ".pid";

	/**
	 * PIDを保存しておくフォルダー
	 */
	private static final String PIDFOLDER_PATH = INIConfig.getPIDFileFolderPath();
	
	/**
	 * ホスト名
	 */
	public static final String HOSTNAME = ProcessCall.executeCommand_wait4Result("hostname").get(0);


	/**
	 * Writes this JVM's PID as one ASCII line to <PID folder>/<serviceName>.pid; an IOException is
	 * rethrown unchecked with only its message.
	 */
	public static void createPIDFile(String serviceName) {
		int pid = getJVMProcessID();
		File f = new File(PIDFOLDER_PATH, serviceName + EXTENTION);
		try {
			FileUtility.writeFile(f, "ASCII", new String[] { String.valueOf(pid) });
		} catch (IOException e) {
			throw new InvalidConditionException(e.getMessage());
		}
	}
	
	/**
	 * Returns false when the file is absent or cannot be deleted.
	 */
	public static boolean deletePIDFile(String serviceName) {
		File f = new File(PIDFOLDER_PATH, serviceName + EXTENTION);
		return f.delete();
	}
	
	
	/**
	 * シェルに渡せるよう単一引用符で囲む
	 * @param inValue 対象の文字列
	 * @return 単一引用符で囲んだ文字列
	 */
	private static String quoteForShell(String inValue) {
		// Each embedded quote becomes '\'' (close, escaped quote, reopen), so the shell hands the
		// whole value to grep as one argument; a'b becomes 'a'\''b', and null becomes 'null'.
		return "'" + String.valueOf(inValue).replace("'", "'\\''") + "'";
	}
	
	
	/**
	 * 指定コマンドのプロセスが存在するか調べる。自分自身のプロセスは除く。
	 * @param processCommand　プロセスを識別するコマンド文字列
	 * @return 指定コマンドのプロセスが存在する: true / 存在しない: false
	 */
	public static boolean existsOtherProcess(String processCommand) {

		int pid = getJVMProcessID();

		// The pattern is a grep regular expression matched against full command lines (ww keeps
		// them untruncated); the second grep drops lines containing "grep", which include grep's
		// own.
		List<String> res = ProcessCall
				.executeCommand_wait4Result("/bin/sh", "-c", "ps axww |grep " + quoteForShell(processCommand) + "|grep -v grep");

		for (String line : res) {
			// The first whitespace-separated column of ps axww output is the PID; a non-numeric
			// first column throws NumberFormatException.
			int tmpPID = Integer.valueOf(line.trim().split("\\s+")[0]);
			if (tmpPID != pid) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 指定コマンドのプロセスが存在するか調べる。
	 * @param processCommand　プロセスを識別するコマンド文字列
	 * @return 指定コマンドのプロセスが存在する: true / 存在しない: false
	 */
	public static boolean existsProcess(String processCommand) {

		List<String> res = ProcessCall
				.executeCommand_wait4Result("/bin/sh", "-c", "ps axww |grep " + quoteForShell(processCommand) + "|grep -v grep");

		if (res.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 指定のコマンドのプロセスが存在するか調べる。PID (プロセスID)も一致するものに限る
	 * @param processCommand		プロセスを識別するコマンド文字列
	 * @param pid								プロセスのPID ただし、PID が 1 未満の場合、false　を戻す
	 * @return 指定コマンドのプロセスが存在する: true / 存在しない: false
	 */
	public static boolean existsProcess(String processCommand, int pid) {
		
		// PIDs below 1 are rejected first, so the 0 that getProcessID returns for a missing PID
		// file means not running.
		if (pid < 1 ) {
			return false;
		}
		
		List<String> res = ProcessCall.executeCommand_wait4Result("/bin/sh", "-c", "ps axww |grep "
				+ quoteForShell(processCommand) + " |grep -v grep");

		for (String line : res) {
			int tmpPID = Integer.valueOf(line.trim().split("\\s+")[0]);
			if (tmpPID == pid) {
				return true;
			}
		}
		return false;
	} 
 
	/**
	 * プロセスIDを取得する。
	 * @param serviceName
	 * @return プロセスID
	 */
	public static int getProcessID(String serviceName) {
		
		// Uses only the first line of the PID file; a missing file, a read failure or non-numeric
		// content all give 0.
		File f = new File(INIConfig.getPIDFileFolderPath(), serviceName + EXTENTION);
		if (f.exists()) {
			try {
				String[] lines = FileUtility.readFile(f, "ASCII");
				int pid = Integer.parseInt(lines[0]);
				return pid;
			} catch (Exception e) {
				return 0;
			}
		} 
		return 0;
	}
 
	/**
	 * プロセスIDを取得する。
	 * @return プロセスID
	 */
	public static int getJVMProcessID() {
		
		int pid;
		String property = System.getProperty("jvm.pid");
		if (property == null) {
			// MBeanの取得
			RuntimeMXBean bean = ManagementFactory.getRuntimeMXBean();
	
			String vmName = bean.getName();
			// The runtime bean name is split at '@' and its leading part parsed, so "4321@host"
			// gives 4321.
			pid = Integer.parseInt(vmName.split("@")[0]);
		} else {
			pid = Integer.parseInt(property);
		}
		
		return pid;
	}
	/**
	 * 指定サービスの起動時刻を取得する
	 * @param inServiceName サービス名
	 * @param inTargetCommand 指定サービスのプロセスを識別するコマンド文字列
	 * @return 起動時刻 (ミリ秒)。0: 指定のコマンドが走っていない
	 */
	public static long getServiceStartTime(String inServiceName, String inTargetCommand) {
		// Returns 0 at the first failed step: no PID file, the PID not running the target command,
		// no ps output, or a non-numeric date result.
		int tmpPID = getProcessID(inServiceName);
		if (tmpPID <= 0) {
			return 0L;
		}
		if (!existsProcess(inTargetCommand, tmpPID)) {
			return 0L;
		}
		
		List<String> res1 = ProcessCall.executeCommand_wait4Result(
			  "/bin/sh"
			, "-c"
			, "ps --pid " + String.valueOf(tmpPID) + " -o lstart="
			);
		if (res1.size() <= 0) {
			return 0L;
		}
		List<String> res2 = ProcessCall.executeCommand_wait4Result(
			  "/bin/sh"
			, "-c"
			, "date '+%s' -d \"" + res1.get(0) + "\""
			);
		if (res2.size() <= 0) {
			return 0L;
		}
		if (CheckMethod.isLong(res2.get(0)) == false) {
			return 0L;
		}
		// Seconds become milliseconds, so 1000 becomes 1000000.
		return Long.parseLong(res2.get(0)) * 1000;
	}

	/**
	 * AppBridge ／ UCS Agent が正しい条件で動いているかチェックする。
	 * 
	 * @return 正しい条件で動いている: true / それ以外: false
	 */
	public static boolean checkInstanceConfigurated() {
		
		// チェック0 : Watch デーモンが起動しているか
		long tmpServiceStartTime = getServiceStartTime(
			  "ucswatchd"
			, "java.*-jar.*ucswatch.jar"
			);
		if (tmpServiceStartTime <= 0) {
			return false;
		}
		
		INIAgentENV tmpINIAgentENV = INIAgentENV.getInstance();
		// On a multi-instance node, the watch daemon must have started no later than the last
		// instance setting update: a start time of 5000 against an update time of 4000 fails.
		if (tmpINIAgentENV.isMultiInstanceNode() == true) {
			
			// チェック1 : インスタンス設定の更新時刻が Watch 開始時刻より後か
			if (tmpServiceStartTime > INIInstanceENV.getLastUpdateTime()) {
				return false;
			}
		}
		
		return true;
	}

}
