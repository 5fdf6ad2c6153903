/*
 * Builds an insertion-ordered key/value snapshot of a target when the object is constructed. A Map
 * target has its entries copied as they are. Any other object contributes each non-static field it
 * declares or inherits, keyed by field name. A null target gives an empty view, and callers read
 * the snapshot through size, keySet and get.
 */
package com.tibco.spar.ojson.object;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MapObject {

	private Object target;
	private Map<Object, Object> proxy;

	public MapObject(Object target) {
		this.target = target;
		initProxy();
	}

	@SuppressWarnings("unchecked")
	private void initProxy() {
		proxy = new LinkedHashMap<Object, Object>();
		if (target == null) {
			return;
		}
		Class<?> clz = target.getClass();
		if (Map.class.isAssignableFrom(clz)) {
			Map<Object, Object> map = (Map<Object, Object>) target;
			for (Object key : map.keySet()) {
				proxy.put(key, map.get(key));
			}
		} else {
			// Class Reflect
			recursiveClz(clz);
		}
	}

	private void recursiveClz(Class<?> clz) {
		Class<?> superClass = clz.getSuperclass();
		if (superClass != null) {
			// Recursive analysis
			recursiveClz(clz.getSuperclass());
		}
		Field[] fields = clz.getDeclaredFields();
		if (fields == null) {
			return;
		}
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				// class-level fields are not properties of the object
				continue;
			}

			boolean originalAccessible = field.isAccessible();
			try {
				// Opening access lets private fields be read. The finally block then restores each
				// field's previous flag.
				field.setAccessible(true);
				Object elem = field.get(target);
				String name = field.getName();
				proxy.put(name, elem);
			} catch (Exception e) {
				// Unreadable fields are skipped
			} finally {
				// return containing field to original accessible.
				field.setAccessible(originalAccessible);
			}

		}
	}

	public int size() {
		return proxy.size();
	}

	public Set<Object> keySet() {
		return proxy.keySet();
	}

	public Object get(Object key) {

		return proxy.get(key);
	}

}
