/*
 * Entry state of a JSON parse. The first handle call reads the start symbols from the context's
 * start state, emits an object-start or array-start token, pushes the matching status and forwards
 * to that state. Any other symbol raises a StateException. A later call on the same instance ends
 * the context.
 */
package com.tibco.spar.json.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.json.JSON;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

/**
 * start json state
 */
public class JSONState implements State{
	private static final Logger log = Logger.newInstance();
	private boolean isStarted = false;
    @Override
    public State handle( StateContext context ) throws SparException {
        log.debug( "Start json state" );
        // A second call on this instance means the top-level value was already opened, so parsing
        // ends here.
        if(isStarted){
        	log.debug("end of json");
        	return context.end();
        }
        // Set before the symbol is checked, so an illegal start still leaves the flag set and the
        // instance is not reset.
        isStarted = true;
        String start = context.getStartState().getStartSymbols();
        if("{".equals(start)){
    		context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_OBJECT_START, start));
    		// The status is pushed before forwarding and uses the same name as the target state.
    		context.pushStatus( "object" ); 
    		return context.forwardState("object");
        } else if("[".equals(start)){
        	context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_ARRAY_START, start));
    		context.pushStatus( "array" ); 
    		return context.forwardState("array");
        }
        throw new StateException( LogUtils.formatErrorInfo(
                "Illegal json symbols[" + start + "]", context ) );
    }

    @Override
    public String getStatus() {
        // Passed to handleToken as the status of the start token.
        return "json";
    }


}
