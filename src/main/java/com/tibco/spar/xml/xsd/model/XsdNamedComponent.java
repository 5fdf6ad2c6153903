/*
 * Adds three QNames to a component: its own name, a type it names and a declaration it refers to,
 * each set and read directly.
 */
package com.tibco.spar.xml.xsd.model;

import javax.xml.namespace.QName;

public class XsdNamedComponent extends XsdComponent {

	private static final long serialVersionUID = 1510426497761141639L;

	/**
	 * The field shares its name with its type, so in expressions within this class QName means the
	 * field.
	 */
	protected QName QName;

	protected QName typeQName;

	protected QName refQName;

	public QName getQName() {
		return QName;
	}

	public void setQName(QName qName) {
		QName = qName;
	}

	public QName getTypeQName() {
		return typeQName;
	}

	public void setTypeQName(QName typeQName) {
		this.typeQName = typeQName;
	}

	public QName getRefQName() {
		return refQName;
	}

	public void setRefQName(QName refQName) {
		this.refQName = refQName;
	}

}
