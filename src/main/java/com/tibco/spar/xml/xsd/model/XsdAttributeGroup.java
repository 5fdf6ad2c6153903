/*
 * Adds no fields or behaviour; it is an XsdGroup under its own type.
 */
package com.tibco.spar.xml.xsd.model;

public class XsdAttributeGroup extends XsdGroup {

	private static final long serialVersionUID = 2995227791758627144L;

}
