/*
 * Memberless abstract JSONValue subtype. DefaultHandler.getDocument returns the tree root as this
 * type.
 */
package com.tibco.spar.json.model;

public abstract class JDocument extends JSONValue {

    private static final long serialVersionUID = -7036318190704521076L;

}
