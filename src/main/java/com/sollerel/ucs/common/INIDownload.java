/*
 * Parses UCSDownload.ini, a two-line file in the INI folder, into fields that can be written into
 * the INIAgentENV singleton. The constructor does all loading: the first line is decoded with
 * CryptoP1 and split by BSTRX into positional items, and the second line is split in
 * Base64Extension style. When UCSDownload_FQDN.ini is present, it overrides the host and port from
 * the second line. createAgentENV is the only method that writes, and it refuses node types other
 * than 110 and 111.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.BSTRX;
import com.sollerel.bridge.common.CryptoP1;
import com.sollerel.bridge.common.DecodeException;
import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.INIConfig;

import java.io.File;
import java.io.IOException;

/**
 * The control INI file class for UCS Agent for Linux setting change
 */
public class INIDownload {

    //region Field

    //File name constant
    private static final String FILE_NAME = "UCSDownload.ini";

    //File path constant
    private static final String FILE_PATH = INIConfig.getINIFileFolderPath();

    //Current INI file version
    private static final String FILE_VERSION = INIConfig.getDownloadINIVersion();

    //Attribute field
    private String fFileVersion;
    private String fOwnerID;
    private String fOwnerCD;
    private String fNodeID;
    private String fWebServicePassword;
    private boolean fIsMultiInstanceNode;
    private int fAgentNodeType;
    private String fWebGateID;
    private int fPort;
    private String fFQDN;
    private String fRemarks;
    private int fAgentSalesNodeType;

    private boolean fUseCustomWatch;
    private String fCloudID;
    private String fCloudCD;

    //endregion Field

    //region Constructor

    /**
     * Creates a new instance of INIDownload class
     * @throws IOException
     * @throws InvalidConditionException
     */
    public INIDownload() throws IOException, InvalidConditionException {
        File tmpFile = new File(FILE_PATH, FILE_NAME);
        if (tmpFile.exists() == false) {
            // Existence is checked first, so a missing file is reported with this message before
            // any read is attempted.
            throw new InvalidConditionException("'" + FILE_NAME + "' is missing. Please confirm that 'UCSDownload.ini' is in INI folder(default location is /opt/ucs/ini).");
        }
        String[] lines = FileUtility.readFile(tmpFile.getAbsolutePath(), "ASCII");
        // Exactly two lines are required; a file with any other line count is rejected here rather
        // than partly loaded.
        if (lines.length == 2) {
            read1stRecord(lines[0]);
            read2ndRecord(lines[1]);
        } else {
            throw new InvalidConditionException("'" + FILE_NAME + "' is invalid. Please download 'UCSDownload.ini' and retry this operation.");
        }
    }

    //
    //ATTRIBUTE
    //

    /**
     * Loads 1st line from control INI file
     */
    private void read1stRecord(String inRecord) {
        CryptoP1 tmpCryptoP1 = new CryptoP1(FILE_NAME);
        BSTRX tmpBSTRX;
        try {
            // A DecodeException from the first line is wrapped in an unchecked RuntimeException,
            // so it leaves the constructor without being declared.
            tmpBSTRX = new BSTRX(tmpCryptoP1.decode(inRecord), BSTRX.StringStyle.Plain);
        } catch (DecodeException ex) {
            throw new RuntimeException(ex);
        }
        fFileVersion = tmpBSTRX.getItems()[0];
        // The version in item 0 must equal INIConfig's expected download version exactly, and a
        // mismatch stops loading before any other item is read. Because this method has no throws
        // clause, InvalidConditionException must be unchecked here.
        if (fFileVersion.equals(FILE_VERSION) == false) {
            throw new InvalidConditionException("'" + FILE_NAME + "' has invalid file version.");
        }
        // Items are read by position: indexes 0 to 4 and 12 to 15 are read, and 5 to 11 and 16 are
        // skipped. A line with fewer than 16 items makes one of these reads throw
        // ArrayIndexOutOfBoundsException.
        fOwnerID = tmpBSTRX.getItems()[1]; //1-Based: 2
        fOwnerCD = tmpBSTRX.getItems()[2]; //1-Based: 3
        fNodeID = tmpBSTRX.getItems()[3];  //1-Based: 4

        fWebServicePassword = tmpBSTRX.getItems()[4]; //1-Based: 5

        // parseBoolean yields true only for "true" in any letter case; any other text, including
        // empty text, gives false.
        fIsMultiInstanceNode = Boolean.parseBoolean(tmpBSTRX.getItems()[12]); //1-Based: 13
        fAgentNodeType = Integer.parseInt(tmpBSTRX.getItems()[13]); //1-Based:14
        fCloudID = tmpBSTRX.getItems()[14]; //1-based:15
        fCloudCD = tmpBSTRX.getItems()[15]; //1-based:16

        //Agent sales node type; defaults from the agent node type when absent.
        if (tmpBSTRX.getItems().length > 17) {
            // Item 17 is read only when there are at least 18 items; with exactly 16 or 17 items,
            // INIAgentENV derives the sales type from fAgentNodeType.
            fAgentSalesNodeType = Integer.parseInt(tmpBSTRX.getItems()[17]); //1-based:18
        } else {
            fAgentSalesNodeType = INIAgentENV.getDefaultAgentSalesType(fAgentNodeType);
        }

        //Custom watch flag; optional item.
        fUseCustomWatch = false; // Default Value
        if (tmpBSTRX.getItems().length > 18) {
            // Item 18 needs at least 19 items; with 18 items, the flag stays false.
            fUseCustomWatch = Boolean.parseBoolean(tmpBSTRX.getItems()[18]); //1-based:19
        }
    }

