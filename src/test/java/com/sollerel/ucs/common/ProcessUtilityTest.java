/*
 * Checks PID files in the configured run folder, and process lookup by command-line pattern, PID
 * and start time. The lookups run against a sleep process that startDaemon gives the ucswatch.jar
 * command line. The running daemon also drives ServiceUtility's service checks and
 * ProcessUtility.checkInstanceConfigurated.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class ProcessUtilityTest {

	private static final String PATTERN = "java.*-jar.*ucswatch.jar";

	@Test
	void pidFileCreateReadDelete() {
		ProcessUtility.createPIDFile("svc");
		assertTrue(UCSTestEnvironment.s_Root.toPath().resolve("run/svc.pid").toFile().exists());
		// The PID file holds the PID of this JVM; after deletion getProcessID returns 0.
		assertEquals(ProcessHandle.current().pid(), ProcessUtility.getProcessID("svc"));
		assertTrue(ProcessUtility.deletePIDFile("svc"));
		assertEquals(0, ProcessUtility.getProcessID("svc"));
		assertFalse(ProcessUtility.HOSTNAME.isEmpty());
	}

	@Test
	void runningDaemonFoundByPatternPIDAndStartTime() throws Exception {
		assertFalse(ProcessUtility.existsProcess(PATTERN));
		assertEquals(0, ServiceUtility.getRunningServices().length);
		assertTrue(ServiceUtility.checkAllServiceStopped(true));
		Process tmpDaemon = UCSTestEnvironment.startDaemon("ucswatch.jar");
		int tmpPID = (int) tmpDaemon.pid();
		long tmpStarted = System.currentTimeMillis();
		try {
			assertTrue(ProcessUtility.existsProcess(PATTERN));
			assertTrue(ProcessUtility.existsOtherProcess(PATTERN));
			assertTrue(ProcessUtility.existsProcess(PATTERN, tmpPID));
			// A PID that differs from the matching process's PID, or a PID of 0, gives false.
			assertFalse(ProcessUtility.existsProcess(PATTERN, tmpPID + 100000));
			assertFalse(ProcessUtility.existsProcess(PATTERN, 0));
			assertArrayEquals(new ServiceUtility.AppBridgeService[] { ServiceUtility.AppBridgeService.UCS_WATCH_SERVICE },
					ServiceUtility.getRunningServices());
			assertFalse(ServiceUtility.checkWatchServiceStopped());
			assertTrue(ServiceUtility.checkAgentServiceStopped());
			assertFalse(ServiceUtility.checkAllServiceStopped());

			assertFalse(ProcessUtility.checkInstanceConfigurated());
			// The jvm.pid property makes createPIDFile write the daemon's PID instead of this
			// JVM's. It is cleared at once so that later calls use their own PID.
			System.setProperty("jvm.pid", String.valueOf(tmpPID));
			ProcessUtility.createPIDFile("ucswatchd");
			System.clearProperty("jvm.pid");
			long tmpStartTime = ProcessUtility.getServiceStartTime("ucswatchd", PATTERN);
			assertTrue(Math.abs(tmpStartTime - tmpStarted) < 3000, String.valueOf(tmpStartTime - tmpStarted));
			// A pattern that does not match the process behind the PID gives 0.
			assertEquals(0, ProcessUtility.getServiceStartTime("ucswatchd", "java.*-jar.*ucsagent.jar"));

			assertTrue(ProcessUtility.checkInstanceConfigurated());
			// For a multi-instance node the check also needs a saved UCSInstanceENV.ini.
			INIAgentENV.getInstance().setMultiInstanceNode(true);
			assertFalse(ProcessUtility.checkInstanceConfigurated());
			INIInstanceENV.getInstance().save();
			assertTrue(ProcessUtility.checkInstanceConfigurated());
		} finally {
			tmpDaemon.destroy();
			tmpDaemon.waitFor();
		}
		// Once the daemon has exited, the start time falls back to 0.
		assertEquals(0, ProcessUtility.getServiceStartTime("ucswatchd", PATTERN));
		assertFalse(ProcessUtility.existsProcess(PATTERN));
	}
}
