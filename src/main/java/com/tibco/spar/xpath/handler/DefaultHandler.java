/*
 * Evaluates XPath steps directly against nodes as the parser reports them, using the XPathHandler
 * for all tree access and for the current result list. startXPath must come first and seeds the
 * result from the target. Each entry call then replaces the result with what every current node
 * yields for that step. orPath and endXPath let the XPathHandler merge the results of alternative
 * paths. A predicate is either a zero-based child index or comparisons joined by and/or.
 */
package com.tibco.spar.xpath.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.NodeList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The default handler for XPath parsing.
 * 
 * 
 * @param <N> Node type
 */
public class DefaultHandler<N> implements ContentHandler<N> {

	private static final Pattern PREDICATE_PATTERN = Pattern.compile("(\\s+or\\s+|\\s+and\\s+)?(@*\\w+)(=|<|>|<=|>=|!=)([\\w\\.]+|'.+'|\".+\")");

	private XPathHandler<N> xpathHandler;

	@Override
	public void startXPath() throws ContentException {
		// The handler is only checked here; the later callbacks assume it was set.
		if (null == xpathHandler) {
			throw new ContentException("XPathHandler must be set");
		}
		xpathHandler.startXPath();
	}

	@Override
	public void entry(String entry, String predicate) throws ContentException {
		// A null result, as when no target was set, turns every step into a no-op rather than
		// failing.
		if (null == xpathHandler.getResult()) {
			return;
		}
		if (entry.contains("::")) {
			throw new ContentException("No support for XPath Axes!");
		}
		if (".".equals(entry)) {
			return; // do nothing;
		}
		NodeList<N> result = xpathHandler.getResult();
		xpathHandler.setResult(null);
		
		NodeList<N> newNodeList = new NodeList<N>();
		// Each node's output is flattened: a NodeList is merged, a single node is appended and
		// null is skipped. So a step from two nodes that each have two matching children gives
		// four nodes.
		for (N node : result) {
			Object nextResult = doEntry(node, entry, predicate);
			if (null == nextResult) {
				continue;
			}
			if (NodeList.class.isInstance(nextResult)) {
				newNodeList.addAll((NodeList<N>) nextResult);
			} else {
				newNodeList.add((N) nextResult);
			}
		}
		xpathHandler.setResult(newNodeList);
	}

	/**
	 * Picks the step kind from the entry text: parent, any child, all attributes, attributes then
	 * children, text, descendants, or a rooted step. Any other text is a child name. Returns a
	 * single node, a NodeList or null.
	 */
	private Object doEntry(N node, String entry, String predicate) throws ContentException {
		if ("..".equals(entry)) {
			return xpathHandler.getParent(node);
		} else if ("*".equals(entry)) {
			return doDirectEntry(node, entry, predicate);
		} else if ("@*".equals(entry)) {
			return xpathHandler.getAttributes(node);
		} else if ("node()".equals(entry)) {
			NodeList<N> nodeList = new NodeList<N>();
			NodeList<N> attrs = xpathHandler.getAttributes(node);
			if (null != attrs && attrs.size() != 0) {
				nodeList.addAll(attrs);
			}
			NodeList<N> children = xpathHandler.getChildren(node);
			if (null != children && children.size() != 0) {
				nodeList.addAll(children);
			}
			return nodeList;
		} else if ("text()".equals(entry)) {
			return xpathHandler.text(node);
		} else if (entry.startsWith("//")) {
			NodeList<N> nodeList = new NodeList<N>();
			doRecursiveEntry(node, entry.substring(2), predicate, nodeList);
			return nodeList;
		} else if (entry.startsWith("/")) {
			// get the root node.
			N root = xpathHandler.getRoot(node);
			// Strips one slash and evaluates the rest from the root, so "/a" selects the root's
			// children that match a.
			return doEntry(root, entry.substring(1), predicate);
		}
		return doDirectEntry(node, entry, predicate);
	}

