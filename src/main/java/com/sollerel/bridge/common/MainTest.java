/*
 * Prints getCSVString for items holding quotes and a comma, then passes that string to another
 * CSV's setCSVString and prints its items.
 */
package com.sollerel.bridge.common;

import java.io.IOException;

public class MainTest
{
	public static void main(String[] args) throws IOException {
		String[] hoge = {"bo\"ke", "bu\"\" ke", "ba,ka"};
		System.out.println(new CSV(hoge).getCSVString());
		
		CSV tmpCSV = new CSV();
		tmpCSV.setCSVString(new CSV(hoge).getCSVString());
		for (String line : tmpCSV.getItems())
		{
			System.out.println(line);
		}
	}

}
