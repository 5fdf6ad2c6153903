/*
 * Shared constants for the JSON reader: token types, parser status names, key kinds, and default
 * root, null and empty values.
 */
package com.tibco.spar.json;

public interface JSON {

    int TYPE_KEY = 0;
    int TYPE_VALUE = 1;
    int TYPE_TEXT_VALUE = 2;
    int TYPE_DELIM_OBJECT_START = 3;
    int TYPE_DELIM_OBJECT_END = 4;
    int TYPE_DELIM_ARRAY_START = 5;
    int TYPE_DELIM_ARRAY_END = 6;

    String STATUS_JSON = "json";
    String STATUS_OBJECT = "object";
    String STATUS_ARRAY = "array";
    String STATUS_FIRST = STATUS_JSON;
    /**
     * This pattern matches a single character that is either an opening square bracket or an
     * opening curly brace.
     */
    String REGEX_START = "[\\[\\{]";

    int KEY_TYPE_SIMPLE = 0;
    int KEY_TYPE_OBJECT = 1;
    int KEY_TYPE_ARRAY = 2;
    
    String DEFAULT_JSON_ROOT = "JSON";
    String DEFAULT_NULL_VALUE = "null";
    String DEFAULT_EMPTY_VALUE = "";

}
