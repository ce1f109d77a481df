/*
 * Tests BinaryReader reading a byte range of a file in chunks. It covers the start and end
 * offsets, a short last chunk, behaviour at EOF, a zero-size read and a missing file.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BinaryReaderTest {

	@TempDir
	Path m_Folder;

	/**
	 * Fills the bytes with inFrom to inTo - 1, so in the test file each byte equals its own
	 * offset.
	 */
	private static byte[] range(int inFrom, int inTo) {
		byte[] tmpBytes = new byte[inTo - inFrom];
		for (int i = 0; i < tmpBytes.length; i++) {
			tmpBytes[i] = (byte) (inFrom + i);
		}
		return tmpBytes;
	}

	@Test
	void readsTheRangeInChunksUntilEOF() throws Exception {
		File tmpFile = new File(m_Folder.toFile(), "data.bin");
		Files.write(tmpFile.toPath(), range(0, 100));
		// The range covers offsets 10 to 29, and the end offset 30 is excluded.
		try (BinaryReader tmpReader = new BinaryReader(tmpFile.getPath(), 10, 30)) {
			assertTrue(tmpReader.exists());
			assertEquals(10, tmpReader.position());
			assertTrue(tmpReader.read(8));
			assertArrayEquals(range(10, 18), tmpReader.getBinary());
			// getBinary(3) returns only the first three bytes of the last chunk read.
			assertArrayEquals(range(10, 13), tmpReader.getBinary(3));
			assertFalse(tmpReader.isEOF());
			// A request for 100 bytes returns only the 12 bytes left before offset 30.
			assertTrue(tmpReader.read(100));
			assertArrayEquals(range(18, 30), tmpReader.getBinary());
			assertTrue(tmpReader.isEOF());
			assertFalse(tmpReader.read(1));
			assertEquals(0, tmpReader.getBinary().length);
			// getCurrentLength reports the whole file length of 100, not the length of the range.
			assertEquals(100, tmpReader.getCurrentLength());
			assertThrows(IllegalArgumentException.class, () -> tmpReader.read(0));
		}
		// An end offset beyond the file is bounded by the file, so reading from 95 returns 5
		// bytes.
		try (BinaryReader tmpReader = new BinaryReader(tmpFile.getPath(), 95, 200)) {
			assertTrue(tmpReader.read(100));
			assertArrayEquals(range(95, 100), tmpReader.getBinary());
			assertFalse(tmpReader.read(100));
		}
	}

	@Test
	void missingFileReadsNothing() throws Exception {
		// A missing file opens without an exception, reports EOF at once and has length 0.
		try (BinaryReader tmpReader = new BinaryReader(new File(m_Folder.toFile(), "none").getPath(), 0, 10)) {
			assertFalse(tmpReader.exists());
			assertTrue(tmpReader.isEOF());
			assertFalse(tmpReader.read(1));
			assertEquals(0, tmpReader.length());
		}
	}
}
