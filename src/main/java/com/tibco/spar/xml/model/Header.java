/*
 * Holds the version, encoding and standalone values of an XML declaration and renders them as the
 * declaration text.
 */
package com.tibco.spar.xml.model;

import java.io.Serializable;

/**
 * XML declaration, such as &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 */
public class Header implements Serializable {

  private static final long serialVersionUID = -6018375467226592837L;
  private String version;
  private String encoding;
  private String standalone;

  public void setVersion(String version) {
    this.version = version;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setStandalone(String standalone) {
    this.standalone = standalone;
  }

  @Override
  public String toString() {
    // Each field left null is omitted, so a header with only version 1.0 set prints <?xml
    // version="1.0"?>, and one with nothing set prints <?xml?>.
    StringBuilder b = new StringBuilder("<?xml");
    if (version != null) {
      b.append(" version=\"").append(version).append("\"");
    }
    if (encoding != null) {
      b.append(" encoding=\"").append(encoding).append("\"");
    }
    if (standalone != null) {
      b.append(" standalone=\"").append(standalone).append("\"");
    }
    return b.append("?>").toString();
  }
}
