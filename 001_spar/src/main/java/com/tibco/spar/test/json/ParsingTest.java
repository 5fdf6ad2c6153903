package com.tibco.spar.test.json;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.test.json.data.JSONData;

import java.io.InputStream;

import org.junit.Test;

public class ParsingTest {

	@Test
	public void testParse() throws Exception {
		InputStream inStream = null;
		try{
			inStream = JSONData.class.getResourceAsStream("test.json");			
			JDocument doc = JSONParser.newInstance().parse(inStream);
			System.out.println(doc.toFormatString(0));
		}finally{
			if(inStream != null){
				inStream.close();
			}
		}		
	}

}
