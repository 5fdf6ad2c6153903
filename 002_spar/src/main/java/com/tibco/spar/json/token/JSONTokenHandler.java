package com.tibco.spar.json.token;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.TokenException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.handler.ContentHandler;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.token.TokenHandler;
import com.tibco.spar.util.LogUtils;

public class JSONTokenHandler implements TokenHandler {

	private ContentHandler contentHandler;
	private String tmpKey;
	public JSONTokenHandler() {
	}

	@Override
	public void start(StateContext context) throws SparException {
		if (this.contentHandler == null) {
			throw new TokenException("No content handler set!");
		}
		this.contentHandler.startJDocument();
	}

	@Override
	public void handle(StateContext context, Token token) throws SparException {
		if (this.contentHandler == null) {
			throw new TokenException(LogUtils.formatErrorInfo("No content handler set!", context));
		}

		String value = token.getValue();
		if (value != null) {
			value = JChar.uniformJSONText(value);
		}
		
		switch (token.getType()) {
			case 0: // Key
				this.tmpKey = value;
				break;
			case 1: // Value
				if (this.tmpKey != null) {
					this.contentHandler.key(this.tmpKey, 0);
					this.tmpKey = null;
				}
				if (!JChar.isValidPrimitive(value)) {
					throw new TokenException(LogUtils.formatErrorInfo("Illegal JSON value[" + token.getValue() + "] defined", context));
				}
				this.contentHandler.value(value, false);
				break;
			case 2: // Text value
				if (this.tmpKey != null) {
					this.contentHandler.key(this.tmpKey, 0);
					this.tmpKey = null;
				}
				this.contentHandler.value(value, true);
				break;
			case 3: // Start object
				if (this.tmpKey != null) { // means, its a value of an object, like "xx": {
					this.contentHandler.key(this.tmpKey, 1);
					this.tmpKey = null;
				}
				// else: means, a naked object, like {
				
				this.contentHandler.startObject(); // {
				break;
			case 4: // } Ending of object
				this.contentHandler.endObject(); // }
				break;
			case 5: // Start array
				if (this.tmpKey != null) { // means, its a value of an object, like "xx": [
					this.contentHandler.key(this.tmpKey, 2);
					this.tmpKey = null;
				}
				this.contentHandler.startArray(); // [
				break;
			case 6: // ] Ending of array
				this.contentHandler.endArray(); // ]
				break;
			default: // Can't handle json
				throw new TokenException(LogUtils.formatErrorInfo("Illegal status for JSON!", context));
		}

	}

	@Override
	public void end(StateContext context) throws SparException {
		if (this.contentHandler == null) {
			throw new TokenException("No content handler set!");
		}
		this.contentHandler.endJDocument();
	}

	public ContentHandler getContentHandler() {
		return contentHandler;
	}

	public void setContentHandler(ContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

}
