/*
 * Line separator constants and a Windows flag, read once from system properties when the class
 * loads.
 */
package com.tibco.spar.util;

public class OS {

	public static final String NEW_LINE_FEED_DEFAULT = "\n";
	public static final String NEW_LINE_FEED_OS = System.getProperty("line.separator","/n");
	public static final boolean IS_WINDOWS;
	
	static {
		String os = System.getProperty("os.name");
		// Only names beginning with "win" or "Win" count; "WIN" would not.
		IS_WINDOWS = os.startsWith("win")||os.startsWith("Win");
	}
	

}
