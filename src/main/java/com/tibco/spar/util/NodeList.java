/*
 * An ArrayList subtype with the same three constructors and no added behaviour, giving node
 * sequences their own type.
 */
package com.tibco.spar.util;

import java.util.ArrayList;
import java.util.Collection;

public class NodeList<N> extends ArrayList<N> {

	private static final long serialVersionUID = -6947808157458653053L;

	public NodeList() {
		super();
	
	}
	
	public NodeList(Collection<? extends N> c) {
		super(c);
	}
	
	public NodeList(int initialCapacity) {
		super(initialCapacity);
	}
	

}
