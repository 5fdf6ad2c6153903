package com.tibco.spar.xjson.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.json.JChar;
import com.tibco.spar.json.handler.DefaultHandler;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.model.JSONArray;
import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONSimpleValue;
import com.tibco.spar.json.model.JSONValue;
import com.tibco.spar.xjson.Badgerfish;
import com.tibco.spar.xjson.XJSON;
import com.tibco.spar.xml.XChar;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.NSAttribute;
import com.tibco.spar.xml.model.NamespaceContextModel;

import java.util.Iterator;

import javax.xml.namespace.QName;

/**
 * <pre>
 * handle two kind of styles of JSON feed<br>
 * 1) API for XML in JavaScript:
 * e.g.<br>{"note":{"!to":"Tori","!from":"Jani","!xmlns:ns":"http://demo","heading":"Reminder","body":"Don't forget me this weekend!"}}
 * <br>2) BadgerFish:
 * e.g.<br>{"note":{"@to":"Tori","@from":"Jani","@xmlns":{"ns":"http://demo"},"heading":{"$":"Reminder"},"body":{"$":"Don't forget me this weekend!"}}}
 * </pre>
 * A JSON content handler that, once the JSON document is complete, converts it
 * into an XML document, using either the Badgerfish convention or the plain
 * key-to-element mapping.
 */
public class XJSON4JHandler extends DefaultHandler {
	
	/**
	 * Builds the XML tree from the start/end/text/attribute calls below; its document is read back
	 * only after endDocument.
	 */
	private com.tibco.spar.xml.handler.DefaultHandler xmlHandler;
	private boolean isBadgerfish;
	private String defaultJSONRoot;
	private NamespaceContextModel nsContextModel;
	/**
	 * When true, characters an XML name cannot hold are dropped from tags instead of being written
	 * as _-code-_.
	 */
	private boolean ignoredSpecialSign = true;
	/**
	 * If true, the convertion processing will be forced terminated when
	 * JSON has no root or more than one root.
	 *
	 */
	private boolean strict; //if true, if two root then exception thrown out, otherwise a new root created and put origin json under it
	
	/**
	 * Stays null until endJDocument has run.
	 */
	private Document doc;
	
	public XJSON4JHandler(boolean isBadgerfish) {
		this.isBadgerfish = isBadgerfish;
		xmlHandler = new com.tibco.spar.xml.handler.DefaultHandler();
		nsContextModel = new NamespaceContextModel();
	}

	@Override
	public void endJDocument() throws ContentException {
		super.endJDocument();
		
		// Must be set before XMLHandling, because validateJSONRoot uses this name for every
		// wrapping root it creates.
		if (defaultJSONRoot == null) defaultJSONRoot = "JSON"; //default json root name
		
		XMLHandling();
	}

	/**
	 * JSON converts to XML
	 * 
	 * @throws ContentException
	 */
	private void XMLHandling() throws ContentException {
		// Order matters: the document is started, filled and ended before getDocument is read.
		xmlHandler.startDocument();
		
		//find root
		JSONObject root = validateJSONRoot();
		recursiveXMLHandling(root);
		
		xmlHandler.endDocument();
		
		doc = xmlHandler.getDocument(); //new xml
	}

	/**
	 * Object values become elements and are walked recursively; all other values go to the
	 * style-specific handler. Keys are visited in the iteration order of entries().
	 */
	protected void recursiveXMLHandling(JSONObject root) throws ContentException {
		String key; JSONValue valObj;
		for (Iterator<String> it = root.entries().keySet().iterator(); it.hasNext();) {
			key = it.next();
			valObj = root.entries().get(key);
			
			if (JSONObject.class.isInstance(valObj)) {
				JSONObject jo = (JSONObject)valObj;
				// A Badgerfish "@xmlns" object is written as declarations on the element being
				// built, not as a child element.
				if (isBadgerfish && key.startsWith("@") && NSAttribute.isNSDefine(key.substring(1))) {
					objectNamespaces(key.substring(1), jo, true); // namespaces of this element, not a child
					continue;
				}
				
				// Opens a namespace scope before the child's own definitions are pushed, so a
				// prefix defined on an element resolves in its own tag; every elementStart is
				// paired with the elementEnd below.
				nsContextModel.elementStart();
				/*
				 * Case:
				 * 	"@xmlns" : {"ns" : "http://demo", "def" : "http://example"}
				 */
				if (isBadgerfish) {
					key = Badgerfish.getNormalKey(key); //element start tag
				}
				
				// Only pushes the definitions into the context. The xmlns attributes themselves
				// are written later, while the child's keys are walked.
				handleNamespaces(jo);
				
				//prepare start tag
				String fullTag = JChar.escapeText(key);
				fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
				QName qName = nsContextModel.getTagName(fullTag);
				
				xmlHandler.startElement(nsContextModel.createNSContext(), qName);
				
				recursiveXMLHandling(jo); //hanle sub-element
				
				// Never self-closed, even when the object wrote no content.
				xmlHandler.endElement(qName, false);
				
				nsContextModel.elementEnd();
				
			} else { //text/attribute/namespace/cdata/mixed
				if (isBadgerfish) {
					badgerfishHandling(key, valObj);
				} else {
					normalHandling(key, valObj);
				}
			}
		}
	}

