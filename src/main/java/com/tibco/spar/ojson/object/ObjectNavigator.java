package com.tibco.spar.ojson.object;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.JSON;
import com.tibco.spar.json.handler.ContentHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Walks an object graph depth first and reports it to the ContentHandler as JSON events; handler
 * and ObjectFactory must both be set before navigate.
 */
public class ObjectNavigator {

	private List<JSONFilter> jsonFilters;
	private ObjectFactory objectFactory;

	private String key;
	private Object target;
	// containers being written (the current path), compared by identity
	private Set<Object> avoidCycle = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private ContentHandler jsonHandler;

	public ObjectNavigator(Object target) {
		this(null, target);
	}

	public ObjectNavigator(String key, Object target) {
		this.key = key;
		this.target = target;
	}

	/**
	 * Needs jsonHandler as well as objectFactory, though only the factory is checked here.
	 */
	public void navigate() throws ContentException {
		if (objectFactory == null) {
			throw new ContentException("No ObjectFactory injected");
		}

		jsonHandler.startJDocument();
		if (key != null) {
			// A key wraps the root as {key: value}; without one the root is the document's value.
			jsonHandler.startObject();
			navigate(key, target);
			jsonHandler.endObject();
		} else {
			navigate(key, target);
		}
		jsonHandler.endJDocument();

		avoidCycle.clear();
		avoidCycle = null;
	}

	/**
	 * We will filter the Field which isn't a base types and has no
	 * serializer(converter)
	 * 
	 * @param target
	 * @throws ContentException
	 */
	private void navigate(String key, Object target) throws ContentException {
		// Only objects and arrays take part in cycle detection; null, strings
		// and base values may legitimately repeat
		boolean trackCycle = target != null && !String.class.equals(target.getClass())
				&& !objectFactory.isBaseType(target.getClass());
		if (trackCycle) {
			// A reference back to an ancestor is dropped entirely, key included.
			if (avoidCycle.contains(target)) {
				// JSON doesn't support Cycle Graph
				return;
			}
			avoidCycle.add(target);
		}
		if ("serialVersionUID".equals(key)) {
			// Ignore Annoying serialversionUID
			return;
		}

		if (filter(key, target)) {
			// Nothing was written for a filtered value, so it leaves the path.
			avoidCycle.remove(target);
			return;
		}
		if (target == null) {
			// NULL value is written as JSON null
			if (key != null) {
				// If Param has key
				jsonHandler.key(key, JSON.KEY_TYPE_SIMPLE);
			}
			jsonHandler.value("null", false);
			return;
		}

		Class<?> clz = target.getClass();
		if (String.class.equals(clz) || Character.class.equals(clz)) {
			if (key != null) {
				// If Param has key
				jsonHandler.key(key, JSON.KEY_TYPE_SIMPLE);
			}
			jsonHandler.value(JChar.escapeValue(target.toString()), true);
		} else if (objectFactory.isNeedConvertedType(clz)) {
			// Need converted value Type
			TypeConverter typeConverter = objectFactory.getTypeConverter(clz);
			String value = typeConverter.toString(target);
			if (key != null) {
				//If Param has key
				jsonHandler.key(key, JSON.KEY_TYPE_SIMPLE);
			}
			jsonHandler.value(value, typeConverter.isText());

		} else if (objectFactory.isBaseType(clz)) {

			//If Param has key
			if (key != null) {
				jsonHandler.key(key, JSON.KEY_TYPE_SIMPLE);
			}
			// Base Types and no need value conversion, output object["key"] = value
			jsonHandler.value(target.toString(), false);
		} else if (objectFactory.isListLikeType(clz)) {

			//If Param has key
			if (key != null) {
				jsonHandler.key(key, JSON.KEY_TYPE_ARRAY);
			}
			// List Like Types, output JSON Array: Array, List, Collection..., key[]
			ListObject listObj = objectFactory.createListObject(target);
			jsonHandler.startArray();

			Iterator<Object> iter = listObj.iterator();
			while (iter.hasNext()) {
				Object elem = iter.next();
				// Array elements carry no key.
				navigate(null, elem);
			}
			jsonHandler.endArray();
		} else if (objectFactory.isMapLikeType(clz)) {


			if (key != null) {
				jsonHandler.key(key, JSON.KEY_TYPE_OBJECT);
			}
			jsonHandler.startObject();
			MapObject mapObj = objectFactory.createMapObject(target);
			for (Object keyObj : mapObj.keySet()) {
				// Keys are written via toString; distinct keys with equal strings give repeated
				// JSON keys.
				navigate(JChar.escapeValue(keyObj.toString()), mapObj.get(keyObj));
			}
			jsonHandler.endObject();
		} else {
			//Ignore Other Types
		}
		// written: only an object's own ancestors make a cycle, a later reference is written again
		avoidCycle.remove(target);
	}

	/**
	 * True if any registered filter rejects the key/value pair; with no filters nothing is
	 * dropped.
	 */
	private boolean filter(String key, Object target) {
		if (jsonFilters == null) {
			return false;
		}
		for (JSONFilter filter : jsonFilters) {
			if (filter.filter(key, target)) {
				return true;
			}
		}
		return false;
	}

	public void addJSONFilter(JSONFilter filter) {
		if (jsonFilters == null) {
			jsonFilters = new ArrayList<JSONFilter>();
		}
		jsonFilters.add(filter);
	}

	public ContentHandler getJsonHandler() {
		return jsonHandler;
	}

	public void setJsonHandler(ContentHandler jsonHandler) {
		this.jsonHandler = jsonHandler;
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public void setObjectFactory(ObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

}
