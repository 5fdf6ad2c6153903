/*
 * Array-backed stack of objects whose capacity doubles when full; pop and peek return null on an
 * empty stack instead of throwing.
 */
package com.tibco.spar.util;

public class FastStack {

	private Object[] elements;
	private int size;

	public FastStack() {
		this(10);
	}

	public FastStack(int initialCapacity) {
		// A capacity below one is raised to one, because push grows the array to size * 2, and
		// from zero that would stay zero.
		elements = new Object[initialCapacity < 1 ? 1 : initialCapacity];
	}

	public void push(Object element) {
		if (size == elements.length) {
			Object[] grown = new Object[size * 2];
			System.arraycopy(elements, 0, grown, 0, size);
			elements = grown;
		}
		elements[size++] = element;
	}

	public Object pop() {
		if (size == 0) {
			return null;
		}
		Object element = elements[--size];
		// The vacated slot is cleared so the stack keeps no reference to the popped element.
		elements[size] = null;
		return element;
	}

	public Object peek() {
		if (size == 0) {
			return null;
		}
		return elements[size - 1];
	}

	public int size() {
		return size;
	}

}
