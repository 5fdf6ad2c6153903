/*
 * Converts to JSON an XML document whose root holds only a comment. The comment and the markup
 * inside it are dropped, leaving the root with an empty string value.
 */
package com.tibco.spar.test.xj;

import com.tibco.spar.json.model.JDocument;
import com.tibco.spar.xjson.converter.XJSONConverter;

import java.io.StringReader;

import static junit.framework.Assert.assertEquals;

import org.junit.Test;

public class CommentTest {
	@Test
	public void testComment() throws Exception {
		String xml = "<root><!--<a><b></b></a>--></root>";
		JDocument jdoc = XJSONConverter.newInstance().toJSON(new StringReader(xml));
		String expected = "{\"root\":\"\"}";
		assertEquals(expected, jdoc.toString());
	}
}
