/*
 * Converts JSON resources holding arrays to XML with XJSONConverter.toXML and compares the printed
 * Document with expected text, either from a resource next to XJData or inline. Each test opens
 * its input stream through the XJData class and closes it in finally. test3 only prints the
 * result, so it passes whenever the conversion throws nothing.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.test.xj.data.XJData;
import com.tibco.spar.util.StringUtils;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.InputStream;
import java.io.InputStreamReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class ArrayNestedTest {
	
	@Test
	public void test1() throws  Exception {
		InputStream inStream = null;
		InputStream expectedStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("array1.json");
			expectedStream = XJData.class.getResourceAsStream("expected-array1.xml");
			String expected = StringUtils.toString(expectedStream);
			Document doc = XJSONConverter.newInstance().toXML(new InputStreamReader(inStream));
			assertEquals(expected, doc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	@Test
	public void test2() throws  Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("array2.json");
			// For this input the expected output keeps an empty users element inside person.
			String expected = "<person><users></users></person>";
			Document doc = XJSONConverter.newInstance().toXML(new InputStreamReader(inStream));
			assertEquals(expected, doc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}

	@Test
	public void test3() throws  Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("array3.json");
			Document doc = XJSONConverter.newInstance().toXML(new InputStreamReader(inStream));
			System.out.println(doc);
		} finally {
			if (inStream != null) inStream.close();
		}
	}

	@Test
	public void test4() throws  Exception {
		InputStream inStream = null;
		try {
			inStream = XJData.class.getResourceAsStream("array4.json");
			// The expected text holds two sibling envelopes elements, each wrapping one child,
			// followed by resultSetSize, all under a JSON root element.
			String expected = "<JSON>"
					+"<envelopes><a>a1</a></envelopes>"
					+"<envelopes><b>b1</b></envelopes>"
					+"<resultSetSize>2</resultSetSize>"
					+"</JSON>"
					;
			Document doc = XJSONConverter.newInstance().toXML(new InputStreamReader(inStream));
			System.out.println(doc);
			assertEquals(expected, doc.toString());
		} finally {
			if (inStream != null) inStream.close();
		}
	}
	
}
