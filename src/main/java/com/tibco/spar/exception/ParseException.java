/*
 * A SparException subtype that JSONParser wraps each parse failure in; its four constructors pass
 * their arguments unchanged to the superclass.
 */
package com.tibco.spar.exception;

public class ParseException extends SparException {

    private static final long serialVersionUID = 1892819807631170400L;

    public ParseException() {
        super();
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
