/*
 * Wraps one scalar JSON value with a flag telling whether it is text, quoted by the enclosing
 * array or object, or a bare literal such as a number, true, false or null. Content set while the
 * flag is on is turned into a string and passed through JChar.unicodeSpecials, so the flag must be
 * set before the content; setting it afterwards does not re-escape.
 */
package com.tibco.spar.json.model;

import com.tibco.spar.json.JChar;

/**
 * <pre>
 * class for json simple value
 * </pre>
 */
public class JSONSimpleValue extends JSONValue {

    private static final long serialVersionUID = 3894974583145111296L;
    private boolean isText;
    private Object content;

    public JSONSimpleValue() {
        super();
    }

    public JSONSimpleValue isText(boolean isText) {
        this.isText = isText;
        return this;
    }

    public JSONSimpleValue content(Object content) {
        setContent(content);
        return this;
    }

    /**
     * Content given this way is treated as text.
     */
    public JSONSimpleValue(Object content) {
        this(content, true);
    }

    public JSONSimpleValue(Object content, boolean isText) {
        this.isText = isText;
        setContent(content);
    }

    public boolean isText() {
        return isText;
    }

    public void setText(boolean isText) {
        this.isText = isText;
    }

    public void setContent(Object content) {
        // Only text content is converted: content 5 with the flag on is stored as the String "5",
        // while non-text content keeps its original object.
        if(content!=null && isText) {
            String contentTxt = content.toString();
            this.content = JChar.unicodeSpecials(contentTxt);
        } else {
            this.content = content;
        }
    }

    public Object getContent() {
        // Null content reads back as an empty string, as toString also prints it.
        if (this.content == null) {
            return "";
        }
        return content;
    }

    @Override
    public String toString() {
        if (content == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(content.toString());
        return sb.toString();
    }

    @Override
    public String toFormatString(int depth) {
        return toString();
    }

}
