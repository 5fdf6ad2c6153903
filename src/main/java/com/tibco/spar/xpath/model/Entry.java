/*
 * One path step with an optional predicate, written back out by toString.
 */
package com.tibco.spar.xpath.model;

public class Entry {
	private String	path;
	private String	predicate;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPredicate() {
		return predicate;
	}

	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	public String toString() {
		// With no predicate only the path is shown. For example, path "item" with predicate "2"
		// gives "item[2]".
		if (predicate == null) return path;
		return path + "[" + predicate + "]";
	}
}
