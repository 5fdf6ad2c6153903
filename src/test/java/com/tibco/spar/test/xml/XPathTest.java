/*
 * Exercises the XPath engine over parsed documents. A shiporder document and a factory are built
 * once before the class runs, and each test compiles or directly evaluates an expression and
 * compares the printed NodeList. The cases cover text() selection, predicates joined with or,
 * unions with |, and unterminated quotes. On an inline library document they also cover zero-based
 * positional indexes, descendant steps, absolute paths evaluated from an element, and the parent
 * of the root.
 */
package com.tibco.spar.test.xml;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.test.xml.data.XMLData;
import com.tibco.spar.util.NodeList;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;
import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xml.parser.XMLParser;
import com.tibco.spar.xml.xpath.XMLXPathFactory;
import com.tibco.spar.xpath.XPath;
import com.tibco.spar.xpath.XPathFactory;
import com.tibco.spar.xpath.exception.XPathException;
import com.tibco.spar.xpath.model.XPathExpression;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import junit.framework.Assert;

import org.junit.BeforeClass;
import org.junit.Test;

public class XPathTest {

	/**
	 * Static and shared by every test, and filled only by preClassSetup; the tests only read it.
	 */
	private static Document doc;

	private static XPathFactory<Node> factory;

	@SuppressWarnings({ "resource" })
	@BeforeClass
	public static void preClassSetup() {
		InputStream inStream = null;
		try {
			inStream = XMLData.class.getResourceAsStream("shiporder.xml");
			doc = XMLParser.newInstance().parse(inStream);
			factory = new XMLXPathFactory();
		} catch (ParseException e) {
			// Setup fails with this message if the resource cannot be parsed, and any test that
			// runs afterwards would meet a null doc.
			Assert.assertTrue(XMLData.class.getResource(".") + "shiporder.xml does not exists or XML Parsing error!",
					false);
		} finally {
			if (inStream != null)
				try {
					// An error while closing is ignored, because the document is already built by
					// then.
					inStream.close();
				} catch (IOException e) {
				}
		}
	}

	@Test
	public void testXPath() throws Exception {
		String expected = "[Hide your heart]";
		// Indexes are zero-based here, so item[1] is the second item.
		String xpathStr = "/shiporder/item[1]/title/text()";
		XPath<Node> xpath = factory.newXPath();
		XPathExpression<Node> xpathExpr = xpath.compile(xpathStr);
		NodeList<Node> result = xpathExpr.evaluate(doc);
		Assert.assertNotNull(result);
		Assert.assertEquals(expected, result.toString());
	}

	@Test
	public void testXPath1() throws Exception {
		String xpathStr = "/shiporder/item[1]/title";
		XPath<Node> xpath = factory.newXPath();
		XPathExpression<Node> xpathExpr = xpath.compile(xpathStr);
		NodeList<Node> result = xpathExpr.evaluate(doc);
		Assert.assertNotNull(result);
		Element elem = (Element) result.get(0);
		// Only the printed namespace context is shown; get(0) throws if nothing matched.
		System.out.println(elem.getNamespaceContext());
	}

	@Test
	public void testPredicates() throws Exception {
		String expected = "[Hide your heart, 苹果]";
		// Both matching titles come back in document order.
		String xpathStr = "/shiporder/item[@id=2 or @id=3]/title/text()";
		XPath<Node> xpath = factory.newXPath();
		NodeList<Node> result = xpath.evaluate(xpathStr, doc);
		Assert.assertNotNull(result);
		Assert.assertEquals(expected, result.toString());
	}

	@Test
	public void testOrPaths() throws Exception {
		String expected = "[Hide your heart, <name>John Adams</name>]";
		// The union keeps its branches in order: the text node prints as bare text and the element
		// prints as markup.
		String xpathStr = "/shiporder/item[1]/title/text() | //shipto/name";
		XPath<Node> xpath = factory.newXPath();
		NodeList<Node> result = xpath.evaluate(xpathStr, doc);
		Assert.assertNotNull(result);
		Assert.assertEquals(expected, result.toString());
	}

	/**
	 * The timeout fails the test if an unterminated quote makes the compiler loop.
	 */
	@Test(timeout = 5000)
	public void testUnclosedQuote() throws Exception {
		// also where the input ends with an escaped quote
		for (String xpathStr : new String[] { "/shiporder/item[@id='2]/title", "/shiporder/item[@id='2\\'" }) {
			try {
				// Each expression must raise XPathException; the AssertionError from Assert.fail
				// is not caught here, so it fails the test.
				factory.newXPath().evaluate(xpathStr, doc);
				Assert.fail(xpathStr);
			} catch (XPathException e) {
			}
		}
	}

	@Test
	public void testIndexDescendantsAndRoot() throws Exception {
		Document lib = XMLParser.newInstance().parse(new StringReader("<lib><book id='1'><title>Dune</title></book>"
				+ "<book id='2'><title>Solaris</title></book><mag><title>Wired</title></mag></lib>"), true);
		XPath<Node> xpath = factory.newXPath();
		// an index past the matching siblings selects nothing
		Assert.assertEquals(0, xpath.evaluate("/lib/book[2]", lib).size());
		// book[1] is the second book, Solaris, because the index starts at zero.
		Assert.assertEquals("[Solaris]", xpath.evaluate("/lib/book[1]/title/text()", lib).toString());
		// // goes down past a node that yields nothing
		Assert.assertEquals("[Solaris]", xpath.evaluate("//book[1]/title/text()", lib).toString());
		// Descendant results follow document order across both books and the magazine.
		Assert.assertEquals("[Dune, Solaris, Wired]", xpath.evaluate("//title/text()", lib).toString());
		// a descendant step after the first step, or after a predicate
		Assert.assertEquals("[Dune, Solaris, Wired]", xpath.evaluate("/lib//title/text()", lib).toString());
		// The index is applied first, then the descendant search runs inside the chosen book.
		Assert.assertEquals("[Solaris]", xpath.evaluate("/lib/book[1]//title/text()", lib).toString());
		// an absolute path from an element starts at the document
		Node book = xpath.evaluate("/lib/book[0]", lib).get(0);
		// The context is the first book, yet /lib/mag still matches, because the path starts at
		// the document.
		Assert.assertEquals("[Wired]", xpath.evaluate("/lib/mag/title/text()", book).toString());
		// The parent of the root element is the same Document instance that was parsed.
		Assert.assertSame(lib, xpath.evaluate("/lib/..", lib).get(0));
	}
}
