/*
 * Checked exception for failed decoding; both constructors use one fixed message, and the second
 * also keeps the cause.
 */
package com.sollerel.bridge.common;

/**
 * デコード時に発生する例外です。
 * 
 */
public class DecodeException extends Exception {

	private static final String MESSAGE = "The decode exception occurred for the bad password or others.";

	public DecodeException() {
		super(MESSAGE);
	}
	
	public DecodeException(Throwable inThrowable) {
		super(MESSAGE, inThrowable);
	}
}
