/*
 * Root of a schema model: holds an optional XML header, namespace declarations, imports and
 * top-level components, and renders them as a whole schema document. Imports and top-level
 * components get this document as their container when added; namespace attributes do not. Each
 * list is created lazily, so the iterator getters return null until something is added, while
 * topComponentsCount returns 0. Rendering writes the header, the schema start tag with its
 * declarations, then imports before top-level components.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.OS;
import com.tibco.spar.xml.model.Header;
import com.tibco.spar.xml.model.NSAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class XsdDocument extends XsdComponent {

	private static final long serialVersionUID = -3560740813824261483L;

	protected Header header;

	private List<XsdImport> imports;

	private List<XsdComponent> topComponents;

	private List<NSAttribute> nsAttributes;

	public void addImport(XsdImport xsdImport) {
		if (imports == null)
			imports = new ArrayList<XsdImport>();
		xsdImport.setContainer(this);
		imports.add(xsdImport);
	}

	public Iterator<XsdImport> getImports() {
		if (imports == null)
			return null;
		return imports.iterator();
	}

	/*
	 * get the import component by namespace
	 */
	public XsdImport getImport(String namespace) {
		if (imports == null)
			return null;
		for (XsdImport xsdImport : imports) {
			// Each import's namespace is compared with equals, so an import with a null namespace
			// throws NullPointerException; when namespaces repeat, the first match wins.
			if (xsdImport.getNamespace().equals(namespace)) {
				return xsdImport;
			}
		}
		return null;
	}

	public void addNSAttribute(NSAttribute nsAttribute) {
		if (nsAttributes == null)
			nsAttributes = new ArrayList<NSAttribute>();
		nsAttributes.add(nsAttribute);
	}

	public Iterator<NSAttribute> getNSAttributes() {
		if (nsAttributes == null)
			return null;
		return nsAttributes.iterator();
	}

	public void addTopComponent(XsdComponent topComponent) {
		if (topComponents == null)
			topComponents = new ArrayList<XsdComponent>();
		topComponent.setContainer(this);
		topComponents.add(topComponent);
	}

	public Iterator<XsdComponent> getTopComponents() {
		if (topComponents == null)
			return null;
		return topComponents.iterator();
	}

	/*
	 * get the top component by QName
	 */
	public XsdComponent getTopComponent(QName qname) {
		if (topComponents == null)
			return null;
		for (XsdComponent comp : topComponents) {
			// A component whose getTopQName returns null throws NullPointerException here; when
			// names repeat, the first match wins.
			if (comp.getTopQName().equals(qname)) {
				return comp;
			}
		}
		return null;
	}

	public XsdComponent getTopComponent(int index) {
		if (topComponents == null)
			return null;
		// With no components any index yields null; otherwise an out-of-range index throws
		// IndexOutOfBoundsException.
		return topComponents.get(index);
	}

	public int topComponentsCount() {
		if (topComponents == null)
			return 0;
		return topComponents.size();
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setEncoding(String encoding) {
		// Each header setter creates a Header on demand, so encoding, version and standalone can
		// be set in any order.
		if (this.header == null) {
			header = new Header();
		}
		this.header.setEncoding(encoding);
	}

	public void setVersion(String version) {
		if (this.header == null) {
			header = new Header();
		}
		this.header.setVersion(version);
	}

	public void setStandalone(String standalone) {
		if (this.header == null) {
			header = new Header();
		}
		this.header.setStandalone(standalone);
	}

	public String toFormatString(int depth) {
		String fullTag = getFullTag("schema");
		StringBuilder b = new StringBuilder();
		if (header != null) {
			b.append(header.toString()).append(OS.NEW_LINE_FEED_DEFAULT);
		}
		// The schema tag itself is not indented for depth; only its children are indented, at
		// depth + 1.
		b.append("<").append(fullTag);
		// Without declarations the start tag closes at once; otherwise each declaration is
		// followed by a space, which leaves one space before the closing bracket.
		if(nsAttributes==null){
			b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		}else{
			b.append(" ");
			for(NSAttribute nsAttr:nsAttributes){
				b.append(nsAttr.toString()).append(" ");
			}
			b.append(">").append(OS.NEW_LINE_FEED_DEFAULT);
		}
		if (imports == null || imports.size() == 0) {

		} else {
			for (XsdImport xsdImport : imports) {
				b.append(xsdImport.toFormatString(depth + 1)).append(OS.NEW_LINE_FEED_DEFAULT);
			}
		}
		if (topComponents == null || topComponents.size() == 0) {

		} else {
			for (XsdComponent comp : topComponents) {
				b.append(comp.toFormatString(depth + 1)).append(OS.NEW_LINE_FEED_DEFAULT);
			}
		}
		b.append("</").append(fullTag).append(">");
		return b.toString();
	}

}
