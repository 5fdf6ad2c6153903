package com.tibco.spar.xjson;

import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONValue;

import java.util.Map;

/**
 * provides a list of methods used for badgerfish conversion.
 */
public class Badgerfish {

	public static final String KEY_PREFIX_ATTRIBUTE = "@";

	public static final String KEY_PREFIX_ORDER = "#";

	public static final String KEY_TEXT = "$";

	public static final String KEY_CDATA = "$$";
	
	public static boolean isElementTag(String key) {
		return !isAttributeKey(key) && !isCDATAKey(key) && !isTextKey(key);
	}

	public static boolean isAttributeKey(String key) {

		return key.startsWith(KEY_PREFIX_ATTRIBUTE);
	}
	
	public static boolean isCDATAKey(String key) {

		return key.startsWith(KEY_CDATA);
	}

	public static boolean isTextKey(String key) {

		// CDATA must be excluded first, since "$$" also starts with "$" and would otherwise count
		// as text.
		return !isCDATAKey(key) && key.startsWith(KEY_TEXT);
	}

	/**
	 * get badger key from JSONObject
	 * 
	 * @param jo
	 *            is the JSONObject
	 * @param key
	 *            is the normal key
	 * @return the new badger key from the JSONObject
	 */
	public static String getBadgerfishKey(JSONObject jo, String key) {

		// The first key keeps its plain name and later duplicates get an order suffix; with "a"
		// and "a#1" present, the next key is "a#2".
		int count = keySize(jo, key);

		if (count == 0) {

			return key;

		} else {
			
			return new StringBuilder(key).append(KEY_PREFIX_ORDER).append(count)
					.toString();
		}
	}
	
	/**
	 * get normal key from badger key
	 * @param key is badger key
	 * @return normal key
	 */
	public static String getNormalKey(String key) {

		// Only one leading "@" is removed, and the name is cut at the first "#", so "@id#3" gives
		// "id".
		if (key.startsWith(KEY_PREFIX_ATTRIBUTE)) {
			key = key.substring(1);
		}

		int i = key.indexOf(KEY_PREFIX_ORDER);

		if (i != -1) {
			key = key.substring(0, i);
		}

		return key;
	}

	/**
	 * count the keys of the JSONObject which, without their order suffix,
	 * equal the given key
	 * 
	 * @param jo
	 *            is the JSONObject
	 * @param key
	 *            is the normal key
	 * @return the number of matching keys
	 */
	public static int keySize(JSONObject jo, String key) {
		
		Map<String, JSONValue> entries = jo.entries();
		
		if (entries.size() == 0) {
			return 0;
		}

		int count = 0;
		
		for (String k : entries.keySet()) {
			
			// The "@" prefix is kept here, so "@a" never counts towards "a".
			int i = k.indexOf(KEY_PREFIX_ORDER);
			
			if (i != -1) {
				k = k.substring(0, i);
			}

			if (k.equals(key)) {
				count++;
			}

		}
		
		return count;
	}
}
