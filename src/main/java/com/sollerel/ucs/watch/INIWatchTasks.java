/*
 * Holds the task list of UCSWatchTasks.ini as parsed CSV lines in an eagerly built single
 * instance, which can reload, validate, edit and save it. Item 0 of each line is a class name,
 * item 3 is the flag that switchTasks rewrites, and items 2, 4 and 5 are numbers that check
 * bounds. When the file is missing, construction may seed it from INIWatchSRV or from built-in
 * lines and save it. Edits stay in memory until save.
 */
package com.sollerel.ucs.watch;

import com.sollerel.bridge.common.CSV;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.INIFile;
import com.sollerel.ucs.common.INIAgentENV;
import com.sollerel.ucs.common.InvalidParameterException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to access the INI file, UCSWatchTasks.ini.
 * This class is singleton.
 *
 */
public class INIWatchTasks {
    private static final INIWatchTasks INSTANCE = new INIWatchTasks();

    private final String FILE_NAME = "UCSWatchTasks.ini";
    private final String FILE_PATH = INIConfig.getINIFileFolderPath();
    private final String KEYWORD_WATCHTASKS = "WatchTasks";

    private INIFile fINIFile ;
    private List<CSV> fWatchTasks;

    /**
     * These lines are used when the file's WatchTasks record is empty. They differ from the
     * INIWatchSRV lines: disk space runs every 300 rather than 1800 seconds, and network busy
     * watching is off.
     */
    private String[] DEFAULT_WATCHTASKS_OF_INIWATCHTASKS = 
    	{
    		"com.sollerel.ucs.watch.ServiceWatchThread,\"Service Watching\",60,true,60,10,false",
        	"com.sollerel.ucs.watch.ProcessWatchThread,\"Process Watching\",60,true,60,10,false",
        	"com.sollerel.ucs.watch.DiskSpaceWatchThread,\"Disk Space Watching\",300,true,60,10,false",
        	"com.sollerel.ucs.watch.DiskBusyWatchThread,\"Disk Busy Watching\",60,true,60,10,false",
        	"com.sollerel.ucs.watch.CPUBusyWatchThread,\"CPU Busy Watching\",60,true,60,10,false",
        	"com.sollerel.ucs.watch.MemoryWatchThread,\"Memory Watching\",60,true,60,10,false",
        	"com.sollerel.ucs.watch.NetworkBusyWatchThread,\"Network Busy Watching\",900,false,60,10,false",
        	"com.sollerel.ucs.watch.TextLogWatchThread,\"TextLog Watching\",60,true,60,10,false"
        };
    
    /**
     * Used only at install completion, when neither INI file exists.
     */
    private String[] DEFAULT_WATCHTASKS_OF_INIWATCHSRV = 
	{
		"com.sollerel.ucs.watch.ServiceWatchThread,\"Service Watching\",60,true,60,10,false",
    	"com.sollerel.ucs.watch.ProcessWatchThread,\"Process Watching\",60,true,60,10,false",
    	"com.sollerel.ucs.watch.DiskSpaceWatchThread,\"Disk Space Watching\",1800,true,60,10,false",
    	"com.sollerel.ucs.watch.DiskBusyWatchThread,\"Disk Busy Watching\",900,true,60,10,false",
    	"com.sollerel.ucs.watch.CPUBusyWatchThread,\"CPU Busy Watching\",900,true,60,10,false",
    	"com.sollerel.ucs.watch.MemoryWatchThread,\"Memory Watching\",900,true,60,10,false",
    	"com.sollerel.ucs.watch.NetworkBusyWatchThread,\"Network Busy Watching\",900,true,60,10,false",
    	"com.sollerel.ucs.watch.TextLogWatchThread,\"TextLog Watching\",60,true,60,10,false"
    };
    
    public static INIWatchTasks getInstance() {
        return INSTANCE;
    }

