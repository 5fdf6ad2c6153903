package com.tibco.spar.json.model;

/**
 * <pre>
 * class for json simple value
 * </pre>
 */
public class JSONSimpleValue extends JSONValue {

	private static final long serialVersionUID = 3894974583145111296L;
	
	public JSONSimpleValue () {}
	
	public JSONSimpleValue isText(boolean isText) {
		this.isText = isText;
		return this;
	}
	
	public JSONSimpleValue content(Object content) {
		this.setContent(content);
		return this;
	}
	
	public JSONSimpleValue(Object content) {
		this(content,true);
	}
	
	public JSONSimpleValue(Object content,boolean isText) {
		this.isText = isText;
		this.setContent(content);
	}
	
	private boolean isText;
	private Object content;
	
	public boolean isText() {
		return isText;
	}
	public void setText(boolean isText) {
		this.isText = isText;
	}
	public void setContent(Object content) {
		if (content != null && isText) {
			this.content = content.toString().replace("\\\"", "\"");
		} else {
			this.content = content;
		}
	}
	public Object getContent() {
		if (this.content == null)
			return "";
		return this.content;
	}

	@Override
	public String toString() {
		if (this.content == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (this.isText) {
			sb.append('"');
		}
		sb.append(content.toString().replace("\"", "\\\""));
		if (this.isText) {
			sb.append('"');
		}
		return sb.toString();
	}

	@Override
	public String toFormatString(int depth) {
		return this.toString();
	}

}
