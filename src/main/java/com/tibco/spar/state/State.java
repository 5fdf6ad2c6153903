/*
 * Contract for one parser state: handle returns the next state to run, or null to stop.
 */
package com.tibco.spar.state;

import com.tibco.spar.exception.SparException;

public interface State {

	public State handle(StateContext context) throws SparException;
	
	public String getStatus();
}
