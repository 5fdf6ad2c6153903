/*
 * Declares a single method that yields an XPath evaluator for node type N.
 */
package com.tibco.spar.xpath;

public interface XPathFactory<N> {

	public XPath<N> newXPath();
}
