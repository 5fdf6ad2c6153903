/*
 * Pins down the exact string output for mixed element, attribute and text content in both
 * directions. On the XML to JSON side, attributes become plain keys next to a _content_ key that
 * holds the text. Several text runs in one element become a _content_ array. Converting such JSON
 * back does not restore attributes, because every ordinary key turns into a child element.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

public class NormalTextTest {

	@Test
	public void testToJSON1() throws Exception {

		String xml = "<a><b>text</b></a>";
		String expected = "{\"a\":{\"b\":\"text\"}}";

		JDocument jdoc = XJSONConverter.newInstance()
				.toJSON(new StringReader(xml));

		Assert.assertEquals(expected, jdoc.toString());
	}

	@Test
	public void testToJSON2() throws Exception {

		String xml = "<a><b id=\"1\">text</b></a>";
		// The id attribute forces b into an object, so its text moves under _content_ after the id
		// key.
		String expected = "{\"a\":{\"b\":{\"id\":\"1\",\"_content_\":\"text\"}}}";

		JDocument jdoc = XJSONConverter.newInstance()
				.toJSON(new StringReader(xml));

		Assert.assertEquals(expected, jdoc.toString());
	}

	@Test
	public void testToJSON3() throws Exception {

		String xml = "<a>text1<b id=\"1\">text</b>text2</a>";
		// text1 and text2 surround b in the XML but are gathered into one _content_ array placed
		// after b, so their position relative to b is lost.
		String expected = "{\"a\":{\"b\":{\"id\":\"1\",\"_content_\":\"text\"},\"_content_\":[\"text1\",\"text2\"]}}";

		JDocument jdoc = XJSONConverter.newInstance()
				.toJSON(new StringReader(xml));

		Assert.assertEquals(expected, jdoc.toString());
	}

	@Test
	public void testToJSON4() throws Exception {

		String xml = "<a>texta</a>";
		String expected = "{\"a\":\"texta\"}";

		JDocument jdoc = XJSONConverter.newInstance()
				.toJSON(new StringReader(xml));

		Assert.assertEquals(expected, jdoc.toString());
	}

	@Test
	public void testToXML1() throws Exception {

		String json = "{\"a\":{\"b\":\"text\"}}";
		String expected = "<a><b>text</b></a>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void testToXML2() throws Exception {

		String json = "{\"a\":{\"b\":{\"id\":\"1\",\"_content_\":\"text\"}}}";
		// id comes back as a child element, not an attribute, so this is not the inverse of
		// testToJSON2.
		String expected = "<a><b><id>1</id>text</b></a>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void testToXML3() throws Exception {

		String json = "{\"a\":{\"b\":{\"id\":\"1\",\"_content_\":\"text\"},\"_content_\":[\"text1\",\"text2\"]}}";
		String expected = "<a><b><id>1</id>text</b>text1text2</a>";

		Document doc = XJSONConverter.newInstance().toXML(
				new StringReader(json));

		Assert.assertEquals(expected, doc.toString());
	}
}
