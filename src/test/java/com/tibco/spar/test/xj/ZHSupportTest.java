/*
 * Converts XML with Chinese characters in an element name and in text to JSON and prints it. Only
 * an exception fails the test.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.xjson.converter.XJSONConverter;

import java.io.StringReader;

import org.junit.Test;

public class ZHSupportTest {
	
	@Test
	public void testZH4XML() throws Exception {
		String xml = "<a问候><happy>好好啊</happy></a问候>";
		JDocument jdoc = XJSONConverter.newInstance()
				.toJSON(new StringReader(xml));
		System.out.println(jdoc);
	}

}
