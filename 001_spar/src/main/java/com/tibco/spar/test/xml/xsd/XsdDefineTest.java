package com.tibco.spar.test.xml.xsd;

import com.tibco.spar.exception.ParseException;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.test.xml.data.XMLData;
import com.tibco.spar.util.PropertyUtils;
import com.tibco.spar.xml.XML;
import com.tibco.spar.xml.token.XMLTokenHandler;
import com.tibco.spar.xml.util.XMLReader;
import com.tibco.spar.xml.xsd.XsdHandler;
import com.tibco.spar.xml.xsd.model.XsdDocument;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.junit.Test;

public class XsdDefineTest {

	/**
	 * Parses the WADL schema with XsdHandler and prints the resulting document.
	 */
	@SuppressWarnings("resource")
	@Test
	public void testXsdHandler() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XMLData.class.getResourceAsStream("wadl-schema.xsd");
			Reader reader = new InputStreamReader(inStream);
			Properties props = PropertyUtils.loadStateDefinitons(XML.class);
			StateContext context = new StateContext(props);
			context.getStartState().setStartRegex("<");
			context.getStartState().setFirstStatus("tag");
			XMLTokenHandler tokenHandler = new XMLTokenHandler();
			XsdHandler defaultHandler = new XsdHandler();
			tokenHandler.setContentHandler(defaultHandler);
			context.setTokenHandler(tokenHandler);
			context.start(new XMLReader(reader));
			XsdDocument doc = defaultHandler.getDocument();
			System.out.println(doc);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ParseException("Parsing error!", e);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
}
