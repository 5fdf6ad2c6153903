/*
 * Models an element declaration that may carry an inline type; it renders occurrence bounds, then
 * name, ref and type attributes, then either nests the inline type or closes itself.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;
import com.tibco.spar.xml.model.NamedNode;

public class XsdElement extends XsdNamedComponent {

	private static final long serialVersionUID = -6648879212145070628L;

	/**
	 * Inline type definition, separate from typeQName, which only names a type.
	 */
	private XsdType type;
	
	

	public XsdType getType() {
		return type;
	}

	public void setType(XsdType type) {
		this.type = type;
	}

	public String toFormatString(int depth){
		StringBuilder b = new StringBuilder();
		String fullTag = getFullTag("element");
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		// Bounds of 1 are omitted, and Integer.MAX_VALUE is written as unbounded; these come
		// before the name attribute.
		if(minOccurs!=1)b.append(" minOccurs=\"").append(minOccurs).append("\"");
		if(maxOccurs==Integer.MAX_VALUE){
			b.append(" maxOccurs=\"").append("unbounded").append("\"");
		}else if(maxOccurs!=1){
			b.append(" maxOccurs=\"").append(maxOccurs).append("\"");
		}
		if(QName!=null){
			b.append(" name=\"").append(NamedNode.getFullTag(QName)).append("\"");
		}
		if(refQName!=null){
			b.append(" ref=\"").append(NamedNode.getFullTag(refQName)).append("\"");
		}
		if(typeQName!=null){
			b.append(" type=\"").append(NamedNode.getFullTag(typeQName)).append("\"");
		}
		// With an inline type the element gets a body holding that type one level deeper and a
		// matching end tag; without one it is self-closing.
		if(type!=null){
			b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
			b.append(type.toFormatString(depth+1)).append(OS.NEW_LINE_FEED_DEFAULT);
			b.append(StringUtils.tabs(depth)).append("</").append(fullTag).append(">");
		}else{
			b.append("/>");
		}
		return b.toString();
	}
	
}
