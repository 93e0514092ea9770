/*
 * Renders a headline for an entity showing its Quality Deficit Index per thousand lines of code,
 * rounded to one decimal place. normalize guards the division and format does the rounding.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;

public class QualityIndexDefinition extends AbstractContentProvider {
	private static final long serialVersionUID = -8358624359481618665L;

	public QualityIndexDefinition() {
		super("QualityIndexDefinition");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface gi,
			ILinkVisitor ilc) {

		double qdiNormalized = normalize(
				gi.getNumericalPropertyAsDouble("Quality Deficit Index"),
				gi.getNumericalPropertyAsDouble("TOTALLOC"));

		HTMLString elm = new HTMLString();
		elm.append(HTMLString.bold(new HTMLString("Quality Deficit Index")))
				.append(" for ").link(gi, ilc).append(": ").fontSize(5)
				.append(format(qdiNormalized).fontSize(6)).newline();

		return elm;
	}

	private HTMLString format(double d) {
		// The pattern #0.0 always keeps at least one integer digit and exactly one decimal, so
		// 0.04 prints as 0.0 and 3.456 as 3.5.
		DecimalFormat df = new DecimalFormat("#0.0");
		return new HTMLString(df.format(d));
	}

	/**
	 * Scales the score to a rate per 1000 lines, and zero lines yields 0 instead of dividing by
	 * zero. For example, a score of 12 over 4000 lines gives 12 / 4000 * 1000 = 3.0.
	 */
	private double normalize(double netScore, double totalLoc) {
		return (totalLoc == 0) ? 0 : (netScore / totalLoc) * 1000;
	}

}
