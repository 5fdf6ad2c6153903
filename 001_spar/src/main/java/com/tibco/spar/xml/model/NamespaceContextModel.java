package com.tibco.spar.xml.model;

import com.tibco.spar.util.FastStack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class NamespaceContextModel {
	protected FastStack tagNameStack = new FastStack();
	protected int depth;
	protected List<NSNode> nsList;

	public void elementStart() {
		this.depth++;
	}

	public void elementEnd() {
		this.popNS();
		this.tagNameStack.pop();
		this.depth--;
	}

	public void pushNS(final QName nsName) {
		if ("targetNamespace".equals(nsName.getPrefix()))
			this.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI(), true);
		else this.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
	}

	public void pushNS(final String prefix, final String namespace) {
		this.pushNS(prefix, namespace, false);
	}

	public void pushNS(String prefix, String namespace, final boolean isTargetNamespace) {
		if ("qualified".equals(namespace) || "unqualified".equals(namespace)) return;
		if (this.nsList == null) this.nsList = new ArrayList<NSNode>();
		if ("targetNamespace".equals(prefix)) prefix = "";
		if (prefix == null) prefix = "";
		if (namespace == null) namespace = "";
		if (this.hasDefinedNS(prefix, namespace)) return;
		final NSNode nsNode = new NSNode(prefix, namespace);
		nsNode.setTargetNamespace(isTargetNamespace);
		nsNode.setDepth(this.depth);
		this.nsList.add(nsNode);
	}

	private boolean hasDefinedNS(final String prefix, final String namespace) {
		if (this.nsList == null || this.nsList.size() == 0) return false;
		for (final NSNode nsNode : this.nsList)
			if (nsNode.getPrefix().equals(prefix) && nsNode.getNamespace().equals(namespace)) return true;
		return false;
	}

	public MutableNamespaceContext createNSContext() {
		final MutableNamespaceContext nsContext = new MutableNamespaceContext();
		nsContext.depth = this.depth;
		if (this.nsList == null || this.nsList.size() == 0) return nsContext;
		for (final NSNode nsNode : this.nsList)
			nsContext.addNSNode(nsNode);
		return nsContext;

	}

	protected void popNS() {
		if (this.nsList == null || this.nsList.size() == 0) return;
		for (int i = 0; i < this.nsList.size(); i++) {
			final NSNode nsNode = this.nsList.get(i);
			if (nsNode.getDepth() >= this.depth) {
				this.nsList.remove(i);
				i--;
			}
		}
	}

	public QName currentTagName() {
		return (QName) this.tagNameStack.peek();
	}

	public QName getTagName(final String fullTag) {
		final QName qName = this.getQName(fullTag);
		this.tagNameStack.push(qName);
		return qName;
	}

	public static QName getNSName(final String fullTag, final String ns) {
		String prefix = null;
		String tag = null;
		final int index = fullTag.indexOf(':');
		if (index == -1) {
			prefix = fullTag;
			tag = "";
		} else {
			prefix = fullTag.substring(0, index);
			tag = fullTag.substring(index + 1);
		}
		return new QName(ns, tag, prefix);
	}

	public static String getFullTag(final QName qName) {
		final String prefix = qName.getPrefix();
		String fullTag = null;
		if (prefix == null || "".equals(prefix)) fullTag = qName.getLocalPart();
		else fullTag = new StringBuilder(prefix).append(":").append(qName.getLocalPart()).toString();
		return fullTag;
	}

	public QName getKeyName(final String key) {
		if (key.indexOf(':') == -1) return new QName("", key, "");
		return this.getQName(key);
	}

	public QName getQName(final String fullTag) {
		String prefix = null;
		String tag = null;
		final int index = fullTag.indexOf(':');
		if (index == -1) {
			prefix = "";
			tag = fullTag;
		} else {
			prefix = fullTag.substring(0, index);
			tag = fullTag.substring(index + 1);
		}
		if (this.nsList == null || this.nsList.size() == 0) return new QName("", tag, prefix);
		int depth = 0;
		String ns = null;
		for (int i = 0; i < this.nsList.size(); i++) {
			final NSNode nsNode = this.nsList.get(i);
			if (prefix.equals(nsNode.getPrefix()) && nsNode.getDepth() > depth) {
				ns = nsNode.getNamespace();
				depth = nsNode.getDepth();
			}
		}
		if (ns == null) ns = "";
		return new QName(ns, tag, prefix);
	}

	public List<NSNode> getNsList() {
		return this.nsList;
	}

	public int getDepth() {
		return this.depth;
	}

}
