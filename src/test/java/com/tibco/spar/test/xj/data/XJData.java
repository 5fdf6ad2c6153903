/*
 * Declares an empty public class in the test data package, with no members.
 */
package com.tibco.spar.test.xj.data;

public class XJData {

}
