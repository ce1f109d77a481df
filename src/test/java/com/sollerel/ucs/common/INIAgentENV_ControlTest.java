/*
 * Drives INIAgentENV_Control through a chain of applies in a fixed order, each test starting from
 * the INI files, pool folders and applied values left by the one before. DownloadFile writes the
 * download record, applyINIDownload copies it into UCSAgentENV.ini, and applied() reads that file
 * back.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.INIFile;
import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class INIAgentENV_ControlTest {

	private static File pool(String inPath) {
		return new File(UCSTestEnvironment.s_Root, "pool/" + inPath);
	}

	private static String applied(String inKeyword) {
		return new INIFile(UCSTestEnvironment.s_Root + "/ini", "UCSAgentENV.ini").getINIRecord(inKeyword).getSingleValue();
	}

	@Test
	@Order(1)
	void firstInstall() throws Exception {
		DownloadFile.write("010001", "O1", "OWN1", "N1", 110);
		INIAgentENV_Control tmpControl = new INIAgentENV_Control();
		// Before the first apply nothing is configured, and no configuration change is reported
		// either.
		assertFalse(tmpControl.isConfigured());
		assertFalse(tmpControl.isChangedConfigureOnApply());
		tmpControl.checkApplicable();
		tmpControl.applyINIDownload();
		assertTrue(tmpControl.isConfigured());
		assertEquals("O1", applied("OwnerID"));
		assertEquals("OWN1", applied("OwnerCD"));
		assertEquals("N1", applied("NodeID"));
		assertEquals("110", applied("AgentSalesNodeType"));
		assertEquals("gate.example", applied("WebGateFQDN"));
		// The applied password differs from the plain wspass in the download record.
		assertNotEquals("wspass", applied("WebServicePassword"));
		assertTrue(UCSTestEnvironment.iniFile("UCSWatchTasks.ini").exists());
	}

	@Test
	@Order(2)
	void anotherNodeRemovesTheNodeCaches() throws Exception {
		// A node change must delete UCSInstanceENV.ini and UCSDefineUp.ini but leave other INI
		// files such as Keep.ini.
		for (String tmpName : new String[] { "UCSInstanceENV.ini", "UCSDefineUp.ini", "Keep.ini" }) {
			UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile(tmpName), "[A]\n", false);
		}
		// Another owner's pool survives a node change; the owner change in the next test removes
		// it.
		pool("OTHER/Queue").mkdirs();
		DownloadFile.write("010001", "O1", "OWN1", "N2", 110);
		INIAgentENV_Control tmpControl = new INIAgentENV_Control();
		assertTrue(tmpControl.isConfigured());
		assertTrue(tmpControl.isChangedNodeOnApply());
		assertFalse(tmpControl.isChangedOwnerOnApply());
		tmpControl.applyINIDownload();
		assertEquals("N2", applied("NodeID"));
		assertFalse(UCSTestEnvironment.iniFile("UCSInstanceENV.ini").exists());
		assertFalse(UCSTestEnvironment.iniFile("UCSDefineUp.ini").exists());
		assertTrue(UCSTestEnvironment.iniFile("Keep.ini").exists());
		assertTrue(pool("OTHER/Queue").isDirectory());
	}

	@Test
	@Order(3)
	void anotherOwnerRemovesOtherOwnersPools() throws Exception {
		// Changing the owner from OWN1 to OWN2 removes every other owner's pool, including OTHER
		// from the previous test, and keeps the new owner's pool.
		pool("OWN2/Queue").mkdirs();
		UCSTestEnvironment.writeText(pool("OWN1/Temp/x.dat"), "x", false);
		DownloadFile.write("010001", "O2", "OWN2", "N2", 111);
		INIAgentENV_Control tmpControl = new INIAgentENV_Control();
		assertTrue(tmpControl.isChangedOwnerOnApply());
		tmpControl.checkApplicable();
		tmpControl.applyINIDownload();
		assertEquals("OWN2", applied("OwnerCD"));
		assertFalse(pool("OWN1").exists());
		assertFalse(pool("OTHER").exists());
		assertTrue(pool("OWN2/Queue").isDirectory());
	}

	@Test
	@Order(4)
	void fileChangedSinceReadIsRefused() throws Exception {
		// The control reads the download file first. Rewriting the file afterwards with a
		// different node ID makes the apply refuse, and the applied NodeID stays N2.
		INIAgentENV_Control tmpControl = new INIAgentENV_Control();
		tmpControl.checkApplicable();
		DownloadFile.write("010001", "O2", "OWN2", "N3-LONGER", 111);
		assertTrue(assertThrows(InvalidConditionException.class, tmpControl::applyINIDownload).getMessage().contains("updated by other process"));
		assertEquals("N2", applied("NodeID"));
	}

	@Test
	@Order(5)
	void runningServiceIsRefused() throws Exception {
		// startDaemon gives a sleep process the command line of ucswatch.jar. The process is
		// destroyed and waited for so that later tests see no running service.
		Process tmpDaemon = UCSTestEnvironment.startDaemon("ucswatch.jar");
		try {
			RelatedServiceRunningException tmpException = assertThrows(RelatedServiceRunningException.class,
					() -> new INIAgentENV_Control().checkApplicable());
			assertEquals("ucswatchd", ServiceUtility.AppBridgeService.getDisplayNamesAppended(tmpException.getRunningServices()));
		} finally {
			tmpDaemon.destroy();
			tmpDaemon.waitFor();
		}
	}

	@Test
	@Order(6)
	void nonLinuxNodeIsRefused() throws Exception {
		// Node type 100 is refused, while 110 and 111 were applied above; the applied owner stays
		// O2.
		DownloadFile.write("010001", "O3", "OWN3", "N4", 100);
		INIAgentENV_Control tmpControl = new INIAgentENV_Control();
		assertTrue(assertThrows(InvalidConditionException.class, tmpControl::applyINIDownload).getMessage().contains("not Linux node"));
		assertEquals("O2", applied("OwnerID"));
	}
}