	/**
	 * handle attribute, namespace, text and possible mixed content, such as:
	 * 	"!to" : ...
	 * 	"!from" : ...
	 * 	"!xmlns:ns" : ...
	 * 	"JSON" : [
	 * 	  "Don't forget me this weekend!"
	 * 	,
	 * 	  "<ns:note><id>null</id></ns:note>"
	 * 	
	 * ]
	 * key-simpleValue to node/attribute mapping, for example:
	 * 
	 * <pre>
	 *   -- JSON -- ==  -- XML --
	 *        { foo:bar }      =  &lt;foo&gt;bar&lt;/foo&gt;
	 * </pre>
	 * 
	 * key-simpleArray to series of elements mapping, for example:
	 * 
	 * <pre>
	 *   -- JSON -- ==  -- XML --
	 *        { foo: [1,2] }   =  &lt;foo&gt;1&lt;/foo&gt;&lt;foo&gt;2&lt;/foo&gt;
	 * </pre>
	 * 
	 * @param key
	 * @param valObj
	 * @throws ContentException
	 */
	private void normalHandling(String key, JSONValue valObj)
			throws ContentException {
		JSONSimpleValue jsv;
		String value;
		if (JSONArray.class.isInstance(valObj)) { //find text in Array
			JSONArray ja = (JSONArray)valObj;
			// An empty array still yields one element, e.g. "a":[] gives <a></a>; the loop below
			// then does nothing.
			if (ja.size() == 0) { //empty elem
				//prepare start tag
				nsContextModel.elementStart();
				
				String fullTag = JChar.escapeText(key);
				fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
				QName qName = nsContextModel.getTagName(fullTag);
				
				xmlHandler.startElement(nsContextModel.createNSContext(), qName);
				xmlHandler.endElement(qName, false);
				
				nsContextModel.elementEnd();
			}
			for (JSONValue jv : ja.values()) {
				//trying WORST CASE fixing, only element solution is fine.
				
				if (XJSON.KEY_NORMAL_TEXT.equals(key)) { // text values become element content
					value = ((JSONSimpleValue)jv).getContent().toString();
					value = JChar.escapeText(value);
					value = XChar.evalXMLText(value);
					xmlHandler.text(value);
				} else if (JSONObject.class.isInstance(jv)) { //Standard JSON elem: ...
					// nested structure
					JSONObject jo = (JSONObject)jv;
					nsContextModel.elementStart();
					/*
					 * Case:
					 * 	"@xmlns" : {"ns" : "http://demo", "def" : "http://example"}
					 */
					handleNamespaces(jo);
					// Also pushes these definitions into the context a second time.
					int nsCount = NSDefineCount(jo); //------------------------------[*] xmlns not present in xml elem
					// Self-closed only when the object is non-empty and holds nothing but
					// namespace definitions; an empty object gives <a></a>.
					boolean isEmptyElem = jo.size() == 0 ? false : jo.size() == nsCount ? true : false;
					
					//prepare start tag
					String fullTag = JChar.escapeText(key);
					fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
					QName qName = nsContextModel.getTagName(fullTag);
					
					xmlHandler.startElement(nsContextModel.createNSContext(), qName);
					
					// recursive node to tree internal structure
					recursiveXMLHandling(jo); //hanle sub-element
					
					xmlHandler.endElement(qName, isEmptyElem);
					
					nsContextModel.elementEnd();
					
				} else if (JSONArray.class.isInstance(jv)) { //WORST CASE
					// A nested array becomes a wrapper with the same key, e.g. "a":[[1,2]] gives
					// <a><a>1</a><a>2</a></a>.
					nsContextModel.elementStart();
					
					//prepare start tag
					String fullTag = JChar.escapeText(key);
					fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
					QName qName = nsContextModel.getTagName(fullTag);
					
					xmlHandler.startElement(nsContextModel.createNSContext(), qName);
					
					normalHandling(key, jv); // nested array becomes the content of a wrapping element
					
					xmlHandler.endElement(qName, false);
					
					nsContextModel.elementEnd();
				} else { //cdata except "null"
					//Case:
					//	"id" : ["somethin", null, "anything"]
					jsv = (JSONSimpleValue)jv;
					value = jsv.getContent().toString();
					
					//Prepare for start tag
					nsContextModel.elementStart();
					
					String fullTag = JChar.escapeText(key);
					fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
					QName qName = nsContextModel.getTagName(fullTag);
					
					xmlHandler.startElement(nsContextModel.createNSContext(), qName);
					
					// A text value "null" is kept as the word; a non-text value whose content
					// reads "null" gives a self-closed element.
					if ("null".equals(value)) {
						//leave an empty element, need more consideration
						if (jsv.isText()) { //WORST CASE: "null" => <a>null>/a>
							xmlHandler.text("null");
							xmlHandler.endElement(qName, false);
						} else {
							xmlHandler.endElement(qName, true);//<a/>
						}
					} else {
						value = JChar.escapeText(value);
						value = XChar.evalXMLText(value);
						xmlHandler.text(value);
						
						xmlHandler.endElement(qName, false);
					}
					
					nsContextModel.elementEnd();
				}
			}
		} else { //Simple Value, maybe attribute/namespace/"null"/content/cdata
			// key-scalarValue mapping
			jsv = (JSONSimpleValue)valObj;
			value = jsv.getContent().toString();
			
			// The text key adds content to the enclosing element instead of creating one.
			if (XJSON.KEY_NORMAL_TEXT.equals(key)) { //text
				// simpleValue to tree content mapping
				//mostly meaning "_"
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				xmlHandler.text(value);
			} else if (NSAttribute.isNSDefine(key)) { //namespace define
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				QName nsName = NSAttribute.getNSName(key, value);
				xmlHandler.namespace(nsName);
			} else if (NSAttribute.isNSRelatedTag(key)) { //attribute
				//just handle 'key' related string
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				QName keyName = nsContextModel.getKeyName(key);
				xmlHandler.attribute(keyName, value);
			} else { //cdata like: "active": "true"
				// key-simpleValue to element mapping
				/*
				 * Same as JSONArray belows => simple value
				 */
				
				//Prepare for start tag
				nsContextModel.elementStart();
				
				String fullTag = JChar.escapeText(key);
				fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
				QName qName = nsContextModel.getTagName(fullTag);
				
				xmlHandler.startElement(nsContextModel.createNSContext(), qName);
				
				if ("null".equals(value)) {
					//leave an empty element, need more consideration
					if (jsv.isText()) { //WORST CASE: "null" => <a>null>/a>
						xmlHandler.text("null");
						xmlHandler.endElement(qName, false);
					} else {
						xmlHandler.endElement(qName, true);//<a/>
					}
				} else {
					value = JChar.escapeText(value);
					value = XChar.evalXMLText(value);
					xmlHandler.text(value);
					
					xmlHandler.endElement(qName, false);
				}
				
				nsContextModel.elementEnd();
			}
		}
		
	}
	
