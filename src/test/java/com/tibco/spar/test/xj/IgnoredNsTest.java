/*
 * Loads a WADL example resource stored next to XJData, converts it to JSON with the three-argument
 * toJSON, and prints the formatted result. Nothing is asserted, so the test fails only if an
 * exception is thrown.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.xjson.converter.XJSONConverter;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;

public class IgnoredNsTest {

	@Test
	public void testToJSON() throws Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("example-wadl-original.xml");
			JDocument doc = XJSONConverter.newInstance().toJSON(new InputStreamReader(inStream), true, false);
			System.out.println(doc.toFormatString(0));
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

}
