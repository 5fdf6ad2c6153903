/*
 * Holds an ordered list of steps for one path and renders them joined by slashes.
 */
package com.tibco.spar.xpath.model;

import java.util.ArrayList;
import java.util.List;

public class Path {
	private List<Entry>	entryList	= new ArrayList<Entry>();

	public Path(){		
	}

	public List<Entry> getEntryList() {
		return entryList;
	}
	
	public String toString(){
		StringBuilder builder = new StringBuilder();
		for(Entry e:entryList){
			builder.append(e.toString()).append("/");
		}
		String result = builder.toString();
		// Drops the trailing separator; an empty list yields an empty string.
		if(result.endsWith("/")) result = result.substring(0,result.length()-1);
		return result;
	}
}
