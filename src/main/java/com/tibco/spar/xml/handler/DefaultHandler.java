/*
 * Builds an in-memory Document tree from the content callbacks. startDocument must come first,
 * since it creates the document and the node stack that every other callback uses. startElement
 * attaches the new element to the node on top of the stack and pushes it, and endElement pops it,
 * so the stack always mirrors the open elements. With ignoreFormat on, whitespace-only text is
 * kept only when it is the sole content of an element; indentation between child nodes is dropped.
 */
package com.tibco.spar.xml.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.xml.model.Attribute;
import com.tibco.spar.xml.model.CDATA;
import com.tibco.spar.xml.model.Comment;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.model.Element;
import com.tibco.spar.xml.model.Header;
import com.tibco.spar.xml.model.MutableNamespaceContext;
import com.tibco.spar.xml.model.NSAttribute;
import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xml.model.Text;

import javax.xml.namespace.QName;

/**
 * The DefaultHandler default implement.
 *
 */
public class DefaultHandler implements ContentHandler {

    private Document document;
    /**
     * The document sits at the bottom and each open element sits above its parent; the top is the
     * node that receives new children, attributes and text.
     */
    private FastStack nodeStack;

    private boolean ignoreFormat;
    /**
     * Used only when ignoreFormat is on: tmpElemName holds the element just opened until any
     * content arrives, and tmpText holds whitespace seen directly after that start tag.
     */
    private QName tmpElemName;
    private String tmpText;

    public DefaultHandler() {}

    @Override
    public void startDocument() throws ContentException {
        document = new Document();
        nodeStack = new FastStack();
        nodeStack.push(document);
    }

    @Override
    public void header(String key, String value) throws ContentException {
        Header header = document.getHeader();
        if (header == null) {
            header = new Header();
            document.setHeader(header);
        }

        if ("version".equals(key)) {
            header.setVersion(value);
        } else if ("encoding".equals(key)) {
            header.setEncoding(value);
        } else if ("standalone".equals(key)) {
            header.setStandalone(value);
        }
    }

    @Override
    public void startElement(MutableNamespaceContext nsContext, QName qName) throws ContentException {
        if (ignoreFormat) {
            tmpElemName = qName;
            tmpText = null;
        }

        // New element
        Element elem = new Element(qName);
        elem.setNamespaceContext(nsContext);

        // Put the element
        if (document.getRoot() == null) {
            document.setRoot(elem);
        } else {
            // A later top-level element, arriving while the document is on top, goes through
            // Document.addChild and replaces the existing root.
            Node parent = (Node) nodeStack.peek();
            parent.addChild(elem);
        }

        // Push in the Stack
        nodeStack.push(elem);
    }

    @Override
    public void namespace(QName qName) throws ContentException {
        // Valid only between startElement and its endElement; with the document on top, the cast
        // fails.
        Element parent = (Element) nodeStack.peek();
        NSAttribute nsAttr = new NSAttribute(qName);
        parent.addAttribute(nsAttr);
    }

    @Override
    public void attribute(QName qName, String value) throws ContentException {
        Element parent = (Element) nodeStack.peek();
        Attribute attr = new Attribute(qName);
        attr.setValue(value);
        parent.addAttribute(attr);
    }

    @Override
    public void text(String text) throws ContentException {
        if (ignoreFormat) {
            String trim = text.trim();
            // Example: for <a>  </a>, tmpElemName is a, so the spaces are held in tmpText; for
            // <a>\n<b/>\n</a>, the first newline is discarded at <b>, and the second arrives with
            // tmpElemName null and is dropped.
            if ("".equals(trim)) {
                if (tmpElemName == null) {
                    tmpText = null;
                } else {
                    tmpText = text;
                    tmpElemName = null;
                }
                return;
            } else {
                tmpText = null;
                tmpElemName = null;
            }
        }

        Node parent = (Node) nodeStack.peek();
        Text textNode = new Text(text);
        parent.addChild(textNode);
    }

    @Override
    public void cdata(String cdata) throws ContentException {
        Node parent = (Node) nodeStack.peek();
        CDATA cdataNode = new CDATA(cdata);
        parent.addChild(cdataNode);
        if (ignoreFormat) {
            tmpElemName = null;
            tmpText = null;
        }
    }

    @Override
    public void comment(String comment) throws ContentException {
        Node parent = (Node) nodeStack.peek();
        Comment commentNode = new Comment(comment);
        parent.addChild(commentNode);
        if (ignoreFormat) {
            tmpElemName = null;
            tmpText = null;
        }
    }

    @Override
    public void endElement(QName qName, boolean emptyElem) throws ContentException {
        if (ignoreFormat) {
            tmpElemName = null;
            // Held whitespace is added to the element being closed before it is popped, so it
            // lands inside that element rather than in its parent.
            if (tmpText != null) {
                Node parent = (Node) nodeStack.peek();
                Text textNode = new Text(tmpText);
                parent.addChild(textNode);
                tmpText = null;
            }
        }

        Element currentElem = (Element) nodeStack.pop();
        // Records whether the element had no separate end tag.
        currentElem.setEmptyElem(emptyElem);
    }

    @Override
    public void endDocument() throws ContentException {}

    public boolean isIgnoreFormat() {
        return ignoreFormat;
    }

    public void setIgnoreFormat(boolean ignoreFormat) {
        this.ignoreFormat = ignoreFormat;
    }

    public Document getDocument() {
        return document;
    }
}
