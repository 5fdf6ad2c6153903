package com.tibco.spar.json.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

/**
 * Process json object data.
 *
 */
public class ObjectState implements State {
	private static final Logger log = Logger.newInstance();
	@Override
	public State handle(StateContext context) throws SparException {
		log.debug( "Start object state" );

		while ( true ) {
            if ( context.isEnd() ) {
                throw new StateException( LogUtils.formatErrorInfo(
                        "Illegal json end", context ) );
            }
			int ch = context.getReader().readValidChar();
			if ( ch == '}' ) {
				context.handleToken("object", new Token(4, "}"));
        		context.popStatus(); //out object
	            return context.forwardState( context.peekStatus() );
			} else if ( ch == ','  ) { //Here need to remove the extra char ','
				ch = context.getReader().readValidChar();
			}
			
	        if ( ch != '\"' ) {
	            throw new StateException( LogUtils.formatErrorInfo(
	                    "Invalid json data", context ) );
	        }  
	        
			String key = (char)ch + context.getReader().readTowards('"');
            StringBuilder keyBuilder = new StringBuilder( key );

			while(key.endsWith("\\\"")){  //escape char for key value.
				key = context.getReader().readTowards('"');
				keyBuilder.append(key);
			}

            // Remove the starting and ending double quotes
            key = keyBuilder.substring( 1, keyBuilder.length() - 1 );

			log.debug("key:" + key);
			
			context.handleToken("object", new Token(0, key));
			String space = context.getReader().readBefore(':');
            if ( !"".equals( space.trim() ) ) {
                throw new StateException( LogUtils.formatErrorInfo(
                        "Invalid json data", context ) );
            }
            ch = context.getReader().readValidChar();

			if ( ch == '{' ) {
        		context.handleToken("object", new Token(3, "{"));
        		context.pushStatus("object"); //into new object
	            return context.forwardState( "object" );
			}
			if ( ch == '[' ) {
        		context.handleToken("object", new Token(5, "["));
        		context.pushStatus("array"); //into new array
	            return context.forwardState( "array" );
			}
			
			String value = null;
			//the start char is ", it's string
			if ( ch == '\"' ){
				value = (char)ch + context.getReader().readTowards('"');
				StringBuilder valueBuilder = new StringBuilder(value);
				while(value.endsWith("\\\"")){  //escape char for string value.
					value = context.getReader().readTowards('"');
					valueBuilder.append(value);
				}
                
                // only produce string characters without leading and trailing quotes
                value = valueBuilder.substring(1,valueBuilder.length()-1);
				
				log.debug( "text value:" + value );
				context.handleToken("object", new Token(2, value));
				String delim = context.getReader().readTowards(',', '}');
	            if ( delim.trim().length() > 1 ) {
	                throw new StateException( LogUtils.formatErrorInfo(
	                        "Invalid json data", context ) );
	            } 
	            if ( delim.endsWith( "}" ) ) {
	        		context.handleToken("object", new Token(4, "}"));
	        		context.popStatus(); //out object
		            return context.forwardState( context.peekStatus() );
	            } else if ( delim.endsWith( "," )  ) {
	                continue;
	            }
	            throw new StateException( LogUtils.formatErrorInfo(
                        "Invalid json data", context ) );

			}
			value = (char)ch + context.getReader().readTowards(',', '}');
			//here we need know which symbols the json value end with, , or }
            if ( value.endsWith( "}" ) ) {
            	value = value.substring(0, value.length() - 1).trim();
            	log.debug( "value:" + value );
            	context.handleToken("object", new Token(1, value));

        		context.handleToken("object", new Token(4, "}"));
        		context.popStatus(); //out object
	            return context.forwardState( context.peekStatus() );
            } else if ( value.endsWith( "," ) ) {
            	value = value.substring(0, value.length() - 1).trim();
            	log.debug("value:" + value);
            	context.handleToken("object", new Token(1, value));
              } else {
                throw new StateException( LogUtils.formatErrorInfo(
                        "Invalid json data", context ) );
            }
		}
	}

	@Override
	public String getStatus() {
		return "json";
	}

}
