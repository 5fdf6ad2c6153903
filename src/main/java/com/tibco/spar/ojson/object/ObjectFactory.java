package com.tibco.spar.ojson.object;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectFactory {
	
	private Map<Class<?>,TypeConverter> typeConverters;

	public ListObject createListObject(Object target) {
		return new ListObject(target);
	}

	public MapObject createMapObject(Object target) {
		return new MapObject(target);
	}

	/**
	 * Lookup is by exact class, so a converter registered for a superclass or an interface does
	 * not match a subclass.
	 */
	public TypeConverter getTypeConverter(Class<?> clz) {
		if (typeConverters == null) {
			return null;
		}
		return typeConverters.get(clz);
	}

	public void addTypeConverter(TypeConverter typeConverter) {
		if (typeConverters == null) {
			typeConverters = new LinkedHashMap<Class<?>, TypeConverter>();
		}
		// A second converter with the same filter type replaces the first.
		typeConverters.put(typeConverter.getFilterType(), typeConverter);
	}

	/**
	 * List Like Type Is Array or Collection
	 * 
	 * @param clz
	 * @return
	 */
	public boolean isListLikeType(Class<?> clz) {
		return clz.isArray() || Collection.class.isAssignableFrom(clz);
	}

	/**
	 * Map object is like a bean object, it not a list like object and neither a
	 * base type object, they are belong to map like object
	 * 
	 * @param clz
	 * @return
	 */
	public boolean isMapLikeType(Class<?> clz) {
		// A registered converter takes precedence, so registering one for a bean class stops it
		// from being map-like.
		return !isNeedConvertedType(clz) && !isBaseType(clz) && !isListLikeType(clz);
	}

	/**
	 * Whether a TypeConverter is registered for the type.
	 * 
	 * @param clz
	 * @return
	 */
	public boolean isNeedConvertedType(Class<?> clz) {
		if(typeConverters == null){
			return false;
		}
		return typeConverters.get(clz) != null;
	}

	/**
	 * Primitives, their wrappers, BigDecimal and BigInteger are base types
	 * 
	 * @param clz
	 * @return
	 */
	public boolean isBaseType(Class<?> clz) {
		if (clz.isPrimitive()) {
			return true;
		}
		if (BigDecimal.class.equals(clz) || BigInteger.class.equals(clz)) {
			// BigDecimal or BigInteger
			return true;
		}
		// Wrapper classes have a public static TYPE field holding their primitive class. Any class
		// without such a field, or whose TYPE is not a Class, throws here and is not a base type.
		try {
			// Other Types
			Field typeField = clz.getField("TYPE");
			Class<?> type = (Class<?>) typeField.get(null);
			return type.isPrimitive();
		} catch (Exception e) {
			return false;
		}
	}

}
