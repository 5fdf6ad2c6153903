/*
 * Subtype of SparException for failures while loading state definitions. It only forwards its
 * constructors, so getMessage falls back to this class's name when no message is given.
 */
package com.tibco.spar.exception;

public class StateDefinitionLoadException extends SparException {

    private static final long serialVersionUID = -544358334753305357L;

    public StateDefinitionLoadException() {
        super();
    }

    public StateDefinitionLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public StateDefinitionLoadException(String message) {
        super(message);
    }

    public StateDefinitionLoadException(Throwable cause) {
        super(cause);
    }

}
