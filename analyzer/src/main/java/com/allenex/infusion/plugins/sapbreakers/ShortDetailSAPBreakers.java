/*
 * Produces the short HTML summary for an SAP Breakers subsystem. It starts with a fixed
 * explanation, then a sentence counting the subsystem's abstract methods and how many of them are
 * called from other subsystems. The related Cyclic Dependencies and Unstable Dependencies details
 * are handed to the shared appendDesignProblemsDetails.
 */
package com.allenex.infusion.plugins.sapbreakers;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailSAPBreakers extends ShortDetail {
	private static final long serialVersionUID = -2932360731524831735L;

	public ShortDetailSAPBreakers() {
		super("Short Detail SAP Breakers", "subsystem");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString result = new HTMLString();
		HTMLString text = result
				.append("The subsystem is ")
				.append(HTMLString.bold("heavily depended on"))
				.append(" by other subsystems, but ")
				.append(HTMLString.bold("most of its clients depend on concrete classes"))
				.append(
						". This increases the risk of client code breaking as a result of changes due to the subsystem's evolution. ")
				.append(abstractMethodUsage(aei));
		return appendDesignProblemsDetails("subsystem", 2, buildRelatedDesignProblemsDetails(aei), text);
	}

	private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
		// The capacity of two matches the two related flaws queried below.
		List<HTMLString> relatedDesignFlaws = new ArrayList<HTMLString>(2);
		relatedDesignFlaws.addAll(buildDesignProblemsDetails(aei, "Cyclic Dependencies",
				new HTMLString("it is involved in ").append(HTMLString.bold("Cyclic Dependencies"))));
		relatedDesignFlaws
				.addAll(buildDesignProblemsDetails(aei, "Unstable Dependencies", new HTMLString("it has ").append(HTMLString
						.bold("Unstable Dependencies"))));
		return relatedDesignFlaws;
	}

	private HTMLString abstractMethodUsage(AbstractEntityInterface aei) {
		HTMLString text = new HTMLString();

		// These class filters mirror those of the detection rule, so the abstract methods come
		// from the same classes the abstract ratio was computed on.
		GroupEntity methods = aei.getGroup("package group").getGroup("class group")
				.applyFilter("not is data structure").applyFilter("not is typedef").applyFilter("not is enum")
				.getGroup("method group").applyFilter("is abstract");

		// The containers of the abstract methods supply the class count quoted in the sentence.
		GroupEntity classes = methods.getPropertyAsGroup("container", true);

		int usedAbstractMethodCount = 0;
		for (AbstractEntityInterface aMethod : methods.getElements()) {
			// A method counts as used when at least one external caller operation belongs to a
			// subsystem other than this one. This subsystem is excluded before the size test.
			if (aMethod.getGroup("external caller operations").belongsTo("subsystem").distinct().exclude(aei)
					.size() > 0) {
				++usedAbstractMethodCount;
			}
		}
		// The word for callers follows the model language: "methods" for Java models, "operations"
		// otherwise.
		String operations = DefaultModelRepository.getModelRepository().isJava() ? "methods" : "operations";
		text = text.append("The subsystem has " + methods.size() + " abstract "
				+ (methods.size() == 1 ? "method" : "methods"));

		// Example: 5 abstract methods in 2 classes, with 3 of them called externally, read "The
		// subsystem has 5 abstract methods in 2 classes, and only 3 of these methods are called by
		// ...". With no abstract methods, neither branch runs and the text ends after "0 abstract
		// methods".
		if (methods.size() == 1) {
			text = text.append(" in 1 class, and "
					+ (usedAbstractMethodCount > 0 ? "it is" : "it isn't") + " called by " + operations
					+ " from other subsystems");
		}
		else if (methods.size() > 1) {
			text = text.append(" in " + classes.size() + " " + (classes.size() == 1 ? "class" : "classes")
					+ ", and ");
			if (usedAbstractMethodCount > 0) {
				text = text.append("only " + usedAbstractMethodCount + " of these methods are called by "
						+ operations + " from other subsystems");
			}
			else {
				text = text.append("none of these methods are called by " + operations
						+ " from other subsystems");
			}
		}
		text = text.append(".");
		return text;
	}
}
