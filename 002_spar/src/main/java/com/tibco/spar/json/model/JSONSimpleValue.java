package com.tibco.spar.json.model;

public class JSONSimpleValue extends JSONValue {

	private static final long serialVersionUID = 3894974583145111296L;
	
	private boolean isText;
	private Object content;
	
	public JSONSimpleValue() {
	}
	
	public JSONSimpleValue isText(boolean isText) {
		this.isText = isText;
		return this;
	}
	
	public JSONSimpleValue content(Object content) {
		this.setContent(content);
		return this;
	}
	
	public JSONSimpleValue(Object content) {
		this(content, true);
	}
	
	public JSONSimpleValue(Object content, boolean isText) {
		this.isText = isText;
		this.setContent(content);
	}
	
	public boolean isText() {
		return isText;
	}
	public void setText(boolean isText) {
		this.isText = isText;
	}
	public void setContent(Object content) {
		if (content == null) {
			this.content = content;
		} else {
			if (isText) {
				String contentTxt = content.toString();
				this.content = contentTxt;
			} else {
				this.content = content;
			}
		}
	}

	public Object getContent() {
		if (content == null) return "";
		return content;
	}

	@Override
	public String toString() {
		if (this.content == null) return "";
		StringBuilder sb = new StringBuilder();
		sb.append(this.content.toString());
		return sb.toString();
	}

	@Override
	public String toFormatString(int depth) {
		return this.toString();
	}
	
	
}
