/*
 * Tests FileUtility in a temporary folder. It covers writing, appending and reading in a given
 * encoding, reading by BOM, listing files and directories with regex filters, copying with
 * properties, and joining paths.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilityTest {

	@TempDir
	Path m_Folder;

	/**
	 * Resolves a name, which may include subfolders, inside the temporary folder.
	 */
	private File file(String inName) {
		return new File(m_Folder.toFile(), inName);
	}

	/**
	 * The names are sorted, so comparisons do not depend on listing order.
	 */
	private static String[] names(File[] inFiles) {
		String[] tmpNames = new String[inFiles.length];
		for (int i = 0; i < inFiles.length; i++) {
			tmpNames[i] = inFiles[i].getName();
		}
		Arrays.sort(tmpNames);
		return tmpNames;
	}

	@Test
	void writeAndReadInAnEncoding() throws Exception {
		FileUtility.writeFile(file("sjis.txt"), "Shift_JIS", new String[] { "日本語", "abc" });
		// The fourth argument true appends instead of overwriting.
		FileUtility.writeFile(file("sjis.txt"), "Shift_JIS", new String[] { "追加" }, true);
		// 13 bytes in Shift_JIS: 6 for "日本語", 3 for "abc" and 4 for "追加", plus one line separator
		// after each of the three lines.
		assertEquals(13 + 3 * System.lineSeparator().length(), file("sjis.txt").length());
		assertArrayEquals(new String[] { "日本語", "abc", "追加" }, FileUtility.readFile(file("sjis.txt"), "Shift_JIS"));
	}

	@Test
	void readBOMFilesByTheirMark() throws Exception {
		// The files hold a UTF-8 BOM then "あ"; a UTF-16LE BOM then "あ", LF and "a"; a UTF-16BE BOM
		// then "あ"; and "あ" in Shift_JIS with no BOM.
		Files.write(file("u8.txt").toPath(), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xE3, (byte) 0x81, (byte) 0x82 });
		Files.write(file("u16le.txt").toPath(), new byte[] { (byte) 0xFF, (byte) 0xFE, 0x42, 0x30, 0x0A, 0x00, 0x61, 0x00 });
		Files.write(file("u16be.txt").toPath(), new byte[] { (byte) 0xFE, (byte) 0xFF, 0x30, 0x42 });
		Files.write(file("none.txt").toPath(), "あ".getBytes("Shift_JIS"));
		// The encoding argument applies only when no BOM is found, so "ASCII" does not affect the
		// three marked files.
		assertArrayEquals(new String[] { "あ" }, FileUtility.readBOMFile(file("u8.txt").getPath(), "ASCII"));
		assertArrayEquals(new String[] { "あ", "a" }, FileUtility.readBOMFile(file("u16le.txt").getPath(), "ASCII"));
		assertArrayEquals(new String[] { "あ" }, FileUtility.readBOMFile(file("u16be.txt").getPath(), "ASCII"));
		assertArrayEquals(new String[] { "あ" }, FileUtility.readBOMFile(file("none.txt").getPath(), "Shift_JIS"));
	}

	@Test
	void listFilesAndDirectories() throws Exception {
		for (String tmpName : new String[] { "a.ini", "B.INI", "c.txt", "d.ini.bak" }) {
			file(tmpName).createNewFile();
		}
		file("sub.ini/deep").mkdirs();
		file("other").mkdirs();
		// The regex is case-sensitive and found anywhere in the name: "d.ini.bak" fails on "$",
		// and the directory "sub.ini" is not returned.
		assertArrayEquals(new String[] { "a.ini" }, names(FileUtility.listFiles(m_Folder.toFile(), "\\.ini$")));
		// listFiles2 matches case-insensitively here and leaves out the name given as its third
		// argument.
		assertArrayEquals(new String[] { "B.INI" }, names(FileUtility.listFiles2(m_Folder.toFile(), "(?i:\\.ini$)", "a.ini")));
		// Six entries are listed without recursion: four files and two directories.
		assertEquals(6, FileUtility.listFilesAndDirectories(m_Folder.toFile()).length);
		// The recursive listing gives sub.ini, sub.ini/deep and other; the listing without
		// recursion gives only the top two; the filter "^de" keeps only deep.
		assertEquals(3, FileUtility.getDirectoryList(m_Folder.toFile(), "", true).size());
		assertEquals(2, FileUtility.getDirectoryList(m_Folder.toFile(), "", false).size());
		assertEquals(Arrays.asList(file("sub.ini/deep")), FileUtility.getDirectoryList(m_Folder.toFile(), "^de", true));
		// Listing a regular file throws ListFilesNullResultException.
		assertThrows(ListFilesNullResultException.class, () -> FileUtility.listFilesAndDirectories(file("a.ini")));
	}

	@Test
	void copyWithPropertiesAndItsErrors() throws Exception {
		FileUtility.writeFile(file("src.txt"), "UTF-8", new String[] { "x" });
		// The timestamp and the execute bit are set so that the copy can be checked for both.
		file("src.txt").setLastModified(1000000000000L);
		file("src.txt").setExecutable(true);
		FileUtility.copyFileWithProperties(file("src.txt"), file("dst.txt"));
		assertArrayEquals(new String[] { "x" }, FileUtility.readFile(file("dst.txt"), "UTF-8"));
		assertEquals(1000000000000L, file("dst.txt").lastModified());
		assertTrue(file("dst.txt").canExecute());
		// A missing source throws IOException, and false as the third argument refuses to
		// overwrite an existing target; the two-argument call overwrites it.
		assertThrows(IOException.class, () -> FileUtility.copyFile(file("none.txt"), file("dst2.txt")));
		assertThrows(IOException.class, () -> FileUtility.copyFile(file("src.txt"), file("dst.txt"), false));
		FileUtility.copyFile(file("src.txt"), file("dst.txt"));
	}

	@Test
	void pathJoin() {
		// A trailing separator on the folder is not doubled.
		assertEquals("/aaa/bbb/ccc", FileUtility.getPath("/aaa/bbb/", "ccc"));
		assertEquals("/aaa/bbb/ccc", FileUtility.getPath("/aaa/bbb", "ccc"));
	}
}
