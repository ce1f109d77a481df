/*
 * Reads UCSDownload.ini files written by DownloadFile through INIDownload. It checks the values of
 * both records, the override from UCSDownload_FQDN.ini, and the errors for a missing file, a file
 * with one record and a wrong file version.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class INIDownloadTest {

	/**
	 * Deletes both files before each test so that no file, above all the FQDN override, carries
	 * over into the next test.
	 */
	@BeforeEach
	void clean() {
		UCSTestEnvironment.iniFile("UCSDownload.ini").delete();
		UCSTestEnvironment.iniFile("UCSDownload_FQDN.ini").delete();
	}

	@Test
	void readsBothRecords() throws Exception {
		DownloadFile.write("010001", "O1", "OWN1", "N1", 111);
		INIDownload tmpDownload = new INIDownload();
		assertEquals("O1", tmpDownload.getOwnerID());
		assertEquals("OWN1", tmpDownload.getOwnerCD());
		assertEquals("N1", tmpDownload.getNodeID());
		assertEquals("wspass", tmpDownload.getWebServicePassword());
		assertFalse(tmpDownload.isMultiInstanceNode());
		// The single node type 111 is read back as both the agent node type and the sales node
		// type.
		assertEquals(111, tmpDownload.getAgentNodeType());
		assertEquals(111, tmpDownload.getAgentSalesNodeType());
		assertTrue(tmpDownload.isValidAgentNodeType());
		assertEquals("CL1", tmpDownload.getCloudID());
		assertEquals("CLOUD1", tmpDownload.getCloudCD());
		assertEquals("WG1", tmpDownload.getWebGateID());
		assertEquals("gate.example", tmpDownload.getWebGateFQDN());
		assertEquals(8443, tmpDownload.getPort());
		assertEquals("remarks", tmpDownload.getRemarks());
		assertEquals(UCSTestEnvironment.iniFile("UCSDownload.ini").getPath(), INIDownload.getFilePath());
	}

	@Test
	void fqdnFileOverridesFQDNAndPort() throws Exception {
		DownloadFile.write("010001", "O1", "OWN1", "N1", 110);
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("UCSDownload_FQDN.ini"), "[FQDN]\nother.example\n", false);
		INIDownload tmpDownload = new INIDownload();
		assertEquals("WG1", tmpDownload.getWebGateID());
		assertEquals("other.example", tmpDownload.getWebGateFQDN());
		assertEquals(80, tmpDownload.getPort());
		assertEquals("", tmpDownload.getRemarks());
	}

	@Test
	void missingOrInvalidFileThrows() throws Exception {
		assertTrue(assertThrows(InvalidConditionException.class, INIDownload::new).getMessage().contains("is missing"));
		DownloadFile.write("010001", "O1", "OWN1", "N1", 110);
		String[] tmpLines = FileUtility.readFile(INIDownload.getFilePath(), "ASCII");
		// Rewriting the file with its first line only drops the second record.
		FileUtility.writeFile(INIDownload.getFilePath(), "ASCII", new String[] { tmpLines[0] });
		assertTrue(assertThrows(InvalidConditionException.class, INIDownload::new).getMessage().contains("is invalid"));
		// Version 010000 instead of 010001 is refused.
		DownloadFile.write("010000", "O1", "OWN1", "N1", 110);
		assertTrue(assertThrows(InvalidConditionException.class, INIDownload::new).getMessage().contains("invalid file version"));
	}
}
