/*
 * String helpers: a run of tab characters for indentation, and reading a whole stream as UTF-8
 * text.
 */
package com.tibco.spar.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StringUtils {

	public static String tabs(int depth) {
		StringBuilder sb = new StringBuilder();
		// Zero or a negative depth gives the empty string.
		for (int i = 0; i < depth; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	public static String toString(InputStream in) throws IOException {
		Reader reader = new InputStreamReader(in, "UTF-8");
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		int len;
		// Reads until end of stream; neither the reader nor the stream is closed here.
		while ((len = reader.read(buf)) != -1) {
			sb.append(buf, 0, len);
		}
		return sb.toString();
	}

}
