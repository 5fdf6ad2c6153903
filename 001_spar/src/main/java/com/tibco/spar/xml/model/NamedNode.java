package com.tibco.spar.xml.model;

import java.util.Iterator;

import javax.xml.namespace.QName;

public class NamedNode extends Node {
	private static final long serialVersionUID = 3788266065242527402L;
	protected String prefix;
	protected String tag;
	protected String fullTag;
	private String namespace;
	protected QName	qName;

	public NamedNode(final QName qName) {
		this.qName = qName;
		this.prefix = qName.getPrefix();
		this.tag = qName.getLocalPart();
		if (this.prefix == null || "".equals(this.prefix)) this.fullTag = this.tag;
		else if (this.tag == null || "".equals(this.tag)) this.fullTag = this.prefix;
		else this.fullTag = new StringBuilder(this.prefix).append(":").append(this.tag).toString();
		this.namespace = qName.getNamespaceURI();
	}

	public QName getQName() {
		return this.qName;
	}
	
	public void refreshQName() {
		this.prefix = qName.getPrefix();
		this.tag = qName.getLocalPart();
		if (this.prefix == null || "".equals(this.prefix)) this.fullTag = this.tag;
		else this.fullTag = new StringBuilder(this.prefix).append(":").append(this.tag).toString();
		this.namespace = qName.getNamespaceURI();
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getTag() {
		return this.tag;
	}

	public String getFullTag() {
		return this.fullTag;
	}

	public String getNamespace() {
		return this.namespace;
	}

	public static String getFullTag(final QName qName) {
		final String prefix = qName.getPrefix();
		final String localPart = qName.getLocalPart();
		String fullTag = null;
		if (prefix == null || "".equals(prefix)) fullTag = localPart;
		else if (localPart == null || "".equals(localPart)) fullTag = prefix;
		else fullTag = new StringBuilder(prefix).append(":").append(localPart).toString();
		return fullTag;
	}

	public static QName getQName(final String ns, final String localName, final String prefix) {
		if (prefix == null) return new QName(ns, localName, "");
		return new QName(ns, localName, prefix);
	}

	public void remove(final QName qname) {
		if (this.children == null || this.children.size() == 0) return;
		final Iterator<Node> children = this.children.iterator();
		while (children.hasNext()) {
			final Node child = children.next();
			if (NamedNode.class.isInstance(child)) {
				final NamedNode nn = (NamedNode) child;
				if (nn.getQName().equals(qname)) children.remove();
			}
		}
	}

	public void remove(final String tag) {
		if (this.children == null || this.children.size() == 0) return;
		final Iterator<Node> children = this.children.iterator();
		while (children.hasNext()) {
			final Node child = children.next();
			if (NamedNode.class.isInstance(child)) {
				final NamedNode nn = (NamedNode) child;
				if (nn.getFullTag().equals(tag) || nn.getTag().equals(tag)) children.remove();
			}
		}
	}
}
