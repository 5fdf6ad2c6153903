/*
 * Holds the namespace and schemaLocation of a schema import, plus an XsdDocument that can be
 * attached for it, and renders a self-closing import tag.
 */
package com.tibco.spar.xml.xsd.model;

import com.tibco.spar.util.StringUtils;

public class XsdImport extends XsdComponent {

	private static final long serialVersionUID = -3374447359764488238L;

	private String namespace;

	private String schemaLocation;

	/**
	 * Not written by toFormatString; it only links this import to another document model.
	 */
	private XsdDocument importDocument;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public XsdDocument getImportDocument() {
		return importDocument;
	}

	public void setImportDocument(XsdDocument importDocument) {
		this.importDocument = importDocument;
	}

	public String toFormatString(int depth) {
		String fullTag = getFullTag("import");
		StringBuilder b = new StringBuilder();
		b.append(StringUtils.tabs(depth)).append("<").append(fullTag);
		if (namespace != null) {
			b.append(" ").append("namespace=\"").append(namespace).append("\"");
		}
		if (schemaLocation != null) {
			b.append(" ").append("schemaLocation=\"").append(schemaLocation).append("\"");
		}
		// Here a space comes before the slash, unlike the other self-closing tags; a null
		// namespace or location is simply left out.
		b.append(" />");
		return b.toString();
	}

}
