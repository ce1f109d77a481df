/*
 * Checks that INIConfig writes ucsconfig.ini with default values on first use when the file is
 * missing.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(UCSTestEnvironment.class)
class INIConfigDefaultsTest {

	@Test
	void missingFileIsWrittenWithDefaultsOnFirstUse() {
		// The delete forces default creation; the written file is then read directly through
		// INIFile to check each stored default.
		UCSTestEnvironment.CONFIG_FILE.delete();
		assertEquals("/opt/ucs", INIConfig.getUCSRootFolderPath());
		INIFile tmpINIFile = new INIFile("/etc/opt/ucs", "ucsconfig.ini");
		assertEquals("EN", tmpINIFile.getINIRecord("Language").getSingleValue());
		assertEquals("/opt/ucs/ini", tmpINIFile.getINIRecord("INIFileFolderPath").getSingleValue());
		assertEquals("/var/run", tmpINIFile.getINIRecord("PIDFileFolderPath").getSingleValue());
		assertEquals("false", tmpINIFile.getINIRecord("IgnoreSSLCertificate").getSingleValue());
	}
}
