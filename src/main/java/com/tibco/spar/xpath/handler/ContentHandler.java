package com.tibco.spar.xpath.handler;

import com.tibco.spar.exception.ContentException;

public interface ContentHandler<N> {

	/**
	 * When the first <code>/</code> or <code>//</code> is encountered, this method is called.
	 * 
	 * @throws ContentException any error during the process
	 */
	public void startXPath() throws ContentException;

	/**
	 * When a component like <code>a</code> is encountered, this method is called.
	 * 
	 * @param xpath the XPath component.
	 * @param predicate the predicate of the component.
	 * 
	 * @throws ContentException any error during the process
	 */
	public void entry(String xpath, String predicate) throws ContentException;

	/**
	 * Called at each | between alternatives, before the next alternative's first entry.
	 */
	public void orPath() throws ContentException;
	
	/**
	 * Called after the last entry; alternatives are merged here.
	 */
	public void endXPath() throws ContentException;
}
