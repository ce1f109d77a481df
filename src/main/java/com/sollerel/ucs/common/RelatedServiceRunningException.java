/*
 * Condition exception that also carries the services found running, which a caller reads back with
 * getRunningServices.
 */
package com.sollerel.ucs.common;

/**
 * 何らかの条件を満たせない上に、他のサービスが起動しているとき
 * 
 */
public class RelatedServiceRunningException extends InvalidConditionException {

	/** 起動しているサービス */
	private ServiceUtility.AppBridgeService[] m_AppBridgeServices;
	
	/**
	 * 起動しているサービスを取得する
	 * @return 起動しているサービスのリスト
	 */
	public ServiceUtility.AppBridgeService[] getRunningServices() {
		// Returns the array reference passed to the constructor, not a copy.
		return m_AppBridgeServices;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param inMessage エラーメッセージ
	 * @param inRunningServiceNames 起動しているサービス
	 */
	public RelatedServiceRunningException(String inMessage, ServiceUtility.AppBridgeService... inRunningServiceNames) {
		super(inMessage);
		// Called with no services, varargs stores an empty array rather than null.
		m_AppBridgeServices = inRunningServiceNames;
	}
	
}
