/*
 * Writes the short God Class summary: the external attributes the class uses, bulleted by
 * container, a note on complexity and cohesion, then related flaws. Those flaws are Schizophrenic
 * Class on the class itself and Blob Operation on its methods, gathered into a list and handed
 * with the message to the shared ShortDetail formatting.
 */
package com.allenex.commons.plugins.godclass;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailGodClass extends ShortDetail {

	private static final long serialVersionUID = -1960649537681119938L;

	public ShortDetailGodClass() {
		super("Short Detail God Class", "class");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {

		HTMLString msg = new HTMLString();

		// Java models say "class", others "capsule", as pluralised in the message.
		final String words;
		if (DefaultModelRepository.getModelRepository().isJava()) {
			words = "class";
		} else {
			words = "capsule";
		}
		
		// Distinct attributes read by all methods of the class; these become the bullet list.
		GroupEntity allRegularData = aei.getGroup("method group").getGroup(
				"external data accessed").distinct();
		
		String remark = "";
		final double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
		// The accessor remark is added only when the model counts as object-oriented or mixed for
		// the stored alpha, which defaults to 0.
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha)) {
			remark = " (directly or via accessor methods)";	
		}
		
		// Attributes are grouped via categorizeBasedOnContainer before being turned into bullets,
		// so each bullet comes from a container rather than a single attribute.
		msg = msg
				.append("The class ")
				.append(HTMLString.bold("uses many attributes from external "
						+ HTMLString.plural(words)))
				.append(remark + ", namely:")
				.strings2Bullets(
						categorizeBasedOnContainer(allRegularData, "capsule",
								"regular data", true)).newline()
				.append("At the same time the class is excessively ")
				.append(HTMLString.bold("complex"))
				.append(" and ")
				.append(HTMLString.bold("non-cohesive"))
				.append(".");

		// Passes the entity kind, 2 and the related-flaw lines to the ShortDetail helper, which
		// combines them with msg.
		return appendDesignProblemsDetails("class", 2,
				buildRelatedDesignProblemsDetails(aei), msg);
	}

	/**
	 * Combines flaws found on the class itself with Blob Operation flaws found among its methods;
	 * the initial capacity of 2 only sizes the list and does not limit it.
	 */
	private List<HTMLString> buildRelatedDesignProblemsDetails(
			AbstractEntityInterface aei) {

		List<HTMLString> details = new ArrayList<HTMLString>(2);

		details.addAll(buildDesignProblemsDetails(aei,
				new String[] { "Schizophrenic Class" }, "it is a"));

		details.addAll(buildChildrenDesignProblemsDetails(aei,
				new String[] { "Blob Operation" },
				aei.getGroup("method group"), "method"));

		return details;
	}
}
