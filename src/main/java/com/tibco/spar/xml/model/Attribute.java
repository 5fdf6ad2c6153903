package com.tibco.spar.xml.model;

import javax.xml.namespace.QName;

/**
 * XML attribute of an element; the value is kept as read (still escaped).
 */
public class Attribute extends NamedNode {

  private static final long serialVersionUID = 4275011735853209417L;
  protected Object value;

  public Attribute(QName qName) {
    super(qName);
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    // The value is printed as stored; a null value gives an empty quoted string.
    return fullTag + "=\"" + (value == null ? "" : value.toString()) + "\"";
  }
}
