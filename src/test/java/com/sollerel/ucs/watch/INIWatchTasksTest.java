/*
 * Runs several steps in a fixed order on one shared INIWatchTasks singleton, each test keeping the
 * item values the previous one left. The steps are creating UCSWatchTasks.ini from the
 * UCSWatchSRV.ini list, the range checks in check(), switching, renaming, saving and reloading,
 * and the default list used when the file has no tasks.
 */
package com.sollerel.ucs.watch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

import com.sollerel.bridge.common.INIFile;
import com.sollerel.bridge.common.UCSTestEnvironment;
import com.sollerel.ucs.common.InvalidParameterException;

@ExtendWith(UCSTestEnvironment.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class INIWatchTasksTest {

	private static final File FILE = UCSTestEnvironment.iniFile("UCSWatchTasks.ini");

	@BeforeAll
	static void setUp() throws Exception {
		// An applied agent environment and a watch service list; no task list yet.
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("UCSAgentENV.ini"), "[OwnerID]\nO1\n[NodeID]\nN1\n", false);
		// The second task has only four items, which must be padded to seven.
		UCSTestEnvironment.writeText(UCSTestEnvironment.iniFile("UCSWatchSRV.ini"),
				"[WatchTasks]\na.CPUBusyWatchThread,\"CPU Busy\",30,true,60,5,false\na.NetworkBusyWatchThread,Net,90,true\n", false);
	}

	/**
	 * Reads the task lines straight from the file on disk.
	 */
	private static String[] savedLines() {
		return new INIFile(UCSTestEnvironment.s_Root + "/ini", "UCSWatchTasks.ini").getINIRecord("WatchTasks").getParams();
	}

	@Test
	@Order(1)
	void createdFromTheWatchServiceListWithFourItemLinesPadded() {
		INIWatchTasks tmpTasks = INIWatchTasks.getInstance();
		assertTrue(tmpTasks.exists());
		// The four-item line gets 60, 10 and false appended.
		assertArrayEquals(new String[] { "a.CPUBusyWatchThread,\"CPU Busy\",30,true,60,5,false", "a.NetworkBusyWatchThread,Net,90,true,60,10,false" },
				savedLines());
		// The entry read from UCSWatchSRV.ini also reports seven items.
		assertEquals(7, INIWatchSRV.getInstance().getWatchTasks().get(1).getItems().length);
		assertEquals(1, tmpTasks.indexOfNetworkBusyWatchTask());
		tmpTasks.check();
	}

	@Test
	@Order(2)
	void checkRejectsBadNumbers() {
		INIWatchTasks tmpTasks = INIWatchTasks.getInstance();
		// Items 2 and 4 must not be 0. The message ends with the task's CSV line, quotes included,
		// and each item is reset to 1 afterwards.
		for (int tmpIndex : new int[] { 2, 4 }) {
			tmpTasks.getWatchTasks().get(0).getItemList().set(tmpIndex, "0");
			InvalidParameterException tmpException = assertThrows(InvalidParameterException.class, tmpTasks::check);
			assertTrue(tmpException.getMessage().endsWith("UCSWatchTasks.ini/WatchTasks is set to " + tmpTasks.getWatchTasks().get(0).getCSVString() + "."));
			tmpTasks.getWatchTasks().get(0).getItemList().set(tmpIndex, "1");
		}
		// Item 5 rejects -1 but accepts 0.
		tmpTasks.getWatchTasks().get(0).getItemList().set(5, "-1");
		assertThrows(InvalidParameterException.class, tmpTasks::check);
		tmpTasks.getWatchTasks().get(0).getItemList().set(5, "0");
		tmpTasks.check();
	}

	@Test
	@Order(3)
	void switchRenameSaveAndReload() throws Exception {
		INIWatchTasks tmpTasks = INIWatchTasks.getInstance();
		// All tasks are switched off, then task 1 is switched back on and renamed. The saved CPU
		// line still carries 1, 1 and 0 from checkRejectsBadNumbers.
		tmpTasks.switchTasks(false);
		tmpTasks.switchTasks(1, true);
		tmpTasks.setNetworkBusyClassName("b.NetworkBusyWatchThread2");
		tmpTasks.save();
		// save has just written the file, so reload finds nothing new.
		assertFalse(tmpTasks.reload());
		assertArrayEquals(new String[] { "a.CPUBusyWatchThread,\"CPU Busy\",1,false,1,0,false", "b.NetworkBusyWatchThread2,Net,90,true,60,10,false" },
				savedLines());

		UCSTestEnvironment.writeText(FILE, "[WatchTasks]\nc.DiskSpaceWatchThread,Disk,60,true,60,10,false\n", false);
		assertTrue(tmpTasks.reload());
		assertEquals(1, tmpTasks.getWatchTasks().size());
		assertFalse(tmpTasks.existsNetworkBusyWatchTask());
		// The reloaded list has no network busy task, so the rename changes nothing.
		tmpTasks.setNetworkBusyClassName("x");
		assertEquals("c.DiskSpaceWatchThread", tmpTasks.getWatchTasks().get(0).getItems()[0]);
	}

	@Test
	@Order(4)
	void defaultsWhenEmpty() throws Exception {
		UCSTestEnvironment.writeText(FILE, "[WatchTasks]\n", false);
		INIWatchTasks tmpTasks = INIWatchTasks.getInstance();
		assertTrue(tmpTasks.reload());
		// An empty WatchTasks record is replaced by eight default tasks, with the network busy
		// task at index 6.
		assertEquals(8, tmpTasks.getWatchTasks().size());
		assertEquals(6, tmpTasks.indexOfNetworkBusyWatchTask());
		assertEquals(Arrays.asList("com.sollerel.ucs.watch.NetworkBusyWatchThread", "Network Busy Watching", "900", "false", "60", "10", "false"),
				tmpTasks.getWatchTasks().get(6).getItemList());
		tmpTasks.check();
	}
}
