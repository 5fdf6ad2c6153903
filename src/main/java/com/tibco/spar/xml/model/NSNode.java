/*
 * Records one namespace binding, a prefix and its URI, together with the depth it was declared at
 * and a flag marking it as a target namespace.
 */
package com.tibco.spar.xml.model;

import java.io.Serializable;

/**
 * A namespace declared at a depth of the element tree: prefix -> namespace.
 */
public class NSNode implements Serializable {

  private static final long serialVersionUID = 2203963416571838411L;
  private String prefix;
  private String namespace;
  /**
   * Stays 0 until setDepth is called; the constructor does not set it.
   */
  private int depth;
  private boolean targetNamespace;

  public NSNode(String prefix, String namespace) {
    this.prefix = prefix;
    this.namespace = namespace;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getNamespace() {
    return namespace;
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public void setTargetNamespace(boolean targetNamespace) {
    this.targetNamespace = targetNamespace;
  }

  @Override
  public String toString() {
    // The flag only adds a leading label, so [xs]=[uri] becomes targetNamespace [xs]=[uri].
    return (targetNamespace ? "targetNamespace " : "") + "[" + prefix + "]=[" + namespace + "]";
  }
}
