package com.tibco.spar.xml.parser;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.PropertyUtils;
import com.tibco.spar.xml.XML;
import com.tibco.spar.xml.handler.ContentHandler;
import com.tibco.spar.xml.handler.DefaultHandler;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.token.XMLTokenHandler;
import com.tibco.spar.xml.util.XMLReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 
 * xml parser<br>
 * XML Parser, with two mode: with DOM model and with event handler.
 */
public class XMLParser {

    /**
     * Instances are created only through newInstance(). The class has no fields, so nothing
     * carries over from one parse to the next.
     */
    private XMLParser() {
    }

    /**
     * create a new instance of XMLParser.
     * 
     * @return a new instance of XMLParser
     */
    public static XMLParser newInstance() {
        // Each call returns a new parser. Every parse method builds its own StateContext, so calls
        // never share parser state.
        return new XMLParser();
    }

    /**************************************************** 
     * parse method for SAX                        start
     ****************************************************/
    /**
     * parse reader as xml for SAX.
     * Parser model with event handler.
     * 
     * @param reader content reader
     * @param handler content handler
     * @throws ParseException
     */
    public void parse(Reader reader, ContentHandler handler) throws ParseException {

        // The context is declared outside the try so the catch can tell whether the failure came
        // before the context existed.
        StateContext context = null;
        try {
            // load state defintion
            Properties props = PropertyUtils.loadStateDefinitons(XML.class);
            // instantiate state context
            context = new StateContext(props);
            // set start state
            context.getStartState().setStartRegex("<");
            // Every parse starts in "tag" status, triggered by '<'. The three parse(Reader...)
            // methods repeat this setup, so change them together.
            context.getStartState().setFirstStatus("tag");
            // set event handler wrapper
            XMLTokenHandler tokenHandler = new XMLTokenHandler();
            // The caller's handler gets its events through the token handler, not straight from
            // the states.
            tokenHandler.setContentHandler(handler);
            context.setTokenHandler(tokenHandler);
            // start context
            context.start(new XMLReader(reader));
        } catch (Exception e) {
            // If loading the definitions or building the context fails, there is no read position
            // to report, so only the message is kept.
            if (context == null) {
                throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]", e);
            }
            // Otherwise the context adds its position details to the message.
            throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context), e);
        }

    }

    /**
     * parse reader as xml for SAX.
     * Parser model with event handler.
     * 
     * @param inStream content stream
     * @param handler content handler
     * @throws ParseException
     */
    public void parse(InputStream inStream, ContentHandler handler) throws ParseException {
        // This uses the platform default charset from the "file.encoding" property. Any encoding
        // named in the XML header is not applied.
        parse(inStream, handler, System.getProperty("file.encoding"));
    }

    /**
     * parse reader as xml for SAX.
     * Parser model with event handler.
     * 
     * @param inStream content stream
     * @param handler content handler
     * @param encoding
     *            : the chars set encodeing
     * @throws ParseException
     */
    public void parse(InputStream inStream, ContentHandler handler, String encoding) throws ParseException {
        try {
            Reader reader = new InputStreamReader(inStream, encoding);
            parse(reader, handler);
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset name is wrapped here. Parse failures already reach the
            // caller as ParseException from parse(Reader, ContentHandler).
            throw new ParseException(e);
        }
    }

    /**************************************************** 
     * parse method for SAX                          end
     ****************************************************/
    /**************************************************** 
     * parse method for DOM                        start
     ****************************************************/
    /**
     * parse reader as xml for DOM.
     * Parser model to Document model
     * 
     * @param reader content reader
     * @return xml Document
     * @throws ParseException
     */
    public Document parse(Reader reader) throws ParseException {

        // Declared outside the try for the same reason as in the SAX parse method.
        StateContext context = null;
        try {
            // load state defintion
            Properties props = PropertyUtils.loadStateDefinitons(XML.class);
            // instantiate state context
            context = new StateContext(props);
            // set start state
            context.getStartState().setStartRegex("<");
            context.getStartState().setFirstStatus("tag");
            // set event handler wrapper
            XMLTokenHandler tokenHandler = new XMLTokenHandler();
            // DefaultHandler builds the Document from the events. Its result is read only after
            // context.start has returned.
            DefaultHandler defaultHandler = new DefaultHandler();
            tokenHandler.setContentHandler(defaultHandler);
            context.setTokenHandler(tokenHandler);
            // start context
            context.start(new XMLReader(reader));
            return defaultHandler.getDocument();
        } catch (Exception e) {
            if (context == null) {
                throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]", e);
            }
            throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context), e);
        }
    }

    /**
     * parse reader as xml for DOM.
     * Parser model to Document model
     * 
     * @param reader content reader
     * @param ignoreFormat ignore the free format in xml doc
     * @return xml Document
     * @throws ParseException
     */
    public Document parse(Reader reader, boolean ignoreFormat) throws ParseException {

        StateContext context = null;
        try {
            // load state defintion
            Properties props = PropertyUtils.loadStateDefinitons(XML.class);
            // instantiate state context
            context = new StateContext(props);
            // set start state
            context.getStartState().setStartRegex("<");
            context.getStartState().setFirstStatus("tag");
            // set event handler wrapper
            XMLTokenHandler tokenHandler = new XMLTokenHandler();
            DefaultHandler defaultHandler = new DefaultHandler();
            // The flag must be set before context.start, because every event is delivered during
            // start.
            defaultHandler.setIgnoreFormat(ignoreFormat);
            tokenHandler.setContentHandler(defaultHandler);
            context.setTokenHandler(tokenHandler);
            // start context
            context.start(new XMLReader(reader));
            return defaultHandler.getDocument();
        } catch (Exception e) {
            if (context == null) {
                throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]", e);
            }
            throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context), e);
        }
    }

    /**
     * parse reader as xml for DOM.
     * parser the xml content to document model
     * 
     * @param inStream content stream
     * @return xml Document
     * @throws ParseException
     */
    public Document parse(InputStream inStream) throws ParseException {
        // The defaults are the platform charset and ignoreFormat false.
        return parse(inStream, System.getProperty("file.encoding"), false);
    }

    /**
     * parse reader as xml for DOM.
     * parser the xml content to document model
     * 
     * @param inStream content stream
     * @param ignoreFormat ignore the free format in xml doc
     * @return xml Document
     * @throws ParseException
     */
    public Document parse(InputStream inStream, boolean ignoreFormat) throws ParseException {
        return parse(inStream, System.getProperty("file.encoding"), ignoreFormat);
    }

    /**
     * parse reader as xml for DOM.
     * parser the xml content to document model
     * 
     * @param inStream content stream
     * @param encoding encoding format
     * @param ignoreFormat ignore the free format in xml doc
     * @return xml Document
     * @throws ParseException
     */
    public Document parse(InputStream inStream, String encoding, boolean ignoreFormat) throws ParseException {
        try {
            Reader reader = new InputStreamReader(inStream, encoding);
            // Only an unknown charset name is wrapped here. Parse failures pass through unchanged.
            return parse(reader, ignoreFormat);
        } catch (UnsupportedEncodingException e) {
            throw new ParseException(e);
        }
    }

    /**************************************************** 
     * parse method for DOM                          end
     ****************************************************/

}