	/**
	 * Returns one child when the predicate is an index, otherwise the list of matching children
	 * that satisfy the predicate. Returns null when the node has no children or the index is past
	 * the child count.
	 */
	private Object doDirectEntry(N node, String entry, String predicate) throws ContentException {
		NodeList<N> children = xpathHandler.getChildren(node);
		if (null == children || children.size() == 0) {
			return null;
		}
		int index = -1;
		Matcher pm = null;
		// A numeric predicate is taken as an index. The matcher is built as well, but it is only
		// used when no index was parsed.
		if (null != predicate) {
			index = getIndex(predicate);
			pm = PREDICATE_PATTERN.matcher(predicate);
		}
		// This early exit compares against all children, not only the matching ones. An index
		// below the child count but beyond the number of matches falls through and yields an empty
		// list.
		if (index != -1 && index >= children.size()) {
			return null;
		}
		int i = 0;
		NodeList<N> nodeList = new NodeList<N>();
		for (N child : children) {
			if ("*".equals(entry) || xpathHandler.matches(child, entry)) {
				// The index counts from zero among the children that match the name. With children
				// b, c, b and entry b, predicate 1 returns the second b.
				if (index != -1 && index == i) {
					return child;
				}
				if (index == -1 && matchPredicate(child, pm)) {
					nodeList.add(child);
				}
				i++;
			}
		}
		return nodeList;
	}

	/**
	 * Terms are folded left to right with no precedence. The first term sets the result and each
	 * later term is combined with or/and, so "a=1 or b=2 and c=3" is (a=1 or b=2) and c=3. A null
	 * matcher accepts every node.
	 */
	private boolean matchPredicate(N node, Matcher pm) throws ContentException {
		if (null == pm) {
			return true;
		}
		boolean result = true;
		// The same matcher is reused for every child, so it must restart from the start of the
		// predicate each time.
		pm.reset();
		while (pm.find()) {
			if (pm.groupCount() < 1) {
				result = true;
				continue;
			} else if (pm.groupCount() == 1) {
				result = matches(node, pm.group(1).trim(), null, null);
				continue;
			} else if (pm.groupCount() == 3) {
				result = matches(node, pm.group(1).trim(), pm.group(2).trim(), pm.group(3).trim());
				continue;
			} else if (pm.groupCount() == 4) {
				String logicOp = pm.group(1);
				if (null == logicOp) {
					result = matches(node, pm.group(2).trim(), pm.group(3).trim(), pm.group(4).trim());
					continue;
				}
				if ("or".equals(logicOp.trim())) {
					result = result || matches(node, pm.group(2).trim(), pm.group(3).trim(), pm.group(4).trim());
					continue;
				}
				if ("and".equals(logicOp.trim())) {
					result = result && matches(node, pm.group(2).trim(), pm.group(3).trim(), pm.group(4).trim());
					continue;
				}
				result = false;
			} else {

				throw new ContentException("Invalid format for Predicate[" + pm.group() + "]");
			}
		}
		return result;
	}

	/**
	 * Compares the attribute (when attr starts with @) or child element value of the node with value using op.
	 * 
	 * @param value value maybe quoted with `'` or `"`
	 */
	public boolean matches(N node, String attr, String op, String value) throws ContentException {
		// A leading @ looks up an attribute by the name without the @; any other name reads the
		// value of a child element.
		if (attr.startsWith("@")) {
			Object val = xpathHandler.getAttributeValue(node, attr.substring(1));
			return doOp(val, op, value);
		} else {
			Object val = xpathHandler.getElementValue(node, attr);
			return doOp(val, op, value);
		}
	}

