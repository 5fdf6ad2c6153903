/*
 * Sorts XML Schema built-in types into groups. One check tells whether a qualified name lies in
 * the XML Schema or XML namespace, and the others place a local type name in a numeric, date/time,
 * string, ID-like or miscellaneous group. Matching is exact and case-sensitive against fixed
 * lists. Every group check except isBoolean calls equals on the argument, so a null name throws
 * NullPointerException, while isBoolean returns false.
 */
package com.tibco.spar.xml.xsd.model;

import javax.xml.namespace.QName;

/**
 * <code>XsdType</code> represents any "attribute value" in xsd, which is data
 * value.
 * 
 */
public class XsdType extends XsdComposite {

    private static final long serialVersionUID = -6481494782954835542L;

    /**
     * reports whether this qname is in the XML Schema or the XML namespace.
     */
    public static boolean isAtom(QName qname) {
        // Only the namespace URI is compared, so any local part counts, e.g. a name in the XML
        // Schema namespace with local part foo returns true.
        return "http://www.w3.org/2001/XMLSchema".equals(qname.getNamespaceURI())
            || "http://www.w3.org/XML/1998/namespace".equals(qname.getNamespaceURI());
    }

    /**
     * XMLSchema common type name is numeric or not
     */
    public static boolean isNumeric(String type) {
        // numeric.decimal
        return (type.equals("decimal") || type.equals("float") || type.equals("double") || type.equals("integer")
            || type.equals("positiveInteger") || type.equals("negativeInteger") || type.equals("nonPositiveInteger")
            || type.equals("nonNegativeInteger") || type.equals("long") || type.equals("int") || type.equals("short")
            || type.equals("byte") || type.equals("unsignedLong") || type.equals("unsignedInt")
            || type.equals("unsignedShort") || type.equals("unsignedByte"));
    }

    /**
     * Date, time and duration names; e.g. "gYear" gives true, while "datetime" gives false because
     * case must match.
     */
    public static boolean isDataTimeDuration(String type) {
        // date.time.duration
        return (type.equals("dateTime") || type.equals("date") || type.equals("gYearMonth") || type.equals("gYear")
            || type.equals("duration") || type.equals("gMonthDay") || type.equals("gDay") || type.equals("gMonth"));
    }

    /**
     * Names of the string family; e.g. "NCName" gives true and "ncname" gives false.
     */
    public static boolean isString(String type) {
        // strings
        return (type.equals("string") || type.equals("normalizedString") || type.equals("token")
            || type.equals("language") || type.equals("NMTOKEN") || type.equals("NMTOKENS") || type.equals("Name") || type
                .equals("NCName"));
    }

    /**
     * True only for the four listed names; any other spelling gives false.
     */
    public static boolean isMagic(String type) {
        // magic
        return (type.equals("ID") || type.equals("IDREFS") || type.equals("ENTITY") || type.equals("ENTITIES"));
    }

    /**
     * "boolean" is in this list as well, so it is accepted both here and by isBoolean.
     */
    public static boolean isOddball(String type) {
        // oddball
        return (type.equals("QName") || type.equals("boolean") || type.equals("hexBinary") || type
            .equals("base64Binary") || type.equals("anyURI") || type.equals("notation"));
    }

    public static boolean isBoolean(String type) {
        // The literal is the receiver, so null yields false instead of an exception.
        return "boolean".equals(type);
    }
}
