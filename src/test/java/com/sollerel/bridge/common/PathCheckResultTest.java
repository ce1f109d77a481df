/*
 * Checks PathCheckResult against a fresh JUnit temporary folder. The check methods classify a path
 * as OK, InvalidObject or ParentNotFound. The checkAndGet methods either return the canonical File
 * or throw a typed InvalidPathException, whose message is the kind, a colon, the code, a space and
 * the path as given.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollerel.bridge.common.PathCheckResult.ResultTypeCode;

class PathCheckResultTest {

	@TempDir
	Path m_Folder;

	@Test
	void filePaths() throws Exception {
		File tmpFile = new File(m_Folder.toFile(), "a.txt");
		tmpFile.createNewFile();
		assertEquals(ResultTypeCode.OK, PathCheckResult.checkFilePath(tmpFile.getPath()).getResultType());
		// A file that does not exist yet is still OK as long as its parent folder exists.
		assertEquals(ResultTypeCode.OK, PathCheckResult.checkFilePath(m_Folder + "/new.txt").getResultType());
		// An existing folder given as a file path is InvalidObject; directoryPaths checks the
		// reverse case, a file given as a directory.
		assertEquals(ResultTypeCode.InvalidObject, PathCheckResult.checkFilePath(m_Folder.toString()).getResultType());
		// ParentNotFound comes from the missing folder "no", not from the missing file itself.
		assertEquals(ResultTypeCode.ParentNotFound, PathCheckResult.checkFilePath(m_Folder + "/no/new.txt").getResultType());
		// The path is canonicalized, so x/../a.txt resolves to the existing a.txt even though
		// folder x does not exist.
		assertEquals(tmpFile.getCanonicalFile(), PathCheckResult.checkAndGetFile(m_Folder + "/x/../a.txt"));
		InvalidPathException tmpException = assertThrows(InvalidFilePathException.class, () -> PathCheckResult.checkAndGetFile(m_Folder.toString()));
		assertEquals("File:InvalidObject " + m_Folder, tmpException.getMessage());
	}

	@Test
	void directoryPaths() throws Exception {
		File tmpFile = new File(m_Folder.toFile(), "a.txt");
		tmpFile.createNewFile();
		assertEquals(ResultTypeCode.OK, PathCheckResult.checkDirectoryPath(m_Folder.toString()).getResultType());
		assertEquals(ResultTypeCode.OK, PathCheckResult.checkDirectoryPath(m_Folder + "/new").getResultType());
		assertEquals(ResultTypeCode.InvalidObject, PathCheckResult.checkDirectoryPath(tmpFile.getPath()).getResultType());
		assertEquals(m_Folder.toFile().getCanonicalFile(), PathCheckResult.checkAndGetDirectory(m_Folder.toString()));
		InvalidPathException tmpException = assertThrows(InvalidDirectoryPathException.class,
				() -> PathCheckResult.checkAndGetDirectory(m_Folder + "/no/new"));
		assertEquals("Directory:ParentNotFound " + m_Folder + "/no/new", tmpException.getMessage());
	}
}