	/**
	 * Looks only at the object's own keys and pushes into the scope the caller has just opened.
	 * Under Badgerfish only "@"-prefixed keys count; in the plain style non-simple values are
	 * skipped.
	 */
	private void handleNamespaces(JSONObject jo) throws ContentException {
		String key;
		for (Iterator<String> it = jo.entries().keySet().iterator(); it.hasNext();) {
			key = it.next();
			
			if (isBadgerfish) {
				if (key.startsWith("@")) {
					String attrKey = key.substring("@".length());
					if (NSAttribute.isNSDefine(attrKey)) {
						//namespace define, a simple value or an object of them
						JSONValue value = jo.entries().get(key);
						if (JSONSimpleValue.class.isInstance(value)) {
							JSONSimpleValue jsv = (JSONSimpleValue)value;
							String namespace = jsv.getContent().toString();
							namespace = JChar.escapeText(namespace);
							namespace = XChar.evalXMLText(namespace);
							QName nsName = NSAttribute.getNSName(attrKey, namespace);
							nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
						} else if (JSONObject.class.isInstance(value)) {
							objectNamespaces(attrKey, (JSONObject)value, false);
						}
					}
				}
			} else {
				if (NSAttribute.isNSDefine(key)) {
					//namespace define, non-simple values are ignored
					JSONValue value = jo.entries().get(key);
					if (JSONSimpleValue.class.isInstance(value)) {
						JSONSimpleValue jsv = (JSONSimpleValue)value;
						String namespace = jsv.getContent().toString();
						namespace = JChar.escapeText(namespace);
						namespace = XChar.evalXMLText(namespace);
						QName nsName = NSAttribute.getNSName(key, namespace);
						nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
					}
				}
			}
		}
	}

