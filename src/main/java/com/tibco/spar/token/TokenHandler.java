/*
 * Receiver of parse events: start before the first state runs, handle for each token, and end
 * after the state loop stops.
 */
package com.tibco.spar.token;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.state.StateContext;

public interface TokenHandler {

	public void start(StateContext context) throws SparException;

	
	public void handle(StateContext context, Token token) throws SparException;
	
	
	public void end(StateContext context) throws SparException;
}
