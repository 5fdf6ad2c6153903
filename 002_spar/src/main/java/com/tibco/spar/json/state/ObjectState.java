package com.tibco.spar.json.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;

public class ObjectState implements State {

	private static final Logger log = Logger.newInstance();
	
	public ObjectState() {
	}

	@Override
	public State handle(StateContext context) throws SparException {
		log.debug("Start object state");
		while (true) {
			if (context.isEnd()) {
				throw new StateException(LogUtils.formatErrorInfo("Illegal json end", context));
			} else {
				int ch = context.getReader().readValidChar();
				// If it is the ending of current json object
				if (ch == 125) { // "}"
					context.handleToken("object", new Token(4, "}"));
					context.popStatus();
					return context.forwardState(context.peekStatus());
				}
				
				if (ch == 44) { // ','
					ch = context.getReader().readValidChar();
				}
				// A json key should start with "
				if (ch != 34) {
					throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
				}
				String key = (char) ch + context.getReader().readTowards('"');
				StringBuilder keyBuilder = new StringBuilder(key);
				while (key.endsWith("\\\"")) {
					// An escaped " is part of the key, keep reading till the closing "
					key = context.getReader().readTowards('"');
					keyBuilder.append(key);
				}
				// remove ""
				key = keyBuilder.substring(1, keyBuilder.length() - 1);
				log.debug("key:" + key);
				context.handleToken("object", new Token(0, key));
				// All characters between " and : should be invisible (blank, tab, line break, etc.)
				String space = context.getReader().readBefore(':');
				if (!"".equals(space.trim())) {
					throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
				}
				
				ch = context.getReader().readValidChar();
				if (ch == 123) {
					// If the character after : is {, another object token, means, a json object starting token
					context.handleToken("object", new Token(3, "{"));
					// Push current status into status stack
					context.pushStatus("object");
					return context.forwardState("object");
				} else if (ch == 91) { // [
					// If the character after : is [, start array token, means, a json array starting token
					context.handleToken("object", new Token(5, "["));
					// Push current status into status stack
					context.pushStatus("array");
					return context.forwardState("array");
				} else if (ch == 34) {
					// If the character after : is ", means a text 
					String value = (char) ch + context.getReader().readTowards('"');
					StringBuilder valueBuilder = new StringBuilder(value);
					while (value.endsWith("\\\"")) {
						// Need escape
						value = context.getReader().readTowards('"');
						if (value != null && !value.endsWith("\"")) {
							// It it doesn't end with ", E.g. \\\\\\\Hello\\\\\\\
							context.getReader().back(value.length());
							break;
						} else {
							valueBuilder.append(value);
						}
					}
					value = valueBuilder.substring(1, valueBuilder.length() - 1);
					log.debug("text value:" + value);
					context.handleToken("object", new Token(2, value));
					String delim = context.getReader().readTowards(',', '}');
					if (delim.trim().length() > 1) {
						throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
					}
					if (delim.endsWith("}")) {
						context.handleToken("object", new Token(4, "}"));
						context.popStatus();
						return context.forwardState(context.peekStatus());
					} else if (delim.endsWith(",")) {
						continue;
					} else {
						throw new StateException(LogUtils.formatErrorInfo("Invalid json data", context));
					}
				} else { // Otherwise, take this as a value till , or }
					String value = (char) ch + context.getReader().readTowards(',', '}');
					if (value.endsWith("}")) {
						value = value.substring(0, value.length() - 1).trim();
						log.debug("value:" + value);
						context.handleToken("object", new Token(1, value));
						context.handleToken("object", new Token(4, "}"));
						context.popStatus();
						return context.forwardState(context.peekStatus());
					} else if (value.endsWith(",")) {
						value = value.substring(0, value.length() - 1).trim();
						log.debug("value:" + value);
						context.handleToken("object", new Token(1, value));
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
