package com.tibco.spar.ojson.object;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.handler.ContentHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ObjectNavigator {

	private List<JSONFilter> jsonFilters;

	private ObjectFactory objectFactory;

	private String key;

	private Object target;

	// containers already visited, compared by identity
	private Set<Object> avoidCycle = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	private ContentHandler jsonHandler;

	public ObjectNavigator(Object target) {
		this(null, target);
	}

	public ObjectNavigator(String key, Object target) {
		this.key = key;
		this.target = target;
	}

	public void navigate() throws ContentException {
		if (objectFactory == null)
			throw new ContentException("No ObjectFactory injected");
		jsonHandler.startJDocument();
		if (key != null) {
			jsonHandler.startObject();
			navigate(key, target);
			jsonHandler.endObject();
		} else
			navigate(key, target);
		jsonHandler.endJDocument();
		avoidCycle.clear();
		avoidCycle = null;
	}

	private void navigate(String key, Object target) throws ContentException {
		if ("serialVersionUID".equals(key))
			return;
		if (filter(key, target))
			return;
		if (target == null) {
			if (key != null) {
				jsonHandler.key(key, 0);
			}
			jsonHandler.value("null", false);
			return;
		} else {
			Class<?> clz = target.getClass();
			if (String.class.equals(clz)) {
				if (key != null) {
					jsonHandler.key(key, 0);
				}
				jsonHandler.value(target.toString(), true);
			} else if (objectFactory.isNeedConvertedType(clz)) {
				TypeConverter typeConverter = objectFactory.getTypeConverter(clz);
				String value = typeConverter.toString(target);
				if (key != null) {
					jsonHandler.key(key, 0);
				}
				jsonHandler.value(value, typeConverter.isText());
			} else if (objectFactory.isBaseType(clz)) {
				if (key != null) {
					jsonHandler.key(key, 0);
				}
				jsonHandler.value(target.toString(), false);
			} else {
				if (avoidCycle.contains(target))
					return;
				else
					avoidCycle.add(target);

				if (objectFactory.isListLikeType(clz)) {
					if (key != null) {
						jsonHandler.key(key, 2);
					}
					ListObject listObj = objectFactory.createListObject(target);
					jsonHandler.startArray();
					for (Iterator<Object> iter = listObj.iterator(); iter.hasNext();) {
						Object elem = iter.next();
						navigate(null, elem);
					}
					jsonHandler.endArray();
				} else if (objectFactory.isMapLikeType(clz)) {
					if (key != null) {
						jsonHandler.key(key, 1);
					}
					jsonHandler.startObject();
					MapObject mapObj = objectFactory.createMapObject(target);
					for (Object keyObj : mapObj.keySet()) {
						navigate(keyObj.toString(), mapObj.get(keyObj));
					}
					jsonHandler.endObject();
				}
			}
		}
	}

	private boolean filter(String key, Object target) {
		if (jsonFilters == null)
			return false;
		for (JSONFilter filter : jsonFilters) {
			if (filter.filter(key, target))
				return true;
		}
		return false;
	}

	public void addJSONFilter(JSONFilter filter) {
		if (jsonFilters == null)
			jsonFilters = new ArrayList<JSONFilter>();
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