    private INIWatchTasks() {
        this.fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);
        fWatchTasks = new ArrayList<CSV>();
        doLoad();
        createIfInstallCompleted();
    }

    public boolean reload() {
    	// The tasks are re-parsed only when refresh succeeds; on false the old list stays.
    	boolean reloadResult = this.fINIFile.refresh();
    	if (reloadResult) {
    		doLoad();
    		return true;
    	} else {
    		return false;
    	}
    }
    
    private void doLoad() {
        String[] tmpWatchTasks = this.fINIFile.getINIRecord(KEYWORD_WATCHTASKS).getParams();
        if (tmpWatchTasks.length == 0) {
        	setWatchTasks(DEFAULT_WATCHTASKS_OF_INIWATCHTASKS);
        } else {
        	setWatchTasks(tmpWatchTasks);
        }
    }
 
    public void check() throws InvalidParameterException {
        for (CSV tmpCSV: fWatchTasks)
        {
            try {
	        	// Items 2 and 4 must be integers of at least 1, and item 5 must be at least 0.
	        	// Non-numeric text and lines too short to have these items both end in the catch.
	        	// For example, Foo,"Bar",60,true fails on item 4, because setWatchTasks does not
	        	// pad lines as INIWatchSRV does. The first bad line stops the scan.
	        	if (Integer.parseInt(tmpCSV.getItems()[2]) < 1) throw new Exception();
	        	if (Integer.parseInt(tmpCSV.getItems()[4]) < 1) throw new Exception();
	        	if (Integer.parseInt(tmpCSV.getItems()[5]) < 0) throw new Exception();
            } catch (Exception e) {
            	throw new InvalidParameterException(FILE_NAME, KEYWORD_WATCHTASKS, tmpCSV.getCSVString());
            }
        }
    }
    
    public void save() {
        List<String> tmpList = new ArrayList<String>();
        for (CSV tmpCSV: fWatchTasks) {
            tmpList.add(tmpCSV.getCSVString());
        }
        
        this.fINIFile.getINIRecord(KEYWORD_WATCHTASKS).setParamList(tmpList);
        this.fINIFile.save("UCS Linux");    	
    }

    public void switchTasks(boolean value) {
        for (CSV tmpCSV: fWatchTasks) {
            // Each line needs at least four items, or set throws.
            tmpCSV.getItemList().set(3, String.valueOf(value));
        }
    }
    
    public void switchTasks(int lineNum, boolean value) {
        // lineNum is zero-based; an index outside the list throws IndexOutOfBoundsException.
        fWatchTasks.get(lineNum).getItemList().set(3, String.valueOf(value));
    }
    
    public List<CSV> getWatchTasks() {
        return this.fWatchTasks;
    }
    
    public void setNetworkBusyClassName(String inClassName) {
    	int index = this.indexOfNetworkBusyWatchTask();
    	if (index < 0) return;
    	
        fWatchTasks.get(index).getItemList().set(0, inClassName);
    }
    
    public boolean existsNetworkBusyWatchTask() {
    	if (this.indexOfNetworkBusyWatchTask() < 0) return false;
    	return true;
    }
    
    public int indexOfNetworkBusyWatchTask() {
        for (int i = 0; i < fWatchTasks.size(); i++) {
        	// This is a substring test, so the first class name that contains
        	// NetworkBusyWatchThread anywhere is taken.
        	if (fWatchTasks.get(i).getItemList().get(0).indexOf("NetworkBusyWatchThread") >= 0) return i;
        }
        return -1;
    }
    
    public boolean exists() {
        return this.fINIFile.getINIAttribute().getExists();
    }

    private void setWatchTasks(String[] inWatchTaskStrings) {
    	this.fWatchTasks.clear();
    	for (String tmpLine : inWatchTaskStrings)
        {
            CSV tmpCSV = new CSV();	
            tmpCSV.setCSVString(tmpLine);
        	fWatchTasks.add(tmpCSV);
        }            	
    }
    
    public void createIfNotExists() {
        if (!this.exists()) {
        	INIWatchSRV tmpINIWatchSRV = INIWatchSRV.getInstance();
        	if (tmpINIWatchSRV.exists()) {
        		// Both singletons then share one list, so later edits here, including the clear in
        		// setWatchTasks, also change what INIWatchSRV returns. If UCSWatchSRV.ini is
        		// missing, the tasks already loaded are saved instead.
        		this.fWatchTasks = tmpINIWatchSRV.getWatchTasks();
        	}
        	this.save();
        }    	
    }
    
    public void createIfInstallCompleted() {
        if (this.exists()) {
        	return;
        }
        
        // Before INIAgentENV is valid the file is not created, and the list keeps whatever doLoad
        // loaded.
        if (!INIAgentENV.getInstance().isValid()) {
        	return;
        }
        

        INIWatchSRV tmpINIWatchSRV = INIWatchSRV.getInstance();
    	if (tmpINIWatchSRV.exists()) {
    		this.fWatchTasks = tmpINIWatchSRV.getWatchTasks();
    	} else {
        	setWatchTasks(DEFAULT_WATCHTASKS_OF_INIWATCHSRV);
    	}
    	this.save();
    }
}
