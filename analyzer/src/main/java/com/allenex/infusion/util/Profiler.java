package com.allenex.infusion.util;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Debug-level timing marks: each call logs the time passed since the previous mark with the same key.
 */
public class Profiler
{
	private static final Logger log = LoggerFactory.getLogger(Profiler.class);
	private static final Map<String, Long> lastMarks = new HashMap<String, Long>();

	public static synchronized void print(String key, String message)
	{
		long now = java.lang.System.currentTimeMillis();
		Long last = lastMarks.put(key, now);
		if (log.isDebugEnabled())
			log.debug("{}: {} ms since last mark", message, last == null ? 0 : now - last);
	}
}
