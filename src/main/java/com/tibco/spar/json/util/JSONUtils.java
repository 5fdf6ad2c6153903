/*
 * Declares a public class in the JSON utility package with no members.
 */
package com.tibco.spar.json.util;

public class JSONUtils {
}
