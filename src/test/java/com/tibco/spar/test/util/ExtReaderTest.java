/*
 * Exercises ExtReader, a reader that can step back over characters it has already returned, by
 * running its methods over short strings and checking the exact text returned at each step. The
 * forward methods (read, readBefore, readTowards, readEndWith, readTrim, readInQuotes) and their
 * backward twins all move one shared position, so each assertion depends on where the previous
 * call left it. Piped readers fed from a second thread check that reads wait for late input.
 * JSONParser and LookAheadReader are checked against the same kind of split or partial input.
 */
package com.tibco.spar.test.util;

import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LookAheadReader;

import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtReaderTest {

	@Test
	public void testReader_endOfInputButBackAndReadAgain() throws Exception {
		// The literal is 55 characters long. Indices 11 to 15 are five backslashes, 16 and 17 are
		// a CRLF, and the 'd' of "d f_" is at 18; the trace below uses these indices.
		String s = "bob\"dfs\r\n\r\n\\\\\\\\\\\r\nd f_ http://localhost:/david @charlie";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			assertTrue(s.length() == 55);
			// Index 15 is reached after this read, so back(5) returns indices 10 to 14 in forward
			// order and leaves the position at 10.
			assertEquals(reader.read(15), "bob\"dfs\r\n\r\n\\\\\\\\");
			assertEquals(reader.back(5), "\n\\\\\\\\");
			assertEquals(reader.tryRead(3), "\n\\\\");
			assertEquals(reader.readValidChar(3), "\\\\\\");
			// \r\n
			assertEquals(reader.readBefore('f', 'd'), "\r\n");
			//  f_ h
			assertEquals(reader.readTowards('h', '/'), " f_ h");
			// ttp
			assertEquals(reader.readBefore(':'), "ttp");
			// Both readBefore calls consume the delimiter they stop at without returning it. The
			// 'd' at 18 is why readTowards started with a space, and the colon at 27 is why this
			// call sees the slash at 28; back(10) below returns indices 24 to 33, colon included.
			assertEquals(reader.readValidChar(), '/');
			assertEquals(reader.readValidChar(5), "/loca");
			// ttp://loca
			assertEquals(reader.back(10), "ttp://loca");
			// ttp://localhost:/david @
			assertEquals(reader.readTowards('@'), "ttp://localhost:/david @");
			// charl
			assertEquals(reader.readEndWith("rl"), "charl");
			// arl
			assertEquals(reader.back(3), "arl");
			// @ch
			assertEquals(reader.back(3), "@ch");
			// The two back(3) calls left the position at 47, the '@'. backTrim steps back over the
			// single space at 46, and readTrim steps forward over it again.
			assertEquals(reader.backTrim(), " ");
			assertEquals(reader.readTrim(), " ");
			assertEquals(reader.read(3), "@ch");
			// Only 5 characters remain, so read returns those instead of 30, and the next read at
			// the end gives null rather than an empty string.
			assertEquals(reader.read(30), "arlie");
			assertEquals(reader.read(1), null);
			// Stepping back still works after the end of input, and the same two characters can be
			// read again before null returns.
			assertEquals(reader.back(2), "ie");
			assertEquals(reader.read(5), "ie");
			assertEquals(reader.read(5), null);
		} finally {
			if (reader != null) reader.close();
		}
		
	}

	@Test
	public void testREST_1006() throws Exception {
		// The value holds backslash-escaped quotes and its last quote is itself escaped, so no
		// closing quote comes before the brace.
		String s = "{\"Attribute2\":\"\\\\\\Laundry\\Ace\\\\Laundry Detergent\\\"}";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			String stype = "{\"Attribute2\"";
			String scontent = "\\\\\\Laundry\\Ace\\\\Laundry Detergent\\\"";
			String end = "}";
			assertEquals(reader.readBefore(':'), stype);
			assertEquals(reader.readBefore('"'), "");
			// readTowards stops at the first quote and returns it, without regard to the backslash
			// before it, so one call yields a value ending in \".
			String value = reader.readTowards('"');
			assertEquals(value, scontent);
			// While the text read ends in an escaped quote, read on to the next quote. Here none
			// is left, so readTowards returns the remaining "}", and back hands it back so the
			// final readTowards(',', '}') can read it again.
			while(value.endsWith("\\\"")) {
				value = reader.readTowards('"');
				if (value == null || value.endsWith("\"")) continue; // to end
				// check
				String vl = reader.back(value.length());
				assertEquals(vl, end);
				break;
			}
			assertEquals(reader.readTowards(',', '}'), end);
			return;
		} finally {
			if (reader != null) reader.close();
		}
		
	}

	@Test
	public void testBackRead() throws Exception {
		String s = "abcdefghijklmn";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			assertTrue(s.length() == 14);
			// Asking for 15 of 14 characters returns all 14.
			assertEquals(reader.read(15), "abcdefghijklmn");
			assertEquals(reader.back(5), "jklmn");
			assertEquals(reader.back(1), "i");
			assertEquals(reader.back(1), "h");
			assertEquals(reader.read(1), "h");
			assertEquals(reader.back(1), "h");
			assertEquals(reader.back(2), "fg");
			assertEquals(reader.back(1), "e");
			assertEquals(reader.read(5), "efghi");
			// read(5) ended at index 9, so only 9 characters lie before the position; back(10)
			// returns those 9, and a further back at the start gives null.
			assertEquals(reader.back(10), "abcdefghi");
			assertEquals(reader.back(1), null);
		} finally {
			if (reader != null) reader.close();
		}
		
	}
	
	@Test
	public void testDelims() throws Exception {
		String s = "abcdefghijklmn";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			// A string argument acts as a set of stop characters. Reading stops at the first 'e'
			// or 'f' and includes it; going backwards, 'c' is met before 'b', so the result starts
			// at 'c'.
			assertEquals(reader.read("ef"), "abcde");
			assertEquals(reader.back("bc"), "cde");
		} finally {
			if (reader != null) reader.close();
		}
		
	}

	@Test
	public void testTrims() throws Exception {
		String s = "     abcdefgh   ijklmn";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			String trimed = reader.readTrim();
			// readTrim returns the five leading spaces it skipped, checked by length because the
			// text is blank.
			assertEquals(new Object[] {trimed.trim(), trimed.length()}, new Object[]{"", 5});
			assertEquals(reader.read('i'), "abcdefgh   i");
			assertEquals(reader.back(1), "i");
			trimed = reader.backTrim();
			// After back(1) the position sits just after 'h', so backTrim returns the three spaces
			// between 'h' and 'i', and back("bc") then stops at 'c'.
			assertEquals(new Object[] {trimed.trim(), trimed.length()}, new Object[]{"", 3});
			assertEquals(reader.back("bc"), "cdefgh");
		} finally {
			if (reader != null) reader.close();
		}
	}

	@Test
	public void testInQuotes() throws Exception {
		String s = "   ' \\' abcde\\'fgh '  ijklmn";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			reader.readTrim();
			assertEquals((char)reader.read(), '\'');
			// readInQuotes skips quotes preceded by a backslash and returns the text up to the
			// closing quote, which it consumes but leaves out; back() below returns that closing
			// quote.
			assertEquals(reader.readInQuotes('\''), " \\' abcde\\'fgh ");
			assertEquals((char)reader.back(), '\'');
			assertEquals(reader.backInQuotes('\''), " \\' abcde\\'fgh ");
		} finally {
			if (reader != null) reader.close();
		}
	}
	
	@Test
	public void testEndWith() throws Exception {
		String s = "  abcdefgh  ijklmn";
		ExtReader reader = null;
		try {
			reader = new ExtReader(new StringReader(s));
			reader.readTrim();
			assertEquals(reader.readEndWith("kl"), "abcdefgh  ijkl");
			assertEquals(reader.backEndWith("cd"), "cdefgh  ijkl");
			reader.close();
			// the character that breaks a partial match may begin the end string
			reader = new ExtReader(new StringReader("x]]]>abb"));
			// Matching "]]>": indices 1 and 2 match its first two characters and index 3 fails
			// against '>'. The match then resumes from indices 2 and 3, so the '>' at 4 completes
			// it.
			assertEquals("x]]]>", reader.readEndWith("]]>"));
			assertEquals("abb", reader.read(3));
			// Going backwards from the end, the last 'b' matches the end of "ab". The middle 'b'
			// breaks the match but matches again as that last character, and the 'a' completes it,
			// giving all three characters.
			assertEquals("abb", reader.backEndWith("ab"));
		} finally {
			if (reader != null) reader.close();
		}
	}

	@Test
	public void testLateInput() throws Exception {
		final PipedWriter writer = new PipedWriter();
		ExtReader reader = new ExtReader(new PipedReader(writer));
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
					writer.write("hello");
					writer.close();
				} catch (Exception e) {
				}
			}
		}.start();
		// The writer thread sends "hello" only after 200 ms and then closes. read(100) waits for
		// it and returns five characters once the pipe ends, and a further read gives null.
		assertEquals(reader.read(100), "hello");
		assertEquals(reader.read(100), null);
		reader.close();
	}

	@Test
	public void testBackOverCacheEnd() throws Exception {
		// looked-back characters are read again after the end of input
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 510) sb.append('a');
		ExtReader reader = new ExtReader(new StringReader(sb + "vwxyz"));
		while (reader.read() != -1) ;
		// All 515 characters are read to the end, yet back(5) still returns the last five, and
		// isEnd stays false until they are read again.
		assertEquals("vwxyz", reader.back(5));
		assertFalse(reader.isEnd());
		assertEquals("vwxyz", reader.read(5));
		assertTrue(reader.isEnd());
		// at most one turn of the cache less one is looked back
		sb.setLength(0);
		for (int i = 0; i < 600; i++) sb.append((char) ('A' + i % 26));
		reader = new ExtReader(new StringReader(sb + "#tail"));
		for (int i = 0; i < 600; i++) reader.read();
		// Only 511 of the 600 characters come back, starting at index 89. The letter there is 'A'
		// + 89 % 26 = 'L', which is why the next read gives "LMNOP".
		assertEquals(sb.substring(89), reader.back(600));
		assertEquals("LMNOP", reader.read(5));
		// the constructor with a cache size
		assertEquals("xyz", new ExtReader(new StringReader("xyz123"), 16).read(3));
		// looked-back characters go to the offset asked for
		reader = new ExtReader(new StringReader("012345678"));
		reader.read(6);
		reader.back(3);
		char[] buf = new char[6];
		// After read(6) and back(3) the position is 3, so read fills buf[2..4] with "345". back
		// then copies the two characters before 6, "45", into buf[4..5].
		assertEquals(3, reader.read(buf, 2, 3));
		assertEquals("345", new String(buf, 2, 3));
		assertEquals(2, reader.back(buf, 4, 2));
		assertEquals("45", new String(buf, 4, 2));
	}

	@Test
	public void testLateEscape() throws Exception {
		final PipedWriter writer = new PipedWriter();
		PipedReader in = new PipedReader(writer);
		new Thread() {
			public void run() {
				try {
					writer.write("{\"name\":\"caf\\u00");
					Thread.sleep(400);
					writer.write("e9\",\"n\":[1,2]}");
					writer.close();
				} catch (Exception e) {
				}
			}
		}.start();
		assertEquals("{\"name\":\"caf\\u00e9\",\"n\":[1,2]}", JSONParser.newInstance().parse(in).toString());
	}

	@Test
	public void testTryReadPastEnd() throws Exception {
		LookAheadReader reader = new LookAheadReader(new StringReader("ab"));
		// tryRead returns what is available, here 2 of 5, and enters a try state in which the same
		// characters are read again. The state ends once both are consumed, before -1 is returned.
		assertEquals("ab", reader.tryRead(5));
		assertTrue(reader.isInTry());
		assertEquals('a', reader.read());
		assertEquals('b', reader.read());
		assertFalse(reader.isInTry());
		assertEquals(-1, reader.read());
	}
}
