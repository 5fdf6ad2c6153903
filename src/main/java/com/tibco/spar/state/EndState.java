/*
 * Terminal state: handle returns null, which stops the state loop, and getStatus reports the end
 * key.
 */
package com.tibco.spar.state;

import com.tibco.spar.exception.StateException;

public class EndState implements State {

	@Override
	public State handle(StateContext context) throws StateException {

		return null;
	}

	@Override
	public String getStatus() {

		return StateContext.KEY_END_STATE;
	}

}
