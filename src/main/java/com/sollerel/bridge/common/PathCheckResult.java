/*
 * Resolves a path string to a canonical File and classifies it for use as a file or as a
 * directory. The check methods return the result with its code. The checkAndGet methods return the
 * canonical File on OK, and otherwise throw InvalidFilePathException or
 * InvalidDirectoryPathException carrying the result.
 */
package com.sollerel.bridge.common;

import java.io.File;
import java.io.IOException;

public class PathCheckResult
{
	public enum ResultTypeCode
	{
		OK,
		InvalidObject,
		ParentNotFound
	}
	
	/**
	 * m_BaseFile keeps the File as built from the input; m_File holds its canonical form, used by
	 * every check.
	 */
	private File m_BaseFile;
	private File m_File;
	private ResultTypeCode m_ResultType;
	public ResultTypeCode getResultType()
	{
		return m_ResultType;
	}
	
	public File getFile()
	{
		return m_File;
	}
	
	File getBaseFile()
	{
		return m_BaseFile;
	}
	
	/**
	 * Canonicalizing can fail with IOException, which the check methods pass on; the code starts
	 * as OK and the caller then overwrites it.
	 */
	PathCheckResult(File inFile)
		throws IOException
	{
		m_ResultType = ResultTypeCode.OK;
		m_BaseFile = inFile;
		m_File = inFile.getCanonicalFile();
	}
	
	public static PathCheckResult checkFilePath(String inFilePath)
		throws IOException
	{
		PathCheckResult tmpResult = new PathCheckResult(new File(inFilePath));
		if (tmpResult.m_File.exists())
		{
			if (tmpResult.m_File.isFile())
			{
				tmpResult.m_ResultType = ResultTypeCode.OK;
				return tmpResult;
			}
			else
			{
				// An existing path of the wrong kind, such as a directory given as a file path,
				// gives InvalidObject.
				tmpResult.m_ResultType = ResultTypeCode.InvalidObject;
				return tmpResult;
			}
		}
		else
		{
			// A missing path still counts as OK when its parent is a directory; for example
			// "out/new.txt" with an existing "out" gives OK.
			if (tmpResult.m_File.getParentFile().isDirectory())
			{
				tmpResult.m_ResultType = ResultTypeCode.OK;
				return tmpResult;
			}
			else
			{
				tmpResult.m_ResultType = ResultTypeCode.ParentNotFound;
				return tmpResult;
			}
		}
	}
	
	public static File checkAndGetFile(String inFilePath)
		throws IOException
	{
		PathCheckResult tmpResult = checkFilePath(inFilePath);
		if (tmpResult.m_ResultType == ResultTypeCode.OK)
		{
			return tmpResult.m_File;
		}
		throw new InvalidFilePathException(tmpResult);
	}
	
	public static PathCheckResult checkDirectoryPath(String inDirectoryPath)
		throws IOException
	{
		PathCheckResult tmpResult = new PathCheckResult(new File(inDirectoryPath));
		if (tmpResult.m_File.exists())
		{
			if (tmpResult.m_File.isDirectory())
			{
				tmpResult.m_ResultType = ResultTypeCode.OK;
				return tmpResult;
			}
			else
			{
				tmpResult.m_ResultType = ResultTypeCode.InvalidObject;
				return tmpResult;
			}
		}
		else
		{
			if (tmpResult.m_File.getParentFile().isDirectory())
			{
				tmpResult.m_ResultType = ResultTypeCode.OK;
				return tmpResult;
			}
			else
			{
				tmpResult.m_ResultType = ResultTypeCode.ParentNotFound;
				return tmpResult;
			}
		}
	}
	
	public static File checkAndGetDirectory(String inDirectoryPath)
		throws IOException
	{
		PathCheckResult tmpResult = checkDirectoryPath(inDirectoryPath);
		if (tmpResult.m_ResultType == ResultTypeCode.OK)
		{
			return tmpResult.m_File;
		}
		throw new InvalidDirectoryPathException(tmpResult);
	}
}
