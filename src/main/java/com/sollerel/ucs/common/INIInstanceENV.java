/*
 * Keeps the node instance values from UCSInstanceENV.ini in one process-wide object, which loads
 * the file once during class initialization. Callers change fields through setters and write them
 * all back with save(); nothing rereads the file afterwards. delete() and getLastUpdateTime() work
 * on the file path directly and touch no loaded fields. INIAgentENV_Control also deletes this file
 * by name when the node ID changes on apply.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;

import java.io.File;

/**
 * The INI file class for UCS Agent for Linux setting change
 */
public final class INIInstanceENV {

    //region Constructor

    //File path constant (must be initialized before the singleton instance)
    private static final String FILE_PATH = INIConfig.getINIFileFolderPath();

    /**
     * Stores singleton instance
     */
    private static final INIInstanceENV INSTANCE = new INIInstanceENV();

    /**
     * Prevents instantiation from other classes
     */
    private INIInstanceENV() {
        // This runs while INSTANCE is created during static initialization. FILE_PATH is declared
        // above it and FILE_NAME is a constant String, so both hold values, and the fINIFile
        // initializer has already run before this body.
        doLoad();
    }

    /**
     * Gets singleton instance
     */
    public static INIInstanceENV getInstance() {
        return INSTANCE;
    }

    //endregion Constructor

    //region Field

    //File name constant
    private static final String FILE_NAME = "UCSInstanceENV.ini";

    //Stores INI file
    private INIFile fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);

    //Attribute field
    private String fNodeID;
    private long fLastSystemUpTime;
    private String fNodeInformation;
    private String fNodeInstanceID;
    private String fNodeInstanceName;
    private String fAmazonInstanceID;

    //
    //ATTRIBUTE
    //

    /**
     * Loads INI file
     */
    private void doLoad() {
        fNodeID = fINIFile.getINIRecord("NodeID").getSingleValue();
        // The uptime is the only numeric record and has a fallback of 0; the other records are
        // read as plain strings.
        fLastSystemUpTime = fINIFile.getINIRecord("LastSystemUpTime").getLongSingleValue(0);
        fNodeInformation = fINIFile.getINIRecord("NodeInformation").getSingleValue();
        fNodeInstanceID = fINIFile.getINIRecord("NodeInstanceID").getSingleValue();
        fNodeInstanceName = fINIFile.getINIRecord("NodeInstanceName").getSingleValue();
        fAmazonInstanceID = fINIFile.getINIRecord("AmazonInstanceID").getSingleValue();
    }

    /**
     * Saves INI file
     */
    public void save() {
        // Every field is written back, including fields not changed since loading, before a single
        // save to disk.
        fINIFile.getINIRecord("NodeID").setSingleValue(fNodeID);
        fINIFile.getINIRecord("LastSystemUpTime").setSingleValue(String.valueOf(fLastSystemUpTime));
        fINIFile.getINIRecord("NodeInformation").setSingleValue(fNodeInformation);
        fINIFile.getINIRecord("NodeInstanceID").setSingleValue(fNodeInstanceID);
        fINIFile.getINIRecord("NodeInstanceName").setSingleValue(fNodeInstanceName);
        fINIFile.getINIRecord("AmazonInstanceID").setSingleValue(fAmazonInstanceID);
        fINIFile.save("UCS Linux");
    }

    /**
     * Delete INI file
     */
    public static void delete() {
        // Only the file is removed; the singleton keeps the values it already loaded, so its
        // getters still return the old values after this call.
        File tmpFile = new File(FILE_PATH, FILE_NAME);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    //
    //ACCESSOR
    //

    public String getNodeID() {
        return fNodeID;
    }

    public void setNodeID(String value) {
        fNodeID = value;
    }

    public long getLastSystemUpTime() {
        return fLastSystemUpTime;
    }

    public void setLastSystemUpTime(long value) {
        fLastSystemUpTime = value;
    }

    public String getNodeInformation() {
        return this.fNodeInformation;
    }

    public void setNodeInformation(String value) {
        this.fNodeInformation = value;
    }

    public String getNodeInstanceID() {
        return this.fNodeInstanceID;
    }

    public void setNodeInstanceID(String value) {
        this.fNodeInstanceID = value;
    }

    public String getAmazonInstanceID() {
        return this.fAmazonInstanceID;
    }

    public void setAmazonInstanceID(String value) {
        this.fAmazonInstanceID = value;
    }

    public String getNodeInstanceName() {
        return this.fNodeInstanceName;
    }

    public void setNodeInstanceName(String value) {
        this.fNodeInstanceName = value;
    }

    /**
     * File.lastModified returns 0 when the file is absent, so a result of 0 means there is no file
     * yet or its time could not be read.
     */
    public static long getLastUpdateTime() {
        return new File(FILE_PATH, FILE_NAME).lastModified();
    }

    //endregion Field

}
