/*
 * Copies the elements of an array or of any Collection into an ArrayList when the object is built,
 * so callers can read both kinds through one size, get and iterator view. A null target, or a
 * target of any other type, gives an empty list.
 */
package com.tibco.spar.ojson.object;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListObject {

	private Object target;
	private List<Object> proxy;

	public ListObject(Object target) {
		this.target = target;
		initProxy();
	}

	@SuppressWarnings("unchecked")
	private void initProxy() {
		proxy = new ArrayList<Object>();
		if (target == null) {
			return;
		}
		Class<?> clz = target.getClass();
		if (clz.isArray()) {
			int length = Array.getLength(target);
			Object elem;
			for (int i = 0; i < length; i++) {
				// Array.get boxes primitive elements, so an int[] {1, 2} yields the Integers 1 and
				// 2.
				elem = Array.get(target, i);
				proxy.add(elem);
			}
		} else if (Collection.class.isAssignableFrom(clz)) {
			Collection<Object> col = (Collection<Object>) target;
			Iterator<Object> iter = col.iterator();
			while (iter.hasNext()) {
				proxy.add(iter.next());
			}
		}
	}

	public int size() {
		return proxy.size();
	}

	public Object get(int index) {
		// An index outside 0 to size()-1 throws IndexOutOfBoundsException, and an empty proxy
		// always throws.
		return proxy.get(index);
	}

	public Iterator<Object> iterator() {
		return proxy.iterator();
	}
}
