package com.tibco.spar.ojson.object;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectFactory {

	private Map<Class<?>, TypeConverter> typeConverters;

	public ListObject createListObject(Object target) {
		return new ListObject(target);
	}

	public MapObject createMapObject(Object target) {
		return new MapObject(target);
	}

	public TypeConverter getTypeConverter(Class<?> clz) {
		if (typeConverters == null)
			return null;
		return typeConverters.get(clz);
	}

	public void addTypeConverter(TypeConverter typeConverter) {
		if (typeConverters == null) {
			typeConverters = new LinkedHashMap<Class<?>, TypeConverter>();
		}
		typeConverters.put(typeConverter.getFilterType(), typeConverter);
	}

	public boolean isListLikeType(Class<?> clz) {
		if (clz.isArray()) {
			return true;
		} else if (Collection.class.isAssignableFrom(clz)) {
			return true;
		}
		return false;
	}

	public boolean isMapLikeType(Class<?> clz) {
		if (!isNeedConvertedType(clz) && !isBaseType(clz) && !isListLikeType(clz))
			return true;
		return false;
	}

	public boolean isNeedConvertedType(Class<?> clz) {
		if (typeConverters == null)
			return false;
		if (typeConverters.get(clz) != null)
			return true;
		return false;
	}

	public boolean isBaseType(Class<?> clz) {
		if (clz.isPrimitive()) {
			return true;
		} else if (BigDecimal.class.equals(clz) || BigInteger.class.equals(clz)) {
			return true;
		} else {
			try {
				Field typeField = clz.getField("TYPE");
				Class<?> type = (Class<?>) typeField.get(null);
				return type.isPrimitive();
			} catch (Exception e) {
				return false;
			}
		}
	}

}
