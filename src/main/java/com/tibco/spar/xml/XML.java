/*
 * Constants shared by the XML reader and model: integer codes for node kinds, string names for
 * reader states, a pattern for one path step, element content kinds and form-default flags.
 */
package com.tibco.spar.xml;

/**
 * XML basic setting
 *
 */
public interface XML {

    // Node type
    public static final int TYPE_START_TAG = 0;
    /**
     * The node-kind codes run from 0 to 7 and are all distinct, so they can be compared with == or
     * used as switch labels.
     */
    public static final int TYPE_END_TAG = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_CDATA = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_ATTRIBUTE_KEY = 5;
    public static final int TYPE_ATTRIBUTE_VALUE = 6;
    public static final int TYPE_TAG_BODY_END = 7;

    // Reader status
    public static final String STATUS_HEADER = "header";
    public static final String STATUS_DTD = "dtd";
    public static final String STATUS_TAG = "tag";
    public static final String STATUS_NODE = "node";
    public static final String STATUS_ATTRIBUTE = "attribute";
    public static final String STATUS_INSTRUCTION = "instruction";
    public static final String STATUS_COMMENT = "comment";
    public static final String STATUS_CDATA = "cdata";
    /**
     * STATUS_FIRST is the same string as STATUS_TAG, so a check against either matches.
     */
    public static final String STATUS_FIRST = STATUS_TAG;

    // Reader
    public static final String REGEX_START = "<";
    public static final String REGEX_XPATH_DELIM = "^\\w*[\\w-:]*(\\[((@\\w*[\\w-:]*(='.*')?)|(\\d+))\\])?$";

    // XSD namespace
    public static final String PREFIX_W3C_XSD_URI = "http://www.w3.org";

    // Others
    public static final String ELEM_TYPE_EMPTY = "empty";
    public static final String ELEM_TYPE_MIXED = "mixed";
    public static final String ELEM_TYPE_SIMPLE = "simple";
    public static final String ELEM_TYPE_COMPLEX = "complex";
    public static final String ELEM_OCCURS_UNBOUNDED = "unbounded";

    // ### Attributes ### //

    public static final int FLAG_FORM_DEFAULT_UNQUALIFIED = 0;
    public static final int FLAG_FORM_DEFAULT_QUALIFIED = 1;
}
