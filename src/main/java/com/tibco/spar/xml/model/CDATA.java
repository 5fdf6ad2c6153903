/*
 * A text node that prints its content unchanged inside a CDATA section; null content gives an
 * empty section.
 */
package com.tibco.spar.xml.model;

/**
 * XML CDATA.
 *
 */
public class CDATA extends Text {

    private static final long serialVersionUID = 5564240491490144804L;

    public CDATA(Object content) {
        super(content);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("<![CDATA[");
        if (content != null) {
            b.append(content.toString());
        }
        b.append("]]>");
        return b.toString();
    }
}
