package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Document;

import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class CharacterTest {
	@Test
	public void testSpecialCharacter() throws Exception {
		String json = "{\"key\":\"ww2311â€™s iPhone\"}";
		String expectedJSON = "{\"key\":\"ww2311â\\u20AC™s iPhone\"}";
		String expectedXML = "<key>ww2311â\\u20AC™s iPhone</key>";
		
		JDocument jdoc = JSONParser.newInstance().parse(new StringReader(json));
		assertEquals(expectedJSON, jdoc.toString());
		
		Document doc = XJSONConverter.newInstance().toXML(new StringReader(json));
		assertEquals(expectedXML, doc.toString());
	}
}
