/*
 * Converts four resources between XML and JSON with the one-argument toXML and toJSON and prints
 * each result through toString rather than a formatted dump. No result is compared, so a test
 * fails only when a resource is missing or a conversion throws. The paired test-nonebadgerfish
 * resources cover both directions, while the WADL example and multi-elem files cover only XML to
 * JSON.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;

public class NoneBadgerfishTest {

	@Test
	public void testToXML() throws Exception {

		Document doc;

		InputStream inStream = null;
		try {

			inStream = XJData.class.getResourceAsStream("test-nonebadgerfish.json");

			doc = XJSONConverter.newInstance().toXML(new InputStreamReader(
					inStream));

			System.out.println(doc);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
	
	@Test
	public void testToJSON() throws Exception {

		JDocument doc;

		InputStream inStream = null;
		try {

			inStream = XJData.class.getResourceAsStream("test-nonebadgerfish.xml");

			doc = XJSONConverter.newInstance().toJSON(new InputStreamReader(
					inStream));

			System.out.println(doc);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
	
	@Test
	public void testToJSON1() throws Exception {

		JDocument doc;

		InputStream inStream = null;
		try {

			// This uses the same resource as IgnoredNsTest, but through the one-argument toJSON
			// instead of the three-argument call.
			inStream = XJData.class.getResourceAsStream("example-wadl-original.xml");

			doc = XJSONConverter.newInstance().toJSON(new InputStreamReader(
					inStream));

			System.out.println(doc);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
	
	
	@Test
	public void testToJSON2() throws Exception {

		JDocument doc;

		InputStream inStream = null;
		try {

			inStream = XJData.class.getResourceAsStream("multi-elem.xml");

			doc = XJSONConverter.newInstance().toJSON(new InputStreamReader(
					inStream));

			System.out.println(doc);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

}
