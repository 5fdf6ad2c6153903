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

import javax.xml.namespace.QName;

/**
 * A JSON content handler that, once the JSON document is complete, converts it
 * into an XML document, using either the Badgerfish convention or the plain
 * key-to-element mapping.
 */
public class XJSON4JHandler extends DefaultHandler {

  private com.tibco.spar.xml.handler.DefaultHandler xmlHandler;

  private boolean isBadgerfish;

  private String defaultJSONRoot;

  private NamespaceContextModel nsContextModel;

  private boolean ignoredSpecialSign = true;
  
  /**
   * If true, the convertion processing will be forced terminated when
   * JSON has no root or more than one root.
   *
   */
  private boolean strict;

  private Document doc;

  public XJSON4JHandler(boolean isBadgerfish) {
    this.isBadgerfish = isBadgerfish;
    xmlHandler = new com.tibco.spar.xml.handler.DefaultHandler();
    nsContextModel = new NamespaceContextModel();
  }

  @Override
  public void endJDocument() throws ContentException {
    super.endJDocument();
    if(defaultJSONRoot == null) {
      defaultJSONRoot ="JSON";
    }
    XMLHandling();
  }

  /**
   * JSON converts to XML
   * 
   * @throws ContentException
   */
  private void XMLHandling() throws ContentException {
    xmlHandler.startDocument();
    JSONObject root = validateJSONRoot();
    recursiveXMLHandling(root);
    xmlHandler.endDocument();
    doc = xmlHandler.getDocument();
  }

  protected void recursiveXMLHandling(JSONObject root) throws ContentException {
    for (String key : root.entries().keySet()) {
      JSONValue valObj = root.entries().get(key);
      if (JSONObject.class.isInstance(valObj)) {
        JSONObject jo = (JSONObject) valObj;
        nsContextModel.elementStart();
        if (isBadgerfish) {
          key = Badgerfish.getNormalKey(key);
        }
        handleNamespaces(jo);
        String fullTag = JChar.escapeText(key);
        fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
        QName qName = nsContextModel.getTagName(fullTag);
        xmlHandler.startElement(nsContextModel.createNSContext(), qName);
        recursiveXMLHandling(jo);
        xmlHandler.endElement(qName, false);
        nsContextModel.elementEnd();
      } else if (isBadgerfish) {
        badgerfishHandling(key, valObj);
      } else {
        normalHandling(key, valObj);
      }
    }
  }

