/*
 * Tests the INIConfig getters against the test environment root. It covers each folder path, which
 * getters create their folder, the download INI version and the language value.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(UCSTestEnvironment.class)
class INIConfigTest {

	@BeforeAll
	static void setUp() throws Exception {
		// The file holds only a lowercase "en" Language record, and getLanguage returns "EN" for
		// it.
		UCSTestEnvironment.writeText(UCSTestEnvironment.CONFIG_FILE, "[Language]\nen\n", true);
	}

	@Test
	void foldersFromTheFileCreatedByTheirGetters() {
		File tmpRoot = UCSTestEnvironment.s_Root;
		assertEquals(new File(tmpRoot, "ini").getPath(), INIConfig.getINIFileFolderPath());
		assertEquals(new File(tmpRoot, "lib").getPath(), INIConfig.getLibFolderPath());
		// The log path is built by concatenation with "/".
		assertEquals(tmpRoot + "/log", INIConfig.getLogFolderPath());
		// pool does not exist until its getter runs; afterwards ini, pool, log, run and lock exist
		// as directories, while lib is never created.
		assertFalse(new File(tmpRoot, "pool").exists());
		INIConfig.getPoolFolderPath();
		INIConfig.getPIDFileFolderPath();
		INIConfig.getLockFileFolderPath();
		for (String tmpName : new String[] { "ini", "pool", "log", "run", "lock" }) {
			assertTrue(new File(tmpRoot, tmpName).isDirectory(), tmpName);
		}
		assertFalse(new File(tmpRoot, "lib").exists());
		assertEquals("010001", INIConfig.getDownloadINIVersion());
	}

	@Test
	void unknownLanguageFallsBackToEN() {
		assertEquals("EN", INIConfig.getLanguage());
	}
}
