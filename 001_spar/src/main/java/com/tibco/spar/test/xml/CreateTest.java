package com.tibco.spar.test.xml;

import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;

import junit.framework.Assert;

import org.junit.Test;

public class CreateTest {

	@Test
	public void testCreate() throws Exception {
		Document doc = new Document();
		Element root = doc.root("BooStore", "http://spar.example/bookstore", "bs");
		Element book = root.element("bs:Book").attribute("bs:name", "OSGi In Action");
		Assert.assertEquals("{http://spar.example/bookstore}Book", book.getQName().toString());
		System.out.println(doc);
	}
}
