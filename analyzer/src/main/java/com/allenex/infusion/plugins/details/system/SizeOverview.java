/*
 * Prints one sentence giving the total lines of code of a system entity, read from its TOTALLOC
 * property. It is registered as "SizeOverview" for the "system" kind.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class SizeOverview extends AbstractContentProvider {
	private static final long serialVersionUID = 3775136619110922469L;

	public SizeOverview() {
		super("SizeOverview", "system");
	}

	public HTMLString generateHTMLContent(AbstractEntityInterface aei,
			ILinkVisitor ilc) {

		HTMLString elm = new HTMLString();

		// The cast to int drops any fraction of the stored double, so 980.6 shows as 980.
		elm.append("The ").append(HTMLString.bold("total")).append(
				" number of lines of code in the system is "
						+ (int) (aei.getNumericalPropertyAsDouble("TOTALLOC")))
				.append(" (includings comments and whitespace).").newline();

		return elm;
	}

}
