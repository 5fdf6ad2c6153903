/*
 * Adapts the XML node model to a generic XPath handler by answering its navigation queries: climb
 * to the parent or root, list element children or attributes, fetch an element's first text child,
 * and test elements or attributes against a name. Every name test uses String.matches, so the name
 * is treated as a regular expression and tried against both the prefixed full tag and the bare
 * tag. Several methods return null rather than an empty list when there is nothing to report.
 */
package com.tibco.spar.xml.xpath;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.NodeList;
import com.tibco.spar.xml.model.Attribute;
import com.tibco.spar.xml.model.Comment;
import com.tibco.spar.xml.model.Element;
import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xml.model.Text;
import com.tibco.spar.xpath.handler.XPathHandler;

import java.util.Iterator;

/**
 * Class <code>XMLXPathHandler</code> is used for navigating path.
 * 
 */
public class XMLXPathHandler extends XPathHandler<Node> {
	/**
	 * Function get the root of the node
	 * 
	 * @param node
	 *            input node
	 * @return root node if exist
	 * @throws ContentException
	 */
	public Node getRoot(Node node) throws ContentException {
		Node curNode = node;

		// Follows parent links until it reaches a node with no parent, so a node that is already
		// the root is returned as it is.
		while (curNode.getParent() != null) {
			curNode = curNode.getParent();
		}

		return curNode;
	}

	public Node getParent(Node node) throws ContentException {
		return node.getParent();
	}

	public NodeList<Node> getChildren(Node node) throws ContentException {
		// Null is returned only when there are no children at all; a node whose children are all
		// text or comments yields an empty list instead.
		if (node.childCount() == 0) {
			return null;
		}

		Iterator<Node> iter = node.getChildren();
		NodeList<Node> children = new NodeList<Node>();
		while (iter.hasNext()) {
			Node n = iter.next();
			// Only element children are kept, so text and comment nodes never appear in the
			// result.
			if (!Element.class.isInstance(n)) {
				continue;
			}

			children.add(n);
		}

		return children;
	}

	public NodeList<Node> getAttributes(Node node) throws ContentException {
		if (!Element.class.isInstance(node)) {
			return null;
		}

		Element elem = (Element) node;
		if (elem.attributeCount() == 0) {
			return null;
		}

		Iterator<Attribute> attrs = elem.getAttributes();
		NodeList<Node> attrList = new NodeList<Node>();
		while (attrs.hasNext()) {
			attrList.add(attrs.next());
		}

		return attrList;
	}

	public Node text(Node node) throws ContentException {
		Node tmp = null;
		if (Element.class.isInstance(node)) {
			if (node.childCount() == 0) {
				return null;
			}

			Iterator<Node> children = node.getChildren();
			while (children.hasNext()) {
				tmp = children.next();
				// The Comment test shuts out comment nodes that are also instances of Text, so the
				// first non-comment text child wins; non-element nodes always get null.
				if (Text.class.isInstance(tmp)
						&& !Comment.class.isInstance(tmp)) {
					return tmp;
				}
			}
		}

		return null;
	}

	public boolean matches(Node node, String entry) throws ContentException {
		if (!Element.class.isInstance(node)) {
			return false;
		}

		Element elem = (Element) node;
		// The entry is a regex tried against both forms, e.g. "item" matches the bare tag of
		// "ns:item" and "ns:item" matches its full tag.
		if (elem.getFullTag().matches(entry) || elem.getTag().matches(entry)) {
			return true;
		}

		return false;
	}

	public Object getAttributeValue(Node node, String attr)
			throws ContentException {
		if (!Element.class.isInstance(node)) {
			return null;
		}

		Element elem = (Element) node;
		if (elem.attributeCount() == 0) {
			return null;
		}

		Attribute a;
		Iterator<Attribute> attrs = elem.getAttributes();
		while (attrs.hasNext()) {
			a = attrs.next();
			// Uses the same regex rule on attribute names and returns the value of the first
			// attribute that matches.
			if (a.getFullTag().matches(attr) || a.getTag().matches(attr)) {
				return a.getValue();
			}
		}

		return null;
	}

	public Object getElementValue(Node node, String tag)
			throws ContentException {
		// Unlike the other lookups this does not check that the node is an Element; it only needs
		// children.
		if (node.childCount() == 0) {
			return null;
		}

		Iterator<Node> children = node.getChildren();
		Node child;
		Element elem;
		while (children.hasNext()) {
			child = children.next();
			if (!Element.class.isInstance(child)) {
				continue;
			}

			elem = (Element) child;
			if (elem.getFullTag().matches(tag) || elem.getTag().matches(tag)) {
				// Returns the text node itself, not a string, and may return null if the first
				// matching element has no text child.
				return text(elem);
			}
		}

		return null;
	}
}
