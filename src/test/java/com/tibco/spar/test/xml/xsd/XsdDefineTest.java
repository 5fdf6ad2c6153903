/*
 * Tests XSD support in two ways. testXsdHandler drives the state-machine tokenizer by hand through
 * read to build an XsdDocument from the bundled WADL schema, and checks selected components. It
 * then prints the schema, confirms the print is well-formed with the JDK DOM parser, and reads it
 * back to compare all five top components. testNewSchemaImport writes two schema files into a
 * temporary folder whose name contains a space, and checks that SchemaFactory.newSchema follows
 * the relative import.
 */
package com.tibco.spar.test.xml.xsd;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.test.xml.data.XMLData;
import com.tibco.spar.util.PropertyUtils;
import com.tibco.spar.xml.XML;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.token.XMLTokenHandler;
import com.tibco.spar.xml.util.XMLReader;
import com.tibco.spar.xml.xsd.SchemaFactory;
import com.tibco.spar.xml.xsd.XsdHandler;
import com.tibco.spar.xml.xsd.model.XsdComplexType;
import com.tibco.spar.xml.xsd.model.XsdComposite;
import com.tibco.spar.xml.xsd.model.XsdCompositeType;
import com.tibco.spar.xml.xsd.model.XsdDocument;
import com.tibco.spar.xml.xsd.model.XsdElement;
import com.tibco.spar.xml.xsd.model.XsdSimpleType;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class XsdDefineTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parses the WADL schema with XsdHandler and prints the resulting document.
	 */
	@SuppressWarnings("resource")
	@Test
	public void testXsdHandler() throws Exception {
		InputStream inStream = null;
		try {
			// The name resolves against XMLData's package; a missing resource yields null, the
			// reader constructor then throws NullPointerException, and the catch below wraps it.
			inStream = XMLData.class.getResourceAsStream("wadl-schema.xsd");
			// InputStreamReader decodes with the platform default charset.
			XsdDocument doc = read(new InputStreamReader(inStream));
			System.out.println(doc);
			// application > complexType > sequence > element ref="tns:doc" minOccurs="0" maxOccurs="unbounded"
			String wadl = "http://wadl.dev.java.net/2009/02";
			// The five top components are the names looped over near the end of the test.
			Assert.assertEquals(5, doc.topComponentsCount());
			XsdElement application = (XsdElement) doc.getTopComponent(new QName(wadl, "application"));
			XsdComposite sequence = ((XsdComplexType) application.getType()).getComposite();
			Assert.assertEquals(XsdCompositeType.SEQUENCE, sequence.getType());
			// The first particle of the sequence is the ref to doc.
			XsdElement ref = (XsdElement) sequence.getComponents().next();
			Assert.assertEquals(new QName(wadl, "doc"), ref.getRefQName());
			Assert.assertEquals(0, ref.getMinOccurs());
			// maxOccurs="unbounded" is stored as Integer.MAX_VALUE.
			Assert.assertEquals(Integer.MAX_VALUE, ref.getMaxOccurs());
			Assert.assertTrue(doc.getTopComponent(new QName(wadl, "HTTPMethods")) instanceof XsdSimpleType);
			// the printed schema is well-formed
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without namespace awareness, getLocalName on the parsed element would return null.
			factory.setNamespaceAware(true);
			Assert.assertEquals("schema", factory.newDocumentBuilder()
					.parse(new InputSource(new StringReader(doc.toString()))).getDocumentElement().getLocalName());
			// a named complexType prints its name, so the printed schema reads back with the same top components
			Assert.assertTrue(doc.toString().contains("<xs:complexType name=\"Resources\">"));
			// Round trip: the printed schema goes back through the same tokenizer path.
			XsdDocument again = read(new StringReader(doc.toString()));
			Assert.assertEquals(5, again.topComponentsCount());
			for (String name : new String[] { "application", "doc", "resources", "Resources", "HTTPMethods" }) {
				// Components are compared by their printed form, not by equals.
				Assert.assertEquals(doc.getTopComponent(new QName(wadl, name)).toString(),
						again.getTopComponent(new QName(wadl, name)).toString());
			}
		} catch (Exception e) {
			// AssertionError is not an Exception, so failed assertions pass through untouched;
			// only other exceptions are printed and wrapped.
			e.printStackTrace();
			throw new ParseException("Parsing error!", e);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

	@Test
	public void testNewSchemaImport() throws Exception {
		// the relative location is resolved against the schema's URL, here holding an encoded space
		File dir = tmp.newFolder("spar schemas");
		// Shared opening tag up to targetNamespace=, to which each file appends its own namespace
		// value.
		String xs = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=";
		// main.xsd imports urn:p from the relative location part.xsd, placed beside it in the same
		// folder.
		Files.write(new File(dir, "main.xsd").toPath(), (xs + "\"urn:m\"><xs:import namespace=\"urn:p\" schemaLocation=\"part.xsd\"/>"
				+ "<xs:element name=\"m\" type=\"xs:string\"/></xs:schema>").getBytes("UTF-8"));
		Files.write(new File(dir, "part.xsd").toPath(), (xs + "\"urn:p\"><xs:element name=\"p\" type=\"xs:string\"/></xs:schema>").getBytes("UTF-8"));
		// File.toURI percent-encodes the space in the folder name, so the import must be resolved
		// from an encoded URL.
		Document schema = SchemaFactory.newSchema(new File(dir, "main.xsd").toURI().toURL());
		// The imported declaration p comes first, ahead of main's own m.
		Assert.assertEquals("p", schema.getRoot().getElements("element").get(0).getAttribute("name").getValue());
		// One element from each file: the import adds p and does not duplicate m.
		Assert.assertEquals(2, schema.getRoot().getElements("element").size());
	}

	/**
	 * Runs the tokenizer over the whole reader and returns what XsdHandler built. Start-state
	 * settings and both handlers must be set before start, because getDocument is read as soon as
	 * start returns.
	 */
	private static XsdDocument read(Reader reader) throws Exception {
		// State definitions are loaded for the XML class and drive the StateContext.
		Properties props = PropertyUtils.loadStateDefinitons(XML.class);
		StateContext context = new StateContext(props);
		// The start state is set to begin on "<" with first status "tag".
		context.getStartState().setStartRegex("<");
		context.getStartState().setFirstStatus("tag");
		XMLTokenHandler tokenHandler = new XMLTokenHandler();
		XsdHandler defaultHandler = new XsdHandler();
		// Tokens flow from the context to XMLTokenHandler, which forwards them to XsdHandler.
		tokenHandler.setContentHandler(defaultHandler);
		context.setTokenHandler(tokenHandler);
		context.start(new XMLReader(reader));
		return defaultHandler.getDocument();
	}
}
