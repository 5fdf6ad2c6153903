/*
 * Models a complex type that may hold one composite (sequence, all or choice) plus further child
 * components, and renders them one level deeper between its start and end tags.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;

public class XsdComplexType extends XsdType {

	private static final long serialVersionUID = 4965611538237572999L;
	
	private XsdComposite composite;
	
	private boolean mixed;
	
	public XsdComposite getComposite() {
		return composite;
	}

	public void setComposite(XsdComposite composite) {
		// The composite is given this type as its container before it is stored; a null argument
		// throws NullPointerException here, before the field changes.
		composite.setContainer(this);
		this.composite = composite;
	}

	public boolean isMixed() {
		return mixed;
	}

	public void setMixed(boolean mixed) {
		this.mixed = mixed;
	}

	public String toFormatString(int depth){
		StringBuilder b = new StringBuilder();
		String fullTag = getFullTag("complexType");
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		if(topQName!=null){
			// Only the local part of the top-level name is written, so any namespace is dropped.
			b.append(" name=\"").append(topQName.getLocalPart()).append("\"");
		}
		// The mixed attribute appears only when true.
		if(mixed){
			b.append(" mixed=\"").append(mixed).append("\"");
		}
		b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		// The composite is written before the other child components.
		if(composite!=null){
			b.append(composite.toFormatString(depth+1)).append(OS.NEW_LINE_FEED_DEFAULT);
		}
		if(components==null||components.size()==0){
			
		}else{
			for(XsdComponent comp: components){
				b.append(comp.toFormatString(depth+1)).append(OS.NEW_LINE_FEED_DEFAULT);
			}
		}
		b.append(StringUtils.tabs(depth)).append("</").append(fullTag).append(">");
		return b.toString();
	}
	
}
