/*
 * A tree node carrying an element-style qualified name, with the prefix, local tag, "prefix:tag"
 * display form and namespace cached from its QName. The constructor and refreshQName fill those
 * caches. The remove overloads delete matching named children, by QName or by tag text.
 */
package com.tibco.spar.xml.model;

import java.util.Iterator;

import javax.xml.namespace.QName;

public class NamedNode extends Node {
  private static final long serialVersionUID = 3788266065242527402L;
  protected String prefix;
  protected String tag;
  protected String fullTag;
  private String namespace;
  protected QName qName;

  public NamedNode(QName qName) {
    this.qName = qName;
    this.prefix = qName.getPrefix();
    this.tag = qName.getLocalPart();
    // Example: prefix "x" and tag "item" give "x:item"; prefix "x" with an empty tag gives "x"; no
    // prefix gives "item".
    if (this.prefix != null && !"".equals(this.prefix)) {
      if (tag != null && !"".equals(tag)) {
        this.fullTag = this.prefix + ":" + tag;
      } else {
        this.fullTag = this.prefix;
      }
    } else {
      this.fullTag = this.tag;
    }
    this.namespace = qName.getNamespaceURI();
  }

  public QName getQName() {
    return qName;
  }

  /**
   * Re-derives the cached fields after qName has been replaced; unlike the constructor, prefix "x"
   * with an empty tag yields "x:".
   */
  public void refreshQName() {
    this.prefix = qName.getPrefix();
    this.tag = qName.getLocalPart();
    if (this.prefix != null && !"".equals(this.prefix)) {
      this.fullTag = this.prefix + ":" + tag;
    } else {
      this.fullTag = this.tag;
    }
    this.namespace = qName.getNamespaceURI();
  }

  public String getPrefix() {
    return prefix;
  }

  public String getTag() {
    return this.tag;
  }

  public String getFullTag() {
    return fullTag;
  }

  public String getNamespace() {
    return namespace;
  }

  /**
   * Applies the same rules as the constructor without needing an instance.
   */
  public static String getFullTag(QName qName) {
    String prefix = qName.getPrefix();
    String localPart = qName.getLocalPart();
    String fullTag = null;
    if (prefix != null && !"".equals(prefix)) {
      if (localPart != null && !"".equals(localPart)) {
        fullTag = prefix + ":" + localPart;
      } else {
        fullTag = prefix;
      }
    } else {
      fullTag = localPart;
    }
    return fullTag;
  }

  public static QName getQName(String ns, String localName, String prefix) {
    // QName's constructor rejects a null prefix, so null is turned into the default "".
    if (prefix == null) {
      prefix = "";
    }
    return new QName(ns, localName, prefix);
  }

  public void remove(QName qname) {
    if (this.children == null || this.children.size() == 0) {
      return;
    }
    // Removing through the iterator removes every match without a ConcurrentModificationException;
    // QName.equals compares namespace and local part, so the prefix is ignored.
    Iterator<Node> children = this.children.iterator();
    while (children.hasNext()) {
      Node child = children.next();
      if (NamedNode.class.isInstance(child)) {
        NamedNode nn = (NamedNode) child;
        if (nn.getQName().equals(qname)) {
          children.remove();
        }
      }
    }
  }

  public void remove(String tag) {
    if (this.children == null || this.children.size() == 0) {
      return;
    }
    Iterator<Node> children = this.children.iterator();
    while (children.hasNext()) {
      Node child = children.next();
      if (NamedNode.class.isInstance(child)) {
        NamedNode nn = (NamedNode) child;
        // Matching either form means "item" removes both "item" and "x:item" children.
        if (nn.getFullTag().equals(tag) || nn.getTag().equals(tag)) {
          children.remove();
        }
      }
    }
  }
}
