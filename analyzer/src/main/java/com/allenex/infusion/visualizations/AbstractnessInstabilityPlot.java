package com.allenex.infusion.visualizations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.Figure;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Color;

/**
 * The default view of a subsystem: its packages placed by instability (IF, left 0 to right 1) and
 * abstractness (abstract classes among all classes, bottom 0 to top 1), sized by their number of
 * classes and coloured by the skin, with the main sequence (abstractness + instability = 1) drawn
 * from the top left to the bottom right corner.
 */
public class AbstractnessInstabilityPlot extends AbstractMap {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 400;
	private static final Color LINE = new Color(null, 150, 150, 150);

	public AbstractnessInstabilityPlot() {
		super("Abstractness Instability Plot", "Abstractness Instability Plot", "subsystem");
	}

	/** Abstract classes among the classes of a package (0 without classes). */
	static double abstractness(AbstractEntityInterface pack) {
		double classes = pack.getNumericalPropertyAsDouble("NOC");
		return classes > 0 ? Math.min(1, pack.getNumericalPropertyAsDouble("NOAC") / classes) : 0;
	}

	@Override
	protected void build(Figure root, AbstractEntityInterface entity, IProgressMonitor monitor) {
		PositionLayout layout = new PositionLayout();
		Figure plot = new Figure(null).setLayout(layout).setSize(SIZE, SIZE).setBorderColor(LINE);
		root.add(plot);
		Figure top = new Figure(null).setSize(1, 1).setBorderColor(LINE);
		Figure bottom = new Figure(null).setSize(1, 1).setBorderColor(LINE);
		plot.add(top);
		plot.add(bottom);
		layout.setPosition(top, 0, 0);
		layout.setPosition(bottom, SIZE - 1, SIZE - 1);
		plot.addEdge(top, bottom, LINE, 1);
		for (AbstractEntityInterface pack : entity.getGroup("package group").getElements()) {
			int side = scaled(pack, "NOC", 6, 30);
			Figure figure = coloredFigureOf(pack, plot).setShape(Figure.ELLIPSE).setSize(side, side);
			double instability = Math.max(0, Math.min(1, pack.getNumericalPropertyAsDouble("IF")));
			double abstractness = abstractness(pack);
			figure.setToolTipText(figure.getToolTipText() + "\ninstability " + Math.round(instability * 100) / 100.0
					+ ", abstractness " + Math.round(abstractness * 100) / 100.0);
			layout.setPosition(figure, (int) (instability * (SIZE - side)), (int) ((1 - abstractness) * (SIZE - side)));
		}
		progressDone(monitor, 100);
	}
}
