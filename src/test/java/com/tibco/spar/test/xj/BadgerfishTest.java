/*
 * Checks the Badgerfish style of XJSONConverter. toBJSON turns XML into JSON where element text
 * sits under a "$" key, and toBXML turns such JSON back into XML. Some tests compare against
 * inline or resource text, others only print. The last test checks that an "@xmlns" object becomes
 * namespace declarations that later elements resolve through.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.util.StringUtils;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class BadgerfishTest {
	@Test
	public void testToBJSON1() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("test-badgerfish.xml");
			JDocument jdoc = XJSONConverter.newInstance().toBJSON(new InputStreamReader(inStream));
			System.out.println(jdoc);
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	@Test
	public void testToBJSON2() throws Exception {
		InputStream inStream = null;
		try {
			String xml = "<root><aaaa>test</aaaa><aaa>11</aaa><aa>true</aa></root>";
			// Each text child becomes an object with its text under "$". The text stays a JSON
			// string even when it reads as a number or a boolean, as with 11 and true.
			String expected = "{\"root\":{\"aaaa\":{\"$\":\"test\"},\"aaa\":{\"$\":\"11\"},\"aa\":{\"$\":\"true\"}}}";
			JDocument jdoc = XJSONConverter.newInstance().toBJSON(new StringReader(xml));
			System.out.println(jdoc.toString());
			assertEquals(expected, jdoc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	@Test
	public void testToXML() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("test-badgerfish.json");
			Document doc = XJSONConverter.newInstance().toBXML(new InputStreamReader(inStream));
			System.out.println(doc);
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	
	@Test
	public void testToXML1() throws Exception {
		String json = "{\"p\":{\"a\":\"atext\"}}";
		// Plain string values without "$" are also accepted as input; the result is only printed.
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		System.out.println(doc);
	}
	
	@Test
	public void testToBXML2() throws Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("badgerfish_all.json");
			expectedStream = XJData.class.getResourceAsStream("expected-badgerfish_all.xml");
			String expected = StringUtils.toString(expectedStream);
			Document doc = XJSONConverter.newInstance().toBXML(new InputStreamReader(inStream));
			assertEquals(expected, doc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}

	@Test
	public void testNamespaceObject() throws Exception {
		// "@xmlns" holding an object declares its namespaces, "$" the default one
		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(
				"{\"note\":{\"@xmlns\":{\"ns\":\"http://demo\",\"$\":\"http://d\"},\"ns:to\":{\"$\":\"Tori\"}}}"));
		// The declarations come out as attributes in the order of the object's keys, followed by a
		// space before the closing bracket.
		assertEquals("<note xmlns:ns=\"http://demo\" xmlns=\"http://d\" ><ns:to>Tori</ns:to></note>", doc.toString());
		// at the root too, where the namespaces are bound at depth zero
		doc = XJSONConverter.newInstance().toBXML(new StringReader("{\"@xmlns\":{\"ns\":\"http://demo\"},\"ns:note\":{\"$\":\"x\"}}"));
		// With the declarations at the top level, the output root is a JSON element that carries
		// them, and ns:note becomes its first child.
		assertEquals("<JSON xmlns:ns=\"http://demo\" ><ns:note>x</ns:note></JSON>", doc.toString());
		Element note = doc.getRoot().getElements().get(0);
		// The prefix resolves in both directions through the child element's namespace context.
		assertEquals("http://demo", note.getNamespace());
		assertEquals("http://demo", note.getNamespaceContext().getNamespaceURI("ns"));
		assertEquals("ns", note.getNamespaceContext().getPrefix("http://demo"));
	}
}
