package com.tibco.spar.xjson.converter;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.json.JSON;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.token.JSONTokenHandler;
import com.tibco.spar.json.util.JSONReader;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.PropertyUtils;
import com.tibco.spar.xjson.handler.Badgerfish4XHandler;
import com.tibco.spar.xjson.handler.Normal4XHandler;
import com.tibco.spar.xjson.handler.XJSON4JHandler;
import com.tibco.spar.xml.XML;
import com.tibco.spar.xml.model.Document;
import com.tibco.spar.xml.token.XMLTokenHandler;
import com.tibco.spar.xml.util.XMLReader;

import java.io.Reader;
import java.util.Properties;

/**
 * <pre>
 * a converter that can transform xml to json and json to xml
 * </pre>
 */
public class XJSONConverter {
	
	private XJSONConverter() {}
	
	public static XJSONConverter newInstance() {
		return new XJSONConverter();
	}
	
	public JDocument toBJSON(Reader reader,boolean toPrimitive,boolean ignoredSpecialSign) throws ParseException{
		StateContext context = null;
		try {
			Properties props = PropertyUtils.loadStateDefinitons(XML.class);
			context = new StateContext(props);
			context.getStartState().setStartRegex("<");
			context.getStartState().setFirstStatus("tag");
			XMLTokenHandler tokenHandler = new XMLTokenHandler();
			Badgerfish4XHandler b4xHandler = new Badgerfish4XHandler();
			b4xHandler.setToPrimitive(toPrimitive);
			b4xHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			tokenHandler.setContentHandler(b4xHandler);
			context.setTokenHandler(tokenHandler);
			context.start(new XMLReader(reader));
			return b4xHandler.getDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]",e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context),e);
			}
		}
	}
	
	public JDocument toBJSON(Reader reader) throws ParseException {
		return this.toBJSON(reader, false, true);
	}
	
	public JDocument toBJSON(Reader reader,boolean ignoredSpecialSign) throws ParseException {
		return this.toBJSON(reader, false, ignoredSpecialSign);
	}
	
	public Document toBXML(Reader reader) throws ParseException {
		return this.toBXML(reader, "JSON", true);
	}
	
	public Document toBXML(Reader reader,boolean ignoredSpecialSign) throws ParseException {
		return this.toBXML(reader, "JSON", ignoredSpecialSign);
	}
	
	public Document toBXML(Reader reader,String defaultJSONRoot,boolean ignoredSpecialSign) throws ParseException {
		StateContext context = null;
		try {
			Properties props = PropertyUtils.loadStateDefinitons(JSON.class);
			context = new StateContext(props);
			JSONTokenHandler tokenHandler = new JSONTokenHandler();
			XJSON4JHandler b4jHandler = new XJSON4JHandler(true);
			b4jHandler.setDefaultJSONRoot(defaultJSONRoot);
			b4jHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			tokenHandler.setContentHandler(b4jHandler);
			context.setTokenHandler(tokenHandler);
			context.getStartState().setStartRegex("[\\[\\{]");
			context.getStartState().setFirstStatus("json");
			context.start(new JSONReader(reader));
			return b4jHandler.getXMLDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]",e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context),e);
			}
		}
	}

	public Document toXML(Reader reader) throws ParseException {
		return this.toXML(reader, false, "JSON", true);
	}
	
	public Document toXML(Reader reader,boolean ignoredSpecialSign) throws ParseException {
		return this.toXML(reader, false, "JSON", ignoredSpecialSign);
	}
	
	public Document toXML(Reader reader,String defaultJSONRoot,boolean ignoredSpecialSign) throws ParseException {
		if (defaultJSONRoot == null) {
			return this.toXML(reader, false, "JSON", ignoredSpecialSign);
		} else {
			return this.toXML(reader, false, defaultJSONRoot, ignoredSpecialSign);
		}
	}
	
	public Document toXML(Reader reader,boolean strict,boolean ignoredSpecialSign) throws ParseException {
		return this.toXML(reader, strict, "JSON", ignoredSpecialSign);
	}
	
	public Document toXML(Reader reader,boolean strict,String defaultJSONRoot,boolean ignoredSpecialSign) throws ParseException {
		StateContext context = null;
		try {
			Properties props = PropertyUtils.loadStateDefinitons(JSON.class);
			context = new StateContext(props);
			JSONTokenHandler tokenHandler = new JSONTokenHandler();
			XJSON4JHandler n4jHandler = new XJSON4JHandler(false);
			n4jHandler.setStrict(strict);
			n4jHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			n4jHandler.setDefaultJSONRoot(defaultJSONRoot);
			tokenHandler.setContentHandler(n4jHandler);
			context.setTokenHandler(tokenHandler);
			context.getStartState().setStartRegex("[\\[\\{]");
			context.getStartState().setFirstStatus("json");
			context.start(new JSONReader(reader));
			return n4jHandler.getXMLDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]",e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context),e);
			}
		}
	}
	
	public JDocument toJSON(Reader reader,boolean toPrimitive,boolean ignoredSpecialSign) throws ParseException {
		StateContext context = null;
		try {
			Properties props = PropertyUtils.loadStateDefinitons(XML.class);
			context = new StateContext(props);
			context.getStartState().setStartRegex("<");
			context.getStartState().setFirstStatus("tag");
			XMLTokenHandler tokenHandler = new XMLTokenHandler();
			Normal4XHandler n4xHandler = new Normal4XHandler();
			n4xHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			n4xHandler.setToPrimitive(toPrimitive);
			tokenHandler.setContentHandler(n4xHandler);
			context.setTokenHandler(tokenHandler);
			context.start(new XMLReader(reader));
			return n4xHandler.getDocument();
		} catch (Exception e) {
			if (context == null) {
				throw new ParseException("Parsing error!Msg[" + e.getMessage() + "]",e);
			} else {
				throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg[" + e.getMessage() + "]", context),e);
			}
		}
	}
	
	public JDocument toJSON(Reader reader) throws ParseException {
		return this.toJSON(reader, false, true);
	}
	
	public JDocument toJSON(Reader reader,boolean ignoredSpecialSign) throws ParseException {
		return this.toJSON(reader, false, ignoredSpecialSign);
	}
}
