/*
 * Detection rule for methods and functions that call many operations of one or a few other
 * containers. External operations are the outgoing called model operations minus the internal
 * ones, and they are bucketed by container. An entity qualifies only when all three hold: its
 * nesting is deeper than SHALLOW, it calls at least SMemCap external operations, and some
 * container supplies more than SMemCap of them. The package-visible helpers are reused by the
 * detail, short detail and severity classes so their counts match this filter.
 */
package com.allenex.infusion.plugins.intensivecoupling;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

import java.util.ArrayList;
import java.util.HashMap;

public class IntensiveCoupling extends FilteringRule {

	private static final long serialVersionUID = 7454788005898839158L;

	public IntensiveCoupling() {
		super(new Descriptor("Intensive Coupling",
							 "Operation that is excessively coupled with operations from one or a few different capsules",
							 new String[] { "method", "function" }));
	}

	/**
	 * Set difference of two relation groups; whatever remains counts as an external call.
	 */
	GroupEntity externalOperationsCalled(AbstractEntityInterface aei) {
		GroupEntity calledModelOperations = aei.getGroup("outgoing called model operations");
		GroupEntity calledInternalOperations = aei.getGroup("internal operations called");

		return calledModelOperations.exclude(calledInternalOperations);
	}

	/**
	 * Convenience overload that computes the external operations itself.
	 */
	public HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> calledOperationsGroupByContainer(AbstractEntityInterface aei) {
		return calledOperationsGroupByContainer(aei, externalOperationsCalled(aei));
	}
	
	@SuppressWarnings("unchecked")
	HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> calledOperationsGroupByContainer(AbstractEntityInterface aei,
																										GroupEntity externalOps) {
		// A null group falls back to recomputing the external operations.
		if (externalOps == null) {
			externalOps = externalOperationsCalled(aei);
		}

		HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> calledOpsByContainer
			= new HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>>();
		// The unchecked cast relies on getElements returning an ArrayList of entities. For
		// example, calls to A.f, A.g and B.h give {A: [f, g], B: [h]}.
		for (AbstractEntityInterface op: (ArrayList<AbstractEntityInterface>) externalOps.getElements()) {
			AbstractEntityInterface container = op.container();
			// Reuses the container's list or creates it; put is repeated on every pass, which is
			// harmless for an existing list.
			ArrayList<AbstractEntityInterface> containerOps = calledOpsByContainer.get(container);
			if (containerOps == null)
				containerOps = new ArrayList<AbstractEntityInterface>();

			containerOps.add(op);
			calledOpsByContainer.put(container, containerOps);
		}

		return calledOpsByContainer;
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		// Entities whose nesting is not deeper than SHALLOW are rejected before any call grouping.
		if (aei.getNumericalPropertyAsDouble("MAXNESTING") <= Threshold.SHALLOW) {
			return false;
		}		
		
		GroupEntity externalCalls = externalOperationsCalled(aei);

		// The total must reach SMemCap, but a single container needs strictly more than SMemCap,
		// so a total of exactly SMemCap can never qualify.
		if (externalCalls.size() < Threshold.SMemCap) {
			return false;
		}
			
		HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> calledOpsByContainer
			= calledOperationsGroupByContainer(aei, externalCalls);
		for (AbstractEntityInterface container: calledOpsByContainer.keySet()) {
			if(calledOpsByContainer.get(container).size() > Threshold.SMemCap) {
				return true;
			}
		}
		
		return false;
	}	
}
