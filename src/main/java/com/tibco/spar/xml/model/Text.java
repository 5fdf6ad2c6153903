/*
 * A leaf holding an arbitrary content object that renders through its toString, with "" for null.
 * Child operations that would give it children or enumerate them throw
 * UnsupportedOperationException.
 */
package com.tibco.spar.xml.model;

import java.util.Iterator;

public class Text extends Node {

  private static final long serialVersionUID = -2282134743209529034L;
  protected Object content;

  public Text(Object content) {
    this.content = content;
  }

  @Override
  public void addChild(Node child) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Iterator<Node> getChildren() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int childCount() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  public Object getContent() {
    return content;
  }

  public void setContent(Object content) {
    this.content = content;
  }

  /**
   * Same result as toString, kept for callers that want string content.
   */
  public String getStringContent() {
    if (this.content == null) {
      return "";
    }
    return this.content.toString();
  }

  @Override
  public String toString() {
    if (this.content == null) {
      return "";
    }
    return this.content.toString();
  }

  @Override
  public String toFormatString(int depth) {
    // Only plain Text renders content here; subclasses fall back to Node.toFormatString, which
    // calls their toString.
    if (Text.class == this.getClass()) {
      if (this.content == null) {
        return "";
      }
      return this.content.toString();
    }
    return super.toFormatString(depth);
  }
}
