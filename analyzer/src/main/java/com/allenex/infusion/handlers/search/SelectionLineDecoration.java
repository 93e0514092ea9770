/*
 * Builds the eight green bars that frame a figure as selected: one L-shaped bracket at each
 * corner, each bracket made of a vertical and a horizontal bar. Each bar is DISTANCE (2 px) thick
 * and sits just outside the figure's bounds. Each arm is one third of the figure's height or
 * width, rounded, plus the bar thickness. All positions come from the bounds as they are at the
 * time of the call.
 */
package com.allenex.infusion.handlers.search;

import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class SelectionLineDecoration {

	/**
	 * One color object, created with a null device, is shared by every bar.
	 */
	private static final Color SELECTION_COLOR = new Color(null, 0, 238, 0);
	private static final double WIDTH_FACTOR = 0.3333333333333333;
	private static final double HEIGHT_FACTOR = 0.3333333333333333;
	private static final int DISTANCE = 2;
	private static final int SIZE = DISTANCE;
	private static final int SIZE_CORRECTION = 0;
	private static final int POZITION_CORRECTION = 0;

	/**
	 * Example with bounds x=10, y=20, width=30, height=60: arms are round(60/3)=20 high and
	 * round(30/3)=10 wide, so each bar is 22 or 12 long. The brackets then cover x 8..42 and y
	 * 18..82, which is a 2 px frame on every side of the figure.
	 */
	public static ArrayList<IFigure> createDecorations(IFigure figure) {
		ArrayList<IFigure> decorations = new ArrayList<IFigure>(8);
		Rectangle bounds = figure.getBounds();
		
		addTopLeftDecorations(bounds, decorations);
		addTopRightDecoration(bounds, decorations);
		addBottomLeftDecoration(bounds, decorations);
		addBottomRightSelection(bounds, decorations);
		

		return decorations;
	}
	
	private static void addTopLeftDecorations(Rectangle bounds, ArrayList<IFigure> decorations) {
		DecorationLineFigure vertical = new DecorationLineFigure();
		vertical.setLocation(new Point(bounds.x - DISTANCE, bounds.y - DISTANCE));
		vertical.setSize(SIZE, SIZE + (int) Math.round((bounds.height * HEIGHT_FACTOR)));
		
		DecorationLineFigure horizontal = new DecorationLineFigure();
		horizontal.setLocation(new Point(bounds.x - DISTANCE, bounds.y - DISTANCE));
		horizontal.setSize(SIZE + (int) Math.round((bounds.width * WIDTH_FACTOR)), 
				SIZE);
		addDecoration(vertical, decorations);
		addDecoration(horizontal, decorations);
	}
	
	private static void addTopRightDecoration(Rectangle bounds, ArrayList<IFigure> decorations) {
		DecorationLineFigure vertical = new DecorationLineFigure();
		// Right edge + 2 - SIZE puts the bar in the 2 px column just right of the figure: x=40 for
		// a figure whose right edge is at 40.
		vertical.setLocation(new Point(bounds.x + bounds.width + 2 - SIZE + POZITION_CORRECTION, bounds.y - DISTANCE));
		vertical.setSize(SIZE, SIZE + (int) Math.round((bounds.height * HEIGHT_FACTOR)));
		
		// horizontalY holds an x coordinate: it is one third of the width left of the right edge,
		// so with the added SIZE the arm ends at right edge + 2.
		int horizontalY = bounds.x + bounds.width - (int) (Math.round((bounds.width * WIDTH_FACTOR)));
		DecorationLineFigure horizontal = new DecorationLineFigure();
		horizontal.setLocation(new Point(horizontalY, bounds.y - DISTANCE));
		horizontal.setSize(SIZE + (int) Math.round((bounds.width * WIDTH_FACTOR)), SIZE);
		addDecoration(vertical, decorations);
		addDecoration(horizontal, decorations);
	}
	
	private static void addBottomLeftDecoration(Rectangle bounds, ArrayList<IFigure> decorations) {
		// The arm starts one third of the height above the bottom edge, so with the added SIZE it
		// ends 2 px below the figure.
		int verticalY = bounds.y + bounds.height - (int) Math.round(bounds.height * HEIGHT_FACTOR);
		DecorationLineFigure vertical = new DecorationLineFigure();
		vertical.setLocation(new Point(bounds.x - DISTANCE, verticalY));
		vertical.setSize(SIZE, SIZE + (int) Math.round((bounds.height * HEIGHT_FACTOR)));
		
		DecorationLineFigure horizontal = new DecorationLineFigure();
		// Bottom edge + 2 - SIZE puts the bar in the 2 px row just below the figure: y=80 in the
		// example.
		horizontal.setLocation(new Point(bounds.x - DISTANCE, bounds.y + bounds.height + 2 - SIZE + POZITION_CORRECTION));
		horizontal.setSize(SIZE + (int) Math.round((bounds.width * WIDTH_FACTOR)), 
				SIZE);
		addDecoration(vertical, decorations);
		addDecoration(horizontal, decorations);
	}
	
	
	private static void addBottomRightSelection(Rectangle bounds, ArrayList<IFigure> decorations) {
		int verticalY = bounds.y + bounds.height - (int) Math.round(bounds.height * HEIGHT_FACTOR);
		DecorationLineFigure vertical = new DecorationLineFigure();
		vertical.setLocation(new Point(bounds.x + bounds.width + 2 - SIZE + POZITION_CORRECTION, verticalY));
		// SIZE_CORRECTION and POZITION_CORRECTION are 0, so the bottom-right bars have the same
		// shape as those at the other corners.
		vertical.setSize(SIZE - SIZE_CORRECTION, SIZE + (int) Math.round((bounds.height * HEIGHT_FACTOR)) + SIZE_CORRECTION);
		
		int horizontalY = bounds.x + bounds.width - (int) (Math.round((bounds.width * WIDTH_FACTOR)));
		DecorationLineFigure horizontal = new DecorationLineFigure();
		horizontal.setLocation(new Point(horizontalY, bounds.y + bounds.height +  2 - SIZE + POZITION_CORRECTION));
		horizontal.setSize(SIZE + (int) Math.round((bounds.width * WIDTH_FACTOR)) + SIZE_CORRECTION, SIZE - SIZE_CORRECTION);
		
		addDecoration(vertical, decorations);
		addDecoration(horizontal, decorations);
	}

	/**
	 * Foreground and background are both set to the same green and the figure is made opaque, so
	 * the bar's fill and its outline look alike.
	 */
	private static void addDecoration(IFigure figure, ArrayList<IFigure> decorations) {
		figure.setForegroundColor(SELECTION_COLOR);
		figure.setBackgroundColor(SELECTION_COLOR);
		figure.setOpaque(true);
		decorations.add(figure);
	}

}