	/**
	 * handle namespaces given as an object, "$" standing for the default one:
	 * 	"@xmlns" : {"ns" : "http://demo", "$" : "http://example"}
	 * declared on the current element, or else pushed for the tags to resolve
	 */
	private void objectNamespaces(String attrKey, JSONObject jo, boolean declare) throws ContentException {
		// Key Badgerfish.KEY_TEXT gives the default namespace under attrKey itself; any other key
		// k gives attrKey + ":" + k, e.g. "xmlns" and "ns" give "xmlns:ns".
		for (String prefix : jo.entries().keySet()) {
			JSONValue value = jo.entries().get(prefix);
			if (!JSONSimpleValue.class.isInstance(value)) {
				continue; // non-simple values are ignored
			}
			String namespace = ((JSONSimpleValue)value).getContent().toString();
			namespace = JChar.escapeText(namespace);
			namespace = XChar.evalXMLText(namespace);
			QName nsName = NSAttribute.getNSName(Badgerfish.KEY_TEXT.equals(prefix) ? attrKey : attrKey + ":" + prefix, namespace);
			// declare writes attributes on the open element; otherwise the definitions only enter
			// the context for resolving tag names.
			if (declare) {
				xmlHandler.namespace(nsName);
			} else {
				nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
			}
		}
	}

	/**
	 * handle JSON like below:
	 * 	"@to" : "Tori",...
	 * 	"@from" : "Jani",...
	 * 	"@xmlns" : {
	 * 	  "ns" : "http://demo"
	 * 	...},
	 * 	"heading" : {
	 * 	  "$" : "Reminder",
	 * 	  "$$" : "<id>null</id>",
	 * 	  "id" : "null", ...}
	 * Simple key-value and extend key-value
	 * Badgerfish key to XML mapping strategy:
	 * 
	 * <ol>
	 * <li>arrays are rejected</li>
	 * <li>key prefixed with '@' to namespace/attribute mapping</li>
	 * <li>key prefixed with '$$' to CDATA mapping</li>
	 * <li>key prefixed with '$' to plain text mapping</li>
	 * <li>other keys to element mapping</li>
	 * </ol>
	 * 
	 * @param key
	 * @param valObj
	 * @throws ContentException
	 */
	private void badgerfishHandling(String key, JSONValue valObj) throws ContentException {
		JSONSimpleValue jsv;
		String value;
		// Badgerfish has no array form here, so any array fails the whole conversion.
		if (JSONArray.class.isInstance(valObj)) { //not allowed under badgerfish
			throw new ContentException("Incorrect Badgerfish style." +
					"No support for JSONArray!");
		} else { //must be simple value from feeds
			jsv = (JSONSimpleValue)valObj;
			value = jsv.getContent().toString();
		}
		
		if (key.startsWith("@")) {
			//1. attribute:		for example: '@a'
			//2. namespace:		for example: '@xmlns'
			String fullTag = Badgerfish.getNormalKey(key);
			if (NSAttribute.isNSDefine(fullTag)) {
				//namesapce define
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				QName nsName = NSAttribute.getNSName(fullTag, value);
				xmlHandler.namespace(nsName);
			} else { //attribute
				fullTag = JChar.escapeText(fullTag);
				fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
				//escapes for content
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				QName keyName = nsContextModel.getKeyName(fullTag);
				xmlHandler.attribute(keyName, value); //may not like this
			}
			
		} else if (key.startsWith("$$")) {
			//text node with escaped XML for example: '$$'
			value = JChar.escapeText(value);
			xmlHandler.cdata(value);
		} else if (key.startsWith("$")) {
			//text node, for example: '$'
			value = JChar.escapeText(value);
			value = XChar.evalXMLText(value);
			xmlHandler.text(value);
		} else { //elem
			/*
			 * Same as JSONArray belows => simple value
			 * Case:
			 * 	"id" : "null"
			 */
			String fullTag = Badgerfish.getNormalKey(key);
			
			//Prepare for start tag
			nsContextModel.elementStart();
			
			fullTag = JChar.escapeText(fullTag);
			fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
			QName qName = nsContextModel.getTagName(fullTag);
			
			xmlHandler.startElement(nsContextModel.createNSContext(), qName);
			
			if ("null".equals(value)) {
				//leave an empty element, need more consideration
				if (jsv.isText()) { //WORST CASE: "null" => <a>null>/a>
					xmlHandler.text("null");
					xmlHandler.endElement(qName, false);
				} else {
					xmlHandler.endElement(qName, true);//<a/>
				}
			} else {
				value = JChar.escapeText(value);
				value = XChar.evalXMLText(value);
				xmlHandler.text(value);
				
				xmlHandler.endElement(qName, false);
			}
			
			nsContextModel.elementEnd();
		}
		
	}

