/*
 * Reads the elements of one JSON array, after its [ has been consumed, and emits them as tokens to
 * the context's token handler. A nested [ or { pushes a new status and hands control to that
 * state, which returns here through the status stack once it closes. A ] emits the array-end
 * token, pops the status and forwards to the state now on top. Quoted strings are read up to an
 * unescaped quote and sent as text tokens without their quotes; other values are read up to , or ]
 * and sent trimmed.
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

public class ArrayState implements State{
	private static final Logger log = Logger.newInstance();
	@Override
	public State handle(StateContext context) throws SparException {
		log.debug( "Start array state" );

		while ( true ) {
            // Input running out inside an array is an error; the array must close with ].
            if ( context.isEnd() ) {
                throw new StateException( LogUtils.formatErrorInfo(
                        "Illegal json end", context ) );
            }
			int ch = context.getReader().readValidChar();
			if ( ch == ']' ) {
				//[a,b]
				context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_ARRAY_END, "]"));
        		context.popStatus(); //out array
	            return context.forwardState( context.peekStatus() );
			} else if ( ch == ','  ) { //Here need to remove the extra char ','
				ch = context.getReader().readValidChar();
			}
			
			if ( ch == '{' ) {
				//[{..}]  [a,{}]
        		context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_OBJECT_START, "{"));
        		context.pushStatus("object"); //into new object
	            // Returns at once; after the nested object closes and pops its status,
	            // forwardState(peekStatus()) brings control back to this array state.
	            return context.forwardState( "object" );
			}
			if ( ch == '[' ) {
				//[[]]  [a,[]]
        		context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_ARRAY_START, "["));
        		context.pushStatus("array"); //into new array
	            return context.forwardState( "array" );
			}
			
			String value = null;
			//the start char is ", it's string
			if ( ch == '\"' ){ //Text
				value = (char)ch + context.getReader().readTowards('"');
				StringBuilder valueBuilder = new StringBuilder(value);
				// A quote is escaped when an odd number of backslashes precede it. Reading "a\"b"
				// first yields "a\" with one backslash, so the loop reads on to b" and joins the
				// parts; "a\\" has two backslashes and stops at once.
				while(value.matches("(?s).*(?<!\\\\)(\\\\\\\\)*\\\\\"")){  //escape char for string value: an odd number of \ before the "
					value = context.getReader().readTowards('"');
					valueBuilder.append(value);
				}
                
                // only produce string characters without leading and trailing quotes
                value = valueBuilder.substring(1,valueBuilder.length()-1);

				log.debug( "array text value:" + value );
				context.handleToken(getStatus(), new Token(JSON.TYPE_TEXT_VALUE, value));
				// Only whitespace may sit between the closing quote and the next , or ]: a read of
				// " ," trims to one character and passes, while "x," trims to two and fails.
				String delim = context.getReader().readTowards(',', ']');
	            if ( delim.trim().length() > 1 ) {
	                throw new StateException( LogUtils.formatErrorInfo(
	                        "Invalid json data", context ) );
	            } 
	            if ( delim.endsWith( "]" ) ) { //[a]
	        		context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_ARRAY_END, "]"));
	        		context.popStatus(); //out array
		            return context.forwardState( context.peekStatus() );
	            } else if ( delim.endsWith( "," )  ) { //[a,b]
	                continue;
	            }
	            throw new StateException( LogUtils.formatErrorInfo(
                        "Invalid json data", context ) );

			}
			//Simple value
			value = (char)ch + context.getReader().readTowards(',', ']');
			//here we need know which symbols the json value end with, , or ]
            if ( value.endsWith( "]" ) ) { //value
                // A value that closes the array: for 12 ] the read gives "12 ]", trimmed to "12"
                // before the value token and the array-end token are emitted.
                value = value.substring( 0, value.length() - 1 )
                        .trim();

                log.debug( "array value:" + value );
                context.handleToken(getStatus(), new Token(JSON.TYPE_VALUE, value));

        		context.handleToken(getStatus(), new Token(JSON.TYPE_DELIM_ARRAY_END, "]"));
        		context.popStatus(); //out array
	            return context.forwardState( context.peekStatus() );
            } else if ( value.endsWith( "," ) ) { //[a,b]
            	value = value.substring(0, value.length() - 1).trim();
            	log.debug("array value:" + value);
            	context.handleToken(getStatus(), new Token(JSON.TYPE_VALUE, value));
              } else {
                // Reached when the read stops on neither a , nor a ].
                throw new StateException( LogUtils.formatErrorInfo(
                        "Invalid json data", context ) );
            }
		}//end while
	}//end method

	@Override
	public String getStatus() {
		// Passed as the status with every token this state emits.
		return "array";
	}

}
