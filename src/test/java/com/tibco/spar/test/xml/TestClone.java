/*
 * Parses the xxx.xml resource, clones the resulting Document, and checks that the copy is a
 * separate object that serializes to the same text.
 */
package com.tibco.spar.test.xml;

import com.tibco.spar.test.xml.data.XMLData;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.parser.XMLParser;

import java.io.InputStream;

import junit.framework.Assert;

import org.junit.Test;

public class TestClone {

	@Test
	public void testClone() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XMLData.class.getResourceAsStream("xxx.xml");
			Document doc = XMLParser.newInstance().parse(inStream);
			Assert.assertNotNull(doc);
			Assert.assertNotNull(doc.getRoot());
			String expectedQName = "{http://wadl.dev.java.net/2009/02}application";
			Assert.assertEquals(expectedQName, doc.getRoot().getQName().toString());
			Document clonedDoc = (Document) doc.clone();
			Assert.assertNotNull(clonedDoc);
			// Document.equals must report the clone as different from its source, so content
			// equality is checked only through toString on the next line.
			Assert.assertFalse(clonedDoc.equals(doc));
			Assert.assertEquals(doc.toString(), clonedDoc.toString());
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
}
