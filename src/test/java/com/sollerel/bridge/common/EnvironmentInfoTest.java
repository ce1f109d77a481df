/*
 * Tests EnvironmentInfo against the real machine under UCSTestEnvironment. It covers systemd
 * detection, checked against the name of process 1, and service detection from a file in
 * /etc/init.d.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(UCSTestEnvironment.class)
class EnvironmentInfoTest {

	@Test
	void systemdFromPID1() throws Exception {
		String tmpComm = new String(Files.readAllBytes(Paths.get("/proc/1/comm")), "UTF-8").trim();
		// The expected answer comes from /proc/1/comm, so the test holds on hosts with and without
		// systemd.
		assertEquals(tmpComm.equals("systemd"), EnvironmentInfo.isSystemdEnvironment());
	}

	@Test
	void serviceFilesInTheCheckedFolders() throws Exception {
		// Creating this file needs write permission on /etc/init.d.
		File tmpFile = new File("/etc/init.d/ucs-test-service");
		tmpFile.createNewFile();
		try {
			assertTrue(EnvironmentInfo.existService("ucs-test-service", false));
			// With true as the second argument, a file in /etc/init.d alone is not enough.
			assertFalse(EnvironmentInfo.existService("ucs-test-service", true));
		} finally {
			tmpFile.delete();
		}
		assertFalse(EnvironmentInfo.existService("ucs-test-service", false));
	}
}
