package com.tibco.spar.test.json.data;

/**
 * Class Description:
 * anchor class used to locate the test JSON resource files
 */
public class JSONData {
}
