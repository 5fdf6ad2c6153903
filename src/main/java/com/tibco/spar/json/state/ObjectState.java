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
 * Process json object data.
 *
 */
public class ObjectState implements State {

	private static final Logger log = Logger.newInstance();
	
	public ObjectState() {
	}

	/**
	 * Reads one object level: quoted key, colon, value, then , or }. Nested containers push their
	 * status and forward, and when they close the context returns here.
	 */
	@Override
	public State handle(StateContext context) throws SparException {
		log.debug("Start object state");
		while (true) {
			// Input ending inside an object is an error.
			if (context.isEnd()) {
				throw new StateException(LogUtils.formatErrorInfo("Illegal json end", context));
			} else {
				int ch = context.getReader().readValidChar();
				// If it is the ending of current json object
				if (ch == '}') {
					context.handleToken("object", new Token(JSON.TYPE_DELIM_OBJECT_END, "}"));
					context.popStatus(); //out object
					// Pop this object, then resume the enclosing container or JSONState.
					return context.forwardState(context.peekStatus());
				}
				
				// A comma after the previous member is consumed before the next key.
				if (ch == ',') {
					//{key:value,}
					//Here need to remove the extra char ','
					ch = context.getReader().readValidChar();
				}
				// A json key should start with "
				if (ch != '"') {
					// Keys must be quoted; {a:1} fails here.
					throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
				}
				String key = (char) ch + context.getReader().readTowards('"');
				StringBuilder keyBuilder = new StringBuilder(key);
				// An odd count of backslashes before the quote means it is escaped, and the key
				// continues to the next quote.
				while (key.matches("(?s).*(?<!\\\\)(\\\\\\\\)*\\\\\"")) { // an odd number of \ before the "
					// An escaped " is part of the key, keep reading till the closing "
					//escape char for key value.
					key = context.getReader().readTowards('"');
					keyBuilder.append(key);
				}
				// remove ""
				// Remove the starting and ending double quotes
				key = keyBuilder.substring(1, keyBuilder.length() - 1);
				log.debug("key:" + key);
				// JSONTokenHandler holds the key until the value token tells it the value's kind.
				context.handleToken("object", new Token(JSON.TYPE_KEY, key));
				// All characters between " and : should be invisible (blank, tab, line break, etc.)
				String space = context.getReader().readBefore(':');
				// Only whitespace may stand between the key's closing quote and the colon.
				if (!"".equals(space.trim())) {
					throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
				}
				
				// The first character after the colon picks the value kind.
				ch = context.getReader().readValidChar();
				if (ch == '{') {
					// If the character after : is {, another object token, means, a json object starting token
					context.handleToken("object", new Token(JSON.TYPE_DELIM_OBJECT_START, "{"));
					// Push current status into status stack
					context.pushStatus("object"); //into new object
					// When the nested object closes, the context forwards to "object" and this
					// loop resumes with , or }.
					return context.forwardState("object");
				} else if (ch == '[') {
					// If the character after : is [, start array token, means, a json array starting token
					context.handleToken("object", new Token(JSON.TYPE_DELIM_ARRAY_START, "["));
					// Push current status into status stack
					context.pushStatus("array"); //into new array
					return context.forwardState("array");
				} else if (ch == '"') {
					// If the character after : is ", means a text 
					//the start char is ", it's string
					//Text
					String value = (char) ch + context.getReader().readTowards('"');
					StringBuilder valueBuilder = new StringBuilder(value);
					while (value.matches("(?s).*(?<!\\\\)(\\\\\\\\)*\\\\\"")) { // an odd number of \ before the "
						// Need escape
						//escape char for string value.
						value = context.getReader().readTowards('"');
						// A chunk without a closing quote is pushed back and the loop stops.
						if (value != null && !value.endsWith("\"")) {
							// It it doesn't end with ", E.g. \\\\\\\Hello\\\\\\\
							context.getReader().back(value.length());
							break;
						} else {
							valueBuilder.append(value);
						}
					}
					// only produce string characters without leading and trailing quotes
					value = valueBuilder.substring(1, valueBuilder.length() - 1);
					log.debug("text value:" + value);
					context.handleToken("object", new Token(JSON.TYPE_TEXT_VALUE, value));
					String delim = context.getReader().readTowards(',', '}');
					// Only whitespace may come between the closing quote and , or }.
					if (delim.trim().length() > 1) {
						throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
					}
					if (delim.endsWith("}")) { //{a:b}
						context.handleToken("object", new Token(JSON.TYPE_DELIM_OBJECT_END, "}"));
						context.popStatus(); //out object
						return context.forwardState(context.peekStatus());
					} else if (delim.endsWith(",")) { //{a:b,c:d}
						continue;
					} else {
						throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
					}
				} else { // Otherwise, take this as a value till , or }
					//Simple value
					String value = (char) ch + context.getReader().readTowards(',', '}');
					//here we need know which symbols the json value end with, , or }
					if (value.endsWith("}")) { //value
						// Strip the } and whitespace, e.g. " true }" gives "true".
						value = value.substring(0, value.length() - 1).trim();
						log.debug("value:" + value);
						context.handleToken("object", new Token(JSON.TYPE_VALUE, value));
						context.handleToken("object", new Token(JSON.TYPE_DELIM_OBJECT_END, "}"));
						context.popStatus();
						return context.forwardState(context.peekStatus());
					} else if (value.endsWith(",")) { //{a:b,c:d}
						value = value.substring(0, value.length() - 1).trim();
						log.debug("value:" + value);
						// After a comma the loop reads the next key.
						context.handleToken("object", new Token(JSON.TYPE_VALUE, value));
					} else {
						throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
					}
					
				}
			}
		}
	}

	@Override
	public String getStatus() {
		return "json";
	}

}
