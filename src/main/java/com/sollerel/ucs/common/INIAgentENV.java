package com.sollerel.ucs.common;

import com.sollerel.bridge.common.CryptoP1;
import com.sollerel.bridge.common.DecodeException;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;

/**
 * The INI file class for UCS Agent for Linux environment settings (the target INI file of
 * INIAgentENV_Control)
 */
public final class INIAgentENV {

    //region Constructor

    //File path constant (must be initialized before the singleton instance)
    private static final String FILE_PATH = INIConfig.getINIFileFolderPath();

    /**
     * Stores singleton instance
     */
    private static final INIAgentENV INSTANCE = new INIAgentENV();

    /**
     * Prevents instantiation from other classes
     */
    private INIAgentENV() {
        doLoad();
    }

    /**
     * Gets singleton instance
     */
    public static INIAgentENV getInstance() {
        return INSTANCE;
    }

    //endregion Constructor

    //region Field

    //File name constant
    private static final String FILE_NAME = "UCSAgentENV.ini";

    //Stores INI file
    private INIFile fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);

    //Attribute field
    private String fOwnerID;
    private String fOwnerCD;
    private String fNodeID;
    private String fWebServicePassword;
    private boolean fIsMultiInstanceNode;
    private int fAgentNodeType;
    private String fWebGateID;
    private String fWebGateFQDN;
    private int fWebGatePort;
    private int fAgentSalesNodeType;
    private boolean fUseCustomWatch;
    private String fCloudID;
    private String fCloudCD;

    //
    //ATTRIBUTE
    //

    /**
     * Loads INI file
     */
    private void doLoad() {
        // Absent values read as "", so they can be compared before the first apply.
        fOwnerID = fINIFile.getINIRecord("OwnerID").getSingleValue();
        fOwnerCD = fINIFile.getINIRecord("OwnerCD").getSingleValue();
        fNodeID = fINIFile.getINIRecord("NodeID").getSingleValue();
        // Stored encrypted, as INIProxy stores its user and password.
        try {
            fWebServicePassword = new CryptoP1(FILE_NAME).decode(fINIFile.getINIRecord("WebServicePassword").getSingleValue());
        } catch (DecodeException ex) {
            throw new RuntimeException(ex);
        }
        fIsMultiInstanceNode = fINIFile.getINIRecord("MultiInstanceNode").getBoolSingleValue(false);
        fAgentNodeType = fINIFile.getINIRecord("AgentNodeType").getIntSingleValue(0);
        fWebGateID = fINIFile.getINIRecord("WebGateID").getSingleValue();
        fWebGateFQDN = fINIFile.getINIRecord("WebGateFQDN").getSingleValue();
        fWebGatePort = fINIFile.getINIRecord("WebGatePort").getIntSingleValue(0);
        fAgentSalesNodeType = fINIFile.getINIRecord("AgentSalesNodeType").getIntSingleValue(getDefaultAgentSalesType(fAgentNodeType));
        fUseCustomWatch = fINIFile.getINIRecord("UseCustomWatch").getBoolSingleValue(false);
        fCloudID = fINIFile.getINIRecord("CloudID").getSingleValue();
        fCloudCD = fINIFile.getINIRecord("CloudCD").getSingleValue();
    }

    /**
     * Saves INI file
     */
    public void save() {
        fINIFile.getINIRecord("OwnerID").setSingleValue(fOwnerID);
        fINIFile.getINIRecord("OwnerCD").setSingleValue(fOwnerCD);
        fINIFile.getINIRecord("NodeID").setSingleValue(fNodeID);
        fINIFile.getINIRecord("WebServicePassword").setSingleValue(new CryptoP1(FILE_NAME).encode(fWebServicePassword));
        fINIFile.getINIRecord("MultiInstanceNode").setSingleValue(String.valueOf(fIsMultiInstanceNode));
        fINIFile.getINIRecord("AgentNodeType").setSingleValue(String.valueOf(fAgentNodeType));
        fINIFile.getINIRecord("WebGateID").setSingleValue(fWebGateID);
        fINIFile.getINIRecord("WebGateFQDN").setSingleValue(fWebGateFQDN);
        fINIFile.getINIRecord("WebGatePort").setSingleValue(String.valueOf(fWebGatePort));
        fINIFile.getINIRecord("AgentSalesNodeType").setSingleValue(String.valueOf(fAgentSalesNodeType));
        fINIFile.getINIRecord("UseCustomWatch").setSingleValue(String.valueOf(fUseCustomWatch));
        fINIFile.getINIRecord("CloudID").setSingleValue(fCloudID);
        fINIFile.getINIRecord("CloudCD").setSingleValue(fCloudCD);
        fINIFile.save("UCS Linux");
    }

    /**
     * Gets whether target INI file is not default, i.e. a node configuration has been applied
     */
    public boolean isValid() {
        return fOwnerID.length() > 0 && fNodeID.length() > 0;
    }

    /**
     * Gets the agent sales node type used when the control INI file has none
     */
    public static int getDefaultAgentSalesType(int inAgentNodeType) {
        return inAgentNodeType;
    }

    //
    //ACCESSOR
    //

    public String getOwnerID() {
        return fOwnerID;
    }

    public void setOwnerID(String value) {
        fOwnerID = value;
    }

    public String getOwnerCD() {
        return fOwnerCD;
    }

    public void setOwnerCD(String value) {
        fOwnerCD = value;
    }

    public String getNodeID() {
        return fNodeID;
    }

    public void setNodeID(String value) {
        fNodeID = value;
    }

    public void setWebServicePassword(String value) {
        fWebServicePassword = value;
    }

    public boolean isMultiInstanceNode() {
        return fIsMultiInstanceNode;
    }

    public void setMultiInstanceNode(boolean value) {
        fIsMultiInstanceNode = value;
    }

    public void setAgentNodeType(int value) {
        fAgentNodeType = value;
    }

    public void setWebGateID(String value) {
        fWebGateID = value;
    }

    public void setWebGateFQDN(String value) {
        fWebGateFQDN = value;
    }

    public void setWebGatePort(int value) {
        fWebGatePort = value;
    }

    public void setAgentSalesNodeType(int value) {
        fAgentSalesNodeType = value;
    }

    public void setUseCustomWatch(boolean value) {
        fUseCustomWatch = value;
    }

    public String getCloudID() {
        return fCloudID;
    }

    public void setCloudID(String value) {
        fCloudID = value;
    }

    public void setCloudCD(String value) {
        fCloudCD = value;
    }

    //endregion Field

}
