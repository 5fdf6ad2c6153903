/*
 * A text node that prints its content unchanged inside comment markers; null content gives an
 * empty comment.
 */
package com.tibco.spar.xml.model;

/**
 * XML Comment.
 *
 */
public class Comment extends Text {

    private static final long serialVersionUID = 8962022484234597090L;

    public Comment(Object content) {
        super(content);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("<!--");
        if (content != null) {
            b.append(content.toString());
        }
        b.append("-->");
        return b.toString();
    }
}
