package com.sollerel.ucs.common;

import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;

/**
 * The INI file class for UCS Agent for Linux setting change
 */
public class INIDownload_FQDN {

    //region Field

    //File name constant
    private static final String FILE_NAME = "UCSDownload_FQDN.ini";

    //File path constant
    private static final String FILE_PATH = INIConfig.getINIFileFolderPath();

    //Stores INI file
    private INIFile m_INIFile = new INIFile(FILE_PATH, FILE_NAME, false);

    //Attribute field
    private String m_FQDN;
    private int m_Port;

    private static final String c_FQDN = "FQDN";
    private static final String c_Port = "Port";

    //
    //ATTRIBUTE
    //

    /**
     * Loads INI file
     */
    private void doLoad() {
        m_FQDN = m_INIFile.getINIRecord(c_FQDN).getSingleValue();
        // Port defaults to 80 when absent. FQDN has no default.
        m_Port = m_INIFile.getINIRecord(c_Port).getIntSingleValue(80);
    }

    //endregion Field

    //region Constructor

    /**
     * Creates a new instance of INIDownload_FQDN class
     */
    public INIDownload_FQDN() {
        doLoad();
    }

    //endregion Constructor

    //
    //ACCESSOR
    //

    public boolean exists() {
        // This reflects whether the file was present when the INIFile was created, not when
        // exists() is called.
        return m_INIFile.getINIAttribute().getExists();
    }

    public String getFQDN() {
        return m_FQDN;
    }

    public void setFQDN(String value) {
        m_FQDN = value;
    }

    public int getPort() {
        return m_Port;
    }

    public void setPort(int value) {
        m_Port = value;
    }

    public void save() {
        m_INIFile.getINIRecord(c_FQDN).setSingleValue(m_FQDN);
        m_INIFile.getINIRecord(c_Port).setSingleValue(String.valueOf(m_Port));
        m_INIFile.save("UCS Linux");
    }

}
