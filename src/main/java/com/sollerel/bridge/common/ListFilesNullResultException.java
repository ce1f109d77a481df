/*
 * Checked exception for a null File.listFiles result; the path constructor appends the target path
 * to the fixed message.
 */
package com.sollerel.bridge.common;

public class ListFilesNullResultException
	extends Exception
{
	final static String c_BaseMessage = "File.listFiles method returned null. IO error may have occurred.";
	
	public ListFilesNullResultException()
	{
		super(c_BaseMessage);
	}
	
	public ListFilesNullResultException(String inFilePath)
	{
		super(c_BaseMessage + " TargetPath: " + inFilePath);
	}
}
