package com.allenex.infusion.util;

/**
 * A command-line handler of statistics requests.
 */
public interface IStatHandler {

	/** Whether the handler accepts these arguments. */
	boolean canHandle(String[] args);

	/** Runs the request and prints its result. */
	void handle(String[] args);

	/** The usage text of the accepted arguments. */
	String helpMessage();
}
