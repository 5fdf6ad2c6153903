/*
 * Base of the JSON tree: every node keeps a parent link, set by the container that adds it, and
 * must render itself indented through toFormatString. clone makes a deep copy by a Java
 * serialization round trip, so every node and content object in the subtree must be serializable;
 * any failure is rethrown as CloneNotSupportedException carrying the original message.
 */
package com.tibco.spar.json.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * base of all json values: objects, arrays and simple values
 */
public abstract class JSONValue implements Cloneable, Serializable {

    private static final long serialVersionUID = 5383530213562209164L;
    /**
     * Not transient, so a serialized or cloned node carries its ancestors, and through them the
     * whole tree, along with it.
     */
    private JSONValue parent;

    public JSONValue getParent() {
        return parent;
    }

    public void setParent(JSONValue parent) {
        this.parent = parent;
    }

    public abstract String toFormatString(int depth);

    /**
     * deep copy by serialization
     */
    @Override
    public JSONValue clone() throws CloneNotSupportedException {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
            return (JSONValue) ois.readObject();
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {}
        }
    }

}
