/*
 * A SparException subtype that ArrayState and ObjectState throw on malformed or truncated JSON;
 * its four constructors simply delegate to the superclass.
 */
package com.tibco.spar.exception;

public class StateException extends SparException {

    private static final long serialVersionUID = 4394191903907703758L;

    public StateException() {
        super();
    }

    public StateException(String message, Throwable cause) {
        super(message, cause);
    }

    public StateException(String message) {
        super(message);
    }

    public StateException(Throwable cause) {
        super(cause);
    }
}
