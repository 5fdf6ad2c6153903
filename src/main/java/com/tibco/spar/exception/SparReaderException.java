/*
 * Subtype of SparException for reader failures, with no added state. Each constructor forwards to
 * the matching parent constructor, so the class-name fallback for blank messages still applies.
 */
package com.tibco.spar.exception;

public class SparReaderException extends SparException {

    private static final long serialVersionUID = -4614644688352234153L;

    public SparReaderException() {
        super();
    }

    public SparReaderException(String message, Throwable cause) {
        super(message, cause);
    }

    public SparReaderException(String message) {
        super(message);
    }

    public SparReaderException(Throwable cause) {
        super(cause);
    }
}
