package com.tibco.spar.ojson.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;

public class ReflectUtils {

	public static boolean isArrayLikeType(Class<?> clz) {
		if(clz.isArray() || Collection.class.isAssignableFrom(clz)){
			return true;
		}
		return false;
	}

	public static boolean isBaseType(Class<?> clz){
		if(clz.isPrimitive()){return true;}
		if(BigDecimal.class.equals(clz) || BigInteger.class.equals(clz)){
			return true;
		}else{
			try {
				Field typeField = clz.getField("TYPE");
				Class<?> type = (Class<?>) typeField.get(null);
				return type.isPrimitive();
			} catch (Exception e) {
				//nothing to do! 
			}
		}
		return false;
	}	

	public static int getArrayLength(Object array){
		Class<?> clz = array.getClass();
		if(clz.isArray()){
			Arrays.asList(array);
			return Array.getLength(array);
		}else if(Collection.class.isAssignableFrom(clz)){
			return ((Collection<?>)array).size();
		}
		return 0;
	}

	public static boolean isJDKSystemType(Class<?> cls) throws Exception{
		ClassLoader classLoader = cls.getClassLoader();
		if(classLoader == null) return true;
		ClassLoader sysClassLoader = ClassLoader.getSystemClassLoader();
		ClassLoader sysLoaderParent = sysClassLoader.getParent();
		if(classLoader.equals(sysLoaderParent)){
			return true;
		}
		return false;
	}

}
