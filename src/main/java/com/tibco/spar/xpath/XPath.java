/*
 * Runs XPath strings against nodes of type N, either at once through evaluate or parsed once
 * through compile. All tree access goes through the XPathHandler given to setXpathHandler, which
 * must be set before either call. That handler also holds the target and the result, so its state
 * is shared by every call on one instance.
 */
package com.tibco.spar.xpath;

import com.tibco.spar.util.NodeList;
import com.tibco.spar.xpath.exception.XPathException;
import com.tibco.spar.xpath.handler.DefaultHandler;
import com.tibco.spar.xpath.handler.XPathExpressionHandler;
import com.tibco.spar.xpath.handler.XPathHandler;
import com.tibco.spar.xpath.model.XPathExpression;
import com.tibco.spar.xpath.runner.XPathRunner;

public class XPath<N> {

	private XPathHandler<N> xpathHandler;

	private XPathRunner<N> runner = new XPathRunner<N>();

	public NodeList<N> evaluate(String xpath, N node) throws XPathException {
		try {
			xpathHandler.setTarget(node);
			DefaultHandler<N> contentHandler = new DefaultHandler<N>();
			contentHandler.setXpathHandler(xpathHandler);
			runner.run(xpath, contentHandler);
			// The result is read back from the handler that the parser callbacks updated during
			// the run.
			return xpathHandler.getResult();
		} catch (Exception e) {
			// Any exception is wrapped here, runtime ones included.
			throw new XPathException(e);
		}
	}

	public XPathExpression<N> compile(String xpath) throws XPathException {
		try {
			XPathExpressionHandler<N> handler = new XPathExpressionHandler<N>();
			runner.run(xpath, handler);
			XPathExpression<N> xpathExpr = handler.getXPathExpression();
			DefaultHandler<N> contentHandler = new DefaultHandler<N>();
			// The compiled expression keeps the handler set at this moment, so a later
			// setXpathHandler call does not change it.
			contentHandler.setXpathHandler(xpathHandler);
			xpathExpr.setContentHandler(contentHandler);
			return xpathExpr;
		} catch (Exception e) {
			throw new XPathException(e);
		}

	}

	public void setXpathHandler(XPathHandler<N> xpathHandler) {
		this.xpathHandler = xpathHandler;
	}
}
