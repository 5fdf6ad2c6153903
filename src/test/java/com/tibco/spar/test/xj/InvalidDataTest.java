/*
 * Feeds malformed XML and JSON to the parser and the converter and expects every call to throw.
 * Each test puts the call inside a try block with Assert.fail after it, so fail runs only when no
 * exception was raised, and the catch accepts any Exception type.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.parser.XMLParser;

import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

public class InvalidDataTest {

	@Test
	public void testInvalid1() throws Exception {

		try {
			String xml = "<a      b>abcd</a>";
			XMLParser.newInstance().parse(new StringReader(xml));
			// Assert.fail throws an Error subtype, not an Exception, so the catch below does not
			// swallow it and the test still fails when parsing succeeds.
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test
	public void testInvalid2() throws Exception {
		try {
			// The input has two top-level elements and no common root.
			String xml = "<a>abcd</a><b>xxxx</b>";
			XJSONConverter.newInstance().toJSON(new StringReader(xml));
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test
	public void testInvalid3() throws Exception {
		try {
			String xml = "<a>abcd</a><b>xxxx</b>";
			XJSONConverter.newInstance().toBJSON(new StringReader(xml));
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test
	public void testInvalid4() throws Exception {
		try {
			// The key a appears twice in one object.
			String json = "{\"a\": \"v1\",\"a\": \"v2\"}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test
	public void testInvalid5() throws Exception {
		try {
			// A semicolon separates the members instead of a comma.
			String json = "{\"Good\":{\"b\":\"bejingcity\";\"a \":\"Software park Zhongguancun\"}}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test
	public void testInvalid6() throws Exception {
		try {
			// The last string value is never closed.
			String json = "{\"Good\":{\"b\":\"bejingcity\",\"a \":\"Software park Zhongguancun}}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("Should throw an exception");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}
}
