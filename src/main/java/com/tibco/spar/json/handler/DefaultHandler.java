/*
 * Builds a tree of JSONObject, JSONArray and JSONSimpleValue nodes from parser callbacks. An
 * opened container is pushed onto nodeStack. A key waits on keyStack until the next value or
 * closing container pops it and attaches that child to its parent. The outermost container's own
 * end event never pops it, so it stays on the stack for getDocument. startJDocument must run first
 * because it creates both stacks.
 */
package com.tibco.spar.json.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.model.JSONArray;
import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONSimpleValue;
import com.tibco.spar.json.model.JSONValue;
import com.tibco.spar.util.FastStack;

public class DefaultHandler implements ContentHandler {

    private FastStack nodeStack;
    private FastStack keyStack;

    @Override
    public void startJDocument() throws ContentException {
        this.nodeStack = new FastStack();
        this.keyStack = new FastStack();
    }

    @Override
    public void startObject() throws ContentException {
        this.nodeStack.push(new JSONObject());
    }

    @Override
    public void key(String key, int keyType) throws ContentException {
        // The duplicate check only applies when the innermost open container is an object. It
        // compares against entries already stored there.
        JSONValue current = (JSONValue) this.nodeStack.peek();
        if(JSONObject.class.isInstance(current)) {
            JSONObject jo = (JSONObject)current;
            if(jo.findValue(key)!=null) {
                throw new ContentException("Duplicated JSON key["+key+"]");
            }
        }
        this.keyStack.push(key);
    }

    @Override
    public void endObject() throws ContentException {
        // With one node left, this event closes the root. Returning keeps the root on the stack
        // for getDocument instead of attaching it to anything.
        if (this.nodeStack.size() == 1) {
            return;
        }
        JSONValue current = (JSONValue) this.nodeStack.pop();
        Object parentObj = this.nodeStack.peek();
        // Inside an object, the finished child is stored under the most recent pending key, and
        // only if a key is pending.
        if (JSONObject.class.isInstance(parentObj)) {
            if (this.keyStack.size() > 0) {
                String key = (String) this.keyStack.pop();
                JSONObject parent = (JSONObject) parentObj;
                parent.entry(key, current);
            }
        } else {
            // Any parent that is not an object is cast to JSONArray, and the child is appended in
            // arrival order.
            JSONArray parent = (JSONArray) parentObj;
            parent.value(current);
        }
    }

    @Override
    public void value(String value, boolean isText) throws ContentException {
        Object parentObj = this.nodeStack.peek();
        // A null top means no container is open to receive this scalar.
        if (parentObj == null) {
            throw new ContentException("Illegal JSON data");
        }
        if (JSONObject.class.isInstance(parentObj)) {
            if (this.keyStack.size() > 0) {
                String key = (String) this.keyStack.pop();
                JSONObject parent = (JSONObject) parentObj;
                parent.entry(key, new JSONSimpleValue(value, isText));
            }
        } else {
            JSONArray parent = (JSONArray) parentObj;
            parent.value(new JSONSimpleValue(value, isText));
        }
    }

    @Override
    public void startArray() throws ContentException {
        this.nodeStack.push(new JSONArray());
    }

    @Override
    public void endArray() throws ContentException {
        if (this.nodeStack.size() == 1) {
            return;
        }
        // Trace for {"a":[1]}: the array is popped, its parent is the object, key "a" is popped,
        // and the object gets entry a. The object's endObject then sees size 1 and stays.
        JSONValue current = (JSONValue) this.nodeStack.pop();
        Object parentObj = this.nodeStack.peek();
        if (JSONObject.class.isInstance(parentObj)) {
            if (this.keyStack.size() > 0) {
                String key = (String) this.keyStack.pop();
                JSONObject parent = (JSONObject) parentObj;
                parent.entry(key, current);
            }
        } else {
            JSONArray parent = (JSONArray) parentObj;
            parent.value(current);
        }
    }

    @Override
    public void endJDocument() throws ContentException {
        // NO OP
    }

    /**
     * Removes the root from the stack, so call this only after the root's end event.
     */
    public JDocument getDocument() {
        return (JDocument) nodeStack.pop();
    }

}
