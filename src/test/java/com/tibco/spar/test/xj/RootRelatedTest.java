/*
 * Fixes how toXML chooses the XML root for different JSON shapes, by exact comparison with
 * Document.toString. A single top-level key becomes the root element. When the top level would
 * need more than one element, whether from several keys, a multi-item array or a bare array,
 * everything is wrapped in a JSON element. Duplicate keys and malformed text must throw, and an
 * empty object yields an empty string.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

public class RootRelatedTest {

	@Test
	public void test1() throws Exception {

		String json = "{\"product\": []}";

		// An empty array, an empty object and an empty string all give an explicit open and close
		// pair, unlike null in test5.
		String expected = "<product></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void test2() throws Exception {

		String json = "{\"product\": {}}";

		String expected = "<product></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void test3() throws Exception {

		String json = "{\"product\": \"\"}";

		String expected = "<product></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test4() throws Exception {

		String json = "{\"product\": \"   \"}";

		// Whitespace-only text is kept as is and is not trimmed to empty.
		String expected = "<product>   </product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void test5() throws Exception {

		String json = "{\"product\": null}";

		// JSON null gives a self-closing element, where an empty string in test3 gives an open and
		// close pair.
		String expected = "<product/>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test6() throws Exception {

		String json = "{\"product\": \"v1\"}";

		String expected = "<product>v1</product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test7() throws Exception {

		String json = "{\"a\": \"v1\"}";

		String expected = "<a>v1</a>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test8() throws Exception {

		String json = "{\"a\": \"v1\",\"b\":\"v2\"}";

		// Two top-level keys cannot share one root, so they become children of a JSON wrapper, in
		// key order.
		String expected = "<JSON><a>v1</a><b>v2</b></JSON>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void test9() throws Exception {
		try {
			// Duplicate top-level keys must fail, rather than overwrite each other or produce two
			// elements.
			String json = "{\"b\": \"v1\",\"b\":\"v2\"}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("should throw exception as invalid json data");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}
	
	@Test
	public void test11() throws Exception {

		String json = "{\"product\": [\"v1\"]}";

		// A one-item array collapses to a single element, so no wrapper is needed.
		String expected = "<product>v1</product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected, doc.toString());
	}
	

	@Test
	public void test12() throws Exception {

		String json = "{}";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		// An empty object produces no root at all, so the document prints as an empty string.
		Assert.assertEquals("", doc.toString());
	}
	
	
	@Test
	public void test13() throws Exception {
		try {
			// An array cannot stand as an object member without a key.
			String json = "{[\"v1\",\"v2\"]}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("should throw exception as invalid json data");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}
	
	@Test
	public void test14() throws Exception {

		String json = "[\"v1\",\"v2\"]";

		// A bare top-level array has no key to name its items, so both the wrapper and each item
		// are named JSON.
		String expected = "<JSON><JSON>v1</JSON><JSON>v2</JSON></JSON>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	
	@Test
	public void test15() throws Exception {

		String json = "{\"product\": [\"v1\",\"v2\"]}";

		// Each array item repeats the product element, so two items give two roots and therefore a
		// JSON wrapper.
		String expected = "<JSON><product>v1</product><product>v2</product></JSON>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test16() throws Exception {

		String json = "{\"product\": {\"a\": \"v1\"}}";

		String expected = "<product><a>v1</a></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test17() throws Exception {

		String json = "{\"product\": [{\"a\": \"v1\"},{\"b\": \"v2\"}]}";

		// Objects inside an array follow the same rule: two items become two product elements
		// under JSON, each holding its own keys.
		String expected = "<JSON><product><a>v1</a></product><product><b>v2</b></product></JSON>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test18() throws Exception {

		String json = "{\"product\": [{\"a\": \"v1\",\"b\": \"v2\"}]}";

		// A one-object array unwraps as in test11, so product is the root with a and b as its
		// children.
		String expected = "<product><a>v1</a><b>v2</b></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test19() throws Exception {

		String json = "{\"product\": [{\"a\": \"v1\",\"b\": \"v2\"},{\"c\": \"v1\",\"d\": \"v2\"}]}";

		String expected = "<JSON><product><a>v1</a><b>v2</b></product><product><c>v1</c><d>v2</d></product></JSON>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test20() throws Exception {

		String json = "{\"product\": [{\"sub\": {\"a\": \"v1\",\"b\": \"v2\"}}]}";

		// Once the one-item array unwraps, the nested sub object becomes an ordinary child
		// element.
		String expected = "<product><sub><a>v1</a><b>v2</b></sub></product>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));
		
		Assert.assertEquals(expected,doc.toString());
	}
	
	@Test
	public void test21() throws Exception {
		
		try {
			// A key-value pair written directly inside an array is not valid JSON.
			String json = "{\"product\": [ \"sub\":{\"a\": \"v1\",\"b\": \"v2\"}]}";
			XJSONConverter.newInstance().toXML(new StringReader(json));
			Assert.fail("should throw exception as invalid json data");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}
	
	
}
