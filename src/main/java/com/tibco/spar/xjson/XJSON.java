package com.tibco.spar.xjson;

/**
 * JSON 转 XML 帮助类
 *
 */
public  abstract class XJSON {

    /**
     * Not final, so any assignment changes this key for every reader.
     */
    public static String KEY_NORMAL_TEXT = "_content_"; 

}
