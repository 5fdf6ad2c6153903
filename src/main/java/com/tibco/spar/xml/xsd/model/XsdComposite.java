/*
 * Groups child components under a sequence, all or choice tag chosen by its XsdCompositeType,
 * keeps the children in insertion order and renders them one level deeper.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XsdComposite extends XsdComponent {

	private static final long serialVersionUID = -8264376694372399204L;

	protected XsdCompositeType type;

	protected List<XsdComponent> components;

	public XsdCompositeType getType() {
		return type;
	}

	public void setType(XsdCompositeType type) {
		this.type = type;
	}

	/**
	 * The list is created on the first add, and each added child has its container set to this
	 * composite.
	 */
	public void addComponent(XsdComponent component) {
		if (components == null)
			components = new ArrayList<XsdComponent>();
		component.setContainer(this);
		components.add(component);
	}

	/**
	 * Returns null, not an empty iterator, until a component has been added, so callers must check
	 * for null.
	 */
	public Iterator<XsdComponent> getComponents() {
		if (components == null)
			return null;
		return components.iterator();
	}

	public String toFormatString(int depth) {
		StringBuilder b = new StringBuilder();
		// The lowercased enum name gives the tag, so SEQUENCE becomes sequence; type must be set
		// before rendering or this line throws NullPointerException.
		String fullTag = getFullTag(type.name().toLowerCase());
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		// Bounds of 1 are omitted, and Integer.MAX_VALUE is written as unbounded.
		if (minOccurs != 1)
			b.append(" minOccurs=\"").append(minOccurs).append("\"");
		if (maxOccurs == Integer.MAX_VALUE) {
			b.append(" maxOccurs=\"").append("unbounded").append("\"");
		} else if (maxOccurs != 1) {
			b.append(" maxOccurs=\"").append(maxOccurs).append("\"");
		}
		b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		if (components == null || components.size() == 0) {

		} else {
			for (XsdComponent comp : components) {
				b.append(comp.toFormatString(depth + 1)).append(OS.NEW_LINE_FEED_DEFAULT);
			}
		}
		b.append(StringUtils.tabs(depth)).append("</").append(fullTag).append(">");
		return b.toString();
	}

}
