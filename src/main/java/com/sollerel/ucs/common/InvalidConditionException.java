/*
 * Unchecked exception with only a message; ProcessUtility rethrows PID file write failures as this
 * type.
 */
package com.sollerel.ucs.common;

/**
 * 何らかの条件を満たせないときに発生させる例外
 * 
 */
public class InvalidConditionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param inMessage エラーメッセージ
	 */
	public InvalidConditionException(String inMessage) {
		super(inMessage);
	}
	
}
