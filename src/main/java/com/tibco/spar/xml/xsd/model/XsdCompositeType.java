package com.tibco.spar.xml.xsd.model;

/**
 * Composite type is used to indicate whether the elements/choices included by a
 * composite component occur in sequence (sequence composite), in arbitrary
 * order (all composite) or as a single choice (choice composite).
 * 
 */
public enum XsdCompositeType {
	/**
	 * sequence composite, elements/choices are to occur in order.
	 */
	SEQUENCE,
	/**
	 * all composite - all elements may occur in any order
	 */
	ALL,
	/**
	 * choice composite - one and only one of the elements/choices may occur.
	 */
	CHOICE
}
