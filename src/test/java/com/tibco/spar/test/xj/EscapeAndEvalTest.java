/*
 * Runs the escape-and-evaluation resources through each conversion direction, plain and
 * Badgerfish, with the second argument false, and compares each result with an expected resource.
 * Two inline tests show how a key holding characters not allowed in XML names becomes an element
 * name, with and without that argument. Some tests normalize line endings first, so a resource
 * saved with CR or CRLF still matches.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.util.StringUtils;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class EscapeAndEvalTest {
	
	@Test
	public void test2JSON() throws  Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("EscapeAndEval.xml");
			expectedStream = XJData.class.getResourceAsStream("EscapeAndEval.json");
			JDocument jdoc = XJSONConverter.newInstance().toJSON(new InputStreamReader(inStream), false);
			String expected = StringUtils.toString(expectedStream);
			String actual = jdoc.toString();

			// CRLF is turned into LF before a lone CR is, so each CRLF yields one LF rather than
			// two.
			expected = expected.replace("\r\n", "\n").replace('\r', '\n');
			actual = actual.replace("\r\n", "\n").replace('\r', '\n');
		
			assertEquals(expected, actual);
		} finally {
			if (inStream != null) inStream.close();
			if (expectedStream != null) expectedStream.close();
		}
	}

	@Test
	public void testByBadgerfish() throws  Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("linkedin_jobsearch_add.xml");
			expectedStream = XJData.class.getResourceAsStream("expected-badgerfish.json");
			JDocument jdoc = XJSONConverter.newInstance().toBJSON(new InputStreamReader(inStream), false);
			// Formatted output is compared here, so line endings are normalized as in test2JSON.
			String actual = jdoc.toFormatString(0);
			String expected = StringUtils.toString(expectedStream);

			expected = expected.replace("\r\n", "\n").replace('\r', '\n');
			actual = actual.replace("\r\n", "\n").replace('\r', '\n');
		
			assertEquals(expected, actual);
		} finally {
			if (inStream != null) inStream.close();
			if (expectedStream != null) expectedStream.close();
		}
	}
	
	@Test
	public void test2BJSON() throws  Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("EscapeAndEval.xml");
			expectedStream = XJData.class.getResourceAsStream("EscapeAndEval-Badgerfish.json");
			String expected = StringUtils.toString(expectedStream);
			JDocument jdoc = XJSONConverter.newInstance().toBJSON(new InputStreamReader(inStream), false);
			// This comparison is made as is, without normalizing line endings.
			assertEquals(expected, jdoc.toString());
		} finally {
			if (inStream != null) inStream.close();
			if (expectedStream != null) expectedStream.close();
		}
	}

	@Test
	public void test2XML() throws  Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("EscapeAndEval-Badgerfish.json");
			expectedStream = XJData.class.getResourceAsStream("expect-EscapeAndEval-Badgerfish.xml");
			String expected = StringUtils.toString(expectedStream);
			// The Badgerfish JSON made from EscapeAndEval.xml is turned back into XML and checked
			// against its own expected resource.
			Document doc = XJSONConverter.newInstance().toBXML(new InputStreamReader(inStream), false);
			assertEquals(expected, doc.toString());
		} finally {
			if (inStream != null) inStream.close();
			if (expectedStream != null) expectedStream.close();
		}
	}

	@Test
	public void test2XML0() throws  Exception {
		String json = "{\"@name\\ndss\":\"fdsfsa\"}";
		// With false as the second argument, each character not kept in the name is written as its
		// decimal code between "_-" and "-_": '@' is 64 and the newline is 10.
		String expected = "<_-64-_name_-10-_dss>fdsfsa</_-64-_name_-10-_dss>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json), false);
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test2XML1() throws  Exception {
		String json = "{\"@name\\ndss\":\"fdsfsa\"}";
		// With the one-argument call, the same characters are dropped and the name becomes
		// "namedss".
		String expected = "<namedss>fdsfsa</namedss>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
}
