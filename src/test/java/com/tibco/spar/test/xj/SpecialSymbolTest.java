/*
 * Checks how key characters that are illegal in XML names survive conversion, by comparing exact
 * strings from toXML, toBXML and toJSON. With toBXML, a key that is exactly $ is treated as the
 * element's text, and an @ prefix marks an attribute. toXML with false encodes $ like any other
 * name, while passing true drops the space from a key. Two tests also parse the JSON alone and
 * print it, which affects no assertion.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Characters that are not allowed in XML names are written as _-code-_,
 * e.g. space -> _-32-_, $ -> _-36-_, ^ -> _-94-_.
 */
public class SpecialSymbolTest {

	@Test
	public void testSpecialSymbolWithBadgerfish() throws Exception {

		String json = "{\"product\":{\"$\":null}}";
		
		// The null under $ is written as the literal text null, not as an empty element.
		String expected = "<product>null</product>";

		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json));
		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void testSpecialSymbolWithNoneBadgerfish() throws Exception {

		String json = "{\"product\":{\"$\":null}}";
		
		String expected = "<product><_-36-_/></product>";

		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json),false);
		Assert.assertEquals(expected, doc.toString());
	}
	
	
	@Test
	public void testSpecialSymbolWithNoneBadgerfish0() throws Exception {

		String json = "{\"product name\":{\"$\":null}}";
		
		JDocument jdoc = JSONParser.newInstance().parse(new StringReader(json));
		System.out.println(jdoc.toFormatString(0));
		
		String expected = "<product_-32-_name><_-36-_/></product_-32-_name>";

		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json),false);
		Assert.assertEquals(expected, doc.toString());
	}
	
	@Test
	public void testSpecialSymbolWithNoneBadgerfish01() throws Exception {

		String json = "{\"product name\":{\"value\":null}}";
		
		JDocument jdoc = JSONParser.newInstance().parse(new StringReader(json));
		System.out.println(jdoc.toFormatString(0));
		
		// With true, the space in the key is removed instead of being encoded as _-32-_.
		String expected = "<productname><value/></productname>";

		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json),true);
		Assert.assertEquals(expected, doc.toString());
	}
	
	
	@Test
	public void testSpecialSymbolWithNoneBadgerfish00() throws Exception {

		String xml = "<product_-32-_name><_-36-_/></product_-32-_name>";
		
		// This is the reverse of testSpecialSymbolWithNoneBadgerfish0: toJSON with false decodes
		// _-32-_ back to a space, _-36-_ back to $, and the empty element back to null.
		String expected = "{\"product name\":{\"$\":null}}";

		JDocument doc = XJSONConverter.newInstance().toJSON(new StringReader(xml),false);
		Assert.assertEquals(expected, doc.toString());
	}
	
	

	@Test
	public void testSpecialSymbolWithBadgerfish1() throws Exception {

		String json = "{\"product\":{\"^^^name$\":\"kindle\"}}";
		
		// Inside a longer key, $ is encoded like any other illegal character, and each ^ becomes
		// _-94-_.
		String expected = "<product><_-94-__-94-__-94-_name_-36-_>kindle</_-94-__-94-__-94-_name_-36-_></product>";

		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json),false);
		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void testSpecialSymbolWithBadgerfish2() throws Exception {

		String json = "{\"productList\":{\"product\":{\"^^^name$\":\"kindle\"},\"product#1\":{\"@name$\":\"kindle\"}}}";
		
		// The #1 suffix lets two product keys share one object and is dropped from the element
		// name. @name$ becomes an attribute whose $ is still encoded. The expected text keeps a
		// space before the closing bracket.
		String expected = "<productList><product><_-94-__-94-__-94-_name_-36-_>kindle</_-94-__-94-__-94-_name_-36-_></product><product name_-36-_=\"kindle\" ></product></productList>";

		Document doc = XJSONConverter.newInstance().toBXML(new StringReader(json),false);
		Assert.assertEquals(expected, doc.toString());
	}

	@Test
	public void testSpecialSymbolWithNoneBadgerfish1() throws Exception {

		String json = "{\"product\":{\"^^^name$\":\"kindle\"}}";
		
		String expected = "<product><_-94-__-94-__-94-_name_-36-_>kindle</_-94-__-94-__-94-_name_-36-_></product>";

		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json),false);
		Assert.assertEquals(expected, doc.toString());
	}

}