	/**
	 * find or create JSON root, there are five instances for <code>JDocument</code>: {@link JSONSimpleValue}, <code>JSONArray</code>, {@link JSONObject}, text, <code>empty</code> (null)
	 * @return {@link JSONObject}
	 * validation 1. validate JSON root, if JSON has no root or more than one
	 * root, need to create a default root node 2. validate content, if an array
	 * with more than one entry is nested under the JSON root, need to create a
	 * default root node
	 * 
	 * @return root node
	 * @throws ContentException
	 */
	protected JSONObject validateJSONRoot() throws ContentException {
		// Wraps under defaultJSONRoot, unless strict: a non-object document, an object with more
		// than one key that are not all namespace definitions, or any root value that is an array
		// of more than one entry. Example: [1,2] becomes {"JSON":{"JSON":[1,2]}} and gives
		// <JSON><JSON>1</JSON><JSON>2</JSON></JSON>; without the second wrap it would give two
		// root elements.
		JDocument jdoc = super.getDocument();
		// step 1: validate JSON root
		if (!JSONObject.class.isInstance(jdoc)) { // if JSON has no root
			if (strict) {
				throw new ContentException("JSON has no root!");
			} else {
				JSONObject parent = new JSONObject();
				parent.entry(defaultJSONRoot, jdoc);
				jdoc = parent;
			}
		} 
		
		JSONObject root = (JSONObject)jdoc;
		
		if (root.size() > 1) {
			//heuristic algorithm, because this would be extremely strange 
			//that NSDefineCount(root) > 0 && the rest elements > 1
			int i = NSDefineCount(root);
			if (i != root.size()) { // if JSON has more than one root
				if (strict) {
					throw new ContentException("JSON has no root!");
				} else {
					JSONObject parent = new JSONObject();
					parent.entry(defaultJSONRoot, jdoc);
					root = parent;
				}
			}
		}
		
		//special case, that values in JSONArray more than one, including array and value.
		// step 2: validate content
		boolean isMockRoot = false;
		for (JSONValue jv : root.entries().values()) { // if the value of root contains more than one entry
			if (JSONArray.class.isInstance(jv) && ((JSONArray)jv).size() > 1) {
				isMockRoot = true;
				break;
			}
		}
		
		if (isMockRoot) { // if the value of root contains more than one entry, then build a mock root
			JSONObject parent = new JSONObject();
			// Wraps jdoc, so a root replaced in the step above gets wrapped again.
			parent.entry(defaultJSONRoot, jdoc);
			root = parent;
		}
		
		return root;
	}

	/**
	 * Counts the namespace definitions among the object's keys and, as a side effect, pushes them
	 * into the current scope.
	 */
	private int NSDefineCount(JSONObject root) throws ContentException {
		int i = 0;
		for (Iterator<String> it = root.entries().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			JSONValue valObj = root.entries().get(key);
			
			if (isBadgerfish) {
				// Drops the first character of every key, whether or not it is '@'.
				key = key.substring(1); //without '@' for both namespaces 
			}
			
			if (NSAttribute.isNSDefine(key)) {
				i++;
				if (JSONObject.class.isInstance(valObj)) {
					objectNamespaces(key, (JSONObject)valObj, false);
					continue;
				}
				// A definition that is not an object is taken to be a simple value.
				String value = ((JSONSimpleValue)valObj).getContent().toString();
				QName nsName = NSAttribute.getNSName(key, value);
				nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
			}
		}
		return i;
	}
	
	/**
	 * Null until the JSON document has ended.
	 */
	public Document getXMLDocument() {
		return doc;
	}

	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public String getDefaultJSONRoot() {
		return defaultJSONRoot;
	}

	/**
	 * A null name falls back to "JSON" when the document ends.
	 */
	public void setDefaultJSONRoot(String defaultJSONRoot) {
		this.defaultJSONRoot = defaultJSONRoot;
	}

	public boolean isIgnoredSpecialSign() {
		return ignoredSpecialSign;
	}

	public void setIgnoredSpecialSign(boolean ignoredSpecialSign) {
		this.ignoredSpecialSign = ignoredSpecialSign;
	}

}
