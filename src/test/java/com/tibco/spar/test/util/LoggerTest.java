/*
 * Checks that a logger made with default settings writes a fatal message with a FATAL-> prefix
 * first in its output.
 */
package com.tibco.spar.test.util;

import com.tibco.spar.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void testFatalAtDefaultLevel() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output goes to an in-memory stream so the text can be checked.
		Logger.setPrinter(new PrintStream(out, true));
		try {
			Logger log = Logger.newInstance();
			log.debug("below the level");
			log.fatal("boom");
		} finally {
			// The finally block restores System.out even if logging throws.
			Logger.setPrinter(System.out);
		}
		assertTrue(out.toString(), out.toString().startsWith("FATAL->") && out.toString().trim().endsWith("boom"));
	}
}
