package com.sollerel.ucs.common;

import java.util.ArrayList;

/**
 * サービスに対する操作を提供するクラス
 * 
 */
public class ServiceUtility {
	
	/**
	 * AppBridge の各サービス
	 */
	public static enum AppBridgeService {
		/**
		 * The patterns are compile-time constants of the outer class, so they are ready here. The
		 * declaration order fixes values() and so the order from getRunningServices.
		 */
		UCS_AGENT_SERVICE("ucsagentd",		AGENT_SERVICE_PROCESS_NAME_PATTERN		),
		UCS_CONDITION_SERVICE("ucsconditiond",	CONDITION_SERVICE_PROCESS_NAME_PATTERN	),
		UCS_WATCH_SERVICE("ucswatchd",		WATCH_SERVICE_PROCESS_NAME_PATTERN		),
		LB4_AGENT_SERVICE("lb4agentd",		LB4AGENT_SERVICE_PROCESS_NAME_PATTERN	),
		;
		
		/** 表示名 */
		private String m_DisplayName;
		public String getDisplayName() {
			return m_DisplayName;
		}
		
		/** プロセス名の正規表現パターン */
		private String m_ProcessNamePattern;
		public String getProcessNamePattern() {
			return m_ProcessNamePattern;
		}
		
		/**
		 * コンストラクタ
		 * @param inDisplayName 表示名
		 * @param inProcessNamePattern プロセス名の正規表現パターン
		 */
		private AppBridgeService(String inDisplayName, String inProcessNamePattern) {
			m_DisplayName = inDisplayName;
			m_ProcessNamePattern = inProcessNamePattern;
		}
		
		/**
		 * @param inAppBridgeServices AppBridgeService の配列
		 * @return AppBridgeService の配列をDisplayName をカンマ区切りで連結した文字列
		 */
		public static String getDisplayNamesAppended(AppBridgeService[] inAppBridgeServices) {
			// An empty array gives "". {UCS_AGENT_SERVICE, UCS_WATCH_SERVICE} gives "ucsagentd,
			// ucswatchd".
			if (inAppBridgeServices.length == 0) {
				return "";
			}
			StringBuffer tmpResult = new StringBuffer(inAppBridgeServices[0].getDisplayName());
			for (int i = 1; i < inAppBridgeServices.length; i++) {
				tmpResult.append(", ").append(inAppBridgeServices[i].getDisplayName());
			}
			return tmpResult.toString();
		}
	}
	
	/** UCS Agent プロセスの名前パターン */
	private static final String AGENT_SERVICE_PROCESS_NAME_PATTERN = "java.*-jar.*ucsagent.jar";
	
	/** UCS Condition プロセスの名前パターン */
	private static final String CONDITION_SERVICE_PROCESS_NAME_PATTERN = "java.*-jar.*ucscondition.jar";
	
	/** UCS Watch プロセスの名前パターン */
	private static final String WATCH_SERVICE_PROCESS_NAME_PATTERN = "java.*-jar.*ucswatch.jar";

	/** LB4 Agent プロセスの名前パターン */
	private static final String LB4AGENT_SERVICE_PROCESS_NAME_PATTERN = "java.*-jar.*lb4agent.jar";

	/**
	 * UCS Agentデーモンが停止中かチェック
	 * @return UCS Agentデーモンが起動: false / 停止中 : true
	 */
	public static boolean checkAgentServiceStopped() {
		
		if (ProcessUtility.existsProcess(AGENT_SERVICE_PROCESS_NAME_PATTERN) ) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * UCS Condition デーモンが停止中かチェック
	 * @return UCS Condition デーモンが起動: false / 停止中 : true
	 */
	public static boolean checkConditionServiceStopped() {
		
		if (ProcessUtility.existsProcess(CONDITION_SERVICE_PROCESS_NAME_PATTERN) ) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * UCS Watch デーモンが停止中かチェック
	 * @return UCS Watch デーモンが起動: false / 停止中 : true
	 */
	public static boolean checkWatchServiceStopped() {
		
		if (ProcessUtility.existsProcess(WATCH_SERVICE_PROCESS_NAME_PATTERN) ) {
			return false;
		} else {
			return true;
		}
		
	}


	/**
	 * LB4 Agent デーモンが停止中かチェック
	 * @return LB4 Agent デーモンが起動: false / 停止中 : true
	 */
	public static boolean checkLB4AgentServiceStopped() {
		
		if (ProcessUtility.existsProcess(LB4AGENT_SERVICE_PROCESS_NAME_PATTERN) ) {
			return false;
		} else {
			return true;
		}
		
	}

	/**
	 * AppBridge デーモンがすべて停止しているかチェック
	 * 
	 * @return　AppBridge デーモン が停止中か: true / 実行しているデーモンが最低 1つあれば false
	 */
	public static boolean checkAllServiceStopped() {
		// LB4 Agent is left out by default.
		return checkAllServiceStopped(false);
	}

	/**
	 * AppBridge デーモンがすべて停止しているかチェック
	 * @param inIncludeLB4 LB4Agentの停止チェックも含むかのフラグ
	 * 
	 * @return　AppBridge デーモン が停止中か: true / 実行しているデーモンが最低 1つあれば false
	 */
	public static boolean checkAllServiceStopped(boolean inIncludeLB4) {
		// Stops at the first running daemon. Each check starts its own shell and ps run.
		if (!checkAgentServiceStopped()) {
			return false;
		}
		
		if (!checkConditionServiceStopped()) {
			return false;
		}
		
		if (!checkWatchServiceStopped()) {
			return false;
		}
		
		if (inIncludeLB4) {
			if (!checkLB4AgentServiceStopped()) {
				return false;
			}
		}
		
		return true;
	}


	/**
	 * 現在稼働中の各サービスを取得 
	 * @return AppBridgeService の配列
	 */
	public static AppBridgeService[] getRunningServices() {
		ArrayList<AppBridgeService> tmpResultList = new ArrayList<AppBridgeService>();
		// LB4 Agent is always checked here, unlike checkAllServiceStopped(). When nothing runs,
		// the result is an empty array.
		for (AppBridgeService tmpService : AppBridgeService.values()) {
			if (ProcessUtility.existsProcess(tmpService.getProcessNamePattern())) {
				tmpResultList.add(tmpService);
			}
		}
		return tmpResultList.toArray(new AppBridgeService[0]);
	}
}
