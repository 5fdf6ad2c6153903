/*
 * Holds namespace prefix bindings, each tagged with the depth where it was declared, and answers
 * NamespaceContext lookups by preferring the deepest matching binding.
 * NamespaceContextModel.createNSContext seeds a context with its live bindings. create derives a
 * child one level deeper that keeps only the bindings at the current depth, and attached puts
 * another context's bindings ahead of this one's own. pushNS records bindings at the current
 * depth, and makeName and verifyQName resolve prefixes through getNamespaceURI.
 */
package com.tibco.spar.xml.model;

import com.tibco.spar.util.OS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

public class MutableNamespaceContext implements NamespaceContext, Serializable {
  private static final long serialVersionUID = -1023556624104646943L;
  /**
   * Level at which pushNS tags new bindings; it is package-private so NamespaceContextModel can
   * set it directly.
   */
  int depth;
  private List<NSNode> nsList = new ArrayList<NSNode>();

  MutableNamespaceContext() {
  }

  /**
   * Example: at depth 2 with bindings at depths 1 and 2, the child receives only the depth-2
   * NSNode objects (shared, not copied) and gets depth 3.
   */
  public MutableNamespaceContext create() {
    MutableNamespaceContext nsContext = new MutableNamespaceContext();
    nsContext.nsList = new ArrayList<NSNode>();
    if (nsList != null && nsList.size() != 0) {
      for (NSNode nsNode : nsList) {
        if (nsNode.getDepth() == depth) {
          nsContext.nsList.add(nsNode);
        }
      }
    }
    nsContext.depth = depth + 1;
    return nsContext;
  }

  public void pushNS(String prefix, String namespace) {
    // These two values are ignored, so they never become bindings.
    if ("qualified".equals(namespace) || "unqualified".equals(namespace)) {
      return;
    }
    if (nsList == null) {
      nsList = new ArrayList<NSNode>();
    }
    // Nulls become "" so stored entries are never null when lookups call equals on them.
    if (prefix == null) {
      prefix = "";
    }
    if (namespace == null) {
      namespace = "";
    }
    NSNode nsNode = new NSNode(prefix, namespace);
    nsNode.setDepth(depth);
    nsList.add(nsNode);
  }

  /**
   * The new list holds all of nsContext's bindings first, then this context's bindings at its own
   * depth; with nsContext at depth 4 this context moves to depth 5.
   */
  public void attached(MutableNamespaceContext nsContext) {
    List<NSNode> nsNodeList = new ArrayList<NSNode>();
    if (nsContext.nsList != null && nsContext.nsList.size() != 0) {
      nsNodeList.addAll(nsContext.nsList);
    }
    if (nsList != null && nsList.size() != 0) {
      for (NSNode nsNode : nsList) {
        if (nsNode.getDepth() == depth) {
          nsNodeList.add(nsNode);
        }
      }
    }
    nsList = nsNodeList;
    depth = nsContext.depth + 1;
  }

  @Override
  public String getNamespaceURI(String prefix) {
    if (nsList == null || nsList.size() == 0) {
      return "";
    }
    // The local depth shadows the field and tracks the deepest match; with >=, a later entry at
    // equal depth wins. Example: "a" bound to X at depth 1 and Y at depth 3 resolves to Y; an
    // unbound prefix resolves to "".
    int depth = 0;
    String ns = null;
    for (NSNode nsNode : nsList) {
      if (nsNode.getPrefix().equals(prefix)) {
        if (nsNode.getDepth() >= depth) {
          ns = nsNode.getNamespace();
          depth = nsNode.getDepth();
        }
      }
    }
    return ns == null ? "" : ns;
  }

  public boolean verifyQName(QName qname) {
    String ns = this.getNamespaceURI(qname.getPrefix());
    // a prefix must be bound here to the qname's namespace; no prefix needs no declaration
    return "".equals(qname.getPrefix()) || ns.equals(qname.getNamespaceURI());
  }

  public QName makeName(String fullTag) {
    // Splits at the first colon: "a:b:c" gives prefix "a" and tag "b:c", and no colon gives the
    // default prefix "".
    int index = fullTag.indexOf(':');
    String prefix = null;
    String tag = null;
    if (index == -1) {
      prefix = "";
      tag = fullTag;
    } else {
      prefix = fullTag.substring(0, index);
      tag = fullTag.substring(index + 1);
    }
    return makeName(prefix, tag);
  }

  public QName makeName(String prefix, String tag) {
    String ns = getNamespaceURI(prefix);
    // An unbound prefix still keeps its prefix, with namespace "".
    return new QName(ns, tag, prefix);
  }

  @Override
  public String getPrefix(String namespaceURI) {
    if (nsList == null || nsList.size() == 0) {
      return "";
    }
    // Mirrors getNamespaceURI with the roles swapped; "" means both "not found" and the default
    // prefix.
    int depth = 0;
    String prefix = null;
    for (NSNode nsNode : nsList) {
      if (nsNode.getNamespace().equals(namespaceURI)) {
        if (nsNode.getDepth() >= depth) {
          prefix = nsNode.getPrefix();
          depth = nsNode.getDepth();
        }
      }
    }
    return prefix == null ? "" : prefix;
  }

  @Override
  public Iterator<String> getPrefixes(String namespaceURI) {
    // Lists every matching prefix in list order, including bindings shadowed by deeper ones.
    List<String> prefixList = new ArrayList<String>();
    if (nsList == null || nsList.size() == 0) {
      return prefixList.iterator();
    }
    for (NSNode nsNode : nsList) {
      if (nsNode.getNamespace().equals(namespaceURI)) {
        prefixList.add(nsNode.getPrefix());
      }
    }
    return prefixList.iterator();
  }

  /**
   * Appends as is, keeping the node's own depth.
   */
  void addNSNode(NSNode nsNode) {
    nsList.add(nsNode);
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("depth[" + this.depth + "]").append(OS.NEW_LINE_FEED_DEFAULT);
    if (nsList != null && nsList.size() != 0) {
      for (NSNode nsNode : nsList) {
        b.append("depth[" + nsNode.getDepth() + "]" + nsNode.toString()).append(OS.NEW_LINE_FEED_DEFAULT);
      }
    }
    return b.toString();
  }
}
