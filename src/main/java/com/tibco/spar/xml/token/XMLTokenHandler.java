/*
 * Turns the token stream from the state machine into content-handler events for elements,
 * attributes, namespaces, text, CDATA, comments and header values. A caller sets the content
 * handler, then calls start, handle for each token, and end; each of these three throws a
 * TokenException if no handler is set. A start-tag token opens a namespace scope and holds the raw
 * tag name, and attribute tokens are buffered. Only the tag-body-end token resolves the name and
 * reports the element with its namespaces and attributes. The end-tag token reports the element
 * and closes its scope.
 */
package com.tibco.spar.xml.token;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.TokenException;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.token.TokenHandler;
import com.tibco.spar.xml.XML;
import com.tibco.spar.xml.handler.ContentHandler;
import com.tibco.spar.xml.model.NSAttribute;
import com.tibco.spar.xml.model.NamedNode;
import com.tibco.spar.xml.model.NamespaceContextModel;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.namespace.QName;

/**
 * XML token handler.
 * According to different tokens provide different processing method.
 */
public class XMLTokenHandler implements TokenHandler {

    /**
     * Receiver of all events; it must be set through setContentHandler before start is called.
     */
    private ContentHandler contentHandler;
    /**
     * namespace context model
     */
    private NamespaceContextModel nsContextModel = new NamespaceContextModel();
    /**
     * Raw name of the element whose head is being read; it is set by a start-tag token and cleared
     * once the element is reported, so a body-end token without a start tag before it fails.
     */
    private String                tag;
    /**
     * Name from the last attribute-key token, used by the attribute-value token that follows.
     */
    private String                attrKey;
    /**
     * Attributes of the current head in arrival order; a repeated key overwrites the earlier value
     * but keeps its first position.
     */
    private LinkedHashMap<String, String> tmpAttributes = new LinkedHashMap<String, String>();

    @Override
    public void start(StateContext context) throws SparException {
        if (contentHandler == null) throw new TokenException("No content handler set!");
        contentHandler.startDocument();
    }

    @Override
    public void handle(StateContext context, Token token) throws SparException {
        if (contentHandler == null) throw new TokenException("No content handler set!");

        switch (token.getType()) {

        // tag head start
        case XML.TYPE_START_TAG: {
            // Opens a new scope so that namespace declarations in this head apply to the element
            // and its children.
            nsContextModel.elementStart();
            tag = token.getValue();
            break;
        }

        // tag end
        case XML.TYPE_END_TAG: {
            QName qName = nsContextModel.currentTagName();
            // The end tag is compared with the prefixed form of the innermost open element; a null
            // or different name passes true to endElement, e.g. </x> closing an element that
            // prints as a:x.
            if (token.getValue() == null || !token.getValue().equals(NamedNode.getFullTag(qName))) {
                contentHandler.endElement(qName, true);
            }
            else contentHandler.endElement(qName, false);
            // The scope is closed only after endElement, so the reported name still uses this
            // element's bindings.
            nsContextModel.elementEnd();
            break;
        }

        // text
        case XML.TYPE_TEXT: {
            contentHandler.text(token.getValue());
            break;
        }

        // CDATA
        case XML.TYPE_CDATA: {
            contentHandler.cdata(token.getValue());
            break;
        }

        // comments
        case XML.TYPE_COMMENT: {
            contentHandler.comment(token.getValue());
            break;
        }

        // attribute name
        case XML.TYPE_ATTRIBUTE_KEY: {
            attrKey = token.getValue();
            break;
        }

        // attribute value
        case XML.TYPE_ATTRIBUTE_VALUE: {
            // While the context is in the header status, the pair goes straight to the header
            // callback and attrKey is left as it is.
            if ("header".equals(context.currentStatus())) {
                contentHandler.header(attrKey, token.getValue());
                break;
            }
            else {
                if (NSAttribute.isNSDefine(attrKey)) {
                    QName nsName = NSAttribute.getNSName(attrKey, token.getValue());
                    // Declarations are pushed at once so that the tag and the attribute prefixes
                    // resolve against them at body end, whatever their order within the head.
                    nsContextModel.pushNS(nsName);
                }
                tmpAttributes.put(attrKey, token.getValue());
                attrKey = null;
                break;
            }
        }

        // tag head end
        case XML.TYPE_TAG_BODY_END: {
            if (tag == null) throw new ContentException("Illegal status for XML!");
            QName tagName = nsContextModel.getTagName(tag);
            tag = null;
            // The element is reported before its namespaces and attributes; declarations go to
            // namespace, and other keys are resolved to qualified names, both in the order they
            // were read.
            contentHandler.startElement(nsContextModel.createNSContext(), tagName);
            Iterator<String> keys = tmpAttributes.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (NSAttribute.isNSDefine(key)) {
                    QName nsName = NSAttribute.getNSName(key, tmpAttributes.get(key));
                    contentHandler.namespace(nsName);
                }
                else {

                    QName keyName = nsContextModel.getKeyName(key);
                    contentHandler.attribute(keyName, tmpAttributes.get(key));
                }
            }
            // Clearing here keeps this head's attributes out of the next element.
            tmpAttributes.clear();
            break;
        }

        default:
            // Any other token type is rejected.
            throw new ContentException("Illegal status for XML!");

        }
    }

    @Override
    public void end(StateContext context) throws SparException {
        if (contentHandler == null) throw new TokenException("No content handler set!");
        contentHandler.endDocument();
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    /**
     * @return the nsContextModel
     */
    public NamespaceContextModel getNsContextModel() {
        return nsContextModel;
    }

}
