/*
 * Parses the test.json resource and compares its formatted output to a fixed string covering
 * strings, numbers, booleans, null, and nested arrays and objects.
 */
package com.tibco.spar.test.json;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.test.json.data.JSONData;

import java.io.InputStream;

import junit.framework.Assert;

import org.junit.Test;

public class ParsingTest {

	@Test
	public void testParse() throws Exception {
		InputStream inStream = null;
		try{
			inStream = JSONData.class.getResourceAsStream("test.json");			
			JDocument doc = JSONParser.newInstance().parse(inStream);
			// With 0 the outer braces get no tab, each nested level adds one, and every member or
			// element sits on its own line; -1.5e2 stays as written.
			System.out.println(doc.toFormatString(0));
			// the raw euro sign is written as its escape U+20AC, escapes are kept as written
			Assert.assertEquals("{\n\t\"name\":\"spar\",\n\t\"n\":-1.5e2,\n\t\"ok\":true,\n\t\"no\":false,\n\t\"x\":null,\n\t\"tags\":[\n\t\t\"a\\\"b\",\n\t\t\"c\\\\\",\n\t\t7\n\t],\n\t\"inner\":{\n\t\t\"list\":[\n\t\t\t{\n\t\t\t\t\"k\":\"v\\n\\u20AC\"\n\t\t\t},\n\t\t\t[\n\t\t\t\t1,\n\t\t\t\t2\n\t\t\t]\n\t\t]\n\t}\n}",
					doc.toFormatString(0));
		}finally{
			if(inStream != null){
				inStream.close();
			}
		}		
	}

}
