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
 * converter between json and xml
 * <pre>
 * a converter that can transform xml to json and json to xml
 * </pre>
 */
public class XJSONConverter {

	/**
	 * The converter has no fields. Every conversion builds its own context and handler.
	 */
	private XJSONConverter(){}
	
	/**
	 * 创建转换器
	 * @return
	 */
	public static XJSONConverter newInstance(){
		return new XJSONConverter();
	}
	
	/**
	 * XML转换为Badgerfish JSON
	 * convert xml from Reader to badger json
	 * 
	 * @param reader is reader of xml
	 * @param toPrimitive
	 *            属性是否转换为基本类型，该功能尚未实现
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @return badger json document
	 * @throws ParseException 
	 */
	public JDocument toBJSON(Reader reader, boolean toPrimitive, boolean ignoredSpecialSign) throws ParseException {
		// Declared outside the try so the error path can tell whether a context exists and add
		// position data.
		StateContext context=null;
		try {
			Properties props = PropertyUtils
					.loadStateDefinitons(XML.class);

			context = new StateContext(props);
			// Parsing begins at the first "<" in the input, in state "tag".
			context.getStartState().setStartRegex("<");
			context.getStartState().setFirstStatus("tag");

			XMLTokenHandler tokenHandler = new XMLTokenHandler();

			Badgerfish4XHandler b4xHandler = new Badgerfish4XHandler();
			b4xHandler.setToPrimitive(toPrimitive);
			b4xHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			
			tokenHandler.setContentHandler(b4xHandler);
			context.setTokenHandler(tokenHandler);

			// getDocument is read only after start has returned.
			context.start(new XMLReader(reader));

			return b4xHandler.getDocument();
		} catch (Exception e) {
			// Context is null when loading the definitions or building it failed, so there is no
			// reader position to report.
			if(context==null){
				throw new ParseException("Parsing error!Msg["+e.getMessage()+"]", e);
			}
			throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["+e.getMessage()+"]", context),e);
		}

	}

	/**
	 * XML转换为Badgerfish JSON
	 * convert xml from Reader to badger json without primitive value 
	 * 
	 * @param reader is reader of xml
	 * @return badger json document
	 * @throws ParseException 
	 */
	public JDocument toBJSON(Reader reader)throws ParseException {
		// Defaults: toPrimitive false, ignoredSpecialSign true.
		return toBJSON(reader, false,true);
	}
	
	/**
	 * XML转换为BadgerfishJSON
	 * convert xml from Reader to badger json without primitive value 
	 * 
	 * @param reader is reader of xml
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @return badger json document
	 * @throws ParseException 
	 */
	public JDocument toBJSON(Reader reader, boolean ignoredSpecialSign) throws ParseException {
		return toBJSON(reader,false,ignoredSpecialSign);
	}
	
	/**
	 * JSON转换为BadgerfishXML.
	 * 遵循badgerfish约定,
	 * 根元素为JSON.
	 * convert json to badger xml 
	 * 
	 * @param reader is reader of json 
	 * @return badger xml document
	 * @throws ParseException 
	 * ***/
	public Document toBXML(Reader reader)throws ParseException {
		// The root element name defaults to "JSON" and ignoredSpecialSign to true.
		return toBXML(reader,"JSON",true);
	}
	
	/**
	 * JSON转换为BadgerfishXML
	 * 遵循badgerfish约定,
	 * 根元素为JSON.
	 * @param reader
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @return
	 * @throws ParseException 
	 */
	public Document toBXML(Reader reader,boolean ignoredSpecialSign)throws ParseException {
		return toBXML(reader,"JSON",ignoredSpecialSign);
	}
	
	/**
	 * JSON转换为BadgerfishXML
	 * 遵循badgerfish约定,
	 * 根元素为defaultJSONRoot(如JSON).
	 * **/
	public Document toBXML(Reader reader,String defaultJSONRoot,boolean ignoredSpecialSign)throws ParseException {
		StateContext context=null;
		try {
			Properties props = PropertyUtils
					.loadStateDefinitons(JSON.class);

			context = new StateContext(props);
			JSONTokenHandler tokenHandler = new JSONTokenHandler();
			// Same setup as toXML, except for the true flag here and no strict setting.
			XJSON4JHandler b4jHandler = new XJSON4JHandler(true);
			b4jHandler.setDefaultJSONRoot(defaultJSONRoot);
			b4jHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			
			tokenHandler.setContentHandler(b4jHandler);
			context.setTokenHandler(tokenHandler);

			// JSON parsing starts at the first "[" or "{", in state "json".
			context.getStartState().setStartRegex("[\\[\\{]");
			context.getStartState().setFirstStatus("json");
			context.start(new JSONReader(reader));
			
			return b4jHandler.getXMLDocument();
			
		} catch (Exception e) {
			if(context==null){
				throw new ParseException("Parsing error!Msg["+e.getMessage()+"]", e);
			}
			throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["+e.getMessage()+"]", context),e);
		}

	}
	
	/**
	 * JSON转换为NormalXML
	 * 遵循xjson约定,
	 * 根元素为JSON.
	 * convert json to xml
	 * @param reader is reader of json
	 * @return xml document
	 * @throws ParseException
	 * **/
	public Document toXML(Reader reader)throws ParseException {
		// Defaults: strict false, root "JSON", ignoredSpecialSign true.
		return toXML(reader,false,"JSON",true);
	}
	
