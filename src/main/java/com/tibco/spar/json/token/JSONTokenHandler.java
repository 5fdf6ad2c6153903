/*
 * Turns the token stream of the JSON states into ContentHandler calls. A key token is only
 * remembered; the next value, object start or array start reports it first, tagged simple, object
 * or array, and clears it, so each key reaches the handler just before the content it names.
 * Non-text values must be null, true, false or a JSON number, or a TokenException is thrown.
 * start, handle and end each fail with TokenException when no content handler has been set.
 */
package com.tibco.spar.json.token;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.TokenException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.JSON;
import com.tibco.spar.json.handler.ContentHandler;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.token.TokenHandler;
import com.tibco.spar.util.LogUtils;

public class JSONTokenHandler implements TokenHandler{
	private ContentHandler contentHandler;
	/**
	 * Key waiting for the content it names; null when none is pending.
	 */
	private String tmpKey;

	@Override
	public void start(StateContext context) throws SparException {
		if(contentHandler == null){
			throw new TokenException("No content handler set!");
		}
		contentHandler.startJDocument();
	}

	@Override
	public void handle(StateContext context, Token token) throws SparException {
		if(contentHandler == null){
			throw new TokenException(LogUtils.formatErrorInfo("No content handler set!", context));
		}
		switch ( token.getType() ) {
			case JSON.TYPE_KEY: // key
				tmpKey = token.getValue();
				break;
			case JSON.TYPE_VALUE: // non-text value
				if(tmpKey != null){
					contentHandler.key(tmpKey, JSON.KEY_TYPE_SIMPLE);
					tmpKey = null;
				}
				// Checked with JChar.isValidPrimitive: 12, -0.5 and 1e3 pass, while 012, +1 or an
				// unquoted word raise TokenException.
				if(JChar.isValidPrimitive(token.getValue())){
					contentHandler.value(token.getValue(), false);
				} else{
					throw new TokenException(LogUtils.formatErrorInfo("Illegal JSON value["+token.getValue()+"] defined", context));
				}
				break;
			case JSON.TYPE_TEXT_VALUE: // text value
				if(tmpKey != null){
					contentHandler.key(tmpKey, JSON.KEY_TYPE_SIMPLE);
					tmpKey = null;
				}
				// Text values are passed on without any validity check.
				contentHandler.value(token.getValue(), true);
				break;
			case JSON.TYPE_DELIM_OBJECT_START: // object start
				if(tmpKey != null){ // means, its a value of an object, like "xx": {
					contentHandler.key(tmpKey, JSON.KEY_TYPE_OBJECT);
					tmpKey = null;
				}
				// else: means, a naked object, like {
				contentHandler.startObject();
				break;
			case JSON.TYPE_DELIM_OBJECT_END: // object end
				contentHandler.endObject();
				break;
			case JSON.TYPE_DELIM_ARRAY_START: // array start
				if(tmpKey != null){ // means, its a value of an object, like "xx": [
					contentHandler.key(tmpKey, JSON.KEY_TYPE_ARRAY);
					tmpKey = null;
				}
				contentHandler.startArray();
				break;
			case JSON.TYPE_DELIM_ARRAY_END: // array end
				contentHandler.endArray();
				break;
			// Any token type not listed above is rejected.
			default: // Can't handle json
				throw new TokenException(LogUtils.formatErrorInfo("Illegal status for JSON!", context));
		}
	}

	@Override
	public void end(StateContext context) throws SparException {
		if(contentHandler == null){
			throw new TokenException("No content handler set!");
		}
		contentHandler.endJDocument();
	}

	public ContentHandler getContentHandler() {
		return this.contentHandler;
	}
	public void setContentHandler(ContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

}
