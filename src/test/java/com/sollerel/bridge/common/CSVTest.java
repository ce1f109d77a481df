/*
 * Tests CSV quoting and parsing: the sample printed by MainTest, empty input, a lone separator,
 * and when items are quoted.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CSVTest {

	@Test
	void mainTestPrintsTheLineAndReadsItBack() throws Exception {
		PrintStream tmpOut = System.out;
		ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();
		// Standard output is captured as UTF-8 and restored in finally, so later tests print
		// normally.
		System.setOut(new PrintStream(tmpBuffer, true, "UTF-8"));
		try {
			MainTest.main(new String[0]);
		} finally {
			System.setOut(tmpOut);
		}
		// The first line is the encoded form with doubled quotes, and the next three lines are the
		// items parsed back from it.
		assertArrayEquals(new String[] { "\"bo\"\"ke\",\"bu\"\"\"\" ke\",\"ba,ka\"", "bo\"ke", "bu\"\" ke", "ba,ka" },
				tmpBuffer.toString("UTF-8").split(System.lineSeparator()));
	}

	@Test
	void emptyTextAndLoneSeparator() {
		CSV tmpCSV = new CSV();
		tmpCSV.setCSVString("");
		assertEquals(0, tmpCSV.getItems().length);
		tmpCSV.setCSVString(",");
		// A single separator gives two empty items, while empty text gives no items.
		assertArrayEquals(new String[] { "", "" }, tmpCSV.getItems());
		assertEquals("", new CSV(new String[0]).getCSVString());
	}

	@Test
	void plainItemsStayUnquotedUnlessAlwaysQuote() {
		CSV tmpCSV = new CSV(new String[] { "a", null, "b c" });
		// A null item is written as nothing, and only the item containing a space is quoted; with
		// setAlwaysQuote, the trailing null still stays empty.
		assertEquals("a,,\"b c\"", tmpCSV.getCSVString());
		tmpCSV = new CSV(new String[] { "a", "b", null });
		tmpCSV.setAlwaysQuote(true);
		assertEquals("\"a\",\"b\",", tmpCSV.getCSVString());
	}
}
