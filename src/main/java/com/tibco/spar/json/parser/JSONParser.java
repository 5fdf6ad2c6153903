/*
 * Parses JSON text by building a state machine from the state definitions loaded for JSON.class,
 * attaching a JSONTokenHandler that forwards tokens to a content handler, and running it over the
 * input wrapped in a JSONReader. Callers either supply their own ContentHandler and receive its
 * events, or use the default handler and get back the built JDocument. Streams are decoded with a
 * given charset or with the file.encoding system property. Any failure comes back as
 * ParseException, its message formatted with the state context once that context exists.
 */
package com.tibco.spar.json.parser;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.json.JSON;
import com.tibco.spar.json.handler.ContentHandler;
import com.tibco.spar.json.handler.DefaultHandler;
import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.token.JSONTokenHandler;
import com.tibco.spar.json.util.JSONReader;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.PropertyUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class JSONParser {
	/**
	 * Instances come only from newInstance(); a parser keeps no fields, so each parse call builds
	 * its own state context.
	 */
	private JSONParser(){
		
	}
	
	public static JSONParser newInstance(){
		return new JSONParser();
	}
	
	/**
	 * parse with customized content handler
	 * @param reader
	 * @param contentHandler
	 * @throws ParseException
	 */
	public void parse( Reader reader, ContentHandler contentHandler ) throws ParseException {
        // Declared outside the try so the catch can tell whether setup got as far as creating the
        // context.
        StateContext context = null;

        try {
            Properties props = PropertyUtils
                    .loadStateDefinitons( JSON.class );
            context = new StateContext( props );
            JSONTokenHandler tokenHandler = new JSONTokenHandler();
            tokenHandler.setContentHandler( contentHandler );
            context.setTokenHandler( tokenHandler );

            ExtReader extReader = new JSONReader( reader );
            // The start state is given a pattern for an opening [ or { and begins in status
            // "json", the status ObjectState reports.
            context.getStartState().setStartRegex( "[\\[\\{]" );
            context.getStartState().setFirstStatus( "json" );
            context.start( extReader );

        } catch ( Exception e ) {
            // A failure before the context exists, for instance while loading the state
            // definitions, has no context to format, so only the message is wrapped.
            if ( context == null ) {
                throw new ParseException( "Parsing error!Msg["
                        + e.getMessage() + "]", e );
            }
            throw new ParseException( LogUtils.formatErrorInfo(
                    "Parsing error!Msg[" + e.getMessage() + "]", context ), e );
        }
    }
	
	/**
	 * parse with customized content handler
	 * @param inStream
	 * @param contentHandler
	 * @throws ParseException
	 */
	public void parse( InputStream inStream, ContentHandler contentHandler ) throws ParseException{
    	// Uses the JVM's file.encoding system property as the charset.
    	this.parse( inStream, contentHandler, System.getProperty( "file.encoding" ) );
    }

    /**
     * parse with customized content handler
     * @param inStream
     * @param contentHandler
     * @param encoding
     * @throws ParseException
     */
    public void parse( InputStream inStream, ContentHandler contentHandler,
            String encoding ) throws ParseException {
      try {
    	// An unknown encoding name raises UnsupportedEncodingException, which is rewrapped as
    	// ParseException.
    	Reader reader = new InputStreamReader(inStream, encoding);
      	this.parse( reader, contentHandler );
      } catch ( UnsupportedEncodingException e ) {
          throw new ParseException(e);
      }
    }
    
    /**
     * parse with default content handler
     * @param inStream
     * @throws ParseException
     */
    public JDocument parse( InputStream inStream ) throws ParseException{
    	return this.parse( inStream, System.getProperty( "file.encoding" ) );
    }
    
    /**
     * parse with default content handler
     * @param reader
     * @throws ParseException
     */
    public JDocument parse( Reader reader ) throws ParseException{
        StateContext context = null;

        try {
            Properties props = PropertyUtils
                    .loadStateDefinitons( JSON.class );
            context = new StateContext( props );
            JSONTokenHandler tokenHandler = new JSONTokenHandler();
            // The default handler collects the parse events into a JDocument.
            DefaultHandler contentHandler = new DefaultHandler();
            tokenHandler.setContentHandler( contentHandler );
            context.setTokenHandler( tokenHandler );

            context.getStartState().setStartRegex( "[\\[\\{]" );
            context.getStartState().setFirstStatus( "json" );
            context.start( new JSONReader(reader) );

            // The document is read only after start() has returned, that is after the whole input
            // has been processed.
            return contentHandler.getDocument();
        } catch ( Exception e ) {
            if ( context == null ) {
                throw new ParseException( "Parsing error!Msg["
                        + e.getMessage() + "]", e );
            }
            throw new ParseException( LogUtils.formatErrorInfo(
                    "Parsing error!Msg[" + e.getMessage() + "]", context ), e );
        }
    }
    
    /**
     * parse with default content handler
     * @param inStream
     * @param encoding
     * @throws ParseException
     */
    public JDocument parse( InputStream inStream, String encoding ) throws ParseException{
    	try {
    		Reader reader = new InputStreamReader(inStream, encoding);
    		return this.parse( reader );
    	} catch ( UnsupportedEncodingException e ) {
    		throw new ParseException(e);
    	}
    }
    

}
