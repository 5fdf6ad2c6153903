package com.tibco.spar.util;

import java.io.PrintStream;

/**
 * A simple logger
 *
 */
public class Logger {
	
	private static PrintStream printer = System.out;
	
	private static int level = Logger.LEVEL_INFO;
	
	public static final int LEVEL_TRACE = 5 ;
	
	public static final int LEVEL_DEBUG = 4 ;
	
	public static final int LEVEL_INFO = 3 ;
	
	public static final int LEVEL_WARN = 2 ;
	
	public static final int LEVEL_ERROR = 1 ;
	
	public static final int LEVEL_FATAL = 0 ;
	
	private Logger() {
		
	}
	
	public static Logger newInstance(){
		return new Logger();
	}
	
	public String getMsgPrefix(){
		StringBuilder prefix = new StringBuilder();
		String className = Thread.currentThread().getStackTrace()[3].getClassName();
		String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
		int lineNum = Thread.currentThread().getStackTrace()[3].getLineNumber();
		prefix.append(new StringBuilder(className).
				append("[").append(methodName).append("] at line[").
				append(lineNum).append("] :\n").toString());
		return prefix.toString();
	}
	
	public void trace(String msg){
		if(level>LEVEL_DEBUG){
			printer.println(new StringBuilder("TRACE->").append(this.getMsgPrefix()).append(msg).toString());
		}
	}
	
	public void debug(String msg){
		if(level>LEVEL_INFO){
			printer.println(new StringBuilder("DEBUG->").append(this.getMsgPrefix()).append(msg).toString());
		}
	}
	
	
	public void info(String msg){
		if(level>LEVEL_WARN){
			printer.println(new StringBuilder("INFO->").append(this.getMsgPrefix()).append(msg).toString());
		}
	}
	
	public void warn(String msg){
		if(level>LEVEL_ERROR){
			printer.println(new StringBuilder("WARN->").append(this.getMsgPrefix()).append(msg).toString());
		}
	}
	
	
	public void error(String msg){
		if(level>LEVEL_FATAL){
			printer.println(new StringBuilder("ERROR->").append(this.getMsgPrefix()).append(msg).toString());
		}
	}
	
	public void fatal(String msg){
		if(level==LEVEL_FATAL){
			printer.println(new StringBuilder("FATAL->").append(this.getMsgPrefix()).append(msg).toString());
		}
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
