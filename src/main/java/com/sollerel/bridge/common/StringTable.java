/*
 * Holds a list of strings that can be pre-filled with blanks or a given value, reset in place, and
 * exchanged as an array or a list.
 */
package com.sollerel.bridge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringTable {
	private List<String> itemList = null;

	public StringTable() {
		itemList = new ArrayList<String>();
	}

	public StringTable(int inEntry) {
		itemList = new ArrayList<String>();
		for (int i = 0; i < inEntry; i++) {
			itemList.add("");
		}
	}

	public StringTable(int inEntry, String inInitialize) {
		itemList = new ArrayList<String>();
		for (int i = 0; i < inEntry; i++) {
			itemList.add(inInitialize);
		}
	}

	/**
	 * Copies into a new ArrayList, so the table can grow, unlike the fixed-size view from
	 * Arrays.asList.
	 */
	public StringTable(String[] inItems) {
		List<String> lstItems = Arrays.asList(inItems);
		itemList = new ArrayList<String>(lstItems);
	}

	/**
	 * Keeps the given list itself, so changes through either reference show in both.
	 */
	public StringTable(List<String> inItemList) {
		itemList = inItemList;
	}

	public void initialize() {
		initialize("");
	}

	/**
	 * Overwrites each entry and keeps the size.
	 */
	public void initialize(String inInitialize) {
		for (int i = 0; i < itemList.size(); i++) {
			itemList.set(i, inInitialize);
		}
	}

	public List<String> getItemList() {
		return itemList;
	}

	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}

	public String[] getItems() {
		return itemList.toArray(new String[0]);
	}

	public void setItems(String[] itemList) {
		List<String> lstItems = Arrays.asList(itemList);
		this.itemList = new ArrayList<String>(lstItems);
	}
}
