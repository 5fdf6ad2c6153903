/*
 * Adds no fields or behaviour to XsdComponent and serves as a separate type.
 */
package com.tibco.spar.xml.xsd.model;

public class XsdGroup extends XsdComponent {

	private static final long serialVersionUID = -6614914940555544497L;

}
