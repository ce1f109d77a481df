/*
 * Checks the pool folder paths that PoolFolder derives from the configured root and the OwnerCD in
 * UCSAgentENV.ini, and checks that each folder exists once asked for.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class PoolFolderTest {

	@BeforeAll
	static void setUp() throws Exception {
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("UCSAgentENV.ini"), "[OwnerCD]\nOWN1\n", false);
	}

	@Test
	void queueTempAndTrashUnderTheRootAndOwnerCreatedOnDemand() {
		File tmpPool = new File(UCSTestEnvironment.s_Root, "pool");
		// The root is the pool folder under UCSRootFolderPath.
		assertEquals(tmpPool.getPath(), PoolFolder.getRootFolderPath());
		// The owner folder does not exist before the getters run; afterwards each queried folder
		// is a directory.
		assertFalse(new File(tmpPool, "OWN1").exists());
		assertEquals(new File(tmpPool, "OWN1/Queue").getPath(), PoolFolder.getQueueFolderPath());
		assertEquals(new File(tmpPool, "OWN1/Temp").getPath(), PoolFolder.getTempFolderPath());
		assertEquals(new File(tmpPool, "OWN1/Trash").getPath(), PoolFolder.getTrashFolderPath());
		// An explicit owner code replaces OWN1 from the INI file.
		assertEquals(new File(tmpPool, "X/Queue").getPath(), PoolFolder.getQueueFolderPath("X"));
		for (String tmpPath : new String[] { "OWN1/Queue", "OWN1/Temp", "OWN1/Trash", "X/Queue" }) {
			assertTrue(new File(tmpPool, tmpPath).isDirectory(), tmpPath);
		}
	}
}
