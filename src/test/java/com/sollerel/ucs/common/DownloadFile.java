/*
 * Builds a UCSDownload.ini for tests from a few chosen values, leaving the remaining fields of the
 * first record empty.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.BSTRX;
import com.sollerel.bridge.common.CryptoP1;
import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.UCSTestEnvironment;

/**
 * Writes UCSDownload.ini in the INI folder: line 1 a CryptoP1-encoded BSTRX plain record, line 2
 * a BSTRX Base64-extension record (WebGateID, FQDN, port, remarks).
 */
final class DownloadFile {

	static void write(String inVersion, String inOwnerID, String inOwnerCD, String inNodeID, int inNodeType) throws Exception {
		// Sixteen fields, each empty unless set below. INIDownloadTest reads index 4 back as the
		// web service password, 12 as the multi-instance flag, 13 as the node type, and 14 and 15
		// as the cloud ID and cloud code.
		String[] tmpItems = new String[16];
		java.util.Arrays.fill(tmpItems, "");
		tmpItems[0] = inVersion;
		tmpItems[1] = inOwnerID;
		tmpItems[2] = inOwnerCD;
		tmpItems[3] = inNodeID;
		tmpItems[4] = "wspass";
		tmpItems[12] = "false";
		tmpItems[13] = String.valueOf(inNodeType);
		tmpItems[14] = "CL1";
		tmpItems[15] = "CLOUD1";
		// The CryptoP1 is built from the file name, the same way INIProxyTest builds one to decode
		// UCSProxy.ini.
		String tmpRecord1 = new CryptoP1("UCSDownload.ini").encode(new BSTRX(tmpItems).getPlain());
		String tmpRecord2 = new BSTRX(new String[] { "WG1", "gate.example", "8443", "remarks" }).getBase64Extension();
		UCSTestEnvironment.iniFile("").mkdirs();
		FileUtility.writeFile(UCSTestEnvironment.iniFile("UCSDownload.ini"), "ASCII", new String[] { tmpRecord1, tmpRecord2 });
	}
}
