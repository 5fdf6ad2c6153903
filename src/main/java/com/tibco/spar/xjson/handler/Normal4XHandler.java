/*
 * Turns XML parse events into plain JSON with no key prefixes. It uses the same pair of stacks as
 * the Badgerfish handler: startElement pushes an object and endElement pops it into its parent.
 * Text and CDATA pile up under XJSON.KEY_NORMAL_TEXT through appendNormalText. When endElement
 * finds a key that already exists in the parent, it turns the value into a JSONArray, and an
 * element whose only entry is a single text value collapses to that value. With ignoredNamespace
 * set, namespace declarations and namespace-related attributes are dropped, and element and
 * attribute keys use local names only.
 */
package com.tibco.spar.xjson.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.model.JSONArray;
import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONSimpleValue;
import com.tibco.spar.json.model.JSONValue;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.xjson.XJSON;
import com.tibco.spar.xml.XChar;
import com.tibco.spar.xml.handler.ContentHandler;
import com.tibco.spar.xml.model.MutableNamespaceContext;
import com.tibco.spar.xml.model.NSAttribute;
import com.tibco.spar.xml.model.NamedNode;

import javax.xml.namespace.QName;

public class Normal4XHandler implements ContentHandler {
	private JDocument doc;

	private boolean toPrimitive;

	private FastStack nodeStack;

	private FastStack tagNameStack;

	private String tmpText;
	private QName tmpElemName;
	
	private boolean ignoredSpecialSign = true;

	/**
	 * When true, namespace() adds nothing, attributes matched by NSAttribute.isNSRelatedQName are
	 * skipped, and all other keys use getLocalPart.
	 */
	private boolean ignoredNamespace=false;
	
	@Override
	public void startDocument() throws ContentException {
		doc = new JSONObject();
		tagNameStack = new FastStack();
		nodeStack = new FastStack();

		nodeStack.push(doc);
	}

	@Override
	public void header(String key, String value) throws ContentException {

	}

	@Override
	public void startElement(MutableNamespaceContext nsContext, QName qName) throws ContentException {
		tmpElemName = qName;
		tmpText = null;
		tagNameStack.push(qName);
		JSONObject jo = new JSONObject();
		nodeStack.push(jo);
	}

	@Override
	public void namespace(QName qName) throws ContentException {
		if(this.ignoredNamespace){
			return;
		}
		
		JSONObject parent = (JSONObject) nodeStack.peek();
		String ns = qName.getNamespaceURI();
		ns = XChar.evalValue(ns);
		ns = JChar.escapeValue(ns);
		// Namespace keys share the same key space as attributes and child elements, since no
		// prefix tells them apart.
		parent.entry(NamedNode.getFullTag(qName), new JSONSimpleValue(ns));
	}

	@Override
	public void attribute(QName qName, String value) throws ContentException {
		String fullTag=null;
		if(this.ignoredNamespace){
			if(NSAttribute.isNSRelatedQName(qName)){
				return;
			}
			
			fullTag=qName.getLocalPart();
		}else{
			fullTag = NamedNode.getFullTag(qName);	
		}
		
		fullTag=XChar.evalKey(fullTag, ignoredSpecialSign);
		fullTag = JChar.escapeValue(fullTag);
		JSONObject parent = (JSONObject) nodeStack.peek();
			
		value = XChar.evalValue(value);
		value = JChar.escapeValue(value);
		// A null value is stored as "null" with the false flag, as for self-closing elements.
		if(value ==null){
			parent.entry(fullTag, new JSONSimpleValue("null",false));
		}else{
			parent.entry(fullTag, new JSONSimpleValue(value));
		}
	}

	@Override
	public void text(String text) throws ContentException {
		if (tagNameStack.size() == 0) {
			return; // prolog text, no parse
		}
		
		// whitespace-only text directly after a start tag is kept until the element ends
		if("".equals(text.trim())){
			// Whitespace that is not directly after a start tag is discarded. Whitespace that is
			// directly after one waits in tmpText until endElement or the next event.
			if(tmpElemName==null){
				tmpText=null;
				return ; // only ignore
			}
			
			tmpText=text;
			tmpElemName=null;
			return;
		}
		
		tmpText=null;
		tmpElemName=null;
	
		text = XChar.evalValue(text);
		text = JChar.escapeValue(text);
		appendNormalText(text,(JSONObject) nodeStack.peek());
	}

	@Override
	public void cdata(String cdata) throws ContentException {
		tmpElemName=null;
		tmpText=null;
		
		if (tagNameStack.size() == 0) {
			return; // prolog cdata, no parse
		}
		
		// CDATA is escaped but not passed through XChar.evalValue. It still merges with plain text
		// under the same key.
		cdata = JChar.escapeValue(cdata);
		appendNormalText(cdata,(JSONObject) nodeStack.peek());
	}

	@Override
	public void comment(String comment) throws ContentException {
		tmpElemName=null;
		tmpText=null;
	}

