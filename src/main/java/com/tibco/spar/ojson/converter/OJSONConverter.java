/*
 * Turns a Java object into a JDocument. Each call builds a fresh ObjectNavigator over the key and
 * target, and adds any filters to it. It also attaches a DefaultHandler that collects the output
 * and an ObjectFactory holding any type converters. It then runs navigate() and returns the
 * handler's document.
 */
package com.tibco.spar.ojson.converter;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.exception.ParseException;
import com.tibco.spar.json.handler.DefaultHandler;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.ojson.object.JSONFilter;
import com.tibco.spar.ojson.object.ObjectFactory;
import com.tibco.spar.ojson.object.ObjectNavigator;
import com.tibco.spar.ojson.object.TypeConverter;

public class OJSONConverter {
	
	/**
	 * The constructor is private, so instances come only from newInstance().
	 */
	private OJSONConverter(){
		
	}
	
	public static OJSONConverter newInstance(){
		return new OJSONConverter();
	}

	/**
	 * Passes a null key along with null filters and converters.
	 */
	public JDocument toJSON(Object target) throws ParseException {
		return toJSON(null, target, null, null);
	}

	public JDocument toJSON(String key, Object target) throws ParseException {
		return toJSON(key, target, null, null);
	}

	public JDocument toJSON(String key, Object target, JSONFilter[] filters) throws ParseException {
		return toJSON(key, target, filters, null);
	}

	public JDocument toJSON(String key, Object target, TypeConverter[] typeConverters) throws ParseException {
		return toJSON(key, target, null, typeConverters);
	}

	/**
	 * Null filter or converter arrays are skipped. A ContentException from the setup or navigation
	 * is rethrown as a ParseException that keeps its message and cause.
	 */
	public JDocument toJSON(String key, Object target, JSONFilter[] filters, TypeConverter[] typeConverters) throws ParseException {
		try {
			ObjectNavigator navigator = new ObjectNavigator(key, target);
			if (filters != null) {
				for (int i = 0; i < filters.length; i++) {
					navigator.addJSONFilter(filters[i]);
				}
			}
			DefaultHandler handler = new DefaultHandler();
			navigator.setJsonHandler(handler);
			ObjectFactory objectFactory = new ObjectFactory();
			if (typeConverters != null) {
				for (int i = 0; i < typeConverters.length; i++) {
					objectFactory.addTypeConverter(typeConverters[i]);
				}
			}
			navigator.setObjectFactory(objectFactory);

			// Runs only after the handler and factory are set, since the result is read from that
			// handler.
			navigator.navigate();

			return handler.getDocument();

		} catch (ContentException e) {
			throw new ParseException("Parsing Java Object error!Msg[" + e.getMessage() + "]", e);
		}
	}
}
