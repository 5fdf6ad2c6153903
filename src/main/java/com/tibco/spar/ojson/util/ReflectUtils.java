/*
 * Static reflection helpers. They test whether a class holds a sequence (an array or a Collection)
 * or counts as a scalar base type, and whether it was loaded by the bootstrap loader or the system
 * loader's parent. One helper gives a length that works for both arrays and collections.
 */
package com.tibco.spar.ojson.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

public class ReflectUtils {

	public static boolean isArrayLikeType(Class<?> clz) {

		return clz.isArray() || Collection.class.isAssignableFrom(clz);

	}

	public static boolean isBaseType(Class<?> clz) {

		if (clz.isPrimitive())
			return true;

		// BigDecimal and BigInteger is not primitive ,but it is regarded same
		// as primitive

		if (BigDecimal.class.equals(clz) || BigInteger.class.equals(clz))
			return true;

		try {
			// Wrapper classes expose a public static TYPE field holding their primitive class, so
			// Integer passes because Integer.TYPE is int. A class without a public TYPE field, or
			// whose TYPE is not a Class, lands in the catch and yields false.
			Field typeField = clz.getField("TYPE");
			Class<?> type = (Class<?>) typeField.get(null);
			return type.isPrimitive();
		} catch (Exception e) {
			//nothing to do!
			return false;
		}
	}

	public static int getArrayLength(Object array) {
		Class<?> clz = array.getClass();
		if (clz.isArray()) {
			return Array.getLength(array);
		} else if (Collection.class.isAssignableFrom(clz)) {
			return ((Collection<?>) array).size();
		}
		// Any other object, a Map for example, reports length 0.
		return 0;
	}
	
	/**
	 * 判断cls是否是JDK中的系统类,不考虑jre/lib/ext/*.class
	 * 1,Java2中所有三方类都是AppClassLoader加载的
	 * 2,所有系统类都是ExtClassLoader或Bootstrap ClassLoader加载的
	 * 3,ExtClassLoader是系统类加载器的Parent
	 */
	public static boolean isJDKSystemType(Class<?> cls) throws Exception {
		ClassLoader classLoader = cls.getClassLoader();
		if (classLoader == null)
			return true;
		else if (classLoader.equals(ClassLoader.getSystemClassLoader().getParent()))
			return true;
		else
			return false;
	}
}
