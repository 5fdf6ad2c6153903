package com.tibco.spar.xml.model;

import javax.xml.namespace.QName;

/**
 * Namespace related attribute, also represents the namespace define, such as xmlns:xs
 */
public class NSAttribute extends Attribute {
  private static final long serialVersionUID = -7399825130405650250L;

  public NSAttribute(QName qName) {
    super(qName);
    // A namespace attribute's value is always the namespace URI carried in its qname.
    this.value = qName.getNamespaceURI();
  }

  /**
   * Tell whether the specified tag is for namespace; such as xmlns, targetNamespace, elementFormDefault, attributeFormDefault or schemaLocation.
   */
  public static boolean isNSRelatedTag(String fullTag) {
    // Matches "xmlns" declarations and the schema-related attributes with or without a prefix.
    // "targetNamespace" matches only unprefixed.
    if (fullTag == null) {
      return false;
    }
    // it's namespace related.
    return "xmlns".equals(fullTag) || fullTag.startsWith("xmlns:") ||

        "targetNamespace".equals(fullTag) ||

        "elementFormDefault".equals(fullTag) || fullTag.endsWith(":elementFormDefault") ||

        "attributeFormDefault".equals(fullTag) || fullTag.endsWith(":attributeFormDefault") ||

        "schemaLocation".equals(fullTag) || fullTag.endsWith(":schemaLocation") ||

        "noNamespaceSchemaLocation".equals(fullTag) || fullTag.endsWith(":noNamespaceSchemaLocation");

  }

  /**
   * Tell whether the prefix of the specified qname is for namespace definition; such as: xmlns, targetNamespace, elementFormDefault, schemaLocation or attributeFormDefault.
   */
  public static boolean isNSRelatedQName(QName qname) {
    if (qname == null) {
      return false;
    }
    String prefix = qname.getPrefix();
    // Any "xmlns" prefix counts; otherwise only the local part is tested, so "x:schemaLocation"
    // counts through its local part "schemaLocation".
    if (prefix != null && "xmlns".equals(prefix)) {
      return true;
    }
    return isNSRelatedTag(qname.getLocalPart());
  }

  /**
   * Tell whether the full tag for a namespace definition, such as: xmlns/targetNamespace/xmlns:*.
   */
  public static boolean isNSDefine(String fullTag) {
    // it's ns define
    return "xmlns".equals(fullTag) || fullTag.startsWith("xmlns:") ||

        "targetNamespace".equals(fullTag);
  }

  public static QName getNSName(String fullTag, String ns) {
    // targetNamespace.
    if ("targetNamespace".equals(fullTag)) {
      // Gives prefix "targetNamespace" and an empty local part, which
      // NamespaceContextModel.pushNS(QName) recognizes.
      return new QName(ns, "", "targetNamespace");
    }
    String prefix = null;
    String tag = null;
    int index = fullTag.indexOf(':');
    if (index == -1) {
      // "xmlns" gives prefix "xmlns" with local part "" (the default namespace); "xmlns:xs" gives
      // prefix "xmlns" and local part "xs".
      prefix = fullTag;
      tag = "";
    } else {
      prefix = fullTag.substring(0, index);
      tag = fullTag.substring(index + 1);
    }
    return new QName(ns, tag, prefix);	// uri, ncname, prefix
  }

}
