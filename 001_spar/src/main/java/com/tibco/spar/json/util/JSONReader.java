package com.tibco.spar.json.util;

import com.tibco.spar.exception.SparReaderException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;

import java.io.IOException;
import java.io.Reader;

public class JSONReader extends ExtReader {

	private boolean isInString;

	private boolean startEscape;

	public JSONReader(Reader reader) {
		super(reader);
	}

	@Override
	public int read() throws IOException {
		int ch = super.read();
		if (ch == '"') {
			if (startEscape) {
				startEscape = false;
				return ch;
			}
			if (this.isInString) {
				this.isInString = false;
			} else {
				this.isInString = true;
			}
		} else if (ch == '\\') {
			if (startEscape) {
				startEscape = false;
				return ch;
			}
			startEscape = true;
		} else {
			startEscape = false;
		}
		try {
			checkEscapes(ch);
		} catch (SparReaderException e) {
			throw new IOException(e);
		}
		return ch;
	}

	private void checkEscapes(int b) throws SparReaderException, IOException {
		if (this.isInString && !isInTry()) {
			if (JChar.NEED_ESCAPE_CHARS.contains(b)) {
			} else if (startEscape) {
				String s = super.tryRead(1);
				char c = s.charAt(0);
				if (!JChar.MAY_ESCAPED_CHARS.contains((int) c)) {
					throw new SparReaderException(LogUtils.formatErrorInfo(
							new StringBuilder().append("Error escape for symbol [\\").append(c)
									.append("] in JSON Data, it should not be escaped!").toString(), this));
				} else {
					if (c == 'u') {
						s = super.tryRead(5);
						if (s.contains("\"") || s.length() < 5 || super.isEnd()) {
							throw new SparReaderException(LogUtils.formatErrorInfo(
									new StringBuilder().append("Error six-character sequence like \\uxxxx for symbol [\\u")
											.append(s).append("] in JSON Data").toString(), this));
						}
						s = s.substring(1);
						try {
							Integer.parseInt(s, 16);
						} catch (NumberFormatException e) {
							throw new SparReaderException(LogUtils.formatErrorInfo(
									new StringBuilder().append("Error six-character sequence like \\uxxxx for symbol [\\u")
											.append(s).append("] in JSON Data").toString(), this));
						}
					}
				}
			}
		}
	}

}
