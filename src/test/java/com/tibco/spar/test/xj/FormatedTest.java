/*
 * Converts the same formatted XML resource to JSON in both plain and Badgerfish style and prints
 * each result. No output is compared, so the tests pass as long as both conversions finish without
 * throwing.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.xjson.converter.XJSONConverter;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;

public class FormatedTest {

	
	@Test
	public void testFromFormatXMLWithNormal() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("format.xml");
			JDocument jdoc = XJSONConverter.newInstance().toJSON(new InputStreamReader(inStream));
			System.out.println(jdoc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	
	@Test
	public void testFromFormatXMLWithBadgerfish() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("format.xml");
			JDocument jdoc = XJSONConverter.newInstance().toBJSON(new InputStreamReader(inStream));
			System.out.println(jdoc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	} 
}
