/*
 * Empty class whose package anchors the XML test resources loaded with getResourceAsStream.
 */
package com.tibco.spar.test.xml.data;

public class XMLData {

}
