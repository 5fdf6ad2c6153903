package com.tibco.spar.json.util;

import com.tibco.spar.exception.SparReaderException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;

import java.io.Reader;

/**
 * <pre>
 * a reader for json
 * </pre>
 */
public class JSONReader extends ExtReader {

	private boolean isInString;
	private boolean startEscape;
	
	public JSONReader(Reader reader) {
		super(reader);
		this.setCacheSize(1);
	}

	@Override
	public int read() throws SparReaderException {
		int b = super.read();
		if (b == '"') {
			if (this.startEscape) {
				this.startEscape = false;
				return b;
			}
			if (this.isInString) {
				this.isInString = false;
			} else {
				this.isInString = true;
			}
		} else if (b == '\\') {
			if (this.startEscape) {
				this.startEscape = false;
				return b;
			} else {
				this.startEscape = true;
			}
		} else {
			this.startEscape = false;
		}
		this.checkEscapes(b);
		return b;
	}
	
	private void checkEscapes(int b) throws SparReaderException{
		if (!this.isInString || this.isInTry()) {
			return;
		}
		if (JChar.NEED_ESCAPE_CHARS.contains(b)) {
			throw new SparReaderException(LogUtils.formatErrorInfo("Symbol " + (char)b + "[" + b + "] in JSON Data should be escaped!", this));
		}
		if (this.startEscape) {
			String s = super.tryRead(1);
			
			char c = s.charAt(0);
			if (!JChar.MAY_ESCAPED_CHARS.contains((int) c)) {
				throw new SparReaderException(LogUtils.formatErrorInfo("Error escape for symbol [\\"
			+ c + "] in JSON Data, it should not be escaped!", this));
			}
			if (c == 'u') {
				s = super.tryRead(5);
				if (s.contains("\"") || s.length() < 5 || super.isEnd()) {
					throw new SparReaderException(LogUtils.formatErrorInfo("Error six-character sequence like \\uxxxx for symbol [\\u"
				+ s + "] in JSON Data", this));
				} else {
					s = s.substring(1);
					try {
						Integer.parseInt(s,16);
					} catch (NumberFormatException ne) {
						throw new SparReaderException(LogUtils.formatErrorInfo("Error six-character sequence like \\uxxxx for symbol [\\u"
								+ s + "] in JSON Data", this));
					}
				}
			} 
			
		}
		
	}

}
