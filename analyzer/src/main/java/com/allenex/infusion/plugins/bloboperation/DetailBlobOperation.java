/*
 * Builds the HTML detail page for a Blob Operation on a function or method. generateHTMLContent
 * chains the common flaw introduction, a section on size and complexity, a horizontal rule, an
 * optional section on related flaws, and the shared applies-to/ignore section with the impacted
 * quality concerns. Each section is an HTMLString assembled by chained append, link and newline
 * calls. All links go through the supplied ILinkVisitor.
 */
package com.allenex.infusion.plugins.bloboperation;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DetailBlobOperation extends AbstractContentProvider {

	private static final long serialVersionUID = -8366087010175181255L;

	public DetailBlobOperation() {
		// Registers this provider under the key "BlobOperation" for both functions and methods.
		super("BlobOperation", new String[] { "function", "method" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		return DesignFlawUtil.printFlawIntroduction(aei, "Blob Operation", visitor)
                .append(excessivlyLargeAndComplex(aei, visitor))
                .hline()
                .append(otherDesignProblems(aei, visitor))
                .append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Blob Operation", QDIUtil.getImpactedQualityConcerns(
                		"Blob Operation".replaceAll(" ", "")), visitor, aei));
	}

	/**
	 * Returns an empty HTMLString unless the entity is also flagged with Significant Duplication,
	 * Data Clumps or Feature Envy. In that case it returns an intro message, then an attention
	 * table with one entry for each of those flags that is set, then a rule.
	 */
	private HTMLString otherDesignProblems(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result = new HTMLString();
		
		Collection flaws = FastQualityModelUtil.findAvailableFlawsForEntityType(aei.getEntityType().getName());
		ArrayList<String> flawList = new ArrayList(flaws);
		String entityName = HTMLString.entityTypeName(aei);
		// The suggested extraction target is called a class for Java models and a capsule
		// otherwise. Only the Data Clumps advice uses this word.
		String correctEntity = "class";
		if (!DefaultModelRepository.getModelRepository().isJava()) {
			correctEntity = "capsule";
		}
		Collections.sort(flawList);
		if (aei.getBooleanProperty("Significant Duplication") 
				|| aei.getBooleanProperty("Data Clumps") 
				|| aei.getBooleanProperty("Feature Envy")) {
			
			// The intro starts from the empty result's messageInfo. result itself is reassigned at
			// the end of the block to the intro, the attention table and a rule.
			HTMLString introductionText = result.messageInfo(new HTMLString("The "+entityName+" ").append(
					HTMLString.bold("has other design flaws").append(", that are particularly relevant in the context of this problem. "
							+ "For an optimal redesign of the "+entityName+", please take these additional aspects into account.")))
					.newline();
			
			HTMLString attentionList = new HTMLString();
			if (aei.getBooleanProperty("Significant Duplication")) {
				attentionList = attentionList.append(new HTMLString("Check why the "+entityName+" has duplication. "
						+ "Complexity of this "+entityName+" can be reduced by removing duplication.")).newline();
			}
			if (aei.getBooleanProperty("Data Clumps")) {
				// Each link opens a PAGE action given the entity and a page key, here
				// "DataClumps", so the reader lands on that flaw's own detail page.
				attentionList = attentionList.link(new HTMLString("Check why the "+entityName+" has ").append(
						HTMLString.bold("Data Clumps")), LinkActionTypes.PAGE, visitor, new Object[] { aei, "DataClumps" })
						.append(". Check other operations that share the same clump of parameters and try to "
								+ "extract a part of the functionality into a new "+correctEntity+".")
						.newline();
			}
			if (aei.getBooleanProperty("Feature Envy")) {
				attentionList = attentionList.link(new HTMLString("Check why the "+entityName+" has ").append(
						HTMLString.bold("Feature Envy")), LinkActionTypes.PAGE, visitor, new Object[] { aei, "FeatureEnvy" })
						.append(". This is a sign that the fragment of the "+entityName+" that is using external data could be extracted "
								+ "to a separate "+entityName+", which can be moved closer to the acccessed data.")
						.newline();	
			}
			// The attention entries are wrapped in a table appended after the intro, and a rule
			// separates this section from the next.
			result = introductionText.attentionTable(attentionList)
                    .hline();			
		}
		return result;
	}
	
	/**
	 * Always produces an intro and an attention table. The two visualisation links are added only
	 * for method entities, because they open "CapsuleMap" views of aei.container() with the method
	 * passed as the element to focus. Functions get only the source-code entry.
	 */
	private HTMLString excessivlyLargeAndComplex(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result = new HTMLString();
		
		String entityName = HTMLString.entityTypeName(aei);
		HTMLString introductionText = result.messageInfo(new HTMLString("The "+entityName+" is ").append(
				HTMLString.bold("excessively large and complex")).append(", "
						+ "having a high cyclomatic complexity and nesting level."))
				.newline();
		
		HTMLString attentionList = new HTMLString();
		if (aei.hasEntityType("method")) {
			attentionList = attentionList.link(
					new HTMLString("Explore the ").append(HTMLString.bold("Internals View")), LinkActionTypes.VISUALISATION,
					visitor, new Object[] { aei.container(), "CapsuleMap", "MemberCohesionInternal", aei })
					.append(" to spot the most complex "+HTMLString.plural(entityName)+".").newline();
			attentionList = attentionList.link(
					new HTMLString("Explore the ").append(HTMLString.bold("Coupling View")), LinkActionTypes.VISUALISATION,
					visitor, new Object[] { aei.container(), "CapsuleMap", "MemberCouplingInternalOperation", aei })
					.append(" to see the "+entityName+"'s interactions.").newline();
		}
		// The source-code entry is always last and has no trailing newline, so the table ends
		// directly after it.
		attentionList = attentionList.showSourceCode(new HTMLString("Analyze the ").append(HTMLString.bold("Source Code")), aei, visitor)
				.append(" to see what makes this "+entityName+" so complex.");
		result = introductionText.attentionTable(attentionList);
		return result;
	}
}
