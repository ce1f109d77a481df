/*
 * Tests CryptoP1 password-based encoding: Base64 and hex round trips, empty input, and failure
 * under another password.
 */
package com.sollerel.bridge.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoP1Test {

	@Test
	void base64AndHexRoundTrips() throws Exception {
		CryptoP1 tmpCrypto = new CryptoP1("password");
		String tmpEncoded = tmpCrypto.encode("秘密 text");
		assertNotEquals("秘密 text", tmpEncoded);
		assertEquals("秘密 text", new CryptoP1("password").decode(tmpEncoded));
		String tmpHex = tmpCrypto.encodeHexString("secret");
		// "secret" becomes 32 lowercase hex digits, which is 16 bytes.
		assertTrue(tmpHex.matches("[0-9a-f]{32}"));
		assertEquals("secret", tmpCrypto.decodeHexString(tmpHex));
		// Empty encoded text decodes to empty text.
		assertEquals("", tmpCrypto.decode(""));
	}

	@Test
	void wrongPasswordFails() {
		String tmpEncoded = new CryptoP1("password").encode("secret");
		// Decoding with a different password throws rather than returning wrong text.
		assertThrows(RuntimeException.class, () -> new CryptoP1("other").decode(tmpEncoded));
	}
}