  /**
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
  private void normalHandling(String key, JSONValue valObj) throws ContentException {
    if (JSONArray.class.isInstance(valObj)) {
      JSONArray ja = (JSONArray) valObj;
      if(ja.size() == 0) {
        nsContextModel.elementStart();
        String fullTag = JChar.escapeText(key);
        fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
        QName qName = nsContextModel.getTagName(fullTag);
        xmlHandler.startElement(nsContextModel.createNSContext(), qName);
        xmlHandler.endElement(qName, false);
        nsContextModel.elementEnd();
      }
      for (JSONValue jv : ja.values()) {
        if (XJSON.KEY_NORMAL_TEXT.equals(key)) { // text values become element content
          String value = ((JSONSimpleValue) jv).getContent().toString();
          value = JChar.escapeText(value);
          value = XChar.evalXMLText(value);
          xmlHandler.text(value);
        } else if (JSONObject.class.isInstance(jv)) { // nested structure
          JSONObject jo = (JSONObject) jv;
          nsContextModel.elementStart();
          handleNamespaces(jo);
          int nsCount = NSDefineCount(jo);
          boolean isEmptyElem = jo.size() == 0 && nsCount == 0 ? false : jo.size() == nsCount;
          String fullTag = JChar.escapeText(key);
          fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
          QName qName = nsContextModel.getTagName(fullTag);
          xmlHandler.startElement(nsContextModel.createNSContext(), qName);
          recursiveXMLHandling(jo); // recursive node to tree internal structure
          xmlHandler.endElement(qName, isEmptyElem);
          nsContextModel.elementEnd();
        } else if (JSONArray.class.isInstance(jv)) {
          nsContextModel.elementStart();
          String fullTag = JChar.escapeText(key);
          fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
          QName qName = nsContextModel.getTagName(fullTag);
          xmlHandler.startElement(nsContextModel.createNSContext(), qName);
          normalHandling(key, jv); // nested array becomes the content of a wrapping element
          xmlHandler.endElement(qName, false);
          nsContextModel.elementEnd();
        } else {
          JSONSimpleValue jsv = ((JSONSimpleValue) jv);
          String value = jsv.getContent().toString();
          nsContextModel.elementStart();
          String fullTag = JChar.escapeText(key);
          fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
          QName qName = nsContextModel.getTagName(fullTag);
          xmlHandler.startElement(nsContextModel.createNSContext(), qName);
          if ("null".equals(value)) {
            if(jsv.isText()) {
              xmlHandler.text("null");
              xmlHandler.endElement(qName, false);
            } else {
              xmlHandler.endElement(qName, true);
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
    } else { // key-scalarValue mapping
      JSONSimpleValue jsv = ((JSONSimpleValue) valObj);
      String value = jsv.getContent().toString();
      if (XJSON.KEY_NORMAL_TEXT.equals(key)) { // simpleValue to tree content mapping
        value = JChar.escapeText(value);
        value = XChar.evalXMLText(value);
        xmlHandler.text(value);
      } else if(NSAttribute.isNSDefine(key)) {
        value = JChar.escapeText(value);
        value = XChar.evalXMLText(value);
        QName nsName = NSAttribute.getNSName(key, value);
        xmlHandler.namespace(nsName);
      } else if(NSAttribute.isNSRelatedTag(key)) {
        value = JChar.escapeText(value);
        value = XChar.evalXMLText(value);
        QName keyName = nsContextModel.getKeyName(key);
        xmlHandler.attribute(keyName, value);
      } else { // key-simpleValue to element mapping
        nsContextModel.elementStart();
        String fullTag = JChar.escapeText(key);
        fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
        QName qName = nsContextModel.getTagName(fullTag);
        xmlHandler.startElement(nsContextModel.createNSContext(), qName);
        if ("null".equals(value)) {
          if(jsv.isText()) {
            xmlHandler.text("null");
            xmlHandler.endElement(qName, false);
          } else {
            xmlHandler.endElement(qName, true);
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

  private void handleNamespaces(JSONObject jo) throws ContentException {
    for (String key : jo.entries().keySet()) {
      if(isBadgerfish) {
        if(key.startsWith("@")) {
          String attrKey = key.substring("@".length());
          if(NSAttribute.isNSDefine(attrKey)) {
            JSONValue value = jo.entries().get(key);
            if (JSONSimpleValue.class.isInstance(value)) {
              JSONSimpleValue jsv = (JSONSimpleValue) value;
              String namespace = jsv.getContent().toString();
              namespace = JChar.escapeText(namespace);
              namespace = XChar.evalXMLText(namespace);
              QName nsName = NSAttribute.getNSName(attrKey, namespace);
              nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
            }
          } 
        }
      } else {
        if(NSAttribute.isNSDefine(key)) {
          JSONValue value = jo.entries().get(key);
          if (JSONSimpleValue.class.isInstance(value)) {
            JSONSimpleValue jsv = (JSONSimpleValue) value;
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
    if (JSONArray.class.isInstance(valObj)) {
      throw new ContentException("Incorrect Badgerfish style.No support for JSONArray!");
    } 
    JSONSimpleValue jsv = ((JSONSimpleValue) valObj);
    String value = jsv.getContent().toString();
    if (key.startsWith("@")) {
      String fullTag = Badgerfish.getNormalKey(key);
      if(NSAttribute.isNSDefine(fullTag)) {
        value = JChar.escapeText(value);
        value = XChar.evalXMLText(value);
        QName nsName = NSAttribute.getNSName(fullTag, value);
        xmlHandler.namespace(nsName);
      } else {
        fullTag = JChar.escapeText(fullTag);
        fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
        value = JChar.escapeText(value);
        value = XChar.evalXMLText(value);
        QName keyName = nsContextModel.getKeyName(fullTag);
        xmlHandler.attribute(keyName, value);
      }
    } else if (key.startsWith("$$")) {
      value = JChar.escapeText(value);
      xmlHandler.cdata(value);
    } else if(key.startsWith("$")) {
      value = JChar.escapeText(value);
      value = XChar.evalXMLText(value);
      xmlHandler.text(value);
    } else {
      String fullTag = Badgerfish.getNormalKey(key);
      nsContextModel.elementStart();
      fullTag = JChar.escapeText(key);
      fullTag = XChar.evalXMLTag(fullTag, ignoredSpecialSign);
      QName qName = nsContextModel.getTagName(fullTag);
      xmlHandler.startElement(nsContextModel.createNSContext(), qName);
      if ("null".equals(value)) {
        if(jsv.isText()) {
          xmlHandler.text("null");
          xmlHandler.endElement(qName, false);
        } else {
          xmlHandler.endElement(qName, true);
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
   * validation 1. validate JSON root, if JSON has no root or more than one
   * root, need to create a default root node 2. validate content, if an array
   * with more than one entry is nested under the JSON root, need to create a
   * default root node
   * 
   * @return root node
   * @throws ContentException
   */
  protected JSONObject validateJSONRoot() throws ContentException {
    JDocument jdoc = super.getDocument();
    // step 1: validate JSON root
    if (!JSONObject.class.isInstance(jdoc)) { // if JSON has no root
      if(strict) {
        throw new ContentException("JSON has no root!");
      } else {
        JSONObject parent = new JSONObject();
        parent.entry(defaultJSONRoot, jdoc);
        jdoc = parent;
      }
    }
    JSONObject root = (JSONObject) jdoc;
    if (root.size() > 1 && NSDefineCount(root) != root.size()) { // if JSON has more than one root
      if(strict) {
        throw new ContentException("JSON has no root!");
      } else {
        JSONObject parent = new JSONObject();
        parent.entry(defaultJSONRoot, jdoc);
        root = parent;
      }
    }
    
    // step 2: validate content
    boolean isMockRoot = false;
    for(JSONValue jv : root.entries().values()) { // if the value of root contains more than one entry
      if(JSONArray.class.isInstance(jv) && ((JSONArray)jv).size() > 1) {
        isMockRoot = true;
        break;
      }
    }
    if(isMockRoot) { // if the value of root contains more than one entry, then build a mock root
      JSONObject parent = new JSONObject();
      parent.entry(defaultJSONRoot, jdoc);
      root = parent;
    }
    
    return root;
  }

  private int NSDefineCount(JSONObject root) {
    int i = 0;
    for (String key : root.entries().keySet()) {
      JSONValue valObj = root.entries().get(key);
      if (isBadgerfish) {
        key = key.substring(1);
      }
      if (NSAttribute.isNSDefine(key)) {
        i++;
        String value = ((JSONSimpleValue) valObj).getContent().toString();
        QName nsName = NSAttribute.getNSName(key, value);
        nsContextModel.pushNS(nsName.getLocalPart(), nsName.getNamespaceURI());
      }
    }
    return i;
  }

  public Document getXMLDocument() {
    return this.doc;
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
