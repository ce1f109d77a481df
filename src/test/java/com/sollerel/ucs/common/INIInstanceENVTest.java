/*
 * Saves, deletes and re-saves UCSInstanceENV.ini through the INIInstanceENV singleton and checks
 * the stored values and the reported last update time.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.INIFile;
import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class INIInstanceENVTest {

	@Test
	void saveDeleteAndLastUpdateTime() {
		File tmpFile = UCSTestEnvironment.iniFile("UCSInstanceENV.ini");
		// No file exists yet in the fresh INI folder, so the last update time is 0.
		assertEquals(0, INIInstanceENV.getLastUpdateTime());
		INIInstanceENV tmpENV = INIInstanceENV.getInstance();
		assertEquals(0, tmpENV.getLastSystemUpTime());
		tmpENV.setNodeID("N1");
		tmpENV.setLastSystemUpTime(1700000000000L);
		tmpENV.setAmazonInstanceID("i-1");
		tmpENV.save();
		// The last update time is the file's modification time, so it lies close to now.
		assertEquals(tmpFile.lastModified(), INIInstanceENV.getLastUpdateTime());
		assertTrue(Math.abs(System.currentTimeMillis() - INIInstanceENV.getLastUpdateTime()) < 5000);
		INIFile tmpINIFile = new INIFile(tmpFile.getParent(), tmpFile.getName());
		assertEquals("N1", tmpINIFile.getINIRecord("NodeID").getSingleValue());
		assertEquals(1700000000000L, tmpINIFile.getINIRecord("LastSystemUpTime").getLongSingleValue(0));
		assertEquals("i-1", tmpINIFile.getINIRecord("AmazonInstanceID").getSingleValue());

		INIInstanceENV.delete();
		assertFalse(tmpFile.exists());
		assertEquals(0, INIInstanceENV.getLastUpdateTime());
		// Deleting the file keeps the values in the instance, so saving again writes NodeID N1
		// back.
		tmpENV.save();
		assertEquals("N1", new INIFile(tmpFile.getParent(), tmpFile.getName()).getINIRecord("NodeID").getSingleValue());
	}
}
