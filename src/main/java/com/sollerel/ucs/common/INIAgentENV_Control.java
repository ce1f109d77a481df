package com.sollerel.ucs.common;

import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.ListFilesNullResultException;
import com.sollerel.ucs.watch.INIWatchTasks;

import java.io.File;
import java.io.IOException;

/**
 * The INI file control class for UCS Agent for Linux setting change
 */
public class INIAgentENV_Control {

    /**
     * Read once by the constructor; the singleton's current values are what each check compares
     * against.
     */
    private INIAgentENV m_INIAgentENV;          //The target INI file content
    private INIDownload m_INIDownload;          //The control INI file content
    private long m_INIDownloadCacheTimestamp;   //The control INI file timestamp
    private long m_INIDownloadCacheSize;        //The control INI file size (byte)
    /**
     * doCheckApplicable only ever sets these two flags to true. Only doGetChangeOnApply clears
     * them.
     */
    private boolean m_IsChangedOwnerOnApply;     //Whether owner is changed on apply control INI
    private boolean m_IsChangedNodeOnApply;      //Whether node is changed on apply control INI

    //region Constructor

    /**
     * Creates a new instance of INIAgentENV_Control class
     */
    public INIAgentENV_Control() {
        // Zero means no snapshot yet. The real timestamp and size are taken when the control file
        // is first loaded.
        m_INIDownloadCacheTimestamp = 0;
        m_INIDownloadCacheSize = 0;
        m_INIAgentENV = INIAgentENV.getInstance();
    }

    //endregion Constructor

    //region Check

    /**
     * Gets whether target INI file is not default
     */
    public boolean isConfigured() {
        return m_INIAgentENV.isValid();
    }

    /**
     * Checks whether the control INI file can be applied
     * @throws InvalidConditionException
     */
    public void checkApplicable() throws InvalidConditionException {
        doCheckApplicable(false);
    }

    //endregion Check


    //region Control INI

    /**
     * Checks whether the control INI file can be applied, loading it if needed
     * @throws InvalidConditionException
     */
    private void doCheckApplicable(boolean inUseCache) throws InvalidConditionException {
        //Checks application exe all stop
        ServiceUtility.AppBridgeService[] tmpRunningServices = ServiceUtility.getRunningServices();
        // Any running related service blocks the whole check, before the control file is read.
        if (tmpRunningServices.length > 0) {
            throw new RelatedServiceRunningException("Related services are running.", tmpRunningServices);
        }

        //Checks setting file update
        if (m_INIDownload == null) {
            // The first load also records the file's timestamp and size, which later calls compare
            // against.
            doGetINIDownloadCache();
        }
        // Only applyINIDownload passes true. It rejects the apply if the file's timestamp or size
        // changed since it was loaded. If the file was loaded just above, the snapshot is fresh
        // and this passes.
        if (inUseCache) {
            File tmpFile = new File(INIDownload.getFilePath());
            // A deleted file reports a lastModified and length of 0, so it also counts as changed.
            if (m_INIDownloadCacheTimestamp != tmpFile.lastModified()) {
                throw new InvalidConditionException("'UCSDownload.ini' has been updated by other process.");
            }
            if (m_INIDownloadCacheSize != tmpFile.length()) {
                throw new InvalidConditionException("'UCSDownload.ini' has been updated by other process.");
            }
        }

        //Checks changed or not
        if (m_INIAgentENV.getCloudID().equals(m_INIDownload.getCloudID()) == false) {
            m_IsChangedOwnerOnApply = true;
            m_IsChangedNodeOnApply = true;
        }
        if (m_INIAgentENV.getOwnerID().equals(m_INIDownload.getOwnerID()) == false) {
            m_IsChangedOwnerOnApply = true;
            m_IsChangedNodeOnApply = true;
        }
        // A NodeID change alone leaves the owner flag as it is.
        if (m_INIAgentENV.getNodeID().equals(m_INIDownload.getNodeID()) == false) {
            m_IsChangedNodeOnApply = true;
        }
    }

