/*
 * Runs the converter over an XML schema resource in both JSON directions, and over a JSON resource
 * back to XML, printing each result with toFormatString(0). No output is compared, so a test
 * passes as long as loading and conversion raise no exception, and each test closes its stream in
 * finally.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;

public class NSTest {

	@Test
	public void toBJSON() throws Exception {

		JDocument jdoc;

		InputStream inStream = null;
		try {

			// getResourceAsStream resolves the name relative to the package of XJData and returns
			// null when the resource is absent. A null stream makes the InputStreamReader
			// constructor throw NullPointerException, and the null check in finally keeps close
			// from failing a second time.
			inStream = XJData.class.getResourceAsStream("test.xsd");

			jdoc = XJSONConverter.newInstance().toBJSON(new InputStreamReader(
					inStream));

			System.out.println(jdoc.toFormatString(0));
		} catch (Exception e) {
			throw e;
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

	@Test
	public void toJSON() throws Exception {

		JDocument jdoc;

		InputStream inStream = null;
		try {

			inStream = XJData.class.getResourceAsStream("test.xsd");

			jdoc = XJSONConverter.newInstance().toJSON(new InputStreamReader(
					inStream));

			System.out.println(jdoc.toFormatString(0));
		} catch (Exception e) {
			throw e;
		} finally {
			if (inStream != null)
				inStream.close();
		}

	}

	@Test
	public void toXML() throws Exception {

		Document doc;

		InputStream inStream = null;
		try {

			inStream = XJData.class.getResourceAsStream("testxsd.json");

			doc = XJSONConverter.newInstance().toXML(new InputStreamReader(
					inStream));

			System.out.println(doc.toFormatString(0));
		} catch (Exception e) {
			throw e;
		} finally {
			if (inStream != null)
				inStream.close();
		}

	}

}
