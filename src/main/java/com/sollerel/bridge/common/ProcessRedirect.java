/*
 * Runs an external command synchronously and captures its standard output and error as text.
 * Callers set the command, environment, timeout and capture flags, then call start. start launches
 * the process, drains both pipes on two reader threads, waits for the exit, and then splits each
 * captured text into lines. A positive timeout adds a watcher thread that destroys the process
 * once the time has passed, and the getters then give the results and the exit code.
 */
package com.sollerel.bridge.common;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessRedirect
	implements Closeable
{
	/**
	 * Zero or less means no timeout, because doWaitProcess starts the watcher only for positive
	 * values.
	 */
	private int m_TimeoutMilliseconds;
	public int getTimeoutMilliseconds()
	{
		return m_TimeoutMilliseconds;
	}
	
	public void setTimeoutMilliseconds(int value)
	{
		m_TimeoutMilliseconds = value;
	}
	
	/**
	 * The capture buffers are created only by the constructor, so changing either redirect flag
	 * later does not change whether output is kept.
	 */
	private boolean m_RedirectStandardOutput;
	public boolean getRedirectStandardOutput()
	{
		return m_RedirectStandardOutput;
	}
	
	public void setRedirectStandardOutput(boolean value)
	{
		m_RedirectStandardOutput = value;
	}
	
	private String m_StandardOutputMessage;
	public String getStandardOutputMessage()
	{
		return m_StandardOutputMessage;
	}
	
	private String[] m_StandardOutputStrings;
	public String[] getStandardOutputStrings()
	{
		return m_StandardOutputStrings;
	}
	
	private boolean m_RedirectStandardError;
	public boolean getRedirectStandardError()
	{
		return m_RedirectStandardError;
	}
	
	public void setRedirectStandardError(boolean value)
	{
		m_RedirectStandardError = value;
	}
	
	private String m_StandardErrorMessage;
	public String getStandardErrorMessage()
	{
		return m_StandardErrorMessage;
	}
	
	private String[] m_StandardErrorStrings;
	public String[] getStandardErrorStrings()
	{
		return m_StandardErrorStrings;
	}
	
	private ProcessBuilder m_ProcessBuilder;
	/**
	 * Null when the matching stream is not captured; the reader threads then read and discard its
	 * lines.
	 */
	private StringBuffer m_StandardOutputBuffer;
	private StringBuffer m_StandardErrorBuffer;

	public List<String> getCommand()
	{
		return m_ProcessBuilder.command();
	}
	
	/**
	 * Sets a one-element command list with no arguments.
	 */
	public void setCommand(String inCommand)
	{
		setCommandWithArguments(inCommand);
	}
	
	public void setCommandWithArguments(String inCommand, String... inArguments)
	{
		ArrayList<String> tmpCommandList = new ArrayList<String>();
		tmpCommandList.add(inCommand);
		for (String tmpArgument : inArguments)
		{
			tmpCommandList.add(tmpArgument);
		}
		m_ProcessBuilder.command(tmpCommandList);
	}
	
	/**
	 * Example: "tool" with the arguments -a "b c"  d (two spaces before d) gives tool, -a, b c and
	 * d. The quoted space does not split, the doubled space yields no empty item, and the
	 * enclosing quotes are stripped.
	 */
	public void setCommandWithSpaceSeparetedArgument(String inCommand, String inArguments)
	{
		ArrayList<String> tmpCommandList = new ArrayList<String>();
		tmpCommandList.add(inCommand);
		if (inArguments != null && inArguments.length() != 0)
		{
			tmpCommandList.addAll(getSeparatedStrings(inArguments, " "));
		}
		m_ProcessBuilder.command(tmpCommandList);
	}
		
	public ProcessRedirect()
	{
		this(true, true);
	}
	
	/**
	 * Kept across runs and merged by start into the builder's environment, which ProcessBuilder
	 * begins as a copy of the current process's environment.
	 */
	private HashMap<String, String> m_EnvironmentVariables = null;
	
	public void setEnvironments(HashMap<String, String> inEnvironmentsVariables)
	{
		if (inEnvironmentsVariables == null)
		{
			return;
		}
		for (Map.Entry<String, String> eachEntry : inEnvironmentsVariables.entrySet())
		{
			setEnvironments(eachEntry.getKey(), eachEntry.getValue());
		}
	}
	
	/**
	 * A repeated name overwrites the earlier value.
	 */
	public void setEnvironments(String inName, String inValue)
	{
		if (m_EnvironmentVariables == null)
		{
			m_EnvironmentVariables = new HashMap<String, String>();
		}
		m_EnvironmentVariables.put(inName, inValue);
	}
	
	public ProcessRedirect(boolean inRedirectStandardOutput, boolean inRedirectStandardError)
	{
		m_ProcessBuilder = new ProcessBuilder();
		m_RedirectStandardOutput = inRedirectStandardOutput;
		m_RedirectStandardError = inRedirectStandardError;
		m_TimeoutMilliseconds = 0;
		if (m_RedirectStandardOutput)
		{
			m_StandardOutputBuffer = new StringBuffer();
		}
		if (m_RedirectStandardError)
		{
			m_StandardErrorBuffer = new StringBuffer();
		}
	}
	
	/**
	 * Blocks until the process exits. Messages and buffers are reset first, so the getters return
	 * empty values rather than null when nothing was printed, and nothing from an earlier run.
	 */
	public void start()
	{
		if (m_StandardOutputBuffer != null)
		{
			m_StandardOutputBuffer.setLength(0);
		}
		if (m_StandardErrorBuffer != null)
		{
			m_StandardErrorBuffer.setLength(0);
		}
		m_StandardOutputMessage = "";
		m_StandardOutputStrings = new String[0];
		m_StandardErrorMessage = "";
		m_StandardErrorStrings = new String[0];
		try
		{
			if (m_EnvironmentVariables != null)
			{
				// putAll adds or replaces names and leaves the other inherited variables in place.
				m_ProcessBuilder.environment().putAll(m_EnvironmentVariables);
			}
			m_Process = m_ProcessBuilder.start();
			Thread tmpStandardOutputReadThread = new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						doOutputReceived(m_Process.getInputStream(), m_StandardOutputBuffer);
					}
				}
			);
			tmpStandardOutputReadThread.start();
			Thread tmpStandardErrorReadThread = new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						doOutputReceived(m_Process.getErrorStream(), m_StandardErrorBuffer);
					}
				}
			);
			tmpStandardErrorReadThread.start();
			// Both readers run before the wait begins, so output is drained while the process runs
			// and a full pipe does not stall it.
			doWaitProcess();
			// The readers may still be draining the pipes after the exit; the buffers are read
			// only once both have finished. With a timeout, a child left behind by a destroyed
			// command may hold the pipes open, so they are waited for no longer than the timeout.
			tmpStandardOutputReadThread.join(Math.max(m_TimeoutMilliseconds, 0));
			tmpStandardErrorReadThread.join(Math.max(m_TimeoutMilliseconds, 0));
			if (m_StandardOutputBuffer != null && m_StandardOutputBuffer.length() > 0)
			{
				m_StandardOutputMessage = m_StandardOutputBuffer.toString();
				// split drops trailing empty strings, so "a" and "b" each followed by a separator
				// give two items; an empty line between them stays as "".
				m_StandardOutputStrings = m_StandardOutputMessage.split(System.getProperty("line.separator"));
			}
			if (m_StandardErrorBuffer != null && m_StandardErrorBuffer.length() > 0)
			{
				m_StandardErrorMessage = m_StandardErrorBuffer.toString();
				m_StandardErrorStrings = m_StandardErrorMessage.split(System.getProperty("line.separator"));
			}
		}
		catch (IOException | InterruptedException ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Stores the exit code from waitFor; when the watcher destroys the process, waitFor returns as
	 * well.
	 */
	private void doWaitProcess()
	{
		if (m_TimeoutMilliseconds > 0)
		{
			Thread tmpTimeoutCheckThread = new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						// The deadline is fixed in wall-clock milliseconds when the watcher
						// starts.
						doWaitTimeout(new Date().getTime() + m_TimeoutMilliseconds);
					}
				}
			);
			tmpTimeoutCheckThread.start();
		}
		try
		{
			m_ExitCode = m_Process.waitFor();
		}
		catch (InterruptedException ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	// Polls the process and destroys it once the timeout time has passed
	private void doWaitTimeout(long inTimeoutTime)
	{
		// The process is checked every 500 ms, so destruction can lag the deadline by up to that
		// interval; a 1200 ms timeout destroys the process at about the 1500 ms check.
		while (true)
		{
			try
			{
				Thread.sleep(500);
				// exitValue returns only once the process has ended, which breaks the loop; while
				// the process runs it throws, and an interrupt is handled the same way.
				m_Process.exitValue();
			}
			catch (IllegalThreadStateException | InterruptedException ex)
			{
				if (inTimeoutTime > new Date().getTime())
				{
					continue;
				}
				m_Process.destroy();
			}
			break;
		}
	}
	
	private Process m_Process;
	
	/**
	 * readLine strips each line ending and the platform separator is appended instead, so the
	 * captured text uses it whatever the child wrote.
	 */
	private void doOutputReceived(InputStream inInputStream, StringBuffer inStringBuffer)
	{
		InputStreamReader tmpInputStreamReader = null;
		BufferedReader tmpBufferedReader = null;
		try
		{
			tmpInputStreamReader = new InputStreamReader(inInputStream, Charset.defaultCharset());
			tmpBufferedReader = new BufferedReader(tmpInputStreamReader);
			while (true)
			{
				String tmpLine = tmpBufferedReader.readLine();
				if (tmpLine == null)
				{
					break;
				}
				// Lines are still read when nothing is captured, which keeps the pipe drained.
				if (inStringBuffer == null)
				{
					continue;
				}
				inStringBuffer.append(tmpLine);
				inStringBuffer.append(System.getProperty("line.separator"));
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			if (tmpBufferedReader != null)
			{
				try
				{
					tmpBufferedReader.close();
				}
				catch (IOException ex)
				{
				}
			}
			if (tmpInputStreamReader != null)
			{
				try
				{
					tmpInputStreamReader.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
	}
	
	private int m_Id = 0;
	public int getId()
	{
		return m_Id;
	}
	
	/**
	 * Integer.MIN_VALUE until start or hasExited records a real code.
	 */
	private int m_ExitCode = Integer.MIN_VALUE;
	public int getExitCode()
	{
		return m_ExitCode;
	}
	
	/**
	 * Checks without blocking and, once the process has ended, also stores its code for
	 * getExitCode.
	 */
	public boolean hasExited()
	{
		try
		{
			m_ExitCode = m_Process.exitValue();
		}
		catch (IllegalThreadStateException ex)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public void close()
		throws IOException
	{
		// Does nothing before start or after an earlier close; start can run again afterwards
		// because it creates a new process.
		if (m_Process != null)
		{
			m_Process.destroy();
			m_Process = null;
		}
	}
	
	// Splits on the separator outside double-quoted literals; consecutive separators count as one
	private static List<String> getSeparatedStrings(String inString, String inSeparator)
	{
		// BreakIterator walks user-perceived characters and each is compared whole with
		// inSeparator, so the separator must be a single character.
		String tmpString = inString.trim();
		ArrayList<String> tmpResult = new ArrayList<String>();
		if (tmpString.length() == 0)
		{
			return tmpResult;
		}
		BreakIterator tmpBreakIterator = BreakIterator.getCharacterInstance();
		tmpBreakIterator.setText(tmpString);
		int tmpStartIndex = tmpBreakIterator.first();
		int tmpLastIndex = 0;
		StringBuffer tmpS = new StringBuffer();
		boolean tmpOutLiteral = true;
		boolean tmpBeforeSeparateChar = false;
		while (tmpBreakIterator.next() != BreakIterator.DONE)
		{
			tmpLastIndex = tmpBreakIterator.current();
			String tmpValue = tmpString.substring(tmpStartIndex, tmpLastIndex);
			tmpStartIndex = tmpLastIndex;
			// Inside quotes a separator is kept as text; outside them, only the first of a run of
			// separators ends an item.
			if (tmpOutLiteral && tmpValue.equals(inSeparator))
			{
				if (tmpBeforeSeparateChar == false)
				{
					tmpResult.add(doEditItem(tmpS.toString()));
					tmpS.setLength(0);
				}
				tmpBeforeSeparateChar = true;
			}
			else
			{
				tmpS.append(tmpValue);
				if (tmpValue.equals("\""))
				{
					if (tmpOutLiteral)
					{
						tmpOutLiteral = false;
					}
					else
					{
						tmpOutLiteral = true;
					}
				}
				tmpBeforeSeparateChar = false;
			}
		}
		// The text after the last separator is always added, so a non-empty input gives at least
		// one item.
		tmpResult.add(doEditItem(tmpS.toString()));
		return tmpResult;
	}
	
	// Removes enclosing double quotes and turns doubled quotes into single ones
	private static String doEditItem(String inString)
	{
		// Items shorter than three characters are returned as they are, except a pair of quotes,
		// so a lone quote survives. Example: "a""b" in quotes becomes a"b.
		if (inString.length() == 0)
		{
			return "";
		}
		if (inString.length() == 1)
		{
			return inString;
		}
		if (inString.length() == 2)
		{
			if (inString.equals("\"\""))
			{
				return "";
			}
			else
			{
				return inString;
			}
		}
		if (inString.startsWith("\"") && inString.endsWith("\""))
		{
			return inString.substring(1, inString.length() - 1).replaceAll("\"\"", "\"");
		}
		else
		{
			return inString;
		}
	}
}
