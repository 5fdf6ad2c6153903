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
 * XML Parser, with two mode: with DOM model and with event handler.
 */
public class XMLParser {
	private XMLParser() {
	}

	public static XMLParser newInstance() {
		return new XMLParser();
	}

	/**
	 * Parser model with event handler.
	 * 
	 * @param reader
	 *            a reader
	 * @param handler
	 *            a event handler
	 * @throws ParseException
	 */
	public void parse(Reader reader, ContentHandler handler)
			throws ParseException {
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
			tokenHandler.setContentHandler(handler);
			context.setTokenHandler(tokenHandler);
			// start context
			context.start(new XMLReader(reader));
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg["
						+ e.getMessage() + "]", e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["
						+ e.getMessage() + "]", context), e);
			}
		}
	}

	/**
	 * Parser model with event handler.
	 * 
	 * @param inStream
	 *            a input stream
	 * @param handler
	 *            a event handler
	 * @throws ParseException
	 */
	public void parse(InputStream inStream, ContentHandler handler)
			throws ParseException {

		parse(inStream, handler,
				System.getProperty("file.encoding"));

	}

	/**
	 * Parser model with event handler.
	 * 
	 * @param inStream
	 *            a input stream
	 * @param handler
	 *            a event handler
	 * @param esncoding
	 *            : the chars set encodeing
	 * @throws ParseException
	 */
	public void parse(InputStream inStream, ContentHandler handler,
			String esncoding) throws ParseException {
		try {
			Reader reader = new InputStreamReader(inStream, esncoding);
			this.parse(reader, handler);
		} catch (UnsupportedEncodingException e) {
			throw new ParseException(e);
		}
	}

	/**
	 * Parser model to Document model
	 * 
	 * @param reader
	 *            the reader of the xml content
	 * @return Document
	 * @throws ParseException
	 */
	public Document parse(Reader reader) throws ParseException {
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
			tokenHandler.setContentHandler(defaultHandler);
			context.setTokenHandler(tokenHandler);
			// start context
			context.start(new XMLReader(reader));
			return defaultHandler.getDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg["
						+ e.getMessage() + "]", e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["
						+ e.getMessage() + "]", context), e);
			}
		}
	}

	/**
	 * Parser model to Document model
	 * 
	 * @param reader
	 *            the reader of the xml content
	 * @param ignoreFormat
	 *            whether ignore the format text
	 * @return Document
	 * @throws ParseException
	 */
	public Document parse(Reader reader, boolean ignoreFormat)
			throws ParseException {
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
			defaultHandler.setIgnoreFormat(ignoreFormat);
			tokenHandler.setContentHandler(defaultHandler);
			context.setTokenHandler(tokenHandler);
			// start context
			context.start(new XMLReader(reader));
			return defaultHandler.getDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg["
						+ e.getMessage() + "]", e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["
						+ e.getMessage() + "]", context), e);
			}
		}
	}

	/**
	 * parser the xml content to document model
	 * 
	 * @param inStream
	 * @return {@link Document}
	 * @throws ParseException
	 */
	public Document parse(InputStream inStream) throws ParseException {
		return parse(inStream, System
				.getProperty("file.encoding"), false);
	}

	/**
	 * parser the xml content to document model
	 * 
	 * @param inStream
	 * @return {@link Document}
	 * @throws ParseException
	 */
	public Document parse(InputStream inStream, boolean ignoreFormat)
			throws ParseException {
		return parse(inStream, System
				.getProperty("file.encoding"), ignoreFormat);
	}

	/**
	 * parser the xml content to document model
	 * 
	 * @param inStream
	 * @param esncoding
	 *            : the chars set encodeing
	 * @param ignoreFormat
	 *            whether ignore the format text
	 * @return {@link Document}
	 * @throws ParseException
	 */
	public Document parse(InputStream inStream, String esncoding,
			boolean ignoreFormat) throws ParseException {
		try {
			Reader reader = new InputStreamReader(inStream, esncoding);
			return this.parse(reader, ignoreFormat);
		} catch (UnsupportedEncodingException e) {
			throw new ParseException(e);
		}
	}
}
