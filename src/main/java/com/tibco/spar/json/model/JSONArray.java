/*
 * Holds an ordered list of JSON values and renders it as compact or tab-indented JSON text. Adding
 * through value() makes this array the element's parent, while values() hands out the live backing
 * list, so elements added through it get no parent link. Both renderers quote text elements
 * themselves, because a simple value prints its content bare, and they cut the separator left
 * after the last element.
 */
package com.tibco.spar.json.model;

import com.tibco.spar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * class for json array
 * </pre>
 */
public class JSONArray extends JDocument {

    private static final long serialVersionUID = 306967329776187485L;
    private ArrayList<JSONValue> proxy = new ArrayList<JSONValue>();

    /**
     * Appends the value and makes this array its parent; a null value fails at setParent before
     * anything is added. Returns this for chaining.
     */
    public JSONArray value(JSONValue value) {
        value.setParent(this);
        proxy.add(value);
        return this;
    }

    public int size() {
        return this.proxy.size();
    }


    public List<JSONValue> values() {
        return this.proxy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < this.proxy.size(); i++) {
            Object value = this.proxy.get(i);
            // Quotes are added here for text values only; numbers, true, false and null stay bare.
            if (JSONSimpleValue.class.isInstance(value)) {
                JSONSimpleValue jsv = (JSONSimpleValue) value;
                if (jsv.isText()) {
                    sb.append('"');
                }
                sb.append(value);
                if (jsv.isText()) {
                    sb.append('"');
                }
            } else {
                sb.append(value);
            }
            sb.append(',');
        }
        String arr = sb.toString();
        // Every element was followed by a comma, so the last one is cut: elements "a" and 1 build
        // ["a",1, and end as ["a",1]. An empty list skips the cut and gives [].
        if (this.proxy.size() > 0) {
            arr = arr.substring(0, arr.length() - 1);
        }
        return arr + "]";
    }

    @Override
    public String toFormatString(int depth) {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        for (int i = 0; i < this.proxy.size(); i++) {
            JSONValue value = this.proxy.get(i);
            sb.append(StringUtils.tabs(depth + 1));
            if (JSONSimpleValue.class.isInstance(value)) {
                JSONSimpleValue jsv = (JSONSimpleValue) value;
                if (jsv.isText()) {
                    sb.append('"');
                }
                sb.append(value.toFormatString(depth + 1));
                if (jsv.isText()) {
                    sb.append('"');
                }
            } else {
                sb.append(value.toFormatString(depth + 1));
            }
            sb.append(",\n");
        }
        String arr = sb.toString();
        // Cuts the trailing comma plus the one-character \n written after it. An empty array skips
        // the cut and prints [, a blank line, then ] at the given depth.
        if (this.proxy.size() > 0) {
            arr = arr.substring(0, arr.length() - 2);
        }
        return arr + "\n" + StringUtils.tabs(depth) + "]";
    }

}
