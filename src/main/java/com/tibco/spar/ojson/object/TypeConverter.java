package com.tibco.spar.ojson.object;

/**
 * Declares a converter that names its handled class, renders values to strings and flags text
 * output.
 */
public interface TypeConverter {

	public Class<?> getFilterType();
	
	public String toString(Object target);
	
	public boolean isText();
}
