/*
 * Reuses the wildcard fields of XsdAny but renders them under the anyAttribute tag name; the body
 * repeats the parent's rendering with only the tag changed.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.StringUtils;

public class XsdAnyAttribute extends XsdAny {

	private static final long serialVersionUID = -7361934637839131034L;

	public String toFormatString(int depth) {
		StringBuilder b = new StringBuilder();
		String fullTag = getFullTag("anyAttribute");
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		if (namespace != null) {
			b.append(" namespace=\"").append(namespace).append("\"");
		}
		if (processContents != null) {
			b.append(" processContents=\"").append(processContents).append("\"");
		}
		// Occurrence bounds are still written when they differ from 1, exactly as for any.
		if (minOccurs != 1)
			b.append(" minOccurs=\"").append(minOccurs).append("\"");
		if (maxOccurs == Integer.MAX_VALUE) {
			b.append(" maxOccurs=\"").append("unbounded").append("\"");
		} else if (maxOccurs != 1) {
			b.append(" maxOccurs=\"").append(maxOccurs).append("\"");
		}
		b.append("/>");
		return b.toString();
	}

}
