/*
 * Pairs each empty or null-like JSON value with the XML it must produce. Tests ending in 0 go
 * through toXML and those ending in 1 through toBXML, and both expect the same text. A single
 * top-level key becomes the root element.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class EmptyJSONTest {
	
	@Test
	public void test00() throws  Exception {
		String json = "{\"a\":null}";
		// JSON null gives a self-closing element. The empty string, empty array and empty object
		// below give an opening and closing tag pair instead.
		String expected = "<a/>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test01() throws  Exception {
		String json = "{\"a\":null}";
		String expected = "<a/>";
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test10() throws  Exception {
		String json = "{\"a\":\"null\"}";
		// The string "null" is text, not a null, so it is written as element content.
		String expected = "<a>null</a>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test11() throws  Exception {
		String json = "{\"a\":\"null\"}";
		String expected = "<a>null</a>";
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test20() throws  Exception {
		String json = "{\"a\":[]}";
		// An empty array still yields the element once, with no content.
		String expected = "<a></a>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}

	@Test
	public void test30() throws  Exception {
		String json = "{\"a\":{}}";
		String expected = "<a></a>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}

	@Test
	public void test31() throws  Exception {
		String json = "{\"a\":{}}";
		String expected = "<a></a>";
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test40() throws  Exception {
		String json = "{\"a\":\"\"}";
		String expected = "<a></a>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test41() throws  Exception {
		String json = "{\"a\":\"\"}";
		String expected = "<a></a>";
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test50() throws  Exception {
		String json = "{\"a\":\"  \"}";
		// Whitespace-only strings are kept as content, not trimmed away.
		String expected = "<a>  </a>";
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	@Test
	public void test51() throws  Exception {
		String json = "{\"a\":\"  \"}";
		String expected = "<a>  </a>";
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		assertEquals(expected, doc.toString());
	}
	
}
