/*
 * Console-style logger. Its level and output stream are static, so setLevel or setPrinter changes
 * every instance. Each method prints one line tagged with its level and a prefix naming the
 * calling class, method and line, but only when the level allows it.
 */
package com.tibco.spar.util;

import java.io.PrintStream;

/**
 * A simple logger
 *
 */
public class Logger {

	private static PrintStream printer = System.out;
	/**
	 * A message prints when level is at least its own number. The default of 3 prints info, warn,
	 * error and fatal; a negative level silences even fatal.
	 */
	private static int level = Logger.LEVEL_INFO;

	public final static int LEVEL_TRACE = 5;
	public final static int LEVEL_DEBUG = 4;
	public final static int LEVEL_INFO = 3;
	public final static int LEVEL_WARN = 2;
	public final static int LEVEL_ERROR = 1;
	public final static int LEVEL_FATAL = 0;

	private Logger() {
	}

	public static Logger newInstance() {
		return new Logger();
	}

	public String getMsgPrefix() {
		StringBuilder prefix = new StringBuilder();
		// Frame 3 skips getStackTrace, getMsgPrefix and the logging method, so it names whoever
		// called trace, debug and so on. A direct call to getMsgPrefix names a frame one level
		// higher.
		String className = Thread.currentThread().getStackTrace()[3].getClassName();
		String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
		int lineNum = Thread.currentThread().getStackTrace()[3].getLineNumber();

		prefix.append(className + "[" + methodName + "] at line[" + lineNum + "] :\n");

		return prefix.toString();
	}

	public void trace(String msg) {

		if (level > LEVEL_DEBUG)
			printer.println("TRACE->" + getMsgPrefix() + msg);

	}

	public void debug(String msg) {

		if (level > LEVEL_INFO)
			printer.println("DEBUG->" + getMsgPrefix() + msg);
	}

	public void info(String msg) {
		if (level > LEVEL_WARN)
			printer.println("INFO->" + getMsgPrefix() + msg);

	}

	public void warn(String msg) {
		if (level > LEVEL_ERROR)
			printer.println("WARN->" + getMsgPrefix() + msg);

	}

	public void error(String msg) {

		if (level > LEVEL_FATAL)
			printer.println("ERROR->" + getMsgPrefix() + msg);

	}

	public void fatal(String msg) {
		if (level >= LEVEL_FATAL)
			printer.println("FATAL->" + getMsgPrefix() + msg);

	}

	public int getLevel() {
		return level;
	}

	public static void setLevel(int lev) {
		level = lev;
	}

	public PrintStream getPrinter() {
		return printer;
	}

	public static void setPrinter(PrintStream ps) {
		printer = ps;
	}

}
