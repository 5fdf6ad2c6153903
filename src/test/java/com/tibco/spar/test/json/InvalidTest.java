/*
 * Parses the invalid.json resource and passes only if the parser throws; a document that parses
 * normally ends the test through Assert.fail.
 */
package com.tibco.spar.test.json;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.test.json.data.JSONData;

import java.io.InputStream;

import junit.framework.Assert;

import org.junit.Test;

public class InvalidTest {

	@Test
	public void test1() throws Exception {
		InputStream inStream = null;
		try{
			inStream = JSONData.class.getResourceAsStream("invalid.json");			
			JDocument doc = JSONParser.newInstance().parse(inStream);
			System.out.println(doc);
			// should not reach here
			Assert.fail("Should throw an Exception for invalid JSON");
		}catch(Exception e){
			// The failure from Assert.fail is an Error, not an Exception, so this catch does not
			// swallow it.
			Assert.assertTrue(true);
		}finally{
			if(inStream != null){
				inStream.close();
			}
		}
	}

}
