package com.sollerel.bridge.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Points /etc/opt/ucs/ucsconfig.ini at target/ucs-test/(test class) before the test class loads
 * any INI class, and puts the previous file back after it. Each test class runs in its own JVM.
 */
public class UCSTestEnvironment implements BeforeAllCallback, AfterAllCallback {

	public static final File CONFIG_FILE = new File("/etc/opt/ucs/ucsconfig.ini");

	/** The folder every configured folder lies under */
	public static File s_Root;

	private static byte[] s_SavedConfig;

	@Override
	public void beforeAll(ExtensionContext inContext) throws IOException {
		s_Root = new File("target/ucs-test/" + inContext.getRequiredTestClass().getSimpleName()).getAbsoluteFile();
		deleteTree(s_Root);
		s_SavedConfig = CONFIG_FILE.exists() ? Files.readAllBytes(CONFIG_FILE.toPath()) : null;
		CONFIG_FILE.getParentFile().mkdirs();
		writeText(CONFIG_FILE, "[UCSRootFolderPath]\n" + s_Root + "\n[PIDFileFolderPath]\n" + s_Root + "/run\n"
				+ "[LogFolderPath]\n" + s_Root + "/log\n[LockFileFolderPath]\n" + s_Root + "/lock\n", false);
	}

	@Override
	public void afterAll(ExtensionContext inContext) throws IOException {
		if (s_SavedConfig != null) {
			Files.write(CONFIG_FILE.toPath(), s_SavedConfig);
		} else {
			CONFIG_FILE.delete();
		}
	}

	/** A file in the INI folder */
	public static File iniFile(String inName) {
		return new File(s_Root, "ini/" + inName);
	}

	public static void writeText(File inFile, String inText, boolean inAppend) throws IOException {
		inFile.getParentFile().mkdirs();
		Files.write(inFile.toPath(), inText.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
				inAppend ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
	}

	public static String readText(File inFile) throws IOException {
		return new String(Files.readAllBytes(inFile.toPath()), StandardCharsets.UTF_8);
	}

	/** Starts a process whose command line reads "java -jar (inJarName) 60", standing in for a daemon */
	public static Process startDaemon(String inJarName) throws IOException {
		return new ProcessBuilder("bash", "-c", "exec -a 'java -jar " + inJarName + "' sleep 60").start();
	}

	public static void deleteTree(File inFile) {
		File[] tmpChildren = inFile.listFiles();
		if (tmpChildren != null) {
			for (File tmpChild : tmpChildren) {
				deleteTree(tmpChild);
			}
		}
		inFile.delete();
	}
}
