package com.tibco.spar.xml.xsd.model;

import javax.xml.namespace.QName;

/**
 * <code>XsdType</code> represents any "attribute value" in xsd, which is data
 * value.
 * 
 */
public class XsdType extends XsdComposite {
	private static final long serialVersionUID = -6481494782954835542L;

	public static boolean isAtom(QName qname) {
		if ("http://www.w3.org/2001/XMLSchema"
				.equals(qname.getNamespaceURI())
				|| "http://www.w3.org/XML/1998/namespace".equals(qname
						.getNamespaceURI())) {
			return true;
		}

		return false;
	}

	public static boolean isNumeric(String type) {
		// numeric.decimal
		if (type.equals("decimal") || type.equals("float")
				|| type.equals("double") || type.equals("integer")
				|| type.equals("positiveInteger")
				|| type.equals("negativeInteger")
				|| type.equals("nonPositiveInteger")
				|| type.equals("nonNegativeInteger") || type.equals("long")
				|| type.equals("int") || type.equals("short")
				|| type.equals("byte") || type.equals("unsignedLong")
				|| type.equals("unsignedInt") || type.equals("unsignedShort")
				|| type.equals("unsignedByte")) {
			return true;
		}
		return false;
	}

	public static boolean isDataTimeDuration(String type) {
		// date.time.duration
		if (type.equals("dateTime") || type.equals("date")
				|| type.equals("gYearMonth") || type.equals("gYear")
				|| type.equals("duration") || type.equals("gMonthDay")
				|| type.equals("gDay") || type.equals("gMonth")) {
			return true;
		}
		return false;
	}

	public static boolean isString(String type) {
		// strings
		if (type.equals("string") || type.equals("normalizedString")
				|| type.equals("token") || type.equals("language")
				|| type.equals("NMTOKEN") || type.equals("NMTOKENS")
				|| type.equals("Name") || type.equals("NCName")) {
			return true;
		}
		return false;
	}

	public static boolean isMagic(String type) {
		// magic
		if (type.equals("ID") || type.equals("IDREFS")
				|| type.equals("ENTITY") || type.equals("ENTITIES")) {
			return true;
		}
		return false;
	}

	public static boolean isOddball(String type) {
		// oddball
		if (type.equals("QName") || type.equals("boolean")
				|| type.equals("hexBinary") || type.equals("base64Binary")
				|| type.equals("anyURI") || type.equals("notation")) {
			return true;
		}
		return false;
	}

	public static boolean isBoolean(String type) {
		if ("boolean".equals(type)) {
			return true;
		}
		return false;
	}

}
