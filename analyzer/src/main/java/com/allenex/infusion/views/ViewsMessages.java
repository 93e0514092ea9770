/*
 * Holds the progress task name shown while drawing a visualization.
 */
package com.allenex.infusion.views;

public class ViewsMessages {

    public static final String drawFiguresTaskName = "Drawing visualization..."; 
	
}
