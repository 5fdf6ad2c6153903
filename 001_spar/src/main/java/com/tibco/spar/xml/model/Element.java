package com.tibco.spar.xml.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class Element extends NamedNode {
	private static final long serialVersionUID = -4994426432524049109L;
	protected boolean emptyElem;
	private MutableNamespaceContext namespaceContext;

	protected List<Attribute>	attributes;

	public Element(final QName qName) {
		super(qName);
	}

	public void addAttribute(final Attribute attribute) {
		if (this.attributes == null) this.attributes = new ArrayList<Attribute>();
		attribute.setParent(this);
		this.attributes.add(attribute);
	}

	public Iterator<Attribute> getAttributes() {
		if (this.attributes == null || this.attributes.size() == 0) return null;
		return this.attributes.iterator();
	}

	public Attribute getAttribute(final int index) {
		if (this.attributes == null || this.attributes.size() == 0) return null;
		return this.attributes.get(index);
	}

	public Attribute getAttribute(final String key) {
		if (this.attributes == null || this.attributes.size() == 0) return null;
		for (final Attribute attr : this.attributes)
			if (attr.getFullTag().equals(key) || attr.getTag().equals(key)) return attr;
		return null;
	}

	public Attribute getAttribute(final QName qname) {
		if (this.attributes == null || this.attributes.size() == 0) return null;
		for (final Attribute attr : this.attributes)
			if (attr.getQName().equals(qname)) return attr;
		return null;
	}

	public int attributeCount() {
		if (this.attributes == null) return 0;
		return this.attributes.size();
	}

	public int nsDefineCount() {
		if (this.attributes == null) return 0;
		int count = 0;
		for (final Attribute attribute : this.attributes)
			if (NSAttribute.class.isInstance(attribute)) count++;
		return count;
	}

	@Override
	public void addChild(final Node child) {
		if (Element.class.isInstance(child)) {
			final Element elem = (Element) child;
			drillUpNS(elem);
			elem.getNamespaceContext().attached(this.getNamespaceContext());
		}
		super.addChild(child);
	}

	// Copies the namespace declarations of all element ancestors onto the given element.
	private void drillUpNS(final Element elem) {
		Node parent = elem.getParent();
		while (parent != null && Element.class.isInstance(parent)) {
			final Element parentElem = (Element) parent;
			if (parentElem.attributes != null && parentElem.attributes.size() != 0)
				for (final Attribute attr : parentElem.attributes)
					if (NSAttribute.class.isInstance(attr)) elem.addAttribute(attr);
			parent = parent.getParent();
		}

	}

	public List<Element> getElements() {
		return this.getElements((String) null);
	}

	public List<Element> getElements(final String tag) {
		if (this.children == null || this.children.size() == 0) return null;
		final List<Element> elems = new ArrayList<Element>();
		for (final Node child : this.children) {
			if (!Element.class.isInstance(child)) continue;
			final Element elem = (Element) child;
			if (tag == null) {
				elems.add(elem);
				continue;
			}
			if (!(elem.getFullTag().equals(tag) || elem.getTag().equals(tag))) continue;
			elems.add(elem);
		}
		return elems;
	}

	public List<Element> getElements(final QName qname) {
		if (this.children == null || this.children.size() == 0) return null;
		final List<Element> elems = new ArrayList<Element>();
		for (final Node child : this.children) {
			if (!Element.class.isInstance(child)) continue;
			final Element elem = (Element) child;
			if (qname == null) {
				elems.add(elem);
				continue;
			}
			if (!elem.getQName().equals(qname)) continue;
			elems.add(elem);
		}
		return elems;
	}

	public boolean isEmptyElem() {
		return this.emptyElem;
	}

	public void setEmptyElem(final boolean emptyElem) {
		this.emptyElem = emptyElem;
	}

	public MutableNamespaceContext getNamespaceContext() {
		if (this.namespaceContext == null) {
			final MutableNamespaceContext nsContext = new MutableNamespaceContext();
			nsContext.depth = 1;
			this.namespaceContext = nsContext;
		}
		return this.namespaceContext;
	}

	public void setNamespaceContext(final MutableNamespaceContext namespaceContext) {
		this.namespaceContext = namespaceContext;
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("<").append(this.fullTag);
		if (this.attributes != null && this.attributes.size() != 0)
			for (int i = 0; i < this.attributes.size(); i++) {
				if (i == 0) b.append(" ");
				b.append(this.attributes.get(i).toString()).append(" ");
			}
		if (this.emptyElem) {
			b.append("/>");
			return b.toString();
		}
		b.append(">");
		if (this.children != null && this.children.size() != 0) for (int i = 0; i < this.children.size(); i++) {
			final Node child = this.children.get(i);
			b.append(child.toString());
		}
		b.append("</").append(this.fullTag).append(">");
		return b.toString();
	}

	@Override
	public String toFormatString(final int depth) {
		final StringBuilder b = new StringBuilder();
		b.append(StringUtils.tabs(depth)).append("<").append(this.fullTag);
		if (this.attributes != null && this.attributes.size() != 0)
			for (int i = 0; i < this.attributes.size(); i++) {
				if (i == 0) b.append(" ");
				b.append(this.attributes.get(i).toString()).append(" ");
			}
		if (this.emptyElem) {
			b.append("/>");
			return b.toString();
		}
		b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		if (this.children != null && this.children.size() != 0) for (int i = 0; i < this.children.size(); i++) {
			final Node node = this.children.get(i);
			if (Text.class.isInstance(node)) {
				final String formatString = node.toFormatString(depth + 1);
				if (!"".equals(formatString))
					b.append(StringUtils.tabs(depth + 1)).append(formatString).append(OS.NEW_LINE_FEED_DEFAULT);
				continue;
			}
			b.append(node.toFormatString(depth + 1)).append(OS.NEW_LINE_FEED_DEFAULT);
		}
		b.append(StringUtils.tabs(depth)).append("</").append(this.fullTag).append(">");
		return b.toString();
	}

	public Element element(final String tag, final String namespace, final String prefix) {
		QName qname = NamedNode.getQName(namespace, tag, prefix);
		final Element elem = new Element(qname);
		final MutableNamespaceContext nsContext = this.getNamespaceContext().create();
		elem.setNamespaceContext(nsContext);
		this.addChild(elem);
		if (namespace != null) {
			qname = NSAttribute.getQName(namespace, prefix, "xmlns");
			final NSAttribute nsAttr = new NSAttribute(qname);
			elem.addAttribute(nsAttr);
			nsContext.pushNS(prefix, namespace);
		}
		return elem;
	}

	public Element element(final QName qname) {
		final Element elem = new Element(qname);
		final MutableNamespaceContext nsContext = this.getNamespaceContext().create();
		elem.setNamespaceContext(nsContext);
		this.addChild(elem);
		if (qname.getNamespaceURI() != null) {
			QName qName = qname;
			qName = NSAttribute.getQName(qName.getNamespaceURI(), qName.getPrefix(), "xmlns");
			final NSAttribute nsAttr = new NSAttribute(qName);
			elem.addAttribute(nsAttr);
			nsContext.pushNS(qname.getPrefix(), qname.getNamespaceURI());
		}
		return elem;
	}

	public Element element(final String fullTag) {
		String prefix = null;
		String localPart = null;
		String namespace = null;
		final int index = fullTag.indexOf(':');
		if (index == -1) localPart = fullTag;
		else {
			prefix = fullTag.substring(0, index);
			localPart = fullTag.substring(index + 1);
			namespace = this.getNamespaceContext().getNamespaceURI(prefix);
		}
		final QName qname = NamedNode.getQName(namespace, localPart, prefix);
		final Element elem = new Element(qname);
		final MutableNamespaceContext nsContext = this.getNamespaceContext().create();
		elem.setNamespaceContext(nsContext);
		this.addChild(elem);
		return elem;
	}

	public NSAttribute namespace(final String prefix, final String namespace) {
		this.getNamespaceContext().pushNS(prefix, namespace);
		QName qname = NSAttribute.getQName(namespace, prefix, "xmlns");
		final NSAttribute nsAttr = new NSAttribute(qname);
		this.addAttribute(nsAttr);
		if (this.prefix.equals(qname.getPrefix())) {
			qname = NamedNode.getQName(namespace, this.tag, qname.getPrefix());
			this.qName = qname;
			this.refreshQName();
		}
		for (final Attribute attribute : this.attributes)
			if (attribute.getPrefix().equals(qname.getPrefix())) {
				qname = NamedNode.getQName(namespace, attribute.getTag(), qname.getPrefix());
				attribute.qName = qname;
				attribute.refreshQName();
			}
		return nsAttr;
	}

	public Element attribute(final String key, final Object value) {
		String prefix = null;
		String localPart = null;
		String namespace = null;
		final int index = key.indexOf(':');
		if (index == -1) localPart = key;
		else {
			prefix = key.substring(0, index);
			localPart = key.substring(index + 1);
			namespace = this.getNamespaceContext().getNamespaceURI(prefix);
		}
		final QName qname = NamedNode.getQName(namespace, localPart, prefix);
		this.attribute(qname, value);
		return this;
	}

	public Element attribute(final QName qname, final Object value) {
		if (this.getNamespaceContext().verifyQName(qname) == false)
			this.namespace(qname.getPrefix(), qname.getNamespaceURI());
		Attribute attribute = null;
		if (this.attributes != null && this.attributes.size() != 0)
			for (final Attribute attr : this.attributes)
				if (attr.getQName().equals(qname)) {
					attribute = attr;
					break;
				}
		if (attribute == null) {
			attribute = new Attribute(qname);
			this.addAttribute(attribute);
		}
		attribute.setValue(value);
		return this;
	}

}
