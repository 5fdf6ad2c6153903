package com.tibco.spar.xml.model;

import javax.xml.namespace.QName;

public class NSAttribute extends Attribute {
  private static final long serialVersionUID = -7399825130405650250L;

  public NSAttribute(QName qName) {
    super(qName);
    this.value = qName.getNamespaceURI();
  }

  public static boolean isNSRelatedTag(String fullTag) {
    if (fullTag == null) {
      return false;
    }
    return "xmlns".equals(fullTag) || fullTag.startsWith("xmlns:") ||

        "targetNamespace".equals(fullTag) ||

        "elementFormDefault".equals(fullTag) || fullTag.endsWith(":elementFormDefault") ||

        "attributeFormDefault".equals(fullTag) || fullTag.endsWith(":attributeFormDefault") ||

        "schemaLocation".equals(fullTag) || fullTag.endsWith(":schemaLocation") ||

        "noNamespaceSchemaLocation".equals(fullTag) || fullTag.endsWith(":noNamespaceSchemaLocation");

  }

  public static boolean isNSRelatedQName(QName qname) {
    if (qname == null) {
      return false;
    }
    String prefix = qname.getPrefix();
    if (prefix != null && "xmlns".equals(prefix)) {
      return true;
    }
    return isNSRelatedTag(qname.getLocalPart());
  }

  public static boolean isNSDefine(String fullTag) {
    return "xmlns".equals(fullTag) || fullTag.startsWith("xmlns:") ||

        "targetNamespace".equals(fullTag);
  }

  public static QName getNSName(String fullTag, String ns) {
    if ("targetNamespace".equals(fullTag)) {
      return new QName(ns, "", "targetNamespace");
    }
    String prefix = null;
    String tag = null;
    int index = fullTag.indexOf(':');
    if (index == -1) {
      prefix = fullTag;
      tag = "";
    } else {
      prefix = fullTag.substring(0, index);
      tag = fullTag.substring(index + 1);
    }
    return new QName(ns, tag, prefix);
  }

}