    /**
     * Loads 2nd line from control INI file
     */
    private void read2ndRecord(String inRecord) {

        //Special for FQDN
        INIDownload_FQDN tmpINIFile = new INIDownload_FQDN();
        // The FQDN file is loaded before the second line is split, and item 0 of that line is
        // needed even when the override applies.
        BSTRX tmpBSTRX = new BSTRX(inRecord, BSTRX.StringStyle.Base64Extension);

        //Common for WebGateID.
        fWebGateID = tmpBSTRX.getItems()[0];

        //Override information other than WebGateID if "UCSDownload_FQDN.ini" exists.
        if (tmpINIFile.exists()) {
            // When the override file exists, items 1 to 3 are never read, so a second line holding
            // only the WebGateID still loads, and the remarks become empty.
            fFQDN = tmpINIFile.getFQDN();
            fPort = tmpINIFile.getPort();
            fRemarks = "";
        } else {
            fFQDN = tmpBSTRX.getItems()[1];
            fPort = Integer.parseInt(tmpBSTRX.getItems()[2]);
            fRemarks = tmpBSTRX.getItems()[3];
        }
    }

    /**
     * Saves information to target INI file
     */
    public void createAgentENV() {
        // The node type is checked before any setter runs, so a rejected file leaves the
        // INIAgentENV singleton unchanged.
        if (isValidAgentNodeType() == false) {
            throw new InvalidConditionException("Specified download file is not Linux node. Please check NodeCD and download again.");
        }
        INIAgentENV tmpINIAgentENV = INIAgentENV.getInstance();
        tmpINIAgentENV.setOwnerID(fOwnerID);
        tmpINIAgentENV.setOwnerCD(fOwnerCD);
        tmpINIAgentENV.setNodeID(fNodeID);

        tmpINIAgentENV.setWebServicePassword(fWebServicePassword);

        tmpINIAgentENV.setMultiInstanceNode(fIsMultiInstanceNode);
        tmpINIAgentENV.setAgentNodeType(fAgentNodeType);
        tmpINIAgentENV.setWebGateID(fWebGateID);
        tmpINIAgentENV.setWebGateFQDN(fFQDN);
        tmpINIAgentENV.setWebGatePort(fPort);

        tmpINIAgentENV.setAgentSalesNodeType(fAgentSalesNodeType);
        tmpINIAgentENV.setUseCustomWatch(fUseCustomWatch);

        //Save Cloud information.
        tmpINIAgentENV.setCloudID(fCloudID);
        tmpINIAgentENV.setCloudCD(fCloudCD);
        // All values are set on the shared singleton first and then saved to disk in one call at
        // the end.
        tmpINIAgentENV.save();
    }

    //endregion Constructor

    //
    //ACCESSOR
    //

    public String getOwnerID() {
        return fOwnerID;
    }

    public String getOwnerCD() {
        return fOwnerCD;
    }

    public String getNodeID() {
        return fNodeID;
    }

    public String getWebServicePassword() {
        return fWebServicePassword;
    }

    public boolean isMultiInstanceNode() {
        return fIsMultiInstanceNode;
    }

    public int getAgentNodeType() {
        return fAgentNodeType;
    }

    public String getWebGateID() {
        return fWebGateID;
    }

    public String getWebGateFQDN() {
        return fFQDN;
    }

    public int getPort() {
        return fPort;
    }

    public String getRemarks() {
        return fRemarks;
    }

    /**
     * The method is static, so INIAgentENV_Control can compare this path's timestamp and size
     * without building an instance or parsing the file.
     */
    public static String getFilePath() {
        File tmpFile = new File(FILE_PATH, FILE_NAME);
        return tmpFile.getAbsolutePath();
    }

    public int getAgentSalesNodeType() {
        return fAgentSalesNodeType;
    }

    /**
     * Gets CloudID
     */
    public String getCloudID() {
        return fCloudID;
    }

    /**
     * Gets Cloud Code
     */
    public String getCloudCD() {
        return fCloudCD;
    }

    /**
     * Gets whether agent node type is Linux
     */
    public boolean isValidAgentNodeType() {
        return (fAgentNodeType == 110 || fAgentNodeType == 111);
    }
}
