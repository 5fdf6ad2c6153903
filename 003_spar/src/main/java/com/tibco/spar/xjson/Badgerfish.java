package com.tibco.spar.xjson;

import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONValue;

import java.util.Map;

public class Badgerfish {
	public static final String KEY_PREFIX_ATTRIBUTE="@";
    public static final String KEY_PREFIX_ORDER="#";
    public static final String KEY_TEXT="$";
    public static final String KEY_CDATA="$$";
    
    public static boolean isElementTag(String key){
    	return !isAttributeKey(key) &&  
    	!isCDATAKey(key) && !isTextKey(key);
    }
    public static boolean isAttributeKey(String key){
    	return key.startsWith(KEY_PREFIX_ATTRIBUTE);
    }
    
    public static boolean isCDATAKey(String key){
    	return key.startsWith(KEY_CDATA);
    }
    
    public static boolean isTextKey(String key){
    	return !isCDATAKey(key) && key.startsWith(KEY_TEXT);
    }
    
    public static String getBadgerfishKey(JSONObject jo,String key){
    	int count = keySize(jo, key);
    	if(count==0){
    		return key;
    	}
    	
		return key+KEY_PREFIX_ORDER+count;
    }
    public static String getNormalKey(String key){
    	if(key.startsWith("@")){
    		key=key.substring(1);
        }
    	
    	int i = key.indexOf("#");
    	if(i!=-1){
    		key=key.substring(0, i);
    	}
    	
    	return key;
    }
    
    
    public static int keySize(JSONObject jo,String key){
    	Map<String, JSONValue> map = jo.entries();
    	if(map.size()==0){
    		return 0;
    	}
    	
    	
    	int count = 0; 
    	for(String k:map.keySet()){
        	int i = k.indexOf("#");
        	if(i!=-1){
        		k=k.substring(0, i);
        	}
        	if(k.equals(key)){
        		count++;
        	}
        } 
    	return count;
    }
}
