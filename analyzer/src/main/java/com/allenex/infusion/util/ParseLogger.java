/*
 * Counts parse-time warnings, errors and logged throwables through one shared instance, created on
 * first request, and writes each to the logger named "ParseLogger"; exit reports the running
 * total.
 */
package com.allenex.infusion.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.BasicMarkerFactory;

public class ParseLogger {

	private Logger logger;
	private BasicMarkerFactory markerFactory;
	private static ParseLogger parseLogger;
	/**
	 * Static, so initialize resets the tally seen by every caller; the constructor also zeroes it.
	 */
	private static int count;
	
	private ParseLogger() {
		logger = LoggerFactory.getLogger("ParseLogger");
		markerFactory = new BasicMarkerFactory();
		initialize();
	} 
	
	public static ParseLogger getParseLogger() {
		if (parseLogger == null)
			parseLogger = new ParseLogger();
		return parseLogger;
	} 
	
	public void initialize() {
		count = 0;
	}
	 
	public void warn(String format, Object... arguments) {
		logger.warn(format, arguments);
		count++;
	}
	
	public void error(String format, Object... arguments) {
		logger.error(format, arguments);
		count++;
	}
	
	/**
	 * Uses the file name as the marker and also prints the stack trace to standard error.
	 */
	public void log(String file, Throwable t) {
		t.printStackTrace();
		logger.error(markerFactory.getMarker(file), t.getMessage(), t);
		count++;
	}
	
	public void exit() {
		logger.info("STATISTICS - Total number of exceptions {}", count);
	}
}
