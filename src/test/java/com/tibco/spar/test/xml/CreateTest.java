/*
 * Checks building XML in memory with a Document root, prefixed child elements and attributes. Each
 * test asserts the resolved QNames and the exact serialized text, including namespace declarations
 * that are added after a prefix is used or implied by an attribute's QName.
 */
package com.tibco.spar.test.xml;

import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;

import javax.xml.namespace.QName;

import junit.framework.Assert;

import org.junit.Test;

public class CreateTest {

	@Test
	public void testCreate() throws Exception {
		Document doc = new Document();
		// root(local, namespace, prefix) declares xmlns:bs on the root, so the bs: prefix on the
		// next line resolves to the bookstore URI.
		Element root = doc.root("BooStore", "http://spar.example/bookstore", "bs");
		Element book = root.element("bs:Book").attribute("bs:name", "OSGi In Action");
		Assert.assertEquals("{http://spar.example/bookstore}Book", book.getQName().toString());
		System.out.println(doc);
		Assert.assertEquals("<bs:BooStore xmlns:bs=\"http://spar.example/bookstore\" >"
				+ "<bs:Book bs:name=\"OSGi In Action\" ></bs:Book></bs:BooStore>", doc.toString());
	}

	@Test
	public void testNamespace() throws Exception {
		Element root = new Document().root("r", null, "p");
		// The root was created with a null namespace and p is declared only here, yet the QNames
		// checked next resolve p to urn:p, so the lookup sees the later declaration.
		root.attribute("p:a", "1").namespace("p", "urn:p");
		Assert.assertEquals("{urn:p}r", root.getQName().toString());
		Assert.assertEquals("{urn:p}a", root.getAttribute("p:a").getQName().toString());
		Assert.assertEquals("<p:r p:a=\"1\" xmlns:p=\"urn:p\" ></p:r>", root.toString());
		// an attribute's undeclared prefix is declared on the element
		root = new Document().root("r");
		root.attribute(new QName("urn:a", "id", "a"), "1");
		// The generated xmlns:a declaration is printed before the attribute that needed it.
		Assert.assertEquals("<r xmlns:a=\"urn:a\" a:id=\"1\" ></r>", root.toString());
	}
}
