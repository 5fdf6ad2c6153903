/*
 * Immutable pair of an integer token type and its string value.
 */
package com.tibco.spar.token;

public class Token {

	private int type;
	private String value;

	public Token(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

}
