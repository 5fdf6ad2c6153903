/*
 * Builds a JSON object by hand from simple values and an array, then checks its compact toString
 * output, with entries in insertion order.
 */
package com.tibco.spar.test.json;

import com.tibco.spar.json.model.JSONArray;
import com.tibco.spar.json.model.JSONObject;
import com.tibco.spar.json.model.JSONSimpleValue;

import junit.framework.Assert;

import org.junit.Test;

public class CreateTest {

	@Test
	public void testCreate() throws Exception{
		JSONObject doc = new JSONObject();
		doc.entry("firstName", new JSONSimpleValue("Alex",true));
		doc.entry("lastName", new JSONSimpleValue("Smith",true));
		// With the flag false, the expected string shows 26 unquoted; values built with true are
		// quoted.
		doc.entry("age", new JSONSimpleValue("26",false));
		JSONArray arr = new JSONArray().value(new JSONSimpleValue("football",true))
									   .value(new JSONSimpleValue("basketball",true));
		doc.entry("hobby", arr);
		System.out.println(doc);
		Assert.assertEquals("{\"firstName\":\"Alex\",\"lastName\":\"Smith\",\"age\":26,\"hobby\":[\"football\",\"basketball\"]}", doc.toString());
	}

}
