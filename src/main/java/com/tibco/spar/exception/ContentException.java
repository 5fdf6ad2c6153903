/*
 * A SparException subtype offering the four usual constructors (none, message and cause, message,
 * cause), each passing its arguments unchanged to the superclass.
 */
package com.tibco.spar.exception;

public class ContentException extends SparException {

    private static final long serialVersionUID = 3565045151972949747L;

    public ContentException() {
        super();
    }

    public ContentException(String message, Throwable cause) {
        super(message, cause);
    }

    public ContentException(String message) {
        super(message);
    }

    public ContentException(Throwable cause) {
        super(cause);
    }
}
