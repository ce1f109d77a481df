/*
 * Runs real shell commands through ProcessRedirect and ProcessCall and checks that output and
 * error are kept apart, exit codes and timeouts are reported, argument strings are split with
 * quoting, and ProcessCall exports COLUMNS.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(UCSTestEnvironment.class)
class ProcessRedirectTest {

	@BeforeAll
	static void setUp() throws Exception {
		// processCallPassesColumnsAndReturnsTheOutputLines expects $COLUMNS to print this 123.
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("BRGCommonEnvironments.ini"), "[ProcessCall_ENV_COLUMNS]\n123\n", false);
	}

	@Test
	void collectsOutputErrorAndExitCode() {
		// Fifty thousand lines on each of five fresh instances check that every line arrives, in
		// order, separate from the one error line.
		for (int i = 0; i < 5; i++) {
			ProcessRedirect tmpProcess = new ProcessRedirect();
			tmpProcess.setCommandWithArguments("/bin/sh", "-c", "seq 1 50000; echo err 1>&2; exit 3");
			tmpProcess.start();
			String[] tmpOutput = tmpProcess.getStandardOutputStrings();
			assertEquals(50000, tmpOutput.length);
			assertEquals("50000", tmpOutput[49999]);
			assertArrayEquals(new String[] { "err" }, tmpProcess.getStandardErrorStrings());
			assertEquals(3, tmpProcess.getExitCode());
			assertTrue(tmpProcess.hasExited());
		}
	}

	@Test
	void quotedArgumentsKeepTheirSpaces() {
		ProcessRedirect tmpProcess = new ProcessRedirect(true, false);
		// The argument string splits into %s|, a b and c, since double quotes group and are
		// removed and leading, trailing and repeated spaces are dropped.
		tmpProcess.setCommandWithSpaceSeparetedArgument("printf", " \"%s|\"  \"a b\" c ");
		assertEquals(Arrays.asList("printf", "%s|", "a b", "c"), tmpProcess.getCommand());
		tmpProcess.start();
		// printf reuses its format for each argument and prints no newline, yet the message ends
		// with a line separator.
		assertEquals("a b|c|" + System.lineSeparator(), tmpProcess.getStandardOutputMessage());
	}

	@Test
	void timeoutEndsALongCommand() {
		ProcessRedirect tmpProcess = new ProcessRedirect();
		tmpProcess.setCommandWithArguments("sh", "-c", "sleep 20; echo end");
		tmpProcess.setTimeoutMilliseconds(500);
		long tmpStart = System.currentTimeMillis();
		tmpProcess.start();
		assertTrue(System.currentTimeMillis() - tmpStart < 10000);
		assertNotEquals(0, tmpProcess.getExitCode());
	}

	@Test
	void processCallPassesColumnsAndReturnsTheOutputLines() {
		// Only standard output lines are returned, so the e sent to standard error is absent; a
		// command with no output gives an empty list.
		assertEquals(Arrays.asList("123", "x"), ProcessCall.executeCommand_wait4Result("/bin/sh", "-c", "echo $COLUMNS; echo x; echo e 1>&2"));
		assertEquals(Collections.emptyList(), ProcessCall.executeCommand_wait4Result("true"));
	}
}
