/*
 * Renders an attribute declaration as a start tag and an end tag on two lines, adding name, ref
 * and type attributes only when their QNames are set.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;
import com.tibco.spar.xml.model.NamedNode;

/**
 * XSD attribute.
 * 
 */
public class XsdAttribute extends XsdNamedComponent {

	private static final long serialVersionUID = 6167808853928459922L;

	public String toFormatString(int depth) {
		StringBuilder b = new StringBuilder();
		String fullTag = getFullTag("attribute");
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		if (QName != null) {
			// Name, ref and type all go through NamedNode.getFullTag to turn the QName into the
			// text written as the attribute value.
			b.append(" name=\"").append(NamedNode.getFullTag(QName)).append("\"");
		}
		if (refQName != null) {
			b.append(" ref=\"").append(NamedNode.getFullTag(refQName)).append("\"");
		}
		if (typeQName != null) {
			b.append(" type=\"").append(NamedNode.getFullTag(typeQName)).append("\"");
		}
		// The body is always empty, so the output is the start tag, a line break, then the end tag
		// at the same indentation.
		b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		b.append(StringUtils.tabs(depth)).append("</").append(fullTag).append(">");
		return b.toString();
	}

}
