/*
 * Builds a JSON object tree from XML parse events that arrive in document order. Two stacks move
 * in step: nodeStack holds the JSON object being filled for each open element, sitting above the
 * document root, and tagNameStack holds the matching QNames. startElement pushes onto both stacks,
 * and endElement pops both and attaches the finished object to the object now on top. Namespace
 * and attribute events write into the top object, so they must come after their startElement and
 * before any child content. startDocument must run first, and getDocument returns the root
 * afterwards.
 */
package com.tibco.spar.xjson.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONSimpleValue;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.xjson.Badgerfish;
import com.tibco.spar.xml.XChar;
import com.tibco.spar.xml.handler.ContentHandler;
import com.tibco.spar.xml.model.MutableNamespaceContext;
import com.tibco.spar.xml.model.NamedNode;

import javax.xml.namespace.QName;

/**
 * A Badgerfish SaxHandler that only create JSON documents without any special purpose
 * XML to JSON handler following the Badgerfish convention:
 * attributes and namespaces become "@"-prefixed keys, text becomes "$"
 * and CDATA becomes "$$". Comments are skipped.
 */
public class Badgerfish4XHandler implements ContentHandler {
	private JDocument doc;

	private boolean toPrimitive;

	/**
	 * doc stays at the bottom of this stack. After endElement pops an element's object, the object
	 * on top is either the enclosing element or the root.
	 */
	private FastStack nodeStack;

	private FastStack tagNameStack;

	/**
	 * A pending whitespace-only text. It is kept only if the element closes before any other event
	 * arrives.
	 */
	private String tmpText;
	/**
	 * Non-null only while nothing has happened since the last start tag. text() uses it to tell
	 * leading whitespace from whitespace between children.
	 */
	private QName tmpElemName;
	
	private boolean ignoredSpecialSign = true;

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
	public void startElement(MutableNamespaceContext nsContext, QName qName)
			throws ContentException {

		tmpElemName = qName;
		tmpText = null;
		
		tagNameStack.push(qName);
		JSONObject jo = new JSONObject();
		nodeStack.push(jo);
	}

	@Override
	public void namespace(QName qName) throws ContentException {
		JSONObject parent = (JSONObject) nodeStack.peek();
		String fullTag = NamedNode.getFullTag(qName);
		String ns = qName.getNamespaceURI();
		ns = XChar.evalValue(ns);
		ns = JChar.escapeValue(ns);
		// The namespace key gets the "@" prefix but is not passed through XChar.evalKey, unlike
		// attribute keys.
		parent.entry("@"+fullTag, new JSONSimpleValue(ns));
	}

	@Override
	public void attribute(QName qName, String value) throws ContentException {
		JSONObject parent = (JSONObject) nodeStack.peek();
		String fullTag = NamedNode.getFullTag(qName);
		
		value = XChar.evalValue(value);
		value = JChar.escapeValue(value);
		fullTag=XChar.evalKey(fullTag, ignoredSpecialSign);
		fullTag = JChar.escapeValue(fullTag);
		// A null value is stored as "null" with the false flag, the same form used for
		// self-closing elements.
		if(value ==null){
			parent.entry("@"+fullTag, new JSONSimpleValue("null",false));
		}else{
			parent.entry("@"+fullTag, new JSONSimpleValue(value));
		}
	}

	@Override
	public void text(String text) throws ContentException {
		if (tagNameStack.size() == 0) {
			return; //prolog text, no parse
		}
		
		// whitespace-only text directly after a start tag is kept until the element ends
		if("".equals(text.trim())){
			// For "<a>  </a>", startElement sets tmpElemName, this call parks the spaces in
			// tmpText, and endElement stores them as text. For "<a> <b/> </a>", b's startElement
			// clears tmpText, so both runs of whitespace are dropped.
			if(tmpElemName==null){
				tmpText=null;
				return ; //only ignore
			}
			
			tmpText=text;
			tmpElemName=null;
			return;
		}
		
		tmpText=null;
		tmpElemName=null;
		JSONObject parent = (JSONObject) nodeStack.peek();
		
		text = XChar.evalValue(text);
		text = JChar.escapeValue(text);
		parent.entry(Badgerfish.getBadgerfishKey(parent, Badgerfish.KEY_TEXT), new JSONSimpleValue(text));
	}

	@Override
	public void cdata(String cdata) throws ContentException {
		// CDATA cancels any pending whitespace, so in "<a> <![CDATA[x]]></a>" the leading space is
		// lost. Unlike text, CDATA gets no XChar.evalValue call.
		tmpElemName=null;
		tmpText=null;
		
		if (tagNameStack.size() == 0) {
			return; //prolog cdata, no parse
		}
		JSONObject parent = (JSONObject) nodeStack.peek();
		cdata = JChar.escapeValue(cdata);
		parent.entry(Badgerfish.getBadgerfishKey(parent, Badgerfish.KEY_CDATA), new JSONSimpleValue(cdata));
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
			JSONObject parent = (JSONObject) nodeStack.peek();
			
			tmpText = XChar.evalValue(tmpText);
			tmpText = JChar.escapeValue(tmpText);
			parent.entry(Badgerfish.getBadgerfishKey(parent, Badgerfish.KEY_TEXT), new JSONSimpleValue(tmpText));
			tmpText=null;
		}
		
		// This pop pairs with the push in startElement, which keeps the two stacks the same depth.
		QName elemName = (QName) tagNameStack
				.pop();
		
		String fullTag = NamedNode.getFullTag(elemName);
		fullTag=XChar.evalKey(fullTag, ignoredSpecialSign);
		fullTag = JChar.escapeValue(fullTag);
		JSONObject jo = (JSONObject) nodeStack.pop();
		JSONObject parent = (JSONObject) nodeStack.peek();
		// An object with no entries means the element had no attributes, text or children. A
		// self-closing "<a/>" becomes "null" with the false flag, and "<a></a>" becomes "". "<a
		// x="1"/>" stays an object because the attribute filled it.
		if (jo.size() == 0) {
			if(emptyElem){
				parent.entry(Badgerfish.getBadgerfishKey(parent, fullTag), new JSONSimpleValue("null", false));
			}else{
				parent.entry(Badgerfish.getBadgerfishKey(parent, fullTag), new JSONSimpleValue(""));
			}
		} else {
			parent.entry(Badgerfish.getBadgerfishKey(parent, fullTag), jo);
		}
		
	}

	@Override
	public void endDocument() throws ContentException {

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

}
