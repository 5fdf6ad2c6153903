package com.tibco.spar.xml.xsd;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.xml.model.Attribute;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;
import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xml.parser.XMLParser;
import com.tibco.spar.xml.xsd.exception.XsdDefineException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * This class <code>SchemaFactory</code> is used to create an XML schema
 * descriptor document from a file on the file system given by a URL.
 * 
 */
public class SchemaFactory {

	/**
	 * Function <code>newSchema</code> -- create the xml document presented by
	 * the object of <code>URL</code> as a XSD describer document
	 * 
	 * @param xsdURL
	 *            <code>URL</code> object is consisted of the path and the name
	 *            of the xml document file.
	 * @return The document as a XSD describer document, type: {@link Document}
	 * 
	 * @throws XsdDefineException
	 */
	public static Document newSchema(URL xsdURL) throws XsdDefineException {
		InputStream inStream = null;
		try {
			URLConnection conn = xsdURL.openConnection();
			inStream = conn.getInputStream();
			Document xsdDoc = XMLParser.newInstance().parse(inStream, true);
			if (xsdDoc == null) {
				throw new ParseException("Parsing Error for URL[" + xsdURL
						+ "]!");
			}
			Element schemaElem = xsdDoc.getRoot();
			List<Element> imps = schemaElem.getElements("import");
			// A schema without import elements is returned as parsed.
			if (imps == null || imps.size() == 0) {
				return xsdDoc;
			}
			Attribute attr;
			for (Element imp : imps) {
				attr = imp.getAttribute("namespace");
				// Every import must name a namespace; one without it fails the whole call.
				if (attr == null || attr.getValue() == null) {
					throw new ParseException(
							"Parsing Error! No namespace defined for import element!");
				}
				// Imports of the XML Schema and XML namespaces are skipped and never loaded.
				if ("http://www.w3.org/2001/XMLSchema".equals(attr.getValue())
						|| "http://www.w3.org/XML/1998/namespace".equals(attr
								.getValue())) {
					continue;
				}
				attr = imp.getAttribute("schemaLocation");
				// An import without schemaLocation loads nothing.
				if (attr == null || attr.getValue() == null) {
					continue;
				}
				String location = attr.getValue().toString();

				URL impURL = null;
				try {
					// An absolute location is used as it is; a relative one such as types.xsd is
					// looked up next to the importing schema.
					impURL = new URL(location);
				} catch (MalformedURLException e) {
					// a relative location is resolved against the importing schema's URL
					impURL = new URL(xsdURL, location);
				}

				InputStream impStream = null;
				try {
					URLConnection impConn = impURL.openConnection();
					impStream = impConn.getInputStream();
					Document impDoc = XMLParser.newInstance().parse(impStream,
							true);
					// An import that yields no document or no root adds nothing.
					if (impDoc == null || impDoc.getRoot() == null) {
						continue;
					}
					// Children are inserted at index 0, 1, ..., so they keep their order ahead of
					// the schema's own children. A later import's children go ahead of an earlier
					// one's.
					for (int i = 0; i < impDoc.getRoot().childCount(); i++) {
						Node child = impDoc.getRoot().getChild(i);
						schemaElem.addChild(i, child);
					}
				} catch (Exception e) {
					throw e;
				} finally {
					if (impStream != null) {
						impStream.close();
					}
				}
			}

			return xsdDoc;
		} catch (Exception e) {
			// Any failure, including a parse error, reaches the caller wrapped in
			// XsdDefineException.
			throw new XsdDefineException(e);
		} finally {
			if (inStream != null) {
				try {
					// A failing close is ignored so it cannot replace the result or the first
					// error.
					inStream.close();
				} catch (IOException e) {

				}
			}
		}
	}
}
