/*
 * Tests CommonResource.getMessage. Argument {0} becomes a line break and the caller's arguments
 * fill {1} onward. A missing code produces fallback text listing the code and the arguments.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ListResourceBundle;

import org.junit.jupiter.api.Test;

class CommonResourceTest {

	/**
	 * A one-entry bundle, so the messages come from the test rather than from resource files.
	 */
	static class Messages extends ListResourceBundle {
		@Override
		protected Object[][] getContents() {
			return new Object[][] { { "M1", "Line1{0}Hello {1} and {2}" } };
		}
	}

	private static final String LS = System.lineSeparator();

	@Test
	void lineBreakIsZeroAndArgumentsFollow() {
		assertEquals("Line1" + LS + "Hello A and B", CommonResource.getMessage(new Messages(), "M1", "A", "B"));
	}

	@Test
	void missingCodeGivesTheFallbackText() {
		// Each argument is followed by a line separator; with no arguments, the arguments section
		// is left out entirely.
		assertEquals("Cannot found message on resource." + LS + "[Message Code]X9" + LS + "[Message Arguments]a" + LS + "b" + LS,
				CommonResource.getMessage(new Messages(), "X9", "a", "b"));
		assertEquals("Cannot found message on resource." + LS + "[Message Code]X9" + LS, CommonResource.getMessage(new Messages(), "X9"));
	}
}
