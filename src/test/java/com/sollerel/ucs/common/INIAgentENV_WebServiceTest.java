/*
 * Loads the INIAgentENV_WebService singleton from a prepared file and checks which values check()
 * accepts, changing fields by reflection between checks.
 */
package com.sollerel.ucs.common;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.UCSTestEnvironment;

@ExtendWith(UCSTestEnvironment.class)
class INIAgentENV_WebServiceTest {

	@BeforeAll
	static void setUp() throws Exception {
		// Only three keys are present, so MonitorDirectRetryMaximumCount and
		// MonitorDirectRetryWaitMilliSeconds fall back to 3 and 500.
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("UCSAgentENV_WebService.ini"),
				"[WebServiceTimeoutMilliseconds]\n0\n[WebServiceReadTimeoutMilliseconds]\n1234\n[SSLAlgorithm]\nTLSv1.2\n", false);
	}

	/**
	 * Writes a private int field of the singleton directly, so check() sees the new value without
	 * the file being rewritten.
	 */
	private static void set(String inField, int inValue) throws Exception {
		Field tmpField = INIAgentENV_WebService.class.getDeclaredField(inField);
		tmpField.setAccessible(true);
		tmpField.setInt(INIAgentENV_WebService.getInstance(), inValue);
	}

	@Test
	void valuesFromTheFileDefaultsForTheRestAndCheck() throws Exception {
		INIAgentENV_WebService tmpSettings = INIAgentENV_WebService.getInstance();
		assertEquals(0, tmpSettings.getWebServiceTimeoutMilliseconds());
		assertEquals(1234, tmpSettings.getWebServiceReadTimeoutMilliseconds());
		assertEquals("TLSv1.2", tmpSettings.getSSLAlgorithm());
		assertEquals(3, tmpSettings.getMonitorDirectRetryMaximumCount());
		assertEquals(500, tmpSettings.getMonitorDirectRetryWaitMilliSeconds());

		// The message ends with the file name, the key and the rejected value.
		assertTrue(assertThrows(InvalidParameterException.class, tmpSettings::check).getMessage()
				.endsWith("UCSAgentENV_WebService.ini/WebServiceTimeoutMilliseconds is set to 0."));
		set("fWebServiceTimeoutMilliseconds", 1);
		// A timeout of 0 is rejected and 1 passes; a retry count of -1 is rejected and 0 passes.
		tmpSettings.check();
		set("fMonitorDirectRetryMaximumCount", -1);
		assertTrue(assertThrows(InvalidParameterException.class, tmpSettings::check).getMessage().contains("MonitorDirectRetryMaximumCount"));
		set("fMonitorDirectRetryMaximumCount", 0);
		tmpSettings.check();
	}
}
