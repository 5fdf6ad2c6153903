/*
 * Checks that JSONParser rejects malformed string escapes. It also checks that a quote after an
 * even run of backslashes closes a string, with the parse printing back exactly as the input.
 */
package com.tibco.spar.test.json;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.json.parser.JSONParser;

import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

public class EscapeTest {

	@Test
	public void testInvalidEscapes() throws Exception {
		String[] jsons = {"{\"a\":\"\\x\"}", "{\"a\":\"\\u12G4\"}"};
		for (String json : jsons) {
			try {
				JSONParser.newInstance().parse(new StringReader(json));
				// Reached only if parse accepted the input. The expected ParseException skips this
				// line.
				Assert.fail("Should reject " + json);
			} catch (ParseException e) {
			}
		}
	}

	@Test
	public void testBackslashBeforeQuote() throws Exception {
		// a quote closes the string after an even number of backslashes
		String[] jsons = {"{\"a\":\"x\\\\\",\"b\":\"y\\\"\"}", "[\"x\\\\\",\"y\"]", "{\"k\\\\\":\"v\"}"};
		for (String json : jsons) {
			// toString of the parsed value must reproduce the input character for character.
			Assert.assertEquals(json, JSONParser.newInstance().parse(new StringReader(json)).toString());
		}
	}

}
