/*
 * Produces the short HTML summary for a Blob Operation on a function or method. It writes one
 * sentence with cyclomatic complexity and nesting level in bold, then passes a fixed list of
 * related flaws to the ShortDetail helpers buildDesignProblemsDetails and
 * appendDesignProblemsDetails, which build and append the details about them.
 */
package com.allenex.infusion.plugins.bloboperation;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class ShortDetailBlobOperation extends ShortDetail {
	
	private static final long serialVersionUID = -1932776221704974350L;

	public ShortDetailBlobOperation() {
		super("Short Detail Blob Operation", new String[] { "function", "method" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result = new HTMLString();
		
		String entityName = HTMLString.entityTypeName(aei);
		HTMLString descriptionText = result.append("The "+entityName+" is "
				+ "excessively large and complex, having a high ")
				.append(HTMLString.bold("cyclomatic complexity")).append(" and ")
				.append(HTMLString.bold("nesting level")).append(".");
		
		// This list defines which related flaws are considered for the summary. The details are
		// built from them in this order.
		String[] flaws = new String[] {"Feature Envy", "Internal Duplication", "Sibling Duplication", "External Duplication", 
				"Intensive Coupling", "Shotgun Surgery", "Message Chains"};
		java.util.List<HTMLString> otherFlawDetails = buildDesignProblemsDetails(aei, flaws);
		return appendDesignProblemsDetails(entityName, 2, otherFlawDetails, descriptionText);
	}
}
