package com.tibco.spar.test.xml;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.test.xml.data.XMLData;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.parser.XMLParser;

import java.io.InputStream;
import java.io.StringReader;

import junit.framework.Assert;

import org.junit.Test;

public class ParseTest {

	@Test
	@SuppressWarnings("resource")
	public void parse() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XMLData.class.getResourceAsStream("xxx.xml");
			Document doc = XMLParser.newInstance().parse(inStream);
			Assert.assertNotNull(doc);
			Assert.assertNotNull(doc.getRoot());
			String expectedQName = "{http://wadl.dev.java.net/2009/02}application";
			Assert.assertEquals(expectedQName, doc.getRoot().getQName().toString());
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

	@Test
	public void parseNoRootXML() throws Exception {
		String xml = "<ab>abc</ab><abs>ddd</abs>";
		try {
			XMLParser.newInstance().parse(new StringReader(xml));
			Assert.fail("should throw exception while rendering no root xml with NoneBadgerfish!");
		} catch (Exception e) {
			Assert.assertTrue(true);
		}
	}

	@Test(expected = ParseException.class)
	public void parseInvalidChar() throws Exception {
		XMLParser.newInstance().parse(new StringReader("<a>\u0001</a>"));
	}

	@Test
	public void parseDoctypeWithoutSubset() throws Exception {
		Document doc = XMLParser.newInstance().parse(new StringReader("<!DOCTYPE note SYSTEM \"note.dtd\"><note><![CDATA[x]]></note>"));
		Assert.assertEquals("<note><![CDATA[x]]></note>", doc.toString());
	}

	@Test
	public void parseTabAndCRLFAfterTag() throws Exception {
		Document doc = XMLParser.newInstance().parse(new StringReader("<a\tx=\"1\"\r\n y=\"2\"/>"));
		Assert.assertEquals("<a x=\"1\" y=\"2\" />", doc.toString());
	}

	@Test
	@SuppressWarnings("resource")
	public void parseIgnoredFormat() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XMLData.class.getResourceAsStream("test.xml");
			Document doc = XMLParser.newInstance().parse(inStream, true);
			Assert.assertNotNull(doc);
			Assert.assertNotNull(doc.getRoot());
			String expectedQName = "{http://spar.example/2012/10}shiporder";
			Assert.assertEquals(expectedQName, doc.getRoot().getQName().toString());
			Assert.assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<shiporder xmlns=\"http://spar.example/2012/10\" orderid=\"889923\" >"
					+ "<orderperson>John Smith</orderperson><shipto><name>Ola Nordmann</name>"
					+ "<city>4000 Stavanger</city></shipto></shiporder>", doc.toString());
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
}
