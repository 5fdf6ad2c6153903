/*
 * Tracks namespace declarations while elements are walked. elementStart raises the depth, and
 * pushNS then records bindings at that depth. getTagName resolves a tag and pushes the QName onto
 * a stack. elementEnd drops that element's bindings and its stack entry. Lookups prefer the
 * deepest binding, and createNSContext snapshots the live bindings into a MutableNamespaceContext.
 */
package com.tibco.spar.xml.model;

import com.tibco.spar.util.FastStack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Tracks namespace declarations by element depth and resolves prefixed tag names.
 */
public class NamespaceContextModel {
  /**
   * Holds QNames pushed by getTagName; each elementEnd pops one, so every element needs a
   * getTagName call before it ends.
   */
  protected FastStack tagNameStack = new FastStack();
  protected int depth;
  protected List<NSNode> nsList;

  public void elementStart() {
    depth++;
  }

  public void elementEnd() {
    // popNS runs before the decrement so it removes bindings at this element's depth and deeper.
    popNS();
    tagNameStack.pop();
    depth--;
  }

  public void pushNS(QName nsName) {
    // A "targetNamespace"-prefixed name is flagged as the target namespace; the local part serves
    // as the prefix being bound.
    if ("targetNamespace".equals(nsName.getPrefix())) {
      pushNS(nsName.getLocalPart(), nsName.getNamespaceURI(), true);
    } else {
      pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
    }
  }

  public void pushNS(String prefix, String namespace) {
    pushNS(prefix, namespace, false);
  }

  public void pushNS(String prefix, String namespace, boolean isTargetNamespace) {
    if ("qualified".equals(namespace) || "unqualified".equals(namespace)) {
      return;
    }
    if (nsList == null) {
      nsList = new ArrayList<NSNode>();
    }
    // A targetNamespace binding is stored under the default prefix "".
    if ("targetNamespace".equals(prefix)) {
      prefix = "";
    }
    if (prefix == null) {
      prefix = "";
    }
    if (namespace == null) {
      namespace = "";
    }
    // The same prefix/namespace pair at any depth is skipped, so the outer entry stays until its
    // own element ends.
    if (hasDefinedNS(prefix, namespace)) {
      return;
    }
    NSNode nsNode = new NSNode(prefix, namespace);
    nsNode.setTargetNamespace(isTargetNamespace);
    nsNode.setDepth(depth);
    nsList.add(nsNode);
  }

  private boolean hasDefinedNS(String prefix, String namespace) {
    if (nsList == null || nsList.size() == 0) {
      return false;
    }
    for (NSNode nsNode : nsList) {
      if (nsNode.getPrefix().equals(prefix) && nsNode.getNamespace().equals(namespace)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shares the NSNode objects with this model and takes the current depth.
   */
  public MutableNamespaceContext createNSContext() {
    MutableNamespaceContext nsContext = new MutableNamespaceContext();
    nsContext.depth = depth;
    if (nsList != null && nsList.size() != 0) {
      for (NSNode nsNode : nsList) {
        nsContext.addNSNode(nsNode);
      }
    }
    return nsContext;
  }

  protected void popNS() {
    if (nsList == null || nsList.size() == 0) {
      return;
    }
    for (int i = 0; i < nsList.size(); i++) {
      NSNode nsNode = nsList.get(i);
      // After a removal, i-- revisits the index that the next entry has shifted into.
      if (nsNode.getDepth() >= depth) {
        nsList.remove(i);
        i--;
      }
    }
  }

  public QName currentTagName() {
    return (QName) tagNameStack.peek();
  }

  public QName getTagName(String fullTag) {
    QName qName = getQName(fullTag);
    tagNameStack.push(qName);
    return qName;
  }

  /**
   * Example: "xmlns:a" gives prefix "xmlns" and tag "a", while "xmlns" alone gives tag "";
   * pushNS(QName) then binds "a" (or "") to ns.
   */
  public static QName getNSName(String fullTag, String ns) {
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

  public static String getFullTag(QName qName) {
    String prefix = qName.getPrefix();
    String fullTag = null;
    if (prefix != null && !"".equals(prefix)) {
      fullTag = prefix + ":" + qName.getLocalPart();
    } else {
      fullTag = qName.getLocalPart();
    }
    return fullTag;
  }

  public QName getKeyName(String key) {
    // Unprefixed keys get no namespace even when a default namespace is bound, unlike getQName.
    if (key.indexOf(':') == -1) {
      return new QName("", key, "");
    } else {
      return getQName(key);
    }
  }

  public QName getQName(String fullTag) {
    String prefix = null;
    String tag = null;
    int index = fullTag.indexOf(':');
    if (index == -1) {
      prefix = "";
      tag = fullTag;
    } else {
      prefix = fullTag.substring(0, index);
      tag = fullTag.substring(index + 1);
    }
    if (nsList == null || nsList.size() == 0) {
      return new QName("", tag, prefix);
    }
    // Uses the same deepest-binding, later-wins-on-ties rule as
    // MutableNamespaceContext.getNamespaceURI.
    int depth = 0;
    String ns = null;
    for (int i = 0; i < nsList.size(); i++) {
      NSNode nsNode = nsList.get(i);
      if (prefix.equals(nsNode.getPrefix())) {
        if (nsNode.getDepth() >= depth) {
          ns = nsNode.getNamespace();
          depth = nsNode.getDepth();
        }
      }
    }
    if (ns == null) {
      ns = "";
    }
    return new QName(ns, tag, prefix);
  }

  public List<NSNode> getNsList() {
    return nsList;
  }

  public int getDepth() {
    return depth;
  }
}
