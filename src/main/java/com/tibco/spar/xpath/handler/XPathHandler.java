package com.tibco.spar.xpath.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.NodeList;

/**
 * The abstract XPathHandler.
 * 
 * The <code>N</code> represents the node, e.g. DOM org.w3c.dom.Node, JSON JSONElement.
 * 
 * 
 * @param <N> Node type
 */
public abstract class XPathHandler<N> {

	/**
	 * the node list the evaluation starts from.
	 */
	protected NodeList<N> target;
	/**
	 * Multiple Path; e.g. /a|/b
	 */
	private NodeList<N> results;

	/**
	 * the result list
	 */
	protected NodeList<N> result;

	/**
	 * Get the root of this node.
	 * 
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract N getRoot(N node) throws ContentException;

	/**
	 * Get the parent node of this node.
	 * 
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract N getParent(N node) throws ContentException;

	/**
	 * Get the children of this node.
	 * 
	 * @param node current node
	 * @return a list of child nodes. If no children, empty list is returned.
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract NodeList<N> getChildren(N node) throws ContentException;

	/**
	 * Get the attributes of this node
	 * 
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract NodeList<N> getAttributes(N node) throws ContentException;

	/**
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract N text(N node) throws ContentException;

	public abstract boolean matches(N node, String name) throws ContentException;

	/**
	 * Get the attribute of given node with given attribute name
	 * 
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract Object getAttributeValue(N node, String name) throws ContentException;

	/**
	 * Get the element of the given node with the given element name
	 * 
	 * @param node current node
	 * 
	 * @throws ContentException any error during the process
	 */
	public abstract Object getElementValue(N node, String name) throws ContentException;

	/**
	 * Wraps the single start node; clearing results keeps an earlier evaluation's union out of
	 * this one.
	 */
	public void setTarget(N node) throws ContentException {
		target = new NodeList<N>();
		target.add(node);
		// drop results collected by an earlier evaluation
		results = null;
	}

	public void startXPath() throws ContentException {
		// Each alternative restarts from the target list itself, not a copy.
		result = target;
	}

	public void orPath() throws ContentException {
		// Without a prior setTarget there is nothing to collect.
		if (null == target) {
			return;
		}
		
		if (null == results) {
			// Created only once the first | is seen, so a single path never builds a union.
			results = new NodeList<N>(3);
		}
		
		// Saves the finished alternative before restarting from the target.
		results.addAll(result);
		
		result = target;
	}
	
	/**
	 * For /a|/b with 2 and 1 matches, orPath saves 2 and this adds 1, so result holds 3.
	 */
	public void endXPath() throws ContentException {
		if (null == result) {
			return;
		}
		if (null != results) {
			results.addAll(result);
			result = results;
		}
	}

	/**
	 * Null until startXPath has run.
	 */
	public NodeList<N> getResult() throws ContentException {
		return result;
	}
	
	public void setResult(NodeList<N> result) throws ContentException {
		this.result = result;
	}
}
