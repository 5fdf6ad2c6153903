/*
 * Records the parser callbacks as an XPathExpression instead of evaluating them. startXPath
 * creates the expression with one empty Path, each entry appends to the latest Path, and orPath
 * opens a new Path for an alternative. startXPath must come before the other calls, since they use
 * the expression it creates.
 */
package com.tibco.spar.xpath.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.xpath.model.Entry;
import com.tibco.spar.xpath.model.Path;
import com.tibco.spar.xpath.model.XPathExpression;

import java.util.List;

/**
 * A XPathExpression parsing handler.
 * 
 * @param <N> Node type
 */
public class XPathExpressionHandler<N> implements ContentHandler<N> {

	private XPathExpression<N> xpathExpr;

	public void startXPath() throws ContentException {
		xpathExpr = new XPathExpression<N>();
		Path path = new Path();
		xpathExpr.getPathList().add(path);
	}

	public void entry(String entry, String predicate) throws ContentException {
		Entry e = new Entry();
		e.setPath(entry);
		e.setPredicate(predicate);
		// The list is never empty once startXPath has run, so a last Path always exists here.
		Path p = (Path) getLast(xpathExpr.getPathList());
		p.getEntryList().add(e);
	}

	public void orPath() throws ContentException {
		Path path = new Path();
		xpathExpr.getPathList().add(path);
	}

	public void endXPath() throws ContentException {
		// do nothing
	}

	public XPathExpression<N> getXPathExpression() {
		return xpathExpr;
	}

	private Object getLast(List<?> l) {
		return l.get(l.size() - 1);
	}
}
