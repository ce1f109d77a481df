/*
 * Reads three integer settings from BRGCommonEnvironments.ini, in the folder given by INIConfig,
 * once at class initialization, and exposes them through static getters. Each key is read with
 * getIntSingleValue and a default of 200, 500 or 15.
 */
package com.sollerel.bridge.common;

/**
 * BRGCommonEnvironments.iniのローダーです。
 * 
 */
public class INIBRGCommonEnvironments {

	/**
	 * INIファイル名です。
	 */
	private final static String FILE_NAME = "BRGCommonEnvironments.ini";
	
	/**
	 * Config フォルダー。
	 */
	private final static String FILE_PATH = INIConfig.getINIFileFolderPath();


	private static int s_ProcessCall_ENV_COLUMNS;

	private static int s_DefaultServiceSleepIntervalMilliseconds;

	private static int s_ServiceAliveIntervalMinutes;
	
	/**
	 * 静的初期化子です。<br>
	 * INIファイルの読み込み、各フィールド変数の設定をします。<br>
	 */
	static {

		// INIファイル読み込みの準備
		INIFile tmpINIFile = new INIFile(FILE_PATH, FILE_NAME, false);
		
		// This runs before any getter returns. If loading throws, class initialization fails, and
		// each later use of this class fails too.
		doLoad(tmpINIFile);
	}
	
	/**
	 * INIファイルから、各変数に値を設定します。
	 * 
	 * @param inINIFile INIFileオブジェクト
	 */
	private static void doLoad(INIFile inINIFile) {

		// プロセスコール時の環境変数COLUMNSの値
		s_ProcessCall_ENV_COLUMNS = inINIFile.getINIRecord("ProcessCall_ENV_COLUMNS").getIntSingleValue(200);

		// デフォルトのサービス待機周期
		s_DefaultServiceSleepIntervalMilliseconds = inINIFile.getINIRecord("DefaultServiceSleepIntervalMilliseconds").getIntSingleValue(500);

		// サービス生存通知周期
		s_ServiceAliveIntervalMinutes = inINIFile.getINIRecord("ServiceAliveIntervalMinutes").getIntSingleValue(15);
	}

	
// property


	public static int getProcessCall_ENV_COLUMNS(){
		return s_ProcessCall_ENV_COLUMNS;
	}


	public static int getDefaultServiceSleepIntervalMilliseconds(){
		return s_DefaultServiceSleepIntervalMilliseconds;
	}


	public static int getServiceAliveIntervalMinutes(){
		return s_ServiceAliveIntervalMinutes;
	}


}
