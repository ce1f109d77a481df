/*
 * Runs an external command through ProcessRedirect, waits for it to end and returns its standard
 * output as lines. The first argument is the command and the rest are its arguments. COLUMNS is
 * set from the common environment settings before the process starts.
 */
package com.sollerel.bridge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 外部コマンド呼び出しクラス。
 * 
 */
public class ProcessCall {

	/**
	 * コマンドを実行し、終了まで待って標準出力の各行を返します。<br>
	 * 環境変数 COLUMNS には BRGCommonEnvironments.ini の値を設定します。
	 * 
	 * @param inCommandWithArguments 先頭がコマンド、以降がその引数。
	 * @return 標準出力の行リスト。何も出力されなければ空のリスト。
	 */
	public static List<String> executeCommand_wait4Result(String... inCommandWithArguments) {
		ProcessRedirect tmpProcessRedirect = new ProcessRedirect();
		// At least one element is required, because index 0 is read directly; when only the
		// command is given, copyOfRange yields an empty argument array.
		tmpProcessRedirect.setCommandWithArguments(inCommandWithArguments[0],
				Arrays.copyOfRange(inCommandWithArguments, 1, inCommandWithArguments.length));
		tmpProcessRedirect.setEnvironments("COLUMNS", String.valueOf(INIBRGCommonEnvironments.getProcessCall_ENV_COLUMNS()));
		tmpProcessRedirect.start();
		// The array is wrapped in a new ArrayList, so the caller can add or remove lines.
		return new ArrayList<String>(Arrays.asList(tmpProcessRedirect.getStandardOutputStrings()));
	}
}
