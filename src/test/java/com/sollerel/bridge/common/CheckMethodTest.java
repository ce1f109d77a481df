/*
 * Tests the CheckMethod validators. It covers regular expressions with pattern adjustment,
 * slimming of text before matching, owner and node codes, number and date strings, and character
 * checks.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckMethodTest {

	@Test
	void regularExpressionAdjustedAsInCSharp() {
		assertTrue(CheckMethod.checkRegularExpression("abc", "^.*b.*$"));
		assertFalse(CheckMethod.checkRegularExpression("xyz", "^.*b.*$"));
		// After adjustment both patterns accept any text, including "^.*$x", which as a plain Java
		// pattern can match nothing.
		assertTrue(CheckMethod.checkRegularExpression("anything", "^.*.*$"));
		assertTrue(CheckMethod.checkRegularExpression("anything", "^.*$x"));
		assertFalse(CheckMethod.checkRegularExpression("ABC", "^abc$"));
		// The third argument turns on case-insensitive matching.
		assertTrue(CheckMethod.checkRegularExpression("ABC", "^abc$", true));
		// "^.*b.*$" is reduced to just "b": the leading "^.*" and the trailing ".*$" are stripped.
		assertEquals("b", CheckMethod.getAdjustedPattern("^.*b.*$").pattern());
		// An invalid pattern does not throw: the check returns false, and getAdjustedPattern
		// returns null when both flags are false.
		assertFalse(CheckMethod.checkRegularExpression("(", "("));
		assertNull(CheckMethod.getAdjustedPattern("(", false, false));
		assertFalse(CheckMethod.isValidRegularExpression("("));
	}

	@Test
	void slimTextDropsSpacesAndTurnsLineBreaksIntoTabs() {
		// Trace: the spaces go, "\r\n" becomes one tab, the existing tab stays, and the trailing "
		// \n" disappears, which leaves "ab\t\tc".
		assertEquals("ab\t\tc", CheckMethod.getSlimText4RegularExpression(" a b\r\n\tc \n"));
		// A full-width space is removed as well, so only line breaks and whitespace give empty
		// text.
		assertEquals("", CheckMethod.getSlimText4RegularExpression(" \r\n　"));
		// The fourth argument applies this slimming to the text before matching.
		assertTrue(CheckMethod.checkRegularExpression(" a b\r\n", "^ab$", false, true));
		assertFalse(CheckMethod.checkRegularExpression(" a b\r\n", "^ab$", false, false));
	}

	@Test
	void ownerAndNodeCodes() {
		// Owner codes must start with a letter, and "@" is accepted after it.
		assertTrue(CheckMethod.isValidOwnerCD("a1_B"));
		assertTrue(CheckMethod.isValidOwnerCD("A@123456"));
		assertFalse(CheckMethod.isValidOwnerCD("1AB"));
		assertFalse(CheckMethod.isValidOwnerCD(null));
		// Special owner codes match regardless of case, and null is not special.
		assertTrue(CheckMethod.isSpecialOwnerCD("ucs"));
		assertTrue(CheckMethod.isSpecialOwnerCD("LBB"));
		assertFalse(CheckMethod.isSpecialOwnerCD(null));
		// Node codes may contain hyphens but may not start with one.
		assertTrue(CheckMethod.isValidNodeCD("node-01_X"));
		assertFalse(CheckMethod.isValidNodeCD("-node"));
	}

	@Test
	void numbersAndDates() {
		assertTrue(CheckMethod.isInt("+12"));
		// 9999999999 exceeds the int range but fits in a long.
		assertFalse(CheckMethod.isInt("9999999999"));
		assertTrue(CheckMethod.isLong("9999999999"));
		assertFalse(CheckMethod.isLong("1.5"));
		assertTrue(CheckMethod.isFloat("1.5"));
		// 1e39 is above the float maximum of about 3.4e38; with true as the second argument it is
		// accepted.
		assertFalse(CheckMethod.isFloat("1e39"));
		assertTrue(CheckMethod.isFloat("1e39", true));
		// Dates are yyyyMMdd and are checked against the calendar: 2024 is a leap year, 2023 is
		// not.
		assertTrue(CheckMethod.isDate("20240229"));
		assertFalse(CheckMethod.isDate("20230229"));
		assertFalse(CheckMethod.isDate("2024022"));
		assertTrue(CheckMethod.isDateTime("20241231235959"));
		// Hour 24 is rejected.
		assertFalse(CheckMethod.isDateTime("20241231245959"));
		assertTrue(CheckMethod.isDateTimeMillisecond("20241231235959999"));
		// Only true or false spellings count, with case ignored, so "yes" fails.
		assertTrue(CheckMethod.isBooleanString("TRUE"));
		assertFalse(CheckMethod.isBooleanString("yes"));
	}

	@Test
	void characters() {
		assertTrue(CheckMethod.isExcludeSurrogatePair("abcあ"));
		// The surrogate pair (one character outside the BMP) fails this check.
		assertFalse(CheckMethod.isExcludeSurrogatePair("a\uD842\uDFB7"));
		// Surrogates and U+0080 pass this check, while a tab and DEL (U+007F) fail it.
		assertTrue(CheckMethod.isExcludeControlChar("a\uD842\uDFB7\u0080"));
		assertFalse(CheckMethod.isExcludeControlChar("a\tb"));
		assertFalse(CheckMethod.isExcludeControlChar("a\u007F"));
		assertTrue(CheckMethod.isExcludeCR_LF_TAB("a b"));
		assertFalse(CheckMethod.isExcludeCR_LF_TAB("a\rb"));
		assertFalse(CheckMethod.isExcludeCR_LF_TAB("a\nb"));
		assertFalse(CheckMethod.isExcludeCR_LF_TAB("a\tb"));
		assertTrue(CheckMethod.isNullOrEmpty(""));
	}
}
