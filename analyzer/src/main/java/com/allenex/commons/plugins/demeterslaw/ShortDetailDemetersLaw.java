/*
 * Builds the short HTML explanation of a Demeter's Law violation for a method. It starts with a
 * fixed sentence, then adds one bullet for each offending call or access, naming the remote
 * function or variable and its owning class. The Feature Envy and Intensive Coupling details then
 * come from the inherited helpers.
 */
package com.allenex.commons.plugins.demeterslaw;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for generating the Demeters Law descriptive text - as a short detail
 *
 */
public class ShortDetailDemetersLaw extends ShortDetail {

	private static final long serialVersionUID = -3423706264682331479L;

	public ShortDetailDemetersLaw() {
		super("Short Detail Demeters Law", "method");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		HTMLString ps = new HTMLString();
		String entityType = HTMLString.entityTypeName(aei);
		ps = ps.append("The " + entityType).append(" gains access to remote objects in violation of Demeter's Law.");
		List<HTMLString> list = new ArrayList<HTMLString>();
		// The violations property must be present on the entity, since its value is read straight
		// away.
		ResultEntity res = (ResultEntity) aei.getProperty("Violations of Demeters Law");
		List violations = (List) res.getValue();
		for (AbstractEntityInterface involvedEntity : (List<AbstractEntityInterface>) violations) {
			HTMLString oneLine = new HTMLString();
			DataAbstraction entityScopeType = null;

			if (involvedEntity instanceof Call) {
				Function functionEntity = ((Call) involvedEntity).getFunction();
				// The scope must be a DataAbstraction for this cast to hold; its name appears at
				// the end of the bullet.
				entityScopeType = (DataAbstraction) functionEntity.getScope();
				oneLine = oneLine.append(functionEntity.generateHTMLCodeWithoutLinks("Signature", null))
						.append(" belonging to class "
								+ entityScopeType.getName());
				list.add(oneLine);
			} else if (involvedEntity instanceof Access) {
				Variable variableEntity = ((Access) involvedEntity).getVariable();
				entityScopeType = (DataAbstraction) variableEntity.getScope();
				oneLine = oneLine.append(variableEntity.generateHTMLCodeWithoutLinks("Signature", null))
						.append(" belonging to class "
								+ entityScopeType.getName());
				list.add(oneLine);
			}

		}
		// The heading and bullets appear only when at least one entry was a call or an access;
		// otherwise only the opening sentence remains.
		if (list.size() > 0) {
			ps = ps.append(" The offending accesses involve the following entities:").strings2Bullets(list);
		}
		// These flag names are passed to the inherited helpers, which build the design-problem
		// lines appended after the violations.
		String[] flags = { "Feature Envy", "Intensive Coupling" };
		List<HTMLString> problemList = buildDesignProblemsDetails(aei, flags);
		return appendDesignProblemsDetails(entityType, 1, problemList, ps);
	}
}
