/*
 * Declares a public class with no fields and no methods.
 */
package com.tibco.spar.ojson;

public class OJSON {
}
