/*
 * Callbacks for an event-driven JSON parse: document bounds, object and array bounds, keys and
 * values. Any callback may abort the parse by throwing ContentException.
 */
package com.tibco.spar.json.handler;

import com.tibco.spar.exception.ContentException;

public interface ContentHandler {

    void startJDocument() throws ContentException;

    void startObject() throws ContentException;

    void key(String key, int keyType) throws ContentException;

    void endObject() throws ContentException;

    void value(String value, boolean isText) throws ContentException;

    void startArray() throws ContentException;

    void endArray() throws ContentException;
    
    void endJDocument() throws ContentException;
    
}
