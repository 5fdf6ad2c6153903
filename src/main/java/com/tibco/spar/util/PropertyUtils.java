/*
 * Loads a class's state definitions from a properties resource named after the class, and reports
 * a missing, unreadable or empty resource as a StateDefinitionLoadException.
 */
package com.tibco.spar.util;

import com.tibco.spar.exception.StateDefinitionLoadException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtils {

	/**
	 * load the state definitions from &lt;SimpleName&gt;.properties beside the class
	 */
	public static Properties loadStateDefinitons(Class<?> clz) throws StateDefinitionLoadException {
		// The name is relative, so getResourceAsStream looks in the class's own package: a class
		// named XML resolves XML.properties beside it.
		String name = clz.getSimpleName() + ".properties";
		Properties props = new Properties();
		try {
			InputStream in = clz.getResourceAsStream(name);
			if (in == null) {
				throw new StateDefinitionLoadException("No state definition[" + name + "]");
			}
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new StateDefinitionLoadException("Load state definition[" + name + "] error!", e);
		}
		// A resource that loads but holds no entries is rejected too, so a returned set is never
		// empty.
		if (props.isEmpty()) {
			throw new StateDefinitionLoadException("Empty state definition[" + name + "]");
		}
		return props;
	}

}
