/*
 * Reads watch-service settings from UCSWatchSRV.ini once, when the single instance is eagerly
 * built, and keeps them in fields behind getters. While loading, the task list is normalised:
 * eight built-in task lines are used when the WatchTasks record is empty, and four-item lines are
 * padded to seven items. Nothing re-reads the file afterwards.
 */
package com.sollerel.ucs.watch;

import com.sollerel.bridge.common.CSV;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;
import com.sollerel.ucs.common.InvalidParameterException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to access the INI file, UCSWatchSRV.ini.
 * This class is singleton.
 *
 */
public final class INIWatchSRV {
    private static final INIWatchSRV INSTANCE = new INIWatchSRV();

    private final String FILE_NAME = "UCSWatchSRV.ini";
    private final String FILE_PATH = INIConfig.getINIFileFolderPath();
    private INIFile fINIFile ;

    private int fStartWaitSeconds;
    private int fUpdateECIntervalSeconds;
    private int fWatchThreadStartDelayIntervalSeconds;
    private List<CSV> fWatchTasks;


    public static INIWatchSRV getInstance() {
        return INSTANCE;
    }

    private INIWatchSRV() {
        this.fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);
        doLoad();
    }

    private void doLoad() {
        fStartWaitSeconds = this.fINIFile.getINIRecord("ServiceStartWaitSeconds").getIntSingleValue(30);
        fUpdateECIntervalSeconds = this.fINIFile.getINIRecord("UpdateECIntervalSeconds").getIntSingleValue(120);

        fWatchTasks = new ArrayList<CSV>();
        List<String> tmpWatchTasks = this.fINIFile.getINIRecord("WatchTasks").getParamList();
        // An empty WatchTasks record is replaced by eight seven-item lines. INIWatchTasks keeps
        // the same lines as DEFAULT_WATCHTASKS_OF_INIWATCHSRV, so the two lists must be changed
        // together.
        if (tmpWatchTasks.size() == 0) {
        	tmpWatchTasks.add("com.sollerel.ucs.watch.ServiceWatchThread,\"Service Watching\",60,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.ProcessWatchThread,\"Process Watching\",60,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.DiskSpaceWatchThread,\"Disk Space Watching\",1800,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.DiskBusyWatchThread,\"Disk Busy Watching\",900,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.CPUBusyWatchThread,\"CPU Busy Watching\",900,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.MemoryWatchThread,\"Memory Watching\",900,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.NetworkBusyWatchThread,\"Network Busy Watching\",900,true,60,10,false");
        	tmpWatchTasks.add("com.sollerel.ucs.watch.TextLogWatchThread,\"TextLog Watching\",60,true,60,10,false");
        }
        
        for (String line: tmpWatchTasks)
        {
            CSV tmpCSV = new CSV();	
            tmpCSV.setCSVString(line);
            // A four-item line gets 60, 10 and false appended so that it reaches the seven items
            // INIWatchTasks.check indexes into; for example Foo,"Bar",60,true becomes
            // Foo,"Bar",60,true,60,10,false. Lines with five or six items are left as they are.
            if (tmpCSV.getItemList().size() == 4) {
            	tmpCSV.getItemList().add("60");
            	tmpCSV.getItemList().add("10");
            	tmpCSV.getItemList().add("false");
            }
        	fWatchTasks.add(tmpCSV);
        }
        
        fWatchThreadStartDelayIntervalSeconds = this.fINIFile.getINIRecord("WatchThreadStartDelayIntervalSeconds").getIntSingleValue(10);
    }

    /**
     * Only the start wait is validated: a negative value raises InvalidParameterException carrying
     * the file, the key and the value, while the other settings are not checked.
     */
    public void check() throws InvalidParameterException {
        if (this.fStartWaitSeconds < 0) throw new InvalidParameterException(FILE_NAME, "ServiceStartWaitSeconds", String.valueOf(this.fStartWaitSeconds));
    }

    public int getStartWaitSeconds() {
        return this.fStartWaitSeconds;
    }

    public int getUpdateECIntervalSeconds() {
        return this.fUpdateECIntervalSeconds;
    }

    /**
     * Returns the live list rather than a copy; INIWatchTasks adopts this very list object when it
     * seeds its own file from this one.
     */
    List<CSV> getWatchTasks() {
        return this.fWatchTasks;
    }
    
    /**
     * INIWatchTasks uses this to decide whether to inherit its tasks from UCSWatchSRV.ini.
     */
    public boolean exists() {
        return this.fINIFile.getINIAttribute().getExists();
    }
    
    public int getWatchThreadStartDelayIntervalSeconds() {
    	return this.fWatchThreadStartDelayIntervalSeconds;
    }
}