	/**
	 * JSON转换为NormalXML
	 * 遵循xjson约定,
	 * 根元素为JSON.
	 * **/
	public Document toXML(Reader reader,boolean ignoredSpecialSign)throws ParseException {
		return toXML(reader,false,"JSON",ignoredSpecialSign);
	}
	
	/**
	 * JSON转换为NormalXML
	 * 遵循xjson规范,
	 * root为defaultJSONRoot, 为null时为JSON.
	 * **/
	public Document toXML(Reader reader,String defaultJSONRoot,boolean ignoredSpecialSign)throws ParseException {
		// Only this overload replaces a null root with "JSON". The others pass the root on as
		// given.
		if(defaultJSONRoot==null){
			return toXML(reader,false,"JSON",ignoredSpecialSign);
		}
		return toXML(reader,false,defaultJSONRoot,ignoredSpecialSign);
	}
	
	/**
	 * JSON转换为NormalXML
	 * 遵循xjson规范,
	 * root为JSON.
	 * **/
	public Document toXML(Reader reader,boolean strict,boolean ignoredSpecialSign)throws ParseException {
		return toXML(reader,strict,"JSON",ignoredSpecialSign);
	}
	
	/**
	 * JSON转换为NormalXML
	 * 遵循xjson规范,
	 * root为defaultJSONRoot.
	 * ***/
	public Document toXML(Reader reader,boolean strict,String defaultJSONRoot,boolean ignoredSpecialSign)throws ParseException {
		StateContext context=null;
		
		try {
			Properties props = PropertyUtils
					.loadStateDefinitons(JSON.class);

			context = new StateContext(props);
			
			JSONTokenHandler tokenHandler = new JSONTokenHandler();
			// All options are set on the handler before it is attached and parsing starts.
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
			if(context==null){
				throw new ParseException("Parsing error!Msg["+e.getMessage()+"]", e);
			}
			throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["+e.getMessage()+"]", context),e);
		}
		 
	}
	
	
	
	/**
	 * XML转换为NormalJSON
	 * convert xml from Reader to normal json
	 * 
	 * @param reader is reader of xml
	 * @param toPrimitive
	 *            属性是否转换为基本类型，该功能尚未实现
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @param ignoredNamespace true表示忽略xmlns
	 * @return normal json document
	 * @throws ParseException 
	 */
	public JDocument toJSON(Reader reader, boolean toPrimitive,boolean ignoredSpecialSign,boolean ignoredNamespace) throws ParseException {
		StateContext context=null;
		try {
			Properties props = PropertyUtils
					.loadStateDefinitons(XML.class);

			context = new StateContext(props);
			// Same XML start rule as toBJSON.
			context.getStartState().setStartRegex("<");
			context.getStartState().setFirstStatus("tag");

			XMLTokenHandler tokenHandler = new XMLTokenHandler();
 
			Normal4XHandler n4xHandler = new Normal4XHandler();
			n4xHandler.setIgnoredSpecialSign(ignoredSpecialSign);
			n4xHandler.setIgnoredNamespace(ignoredNamespace);
			n4xHandler.setToPrimitive(toPrimitive);
			
			tokenHandler.setContentHandler(n4xHandler);
			context.setTokenHandler(tokenHandler);

			context.start(new XMLReader(reader));

			return n4xHandler.getDocument();
		} catch (Exception e) {
			if(context==null){
				throw new ParseException("Parsing error!Msg["+e.getMessage()+"]", e);
			}
			throw new ParseException(LogUtils.formatErrorInfo("Parsing error!Msg["+e.getMessage()+"]", context),e);
		}

	}

	/**
	 * XML转换为NormalJSON
	 * convert xml from Reader to normal json without primitive value 
	 * 
	 * @param reader is reader of xml
	 * @return normal json document
	 * @throws ParseException 
	 */
	public JDocument toJSON(Reader reader)throws ParseException {
		// Defaults: toPrimitive false, ignoredSpecialSign true, ignoredNamespace false, so
		// namespace declarations and prefixes are kept.
		return toJSON(reader, false,true,false);
	}
	
	/**
	 * XML转换为NormalJSON
	 * convert xml from Reader to normal json without primitive value 
	 * 
	 * @param reader is reader of xml
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @return normal json document
	 * @throws ParseException 
	 */
	public JDocument toJSON(Reader reader, boolean ignoredSpecialSign) throws ParseException {
		// Namespaces are kept through this overload.
		return toJSON(reader,false,ignoredSpecialSign,false);
	}
	
	/**
	 * XML转换为NormalJSON
	 * 
	 * @param reader
	 * @param ignoredSpecialSign true将"&lt;"，"&gt;"等转为"$lt;","$gt;".默认为true.
	 * @param ignoredNamespace true表示忽略xmlns
	 * @return
	 * @throws ParseException 
	 */
	public JDocument toJSON(Reader reader, boolean ignoredSpecialSign,boolean ignoredNamespace) throws ParseException {
		// toPrimitive is always false through this overload.
		return toJSON(reader,false,ignoredSpecialSign,ignoredNamespace);
	}
}