    /**
     * Cache INI Download file
     * @throws InvalidConditionException
     */
    private void doGetINIDownloadCache() throws InvalidConditionException {
        try {
            File tmpFile = new File(INIDownload.getFilePath());
            // The snapshot is taken before reading, so a rewrite in between counts as a change.
            m_INIDownloadCacheTimestamp = tmpFile.lastModified();
            m_INIDownloadCacheSize = tmpFile.length();
            m_INIDownload = new INIDownload();
        } catch (IOException ex) {
            // IOException is wrapped as unchecked. InvalidConditionException from the constructor
            // (file missing, wrong line count) passes through unchanged.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Get changed owner/node on apply control INI
     */
    private void doGetChangeOnApply() {
        // Both flags are reset first. If the file cannot be read, both stay false.
        m_IsChangedOwnerOnApply = false;
        m_IsChangedNodeOnApply = false;
        INIDownload tmpINIDownload;
        try {
            if (m_INIDownload == null) {
                // This temporary read is not cached. Each call while m_INIDownload is null reads
                // the file again.
                tmpINIDownload = new INIDownload();
            } else {
                tmpINIDownload = m_INIDownload;
            }
        } catch (Exception ex) {
            return;
        }
        if (m_INIAgentENV.getCloudID().equals(tmpINIDownload.getCloudID()) == false) {
            m_IsChangedOwnerOnApply = true;
            m_IsChangedNodeOnApply = true;
        }
        if (m_INIAgentENV.getOwnerID().equals(tmpINIDownload.getOwnerID()) == false) {
            m_IsChangedOwnerOnApply = true;
            m_IsChangedNodeOnApply = true;
        }
        if (m_INIAgentENV.getNodeID().equals(tmpINIDownload.getNodeID()) == false) {
            m_IsChangedNodeOnApply = true;
        }
    }


    /**
     * Gets whether node or owner is changed on apply control INI
     */
    public boolean isChangedConfigureOnApply() {
        if (isChangedNodeOnApply()) return true;
        return isChangedOwnerOnApply();
    }

    /**
     * Gets whether owner is changed on apply control INI
     */
    public boolean isChangedOwnerOnApply() {
        // If the target INI is not configured, there is nothing to compare, so this reports no
        // change.
        if (isConfigured()) {
            // Once the control file is cached, the flags from doCheckApplicable are returned
            // without re-reading.
            if (m_INIDownload == null) {
                doGetChangeOnApply();
            }
            return m_IsChangedOwnerOnApply;
        }
        return false;
    }

    /**
     * Gets whether node is changed on apply control INI
     */
    public boolean isChangedNodeOnApply() {
        if (isConfigured()) {
            if (m_INIDownload == null) {
                doGetChangeOnApply();
            }
            return m_IsChangedNodeOnApply;
        }
        return false;
    }

    //endregion Control INI


    //region Action

    /**
     * Confirms changing settings and save setting to target INI file
     * @throws InvalidConditionException
     * @throws ListFilesNullResultException
     */
    public void applyINIDownload() throws InvalidConditionException, ListFilesNullResultException {
        // Besides the service check, this verifies the control file is unchanged since it was
        // loaded.
        doCheckApplicable(true);
        INIWatchTasks tmpINIWatchTasks = INIWatchTasks.getInstance();
        tmpINIWatchTasks.reload(); //Reloaded because the current setting information might have changed.

        //Save new INI setting.
        m_INIDownload.createAgentENV();

        //Creates INI file for running.
        tmpINIWatchTasks.createIfNotExists();

        //Removes node depending INI cache file on NodeID changed.
        if (m_IsChangedNodeOnApply) {
            // Only regular files whose names match exactly (case-sensitive) are removed.
            // Directories are skipped, and a failed delete is ignored.
            File tmpINIFileFolder = new File(INIConfig.getINIFileFolderPath());
            for (File tmpINIFile : FileUtility.listFilesAndDirectories(tmpINIFileFolder)) {
                if (tmpINIFile.isFile()) {
                    for (String tmpRemoveTarget : c_RemoveTargetINIFileNamesOnNodeIDChanged) {
                        if (tmpINIFile.getName().compareTo(tmpRemoveTarget) == 0) {
                            tmpINIFile.delete();
                        }
                    }
                }
            }
        }

        //Removes other owner folder if owner id is changed.
        if (m_IsChangedOwnerOnApply) {
            // This runs after the new owner has been saved.
            PoolFolder.removeOtherOwnerSubFolder();
        }
    }

    /**
     * Target node dependency extract cache file list
     */
    private static final String[] c_RemoveTargetINIFileNamesOnNodeIDChanged = new String[] {
            "UCSInstanceENV.ini",
            "UCSDefineUp.ini"
    };

    //endregion Action

}
