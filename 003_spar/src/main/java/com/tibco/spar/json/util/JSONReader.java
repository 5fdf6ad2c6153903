package com.tibco.spar.json.util;

import com.tibco.spar.exception.SparReaderException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;

import java.io.Reader;

/**
 * An Reader wrapper for JSON document escape
 * 
 * @pattern JSONReader
 */
public class JSONReader extends ExtReader {
	private boolean isInString;
	private boolean startEscape;

	/**
	 * Creates a JSONReader instance
	 * 
	 * @pattern JSONReader
	 * @param reader
	 */
	public JSONReader(Reader reader) {
		super(reader);
		// Default set the cache size is 1
		super.setCacheSize(1);
	}

	/**
	 * @see java.io.Reader#read()
	 */
	@Override
	public int read() throws SparReaderException {
		int ch = super.read();
		// deal with all unescaped " and \\
		if (ch == '\"') {
			if (startEscape) {
				// If escaped
				startEscape = false;
				return ch;
			}
			if (isInString) {
				isInString = false;
			} else {
				isInString = true;
			}
		} else if (ch == '\\') {
			if (startEscape) {
				// If escaped
				startEscape = false;
				return ch;
			}
			startEscape = true;
		} else {
			startEscape = false;
		}

		checkEscapes(ch);
		return ch;
	}

	/**
	 * Code for checking "\\xxx"
	 */
	private void checkEscapes(int ch) throws SparReaderException {
		if (!isInString || isInTry()) {
			// Only dealwith string!
			return;
		}
		if(JChar.NEED_ESCAPE_CHARS.contains(ch)){
			//If this character should be escaped, return directly
			return;
		}
		String s;
		if (startEscape) {
			// Only works when escaped!
			s = super.tryRead(1);
			char c = s.charAt(0);
			if (!JChar.MAY_ESCAPED_CHARS.contains((int) c)) {
				// Invalid escape, throw Exception
				throw new SparReaderException(
						LogUtils
								.formatErrorInfo(
										"Error escape for symbol ["
												+ '\\'
												+ c
												+ "] in JSON Data, it should not be escaped!",
										this));
			} else if (c == 'u') {
				s = super.tryRead(5);
				/**
				 * should add string length to check length is bigger than 5, otherwise will throw out of bounds
				 */
				if (s.contains("\"") || s.length() < 5 || super.isEnd()) {
					// Invalid unicode sequence, throw Exception
					throw new SparReaderException(
							LogUtils
									.formatErrorInfo(
											"Error six-character sequence like \\uxxxx for symbol ["
													+ '\\'
													+ 'u'
													+ s
													+ "] in JSON Data",
											this));
				}
				s = s.substring(1);
				try {
					Integer.parseInt(s, 16);
				} catch (NumberFormatException e) {
					// Invalid unicode sequence, throw Exception
					throw new SparReaderException(
							LogUtils
									.formatErrorInfo(
											"Error six-character sequence like \\uxxxx for symbol ["
													+ '\\'
													+ 'u'
													+ s
													+ "] in JSON Data",
											this));
				}
			}
		}
	}
}
