package com.tibco.spar.xml.xsd.model;

public class XsdSimpleType extends XsdType {

	private static final long serialVersionUID = 1325821430150675428L;
	
	

}
