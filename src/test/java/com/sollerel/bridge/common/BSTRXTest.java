/*
 * Tests BSTRX, which packs a string array into one text. It covers round trips through the plain,
 * Base64-extension and hex forms, the plain layout, the fixed width of the length field and the
 * rejection of broken text.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BSTRXTest {

	/**
	 * The items include an empty one, multibyte text, and a 14-character item whose length needs
	 * two digits.
	 */
	private static final String[] ITEMS = { "ab", "", "日本語", "x,y 1234567890" };

	@Test
	void plainBase64ExtensionAndHexStringRoundTrip() {
		BSTRX tmpBSTRX = new BSTRX(ITEMS);
		assertArrayEquals(ITEMS, new BSTRX(tmpBSTRX.getPlain(), BSTRX.StringStyle.Plain).getItems());
		String tmpBase64 = tmpBSTRX.getBase64Extension();
		assertTrue(tmpBase64.startsWith("[8]"));
		assertArrayEquals(ITEMS, new BSTRX(tmpBase64, BSTRX.StringStyle.Base64Extension).getItems());
		// The hex input is built here from the UTF-8 bytes of the plain form.
		String tmpHex = ConvertMethod.convertByte2HexString(ConvertMethod.convertString2UTF8Byte(tmpBSTRX.getPlain()));
		assertArrayEquals(ITEMS, new BSTRX(tmpHex, BSTRX.StringStyle.HexString).getItems());
	}

	@Test
	void layoutOfWidthCountAndItems() {
		// Layout shown by this case: "01" is the width of each length field, "0000000003" is the
		// ten-digit item count, and each item follows as its length and its text, with null
		// written as length 0.
		assertEquals("01" + "0000000003" + "2ab" + "0" + "3xyz", new BSTRX(new String[] { "ab", null, "xyz" }).getPlain());
	}

	@Test
	void fixedWidthWidensOrThrowsWhenTooSmall() {
		BSTRX tmpBSTRX = new BSTRX(new String[] { "ab" });
		tmpBSTRX.setDataLengthSize(3);
		// With width 3 the header becomes "03", and "ab" is prefixed by "002".
		assertEquals("030000000001002ab", tmpBSTRX.getPlain());
		tmpBSTRX = new BSTRX(ITEMS);
		tmpBSTRX.setDataLengthSize(1);
		// A width of 1 cannot hold the length 14 of "x,y 1234567890", so getPlain throws.
		RuntimeException tmpException = assertThrows(RuntimeException.class, tmpBSTRX::getPlain);
		assertEquals("Data size is too small.", tmpException.getMessage());
	}

	@Test
	void truncatedOrMalformedTextThrows() {
		String tmpPlain = new BSTRX(ITEMS).getPlain();
		// The cases are the plain text missing its last character, the plain text cut to 13
		// characters, text too short for a header, a zero width field, and a non-digit where a
		// length is expected.
		for (String tmpText : new String[] { tmpPlain.substring(0, tmpPlain.length() - 1), tmpPlain.substring(0, 13), "abc", "000000000001" + "1a", "010000000001x" }) {
			RuntimeException tmpException = assertThrows(RuntimeException.class, () -> new BSTRX(tmpText, BSTRX.StringStyle.Plain), tmpText);
			assertEquals("Invalid Format as BSTRX.", tmpException.getMessage());
		}
	}
}
