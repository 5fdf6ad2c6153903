/*
 * Declares a key/value predicate; a true result makes the navigator skip that entry.
 */
package com.tibco.spar.ojson.object;

public interface JSONFilter {

	boolean filter(String key, Object target);
}
