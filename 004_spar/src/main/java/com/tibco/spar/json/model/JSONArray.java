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
	
	private ArrayList<JSONValue> proxy;
	
	public JSONArray () {
		this.proxy = new ArrayList<JSONValue>();
	}
	
	public JSONArray value(JSONValue value) {
		value.setParent(this);
		this.proxy.add(value);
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
		for (int i = 0; i < proxy.size(); i++) {
			Object value = proxy.get(i);
			sb.append(value);
			sb.append(',');
		}
		String arr = sb.toString();
		if (proxy.size() > 0) {
			arr = arr.substring(0, arr.length()-1);
		}
		return arr + "]";
	}

	@Override
	public String toFormatString(int depth) {
		StringBuilder sb = new StringBuilder();
		sb.append("[\n");
		for (int i = 0; i < proxy.size(); i++) {
			JSONValue value = proxy.get(i);
			sb.append(StringUtils.tabs(depth + 1)).append(value.toFormatString(depth + 1));
			sb.append(",\n");
		}
		String arr = sb.toString();
		if (proxy.size() > 0) {
			arr = arr.substring(0, arr.length()-2);
		}
		return arr + "\n" + StringUtils.tabs(depth) + "]";
	}

}
