/*
 * Checked exception carrying a message, a cause, both or neither; each constructor passes its
 * arguments straight to the matching Exception constructor.
 */
package com.tibco.spar.xml.xsd.exception;

public class XsdDefineException extends Exception {

	private static final long serialVersionUID = -3645140936971879983L;

	public XsdDefineException() {
		super();
		
	}

	public XsdDefineException(String message, Throwable cause) {
		super(message, cause);
		
	}

	public XsdDefineException(String message) {
		super(message);
		
	}

	public XsdDefineException(Throwable cause) {
		super(cause);
		
	}
	
	

}
