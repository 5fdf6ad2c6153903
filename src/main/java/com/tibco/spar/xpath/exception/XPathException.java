/*
 * Thrown for XPath failures. Each constructor hands its message and cause unchanged to
 * SparException.
 */
package com.tibco.spar.xpath.exception;

import com.tibco.spar.exception.SparException;

public class XPathException extends SparException {

    private static final long serialVersionUID = -2840457151213446092L;

    public XPathException() {
        super();
    }

    public XPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public XPathException(String message) {
        super(message);
    }

    public XPathException(Throwable cause) {
        super(cause);
    }
}
