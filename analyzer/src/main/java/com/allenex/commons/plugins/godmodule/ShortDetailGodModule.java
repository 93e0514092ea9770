/*
 * Builds the short text advice for a God Module. It lists the external data the module's functions
 * use as bullets, adds a fixed sentence on complexity and cohesion, and then appends links to
 * related flaws found on the module itself or on its functions.
 */
package com.allenex.commons.plugins.godmodule;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for the provider that generates the short advice for God
 * Modules.
 */
public class ShortDetailGodModule extends ShortDetail {
	private static final long serialVersionUID = 8975251176925203443L;

	/**
	 * Default constructor. Initializes the correspondent elements of its
	 * superclass.
	 */
	public ShortDetailGodModule() {
		super("Short Detail God Module", "module");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei,
			ILinkVisitor linkVisitor) {
		HTMLString content = new HTMLString();

		// Unlike the detail page, the default suffix is empty here, because ", namely:" and the
		// bullet list always follow it.
		String specificGodClassMessage = "";
		GroupEntity functions = aei.getGroup("function group");
		// The module's functions and the distinct external data they access. The bullets are built
		// from this data, grouped by its container through categorizeBasedOnContainer.
		GroupEntity externalData = functions
				.getGroup("external data accessed").distinct();
		double objectOrientation = Activator.getDefault().getPreferenceStore()
				.getDouble("qualityModelAlpha", 0.0);
		DefaultModelRepository qualityModel = DefaultModelRepository
				.getModelRepository();
		if (qualityModel.isObjectOrientedOrMixed(objectOrientation)) {
			specificGodClassMessage = " (directly or via accessor methods)";
		}

		content = content
				.append("The module ").append(
						HTMLString.bold("uses a lot of data from external capsules"))
				.append(specificGodClassMessage + ", namely:")
				.strings2Bullets(
						this.categorizeBasedOnContainer(externalData,
								"capsule", "regular data", true)).newline()
				.append("At the same time the module is excessively ").append(
						HTMLString.bold("complex")).append(" and ").append(
						HTMLString.bold("non-cohesive")).append(".");
		// Appends whatever related-flaw entries were found, for the "module" entity kind, with 2
		// passed as the layout argument.
		content = appendDesignProblemsDetails("module", 2,
				buildRelatedDesignProblemsDetails(aei), content);

		return content;
	}

	/**
	 * Collects related-flaw entries from two sources: the module itself, if it is also a
	 * Schizophrenic Module, and its functions, for any that are Blob Operations. The initial
	 * capacity of 2 does not limit how many entries are added.
	 */
	private List<HTMLString> buildRelatedDesignProblemsDetails(
			AbstractEntityInterface aei) {
		List<HTMLString> referencedTips = new ArrayList<HTMLString>(2);

		referencedTips.addAll(this.buildDesignProblemsDetails(aei,
				new String[] { "Schizophrenic Module" }, "it is a"));
		referencedTips.addAll(this.buildChildrenDesignProblemsDetails(aei,
				new String[] { "Blob Operation" },
				aei.getGroup("function group"), "function"));

		return referencedTips;
	}

}
