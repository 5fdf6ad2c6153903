/*
 * Holds JSON members keyed by name in insertion order and renders them as compact or tab-indented
 * JSON text. entry() makes this object the value's parent; entries() hands out the live map, so
 * members put into it directly get no parent link. Keys are passed through JChar.unicodeSpecials
 * only when written, and text values are quoted here because simple values print their content
 * bare. Nested values render themselves, indented one level deeper through toFormatString(depth +
 * 1).
 */
package com.tibco.spar.json.model;

import com.tibco.spar.json.JChar;
import com.tibco.spar.util.OS;
import com.tibco.spar.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <pre>
 * class for json object
 * </pre>
 */
public class JSONObject extends JDocument {

    private static final long serialVersionUID = 8269822603741123575L;
    /**
     * This DS is not thread-safe!
     */
    private LinkedHashMap<String, JSONValue> proxy = new LinkedHashMap<String, JSONValue>();
    
    /**
     * Stores the value under key and makes this object its parent. A repeated key overwrites the
     * earlier value but keeps its first position in output order.
     */
    public JSONObject entry(String key, JSONValue value) {
        value.setParent(this);
        proxy.put(key, value);
        return this;
    }

    public int size() {
        return proxy.size();
    }

    /**
     * Returns null when the key is absent.
     */
    public JSONValue findValue(String key) {
        return this.proxy.get(key);
    }
    
    public Map<String, JSONValue> entries() {
        return this.proxy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (String key : this.proxy.keySet()) {
            // Keys get the same escaping of control and special ranges that text content gets on
            // entry, but applied at write time.
            String keyTxt = JChar.unicodeSpecials(key);
            sb.append('"').append(keyTxt).append('"');
            sb.append(':');
            JSONValue value = this.proxy.get(key);
            if(JSONSimpleValue.class.isInstance(value)) {
                JSONSimpleValue jsv = (JSONSimpleValue)value;
                if(jsv.isText()) {
                    sb.append('"');
                }
                sb.append(value);
                if(jsv.isText()) {
                    sb.append('"');
                }
            } else {
                sb.append(value);
            }
            sb.append(',');
        }
        String obj = sb.toString();
        // Cuts the comma left after the last member: {"a":1, becomes {"a":1}; an empty object
        // gives {}.
        if(this.proxy.size()>0) {
            obj = obj.substring(0, obj.length()-1);
        }
        return obj+"}";
    }

    @Override
    public String toFormatString(int depth) {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(OS.NEW_LINE_FEED_DEFAULT);
        for (String key : this.proxy.keySet()) {
            String keyTxt = JChar.unicodeSpecials(key);
            sb.append(StringUtils.tabs(depth+1)).append('"').append(keyTxt).append('"');
            sb.append(':');
            JSONValue value = this.proxy.get(key);
            if(JSONSimpleValue.class.isInstance(value)) {
                JSONSimpleValue jsv = (JSONSimpleValue)value;
                if(jsv.isText()) {
                    sb.append('"');
                }
                sb.append(value.toFormatString(depth+1));
                if(jsv.isText()) {
                    sb.append('"');
                }
            } else {
                sb.append(value.toFormatString(depth+1));
            }
            sb.append(",").append(OS.NEW_LINE_FEED_DEFAULT);
        }
        String obj = sb.toString();
        if(this.proxy.size()>0) {
            // Removes the final comma and the line break the loop wrote after it, whose length is
            // taken from OS.NEW_LINE_FEED_DEFAULT so that the cut matches the separator actually
            // used.
            obj = obj.substring(0, obj.length()-(OS.NEW_LINE_FEED_DEFAULT.length()+1));
        }
        return obj+OS.NEW_LINE_FEED_DEFAULT+StringUtils.tabs(depth)+"}";
    }

}
