/*
 * Maps empty and whitespace-only XML elements to JSON through both toJSON and the Badgerfish
 * toBJSON, showing where the two styles differ.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.xjson.converter.XJSONConverter;

import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class EmptyXMLTest {
	
	@Test
	public void test00() throws  Exception {
		String xml = "<a/>";
		// A self-closing element gives JSON null in both styles, while an opening and closing tag
		// pair gives an empty string.
		String expected = "{\"a\":null}";
		JDocument jdoc = XJSONConverter.newInstance().toJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}
	@Test
	public void test01() throws  Exception {
		String xml = "<a/>";
		String expected = "{\"a\":null}";
		JDocument jdoc = XJSONConverter.newInstance().toBJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}

	@Test
	public void test10() throws  Exception {
		String xml = "<a></a>";
		String expected = "{\"a\":\"\"}";
		JDocument jdoc = XJSONConverter.newInstance().toJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}

	@Test
	public void test11() throws  Exception {
		String xml = "<h:a></h:a>";
		// The prefixed name is kept whole as the key.
		String expected = "{\"h:a\":\"\"}";
		JDocument jdoc = XJSONConverter.newInstance().toBJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}
	@Test
	public void test20() throws  Exception {
		String xml = "<a>  </a>";
		String expected = "{\"a\":\"  \"}";
		JDocument jdoc = XJSONConverter.newInstance().toJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}

	@Test
	public void test21() throws  Exception {
		String xml = "<a>  </a>";
		// toJSON gives the two spaces as a plain string, but Badgerfish wraps them in an object
		// under "$". An empty element gets no such wrapper, as test11 shows.
		String expected = "{\"a\":{\"$\":\"  \"}}";
		JDocument jdoc = XJSONConverter.newInstance().toBJSON(new StringReader(xml));
		assertEquals(expected, jdoc.toString());
	}
	
}
