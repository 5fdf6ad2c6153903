package com.tibco.spar.xml.xpath;

import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xpath.XPath;
import com.tibco.spar.xpath.XPathFactory;

/**
 * Creates XPaths over the XML model, each with its own {@link XMLXPathHandler}.
 */
public class XMLXPathFactory implements XPathFactory<Node> {

	public XPath<Node> newXPath() {
		XPath<Node> xpath = new XPath<Node>();
		// Each XPath gets a new handler, so no handler is shared between XPaths.
		xpath.setXpathHandler(new XMLXPathHandler());
		return xpath;
	}
}
