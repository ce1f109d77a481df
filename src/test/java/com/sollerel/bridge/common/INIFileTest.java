/*
 * Tests INIFile: case-insensitive keyword lookup, saving with a header, where comments attach,
 * refresh after a change, missing files, and errors for malformed content.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class INIFileTest {

	@TempDir
	Path m_Folder;

	/**
	 * Always writes a.ini in the temporary folder, replacing any earlier content.
	 */
	private File write(String inText) throws Exception {
		File tmpFile = new File(m_Folder.toFile(), "a.ini");
		UCSTestEnvironment.writeText(tmpFile, inText, false);
		return tmpFile;
	}

	@Test
	void readChangeSaveAndReload() throws Exception {
		// Format: a "[Keyword]" line followed by its value lines, with "#" lines as comments.
		write("# head\n[Name]\nvalue1\n# about name\n[Count]\n12\n");
		INIFile tmpINIFile = new INIFile(m_Folder.toString(), "a.ini");
		// Keywords match regardless of case.
		assertEquals("value1", tmpINIFile.getINIRecord("NAME").getSingleValue());
		assertEquals(12, tmpINIFile.getINIRecord("count").getIntSingleValue(0));
		assertTrue(tmpINIFile.searchKeyword("name"));

		tmpINIFile.getINIRecord("Name").setSingleValue("value2");
		tmpINIFile.save("Test");
		String[] tmpLines = FileUtility.readFile(new File(m_Folder.toFile(), "a.ini"), "UTF-8");
		// Save writes a first line naming the creator with a yyyy/MM/dd HH:mm:ss timestamp, and
		// drops the comment placed before the first record.
		assertTrue(tmpLines[0].matches("# this INIFile was created by Test --- \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"), tmpLines[0]);
		assertFalse(String.join("\n", tmpLines).contains("# head"));

		INIFile tmpReloaded = new INIFile(m_Folder.toString(), "a.ini");
		assertEquals("value2", tmpReloaded.getINIRecord("Name").getSingleValue());
		// A comment after a record's value stays attached to that record, here "# about name" to
		// Name.
		assertEquals("# about name", tmpReloaded.getINIRecord("Name").getCommentList().get(0));
	}

	@Test
	void refreshReloadsOnlyAChangedFile() throws Exception {
		File tmpFile = write("[A]\n1\n");
		INIFile tmpINIFile = new INIFile(m_Folder.toString(), "a.ini");
		// refresh returns false while the file is unchanged, and true, with a reload, after it is
		// rewritten.
		assertFalse(tmpINIFile.refresh());
		UCSTestEnvironment.writeText(tmpFile, "[B]\n2\n", true);
		assertTrue(tmpINIFile.refresh());
		assertEquals("2", tmpINIFile.getINIRecord("b").getSingleValue());
	}

	@Test
	void missingFileOrKeyword() {
		// The two-argument constructor requires the file to exist; with false it may be missing,
		// and then every keyword is found and reads as its default.
		assertThrows(RuntimeException.class, () -> new INIFile(m_Folder.toString(), "none.ini"));
		INIFile tmpINIFile = new INIFile(m_Folder.toString(), "none.ini", false);
		assertFalse(tmpINIFile.getINIAttribute().getExists());
		assertEquals("dflt", tmpINIFile.getINIRecord("Any").getStringSingleValue("dflt"));
		assertTrue(tmpINIFile.searchKeyword("any"));
	}

	@Test
	void badContentThrows() throws Exception {
		write("[A]\n1\n[]\n");
		// The empty keyword "[]" on the third line is reported as "Record #3".
		assertTrue(assertThrows(RuntimeException.class, () -> new INIFile(m_Folder.toString(), "a.ini")).getMessage().contains("Record #3"));
		write("[Key]\n1\n[KEY]\n2\n");
		// Keywords that differ only in case count as a duplicate definition.
		assertTrue(assertThrows(RuntimeException.class, () -> new INIFile(m_Folder.toString(), "a.ini")).getMessage().contains("Keyword Multi Define"));
		write("[Count]\nx1\n");
		INIFile tmpINIFile = new INIFile(m_Folder.toString(), "a.ini");
		// A value that is not a number loads without error and fails only when read as an int,
		// naming the file and the keyword.
		assertEquals("INIData Convert Error:a.ini/Count",
				assertThrows(RuntimeException.class, () -> tmpINIFile.getINIRecord("Count").getIntSingleValue(0)).getMessage());
	}
}
