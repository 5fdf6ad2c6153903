/*
 * A SparException subtype that JSONTokenHandler throws for a missing content handler, an illegal
 * primitive or an unknown token type; its constructors only delegate.
 */
package com.tibco.spar.exception;

public class TokenException extends SparException {

    private static final long serialVersionUID = 4002363025883701054L;

    public TokenException() {
        super();
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenException(String message) {
        super(message);
    }

    public TokenException(Throwable cause) {
        super(cause);
    }
}
