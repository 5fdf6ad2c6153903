/*
 * Checked base exception for this code, whose getMessage never returns a null or blank message: it
 * falls back to the runtime class name.
 */
package com.tibco.spar.exception;

public class SparException extends Exception {

    private static final long serialVersionUID = 5158385434581334379L;

    public SparException() {
        super();
    }

    public SparException(String message, Throwable cause) {
        super(message, cause);
    }

    public SparException(String message) {
        super(message);
    }

    public SparException(Throwable cause) {
        super(cause);
    }
    
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        // Because getClass() is used, new SparReaderException() reports
        // com.tibco.spar.exception.SparReaderException, not the base name.
        if(msg==null||"".equals(msg.trim())) {
            msg = this.getClass().getName();
        }
        return msg;
    }
}
