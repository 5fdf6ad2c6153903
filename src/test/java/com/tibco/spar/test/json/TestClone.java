/*
 * Parses test.json, clones the resulting document, and checks that the clone exists and that
 * equals reports it unequal to the original.
 */
package com.tibco.spar.test.json;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.test.json.data.JSONData;

import java.io.InputStream;

import junit.framework.Assert;

import org.junit.Test;

public class TestClone {

	@Test
	public void testClone() throws Exception {
		InputStream inStream = null;
		try{
			inStream = JSONData.class.getResourceAsStream("test.json");			
			JDocument doc = JSONParser.newInstance().parse(inStream);
			JDocument clonedDoc = (JDocument)doc.clone();
			Assert.assertNotNull(clonedDoc);
			// A content-comparing equals on JDocument would make this assertion fail.
			Assert.assertFalse(clonedDoc.equals(doc));
		}finally{
			if(inStream != null){
				inStream.close();
			}
		}
	}

}
