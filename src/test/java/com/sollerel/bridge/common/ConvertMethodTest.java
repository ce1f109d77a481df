/*
 * Tests ConvertMethod: Base64 and hex conversion, the "[8]"-prefixed Base64 extension, MD5,
 * SHA-256 and SHA-512 digests of "abc", and a JSON round trip with a parse failure.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConvertMethodTest {

	public static class Sample {
		public String name;
		public int[] values;
	}

	@Test
	void base64HexAndExtensionRoundTrips() {
		byte[] tmpBytes = { 1, 2, (byte) 0xAB };
		// The bytes 0x01 0x02 0xAB encode to "AQKr", and empty bytes give empty text.
		assertEquals("AQKr", ConvertMethod.convertByte2Base64(tmpBytes));
		assertArrayEquals(tmpBytes, ConvertMethod.convertBase642Byte("AQKr"));
		assertEquals("", ConvertMethod.convertByte2Base64(new byte[0]));
		assertEquals(0, ConvertMethod.convertBase642Byte("").length);
		// Hex output is lowercase, and parsing accepts uppercase.
		assertEquals("0102ab", ConvertMethod.convertByte2HexString(tmpBytes));
		assertArrayEquals(tmpBytes, ConvertMethod.convertHexString2Byte("0102AB"));
		assertEquals("abc", ConvertMethod.convertByte2String(new byte[] { 'a', 'b', 'c' }));
		// The extension form is "[8]" followed by the Base64 of the text.
		assertEquals("[8]MTIzNDU2Nzg=", ConvertMethod.convertString2Base64Extension("12345678"));
		assertEquals("日本", ConvertMethod.convertBase64Extension2String(ConvertMethod.convertString2Base64Extension("日本")));
		// Text without the prefix is still decoded as plain Base64.
		assertEquals("abc", ConvertMethod.convertBase64Extension2String("YWJj"));
		assertEquals("[8]", ConvertMethod.convertString2Base64Extension(""));
		// An empty string encodes to just "[8]", but "[8]" decodes to null rather than to empty
		// text.
		assertNull(ConvertMethod.convertBase64Extension2String("[8]"));
	}

	@Test
	void hashesOfKnownInput() {
		// The expected values are the standard digests of "abc", compared as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ConvertMethod.convertByte2HexString(ConvertMethod.getMD5_UTF8("abc")));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				ConvertMethod.convertByte2HexString(ConvertMethod.getSHA256_UTF8("abc")));
		assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
				ConvertMethod.convertByte2HexString(ConvertMethod.getSHA512(ConvertMethod.convertString2UTF8Byte("abc"))));
	}

	@Test
	void jsonRoundTripAndBadJson() {
		Sample tmpSample = new Sample();
		tmpSample.name = "n";
		tmpSample.values = new int[] { 1, 2 };
		String tmpJson = ConvertMethod.convertToJson(tmpSample);
		// Fields appear in declaration order, with no whitespace.
		assertEquals("{\"name\":\"n\",\"values\":[1,2]}", tmpJson);
		Sample tmpRead = ConvertMethod.convertFromJson(tmpJson, Sample.class);
		assertEquals("n", tmpRead.name);
		assertArrayEquals(new int[] { 1, 2 }, tmpRead.values);
		RuntimeException tmpException = assertThrows(RuntimeException.class, () -> ConvertMethod.convertFromJson("{\"name\":", Sample.class));
		// The exception message ends with a newline followed by the rejected JSON text.
		assertTrue(tmpException.getMessage().endsWith("\n{\"name\":"));
	}
}