	@Override
	public void endElement(QName qName, boolean emptyElem)
			throws ContentException {
		tmpElemName=null;
		
		if (tmpText != null) { // save empty text . code: <a>   </a>
			tmpText = XChar.evalValue(tmpText);
			tmpText = JChar.escapeValue(tmpText);
			
			appendNormalText(tmpText,(JSONObject) nodeStack.peek());
			tmpText=null;
		}
		
		QName elemName = (QName) tagNameStack
				.pop();
		
		String fullTag =null;
		if(this.ignoredNamespace){
			fullTag=elemName.getLocalPart();
		}else{
			fullTag = NamedNode.getFullTag(elemName);
		}
		
		fullTag=XChar.evalKey(fullTag, ignoredSpecialSign);
		fullTag = JChar.escapeValue(fullTag);
		JSONObject jo = (JSONObject) nodeStack.pop();
		JSONObject parent = (JSONObject) nodeStack.peek();
		// A self-closing "<a/>" becomes "null" with the false flag, and "<a></a>" becomes "".
		if (jo.size() == 0) {
			if(emptyElem){
				parent.entry(fullTag, new JSONSimpleValue("null", false));
			}else{
				parent.entry(fullTag, new JSONSimpleValue(""));
			}
		} else if (jo.size()==1){
			// Example: "<p>hi</p>" fills jo with only {"_content_":"hi"}, so the parent gets
			// "p":"hi".
			JSONValue textVal = jo.findValue(XJSON.KEY_NORMAL_TEXT); // has normal Text
			if(textVal!=null){ // has normal Text
				// For "<p>a<![CDATA[b]]></p>", the text is already an array, so textVal becomes jo
				// itself. The parent then gets "p":{"_content_":["a","b"]} instead of a bare
				// array.
				if(JSONArray.class.isInstance(textVal)){ // text has texts
					jo.entry(XJSON.KEY_NORMAL_TEXT, textVal);
					textVal = jo;
				}
				  
				// Repeated sibling tags merge. For "<r><i>1</i><i>2</i><i>3</i></r>", the first i
				// stores "1", the second swaps it for ["1","2"], and the third appends to get
				// ["1","2","3"].
				JSONValue value = parent.findValue(fullTag); // key has exist
				if (value==null) { // key has not exist
					parent.entry(fullTag, textVal);
				} else { //key has exist
					if (JSONArray.class.isInstance(value)) {
						JSONArray ja =  (JSONArray) value;
						ja.value(textVal);
					} else {
						// The old single value is removed so the new array can be entered under
						// the same key.
						parent.entries().remove(fullTag);
						JSONArray ja = new JSONArray();
						ja.value(value);
						ja.value(textVal);
						parent.entry(fullTag, ja);
					}
				}
				
			}else{ // no normal Text
				// A single entry that is not text, such as one attribute or one child, keeps the
				// element as an object. It is merged with siblings in the same way.
				JSONValue value = parent.findValue(fullTag);
				if (value==null) {
					parent.entry(fullTag, jo);
				} else {
					if (JSONArray.class.isInstance(value)) {
						JSONArray ja = (JSONArray) value;
						ja.value(jo);
					} else {
						parent.entries().remove(fullTag);
						JSONArray ja = new JSONArray();
						ja.value(value);
						ja.value(jo);
						parent.entry(fullTag, ja);
					}
				}
			}
		} else{
			// Two or more entries always keep the element as an object, using the same merge rule
			// for repeated tags.
			JSONValue value = parent.findValue(fullTag);
			if (value==null) {
				parent.entry(fullTag, jo);
			} else {
				if (JSONArray.class.isInstance(value)) {
					JSONArray ja = (JSONArray) value;
					ja.value(jo);
				} else {
					parent.entries().remove(fullTag);
					JSONArray ja = new JSONArray();
					ja.value(value);
					ja.value(jo);
					parent.entry(fullTag, ja);
				}
			}
		} 
		
	}

	@Override
	public void endDocument() throws ContentException {}

	/**
	 * The first text is stored as a simple value, and the second turns the entry into an array.
	 * For "<p>a<b/>c</p>", p ends with "_content_":["a","c"] beside "b". With two entries it does
	 * not collapse.
	 */
	public void appendNormalText(String text,JSONObject parent) throws ContentException{
		JSONValue textVal = new JSONSimpleValue(text);
		
		JSONValue value = parent.findValue(XJSON.KEY_NORMAL_TEXT);
		if (value == null) { // key has not exist
			parent.entry(XJSON.KEY_NORMAL_TEXT, textVal);
		} else { //key has exist
			if (JSONArray.class.isInstance(value)) {
				JSONArray ja = (JSONArray) value;
				ja.value(textVal);
			} else {
				parent.entries().remove(XJSON.KEY_NORMAL_TEXT);
				JSONArray ja = new JSONArray();
				ja.value(value);
				ja.value(textVal);
				parent.entry(XJSON.KEY_NORMAL_TEXT, ja);
			}
		}
	}
	
	public JDocument getDocument() {
		return doc;
	}

	public boolean isToPrimitive() {
		return toPrimitive;
	}

	public void setToPrimitive(boolean toPrimitive) {
		this.toPrimitive = toPrimitive;
	}

	public boolean isIgnoredSpecialSign() {
		return ignoredSpecialSign;
	}

	public void setIgnoredSpecialSign(boolean ignoredSpecialSign) {
		this.ignoredSpecialSign = ignoredSpecialSign;
	}

	public boolean isIgnoredNamespace() {
		return ignoredNamespace;
	}

	public void setIgnoredNamespace(boolean ignoredNamespace) {
		this.ignoredNamespace = ignoredNamespace;
	}

}
