/*
 * Produces a one-line summary for a system or subsystem. It shows a "QDI" link to the entity's
 * "QualityIndex" page, then the index per thousand lines to one decimal, then the raw index in
 * small italics. normalize and format compute the same figure as the definition page, and
 * absoluteValue builds the bracketed raw count.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.text.DecimalFormat;

public class QualityIndexSummary extends AbstractContentProvider {
	private static final long serialVersionUID = -7304882336097661347L;

	public QualityIndexSummary() {
		super("QualityIndexSummary", new String[] { "system", "subsystem" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface gi,
			ILinkVisitor ilc) {
		// The PAGE link is given two arguments: the entity and the page name "QualityIndex".
		HTMLString prefixLink = new HTMLString().link(new HTMLString("QDI"),
				LinkActionTypes.PAGE, ilc, new Object[] { gi,
						"QualityIndex" });

		double qdiNormalized = normalize(
				gi.getNumericalPropertyAsDouble("Quality Deficit Index"),
				gi.getNumericalPropertyAsDouble("TOTALLOC"));

		// The raw index is cast to int in absoluteValue. For example, an index of 15.7 over 5000
		// lines shows 3.1 normalized and 15 as the absolute value.
		return prefixLink
		.append(": ")
		.append(new HTMLString().append(format(qdiNormalized)))
				.fontSize(5).append(
						absoluteValue(gi
								.getNumericalPropertyAsDouble("Quality Deficit Index"),
								2));
	}

	private double normalize(double numerator, double denominator) {
		return (denominator == 0) ? 0 : (numerator / denominator) * 1000;
	}

	/**
	 * The argument i is the font size of the bracket text, and the number itself is one size
	 * larger; called with 2, the brackets use size 2 and the value uses size 3.
	 */
	private HTMLString absoluteValue(double value, int i) {
		return new HTMLString().append(HTMLString.italic(" (").fontSize(i))
				.append(HTMLString.italic((int) value + " ").fontSize(i + 1))
				.append(HTMLString.italic(" absolute)").fontSize(i));
	}

	private String format(double i) {
		DecimalFormat df = new DecimalFormat("#0.0");
		return df.format(i);
	}
}
