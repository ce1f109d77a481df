/*
 * Saves proxy settings through the INIProxy singleton, then edits UCSProxy.ini by hand to check
 * when refresh() reloads and how the server type maps to a Proxy.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.CryptoP1;
import com.sollerel.bridge.common.INIFile;
import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class INIProxyTest {

	@Test
	void saveEncryptsAndRefreshReadsBack() throws Exception {
		INIProxy tmpProxy = INIProxy.getInstance();
		// No UCSProxy.ini exists yet, so the proxy is off and NO_PROXY is returned.
		assertFalse(tmpProxy.isEnabled());
		assertEquals(Proxy.NO_PROXY, tmpProxy.getProxy());

		tmpProxy.setProxyFQDN("localhost");
		tmpProxy.setProxyPort(3128);
		tmpProxy.setProxyUserID("user");
		tmpProxy.setProxyPassword("pass");
		tmpProxy.save();
		INIFile tmpINIFile = new INIFile(UCSTestEnvironment.s_Root + "/ini", "UCSProxy.ini");
		String tmpStored = tmpINIFile.getINIRecord("ProxyUserPassword").getSingleValue();
		assertNotEquals("pass", tmpStored);
		assertEquals("pass", new CryptoP1("UCSProxy.ini").decode(tmpStored));
		// Right after save the file is unchanged, so refresh returns false.
		assertFalse(tmpProxy.refresh());

		File tmpFile = UCSTestEnvironment.iniFile("UCSProxy.ini");
		UCSTestEnvironment.writeText(tmpFile, UCSTestEnvironment.readText(tmpFile).replace("[ProxyServerType]\n", "[ProxyServerType]\nSOCKS\n"), false);
		tmpProxy.setProxyUserID("changed");
		// The hand edit makes refresh reload, which drops the unsaved user ID change; SOCKS then
		// gives a SOCKS proxy on port 3128.
		assertTrue(tmpProxy.refresh());
		assertEquals("user", tmpProxy.getProxyUserID());
		assertEquals("pass", tmpProxy.getProxyPassword());
		Proxy tmpResult = tmpProxy.getProxy();
		assertEquals(Proxy.Type.SOCKS, tmpResult.type());
		assertEquals(3128, ((InetSocketAddress) tmpResult.address()).getPort());

		// socks5 is not read as SOCKS, and the type becomes HTTP.
		UCSTestEnvironment.writeText(tmpFile, UCSTestEnvironment.readText(tmpFile).replace("SOCKS", "socks5"), false);
		assertTrue(tmpProxy.refresh());
		assertEquals(Proxy.Type.HTTP, tmpProxy.getProxyType());
	}
}