	/**
	 * A null or unrecognised op matches. A quoted value loses its first and last characters, so
	 * 'abc' becomes abc. A missing node value compares as the empty string.
	 */
	private boolean doOp(Object realVal, String op, String value) {
		if (null == op) {
			return true;
		}
		if (null == value) {
			value = "";
		} else {
			if (value.startsWith("'") || value.startsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
		}

		if (null == realVal) {
			realVal = "";
		}

		if ("=".equals(op)) {
			return compare(realVal.toString(), value) == 0;
		} else if ("!=".equals(op)) {
			return compare(realVal.toString(), value) != 0;
		} else if (">".equals(op)) {
			return compare(realVal.toString(), value) > 0;
		} else if (">=".equals(op)) {
			return compare(realVal.toString(), value) >= 0;
		} else if ("<".equals(op)) {
			return compare(realVal.toString(), value) < 0;
		} else if ("<=".equals(op)) {
			return compare(realVal.toString(), value) <= 0;
		}
		return true;
	}

	/**
	 * Compares two strings.
	 * 
	 * @param realVal real value
	 * @param value expect value
	 * 
	 * @return <code>1</code> for realVal > expectVal; <code>-1</code> for realVal < expectVal; <code>0</code> for realVal = expectVal;
	 */
	private int compare(String realVal, String value) {
		// Both sides are trimmed and then compared as numbers when both parse, so "10" > "9.5"
		// holds. Otherwise equal text gives 0 and any difference gives -1.
		realVal = realVal.trim();
		value = value.trim();
		// first of all, treats the two strings as numbers
		try {
			Double rv = Double.parseDouble(realVal);
			Double v = Double.parseDouble(value);
			if (rv == v) {
				return 0;
			} else if (rv > v) {
				return 1;
			} else if (rv < v) {
				return -1;
			} else {
				// neither greater nor less, so treated as equal
				return 0;
			}
		} catch (NumberFormatException e) {
			// can not be treat as number;
		}
		// then treat them as string.
		return realVal.equals(value) ? 0 : -1;
	}

	/**
	 * Any predicate that is not a plain integer gives -1, which callers read as no index, so a
	 * predicate of "-1" behaves like none.
	 */
	private int getIndex(String predicate) {
		int index = -1;
		try {
			index = Integer.parseInt(predicate);
		} catch (NumberFormatException e) {
			// ignore;
		}
		return index;
	}

	/**
	 * Applies the step to the node's own children and then repeats depth first for every
	 * descendant. For "//b" from a root, the root's b children are collected first, then those
	 * under each child in turn.
	 */
	private void doRecursiveEntry(N node, String entry, String predicate, NodeList<N> nodeList) throws ContentException {
		Object result = doEntry(node, entry, predicate);
		if (NodeList.class.isInstance(result)) {
			nodeList.addAll((NodeList<N>) result);
		} else if (null != result) {
			nodeList.add((N) result);
		}
		NodeList<N> children = xpathHandler.getChildren(node);
		if (null == children || children.size() == 0) {
			return;
		}
		for (N child : children) {
			doRecursiveEntry(child, entry, predicate, nodeList);
		}
	}

	/**
	 * The XPathHandler owns the result lists, so the alternative paths and the end of a path are
	 * handled there.
	 */
	@Override
	public void orPath() throws ContentException {
		xpathHandler.orPath();
	}
	
	@Override
	public void endXPath() throws ContentException {
		xpathHandler.endXPath();
	}

	/**
	 * @param xpathHandler the xpathHandler to set
	 */
	public void setXpathHandler(XPathHandler<N> xpathHandler) {
		this.xpathHandler = xpathHandler;
	}

	/**
	 * @return the xpathHandler
	 */
	public XPathHandler<N> getXpathHandler() {
		return xpathHandler;
	}

	public static void main(String[] args) throws Exception {
		String predicate = "@id=2 and price=9.90";
		Matcher m = PREDICATE_PATTERN.matcher(predicate);
		while (m.find()) {
			for (int i = 1; i <= m.groupCount(); i++) {
				System.out.println(m.group(i));
			}
		}
	}
}
