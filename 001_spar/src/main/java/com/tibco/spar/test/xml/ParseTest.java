package com.tibco.spar.test.xml;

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
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
}
