/*
 * Holds alternative paths and evaluates them against a node by replaying each step and predicate
 * into a content handler, which then returns the collected result. A handler must be set before
 * evaluate is called, and every call runs a fresh startXPath to endXPath sequence on it.
 */
package com.tibco.spar.xpath.model;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.NodeList;
import com.tibco.spar.xpath.exception.XPathException;
import com.tibco.spar.xpath.handler.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

public class XPathExpression<N> {

	private DefaultHandler<N>	contentHandler;
	private List<Path>			pathList	= new ArrayList<Path>();

	public XPathExpression(){
	}

	public List<Path> getPathList() {
		return pathList;
	}

	public NodeList<N> evaluate(N node) throws XPathException {
		try {
			contentHandler.getXpathHandler().setTarget(node);
			contentHandler.startXPath();

			for (int i = 0; i < pathList.size(); i++) {
				Path p = pathList.get(i);
				for (Entry entry : p.getEntryList()) {
					contentHandler.entry(entry.getPath(), entry.getPredicate());
				}
				// orPath goes only between paths, never after the last, so two paths produce one
				// call.
				if(i!=pathList.size()-1) contentHandler.orPath();
			}

			contentHandler.endXPath();
			return contentHandler.getXpathHandler().getResult();
		} catch (ContentException e) {
			// Handler failures are rewrapped so callers see only XPathException.
			throw new XPathException(e);
		}
	}

	public void setContentHandler(DefaultHandler<N> contentHandler) {
		this.contentHandler = contentHandler;
	}
	
	public String toString(){
		StringBuilder builder = new StringBuilder();
		for(Path p:pathList){
			builder.append(p.toString()).append("|");
		}
		String result = builder.toString();
		if(result.endsWith("|")) result = result.substring(0,result.length()-1);
		return result;
	}
}
