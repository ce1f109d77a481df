/*
 * Holds web service connection settings read from UCSAgentENV_WebService.ini in one process-wide
 * instance, which is created and loaded once when the class is initialized. The constructor runs
 * doLoad, which fills each field from its INI record or from a fallback value, and callers read
 * the results through getters. Nothing here writes the file back. Loading accepts any number the
 * INI supplies, so check() must be called separately to reject values out of range.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;

/**
 * The INI file class for UCS Agent for Linux WebService setting
 */
public class INIAgentENV_WebService {

    //region Constant

    private static final String c_WebServiceTimeoutMilliseconds = "WebServiceTimeoutMilliseconds";
    private static final String c_WebServiceReadTimeoutMilliseconds = "WebServiceReadTimeoutMilliseconds";
    private static final String c_MonitorDirectRetryMaximumCount = "MonitorDirectRetryMaximumCount";
    private static final String c_MonitorDirectRetryWaitMilliSeconds = "MonitorDirectRetryWaitMilliSeconds";
    private static final String c_HTTPHeaderConnectionClose = "HTTPHeaderConnectionClose";
    private static final String c_IdleConnectionCloseIntervalMilliseconds = "IdleConnectionCloseIntervalMilliseconds";
    private static final String c_SSLAlgorithm = "SSLAlgorithm";

    //endregion Constant

    //region Constructor

    /**
     * Stores singleton instance
     */
    private static final INIAgentENV_WebService INSTANCE = new INIAgentENV_WebService();

    /**
     * Prevents instantiation from other classes
     */
    private INIAgentENV_WebService() {
        // Instance field initializers run before the constructor body, so FILE_PATH, FILE_NAME and
        // fINIFile are already set when doLoad reads records.
        doLoad();
    }

    /**
     * Gets singleton instance
     */
    public static INIAgentENV_WebService getInstance() {
        // Returns the same object on every call, and the fields are only set in doLoad, so later
        // edits to the INI file are not seen by this instance.
        return INSTANCE;
    }

    //endregion Constructor

    //region Field

    //File name constant
    private final String FILE_NAME = "UCSAgentENV_WebService.ini";

    //File path constant
    private final String FILE_PATH = INIConfig.getINIFileFolderPath();

    //Stores INI file
    private INIFile fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);

    //Attribute field
    private int fWebServiceTimeoutMilliseconds;
    private int fWebServiceReadTimeoutMilliseconds;
    private int fMonitorDirectRetryMaximumCount;
    private int fMonitorDirectRetryWaitMilliSeconds;
    private String fSSLAlgorithm;
    private boolean fHTTPHeaderConnectionClose;
    private int fIdleConnectionCloseIntervalMilliseconds;

    //
    //ATTRIBUTE
    //

    /**
     * Loads INI file
     */
    private void doLoad() {
        // The argument is the fallback handed to the record, so with no
        // WebServiceTimeoutMilliseconds entry the timeout is 60000 ms.
        fWebServiceTimeoutMilliseconds = fINIFile.getINIRecord(c_WebServiceTimeoutMilliseconds).getIntSingleValue(60000);
        fWebServiceReadTimeoutMilliseconds = fINIFile.getINIRecord(c_WebServiceReadTimeoutMilliseconds).getIntSingleValue(60000);
        fMonitorDirectRetryMaximumCount = fINIFile.getINIRecord(c_MonitorDirectRetryMaximumCount).getIntSingleValue(3);
        fMonitorDirectRetryWaitMilliSeconds = fINIFile.getINIRecord(c_MonitorDirectRetryWaitMilliSeconds).getIntSingleValue(500);
        // The SSL algorithm is the only string setting; "TLS" is its fallback, and check() does
        // not validate it.
        fSSLAlgorithm = fINIFile.getINIRecord(c_SSLAlgorithm).getStringSingleValue("TLS");
        // The connection-close flag is read and kept but not checked for range; its getter is
        // marked deprecated.
        fHTTPHeaderConnectionClose = fINIFile.getINIRecord(c_HTTPHeaderConnectionClose).getBoolSingleValue(true);
        // 1000 * 60 gives a fallback of 60000 ms, the same figure as the two timeouts.
        fIdleConnectionCloseIntervalMilliseconds = fINIFile.getINIRecord(c_IdleConnectionCloseIntervalMilliseconds).getIntSingleValue(1000 * 60);
    }

    /**
     * Checks definition value.
     * @throws InvalidParameterException
     */
    public void check() throws InvalidParameterException {
        // Both timeouts must be at least 1 ms, so 0 is rejected, while the retry count, retry wait
        // and idle interval accept 0 and fail only when negative.
        if (fWebServiceTimeoutMilliseconds < 1) {
            // The exception carries the file name, the key and the offending value as text; for
            // example, a timeout of 0 is reported as "0".
            throw new InvalidParameterException(FILE_NAME, c_WebServiceTimeoutMilliseconds, String.valueOf(fWebServiceTimeoutMilliseconds));
        }
        if (fWebServiceReadTimeoutMilliseconds < 1) {
            throw new InvalidParameterException(FILE_NAME, c_WebServiceReadTimeoutMilliseconds, String.valueOf(fWebServiceReadTimeoutMilliseconds));
        }
        if (fMonitorDirectRetryMaximumCount< 0) {
            throw new InvalidParameterException(FILE_NAME, c_MonitorDirectRetryMaximumCount, String.valueOf(fMonitorDirectRetryMaximumCount));
        }
        if (fMonitorDirectRetryWaitMilliSeconds< 0) {
            throw new InvalidParameterException(FILE_NAME, c_MonitorDirectRetryWaitMilliSeconds, String.valueOf(fMonitorDirectRetryWaitMilliSeconds));
        }
        if (fIdleConnectionCloseIntervalMilliseconds < 0) {
            throw new InvalidParameterException(FILE_NAME, "IdleConnectionCloseIntervalMillisecond",String.valueOf(fIdleConnectionCloseIntervalMilliseconds));
        }
    }

    //
    //ACCESSOR
    //

    public int getWebServiceTimeoutMilliseconds() {
        // Accessors return the values cached at load time and never reread the file.
        return fWebServiceTimeoutMilliseconds;
    }

    public int getWebServiceReadTimeoutMilliseconds() {
        return fWebServiceReadTimeoutMilliseconds;
    }

    public int getMonitorDirectRetryMaximumCount() {
        return fMonitorDirectRetryMaximumCount;
    }

    public int getMonitorDirectRetryWaitMilliSeconds() {
        return fMonitorDirectRetryWaitMilliSeconds;
    }

    public String getSSLAlgorithm() {
        return fSSLAlgorithm;
    }

    @Deprecated
    public boolean getHTTPHeaderConnectionClose() {
        return fHTTPHeaderConnectionClose;
    }

    @Deprecated
    public int getIdleConnectionCloseIntervalMillisecond() {
        return fIdleConnectionCloseIntervalMilliseconds;
    }

    //endregion Field

}
