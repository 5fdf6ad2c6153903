/*
 * Checks the XChar converters in both directions: between arbitrary keys and XML-safe tag names,
 * and between plain text and entity-escaped XML text.
 */
package com.tibco.spar.test.xml;

import com.tibco.spar.xml.XChar;

import org.junit.Assert;
import org.junit.Test;

public class XCharTest {

	@Test
	public void testEvalKey() throws Exception {
		String expected = "dfa-fsd!dsss";
		String tag = "dfa_--_-fsd_-33-_dsss";
		// evalKey turns each _-code-_ run back into the character with that decimal code, so
		// _-33-_ becomes !.
		String key = XChar.evalKey(tag, false);
		Assert.assertEquals(expected, key);
	}

	@Test
	public void testEvalValue() throws Exception {
		String expected = "this is a \"html element\": <label> </label>";
		String text = "this is a &quot;html element&quot;: &lt;label&gt;&nbsp;&lt;/label&gt;";
		// Entity references are decoded, and that includes &nbsp;.
		String value = XChar.evalValue(text);
		Assert.assertEquals(expected, value);
	}

	@Test
	public void testEvalXMLTag() throws Exception {
		String expected = "fdsa_-126-__-37-__-36-_dfs_-32-_dfsd_-42-__-32-__-40-__-41-_dfa";
		String key = "fdsa~%$dfs dfsd* ()dfa";
		// Each character not allowed in a tag becomes _-code-_ with its decimal char code, for
		// example ~ becomes _-126-_ and a space becomes _-32-_.
		String tag = XChar.evalXMLTag(key, false);
		Assert.assertEquals(expected, tag);
	}

	@Test
	public void testEvalXMLText() throws Exception {
		String expected = "this is a &quot;html element&quot;: &lt;label&gt; &nbsp; &lt;/label&gt;";
		String value = "this is a \"html element\": <label> &nbsp; </label>";
		// Quotes and angle brackets are escaped, but the existing &nbsp; keeps its ampersand
		// unescaped.
		String text = XChar.evalXMLText(value);
		Assert.assertEquals(expected, text);
	}
}
