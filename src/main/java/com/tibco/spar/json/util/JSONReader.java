package com.tibco.spar.json.util;

import com.tibco.spar.exception.SparReaderException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;

import java.io.IOException;
import java.io.Reader;

/**
 * An Reader wrapper for JSON document escape
 * <pre>
 * a reader for json
 * </pre>
 * 
 * @pattern JSONReader
 */
public class JSONReader extends ExtReader {

	/**
	 * Toggled by every quote that no escaping backslash precedes; true while reading inside a JSON
	 * string.
	 */
	private boolean isInString;
	/**
	 * Set by a backslash that is not itself escaped; any other character clears it, so it covers
	 * exactly one following character.
	 */
	private boolean startEscape;
	
	/**
	 * Creates a JSONReader instance
	 * 
	 * @pattern JSONReader
	 * @param reader
	 */
	public JSONReader(Reader reader) {
		super(reader);
	}

	/**
	 * @see java.io.Reader#read()
	 */
	@Override
	public int read() throws IOException {
		int ch = super.read();
		// deal with all unescaped " and \\
		if (ch == '"') {
			// the " maybe existed as escape data
			if (this.startEscape) {
				// escape
				this.startEscape = false;
				// An escaped quote returns before checkEscapes and leaves isInString unchanged.
				return ch;
			} else {
				if (this.isInString)  {
					this.isInString = false;
				} else {
					// It is a start of a json text
					this.isInString = true;
				}
			}
		} else if (ch == '\\') {
			if (this.startEscape) {
				// If escaped
				this.startEscape = false;
				// Second backslash of a pair: both are consumed, so a quote right after them
				// toggles isInString.
				return ch;
			}
			this.startEscape = true;
		} else {
			this.startEscape = false;
		}
		
		try {
			this.checkEscapes(ch);
		} catch (SparReaderException e) {
			// Reader.read only declares IOException, so the parser's exception is wrapped.
			throw new IOException(e);
		}
		
		return ch;
	}
	
	/**
	 * Code for checking "\\xxx"
	 */
	private void checkEscapes(int ch) throws SparReaderException, IOException {
		if (!this.isInString) {
			// Only dealwith string!
			return;
		}
		if (JChar.NEED_ESCAPE_CHARS.contains(ch)) {
			// Return if it is chars needed to be escaped, we will check the escaping logic when we get the next char
			//If this character should be escaped, return directly
			return;
		}
		if (this.startEscape) {
			// Only works when escaped!
			String s = super.tryRead(1);
			// tryRead consumes the escaped character; back(1) returns it so the caller still reads
			// it next.
			super.back(1);
			char c = s.charAt(0);
			// Escaped char should be in json supported chars list
			if (!JChar.MAY_ESCAPED_CHARS.contains((int) c)) {
				// Invalid escape, throw Exception
				throw new SparReaderException(LogUtils.formatErrorInfo("Error escape for symbol [\\" + c + "] in JSON Data, it should not be escaped!", this));
			}
			// Check other logic
			// The legal escape should be \\uxxxx, six chars starts with \\u
			if (c == 'u') {
				s = super.tryRead(5);
				// Reads u plus four hex digits, e.g. u00e9, then backs over however many were
				// read; 00e9 then parses in base 16.
				super.back(s.length());
				/**
				 * should add string length to check length is bigger than 5, otherwise will throw out of bounds
				 */
				if (!(s.contains("\"") || s.length() < 5 || super.isEnd())) {
					s = s.substring(1); // remove u
					try {
						Integer.parseInt(s, 16);
					} catch (NumberFormatException e) {
						// Invalid unicode sequence, throw Exception
						throw new SparReaderException(LogUtils.formatErrorInfo("Error six-character sequence like \\uxxxx for symbol [\\u" + s + "] in JSON Data", this));
					}

				} else {
					// Invalid unicode sequence, throw Exception
					throw new SparReaderException(LogUtils.formatErrorInfo("Error six-character sequence like \\uxxxx for symbol [\\u" + s + "] in JSON Data", this));
				}
			}
		}
	}
	
	
}
