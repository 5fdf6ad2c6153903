/*
 * Renders a simple type as a self-closing tag carrying only the local part of its top-level name;
 * no other content is written.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.StringUtils;

public class XsdSimpleType extends XsdType {

	private static final long serialVersionUID = 1325821430150675428L;
	
	public String toFormatString(int depth) {
		StringBuilder b = new StringBuilder();
		String fullTag = getFullTag("simpleType");
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		if (topQName != null) {
			b.append(" name=\"").append(topQName.getLocalPart()).append("\"");
		}
		b.append("/>");
		return b.toString();
	}

}
