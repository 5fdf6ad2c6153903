package com.tibco.spar.xml.handler;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.xml.model.MutableNamespaceContext;

import javax.xml.namespace.QName;

/**
 * The ContentHandler interface receives notification of the logical content
 * of a document.
 *
 */
public interface ContentHandler {

    /**
     * Document start.
     *
     * @throws ContentException
     */
    public void startDocument() throws ContentException;

    /**
     * Document header.
     *
     * @param key
     * @param value
     * @throws ContentException
     */
    public void header(String key, String value) throws ContentException;

    /**
     * Element start.
     *
     * @param nsContext
     * @param qName
     *
     * @throws ContentException
     */
    public void startElement(MutableNamespaceContext nsContext, QName qName) throws ContentException;

    /**
     * Namespace define.
     *
     * @param qName
     * @throws ContentException
     */
    public void namespace(QName qName) throws ContentException;

    /**
     * Element attribute.
     *
     * @param qName
     * @param value
     * @throws ContentException
     */
    public void attribute(QName qName, String value) throws ContentException;

    /**
     * Element text.
     *
     * @param text
     * @throws ContentException
     */
    public void text(String text) throws ContentException;

    /**
     * Element cdata.
     *
     * @param cdata
     * @throws ContentException
     */
    public void cdata(String cdata) throws ContentException;

    /**
     * Element comment.
     *
     * @param comment
     * @throws ContentException
     */
    public void comment(String comment) throws ContentException;

    /**
     * Element end.
     *
     * @param qName
     * @throws ContentException
     */
    public void endElement(QName qName, boolean emptyElem) throws ContentException;

    /**
     * Document end.
     *
     * @throws ContentException
     */
    public void endDocument() throws ContentException;
}
