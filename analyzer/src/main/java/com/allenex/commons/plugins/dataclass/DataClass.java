/*
 * Filtering rule that decides whether a class is a Data Class from its metrics: a class with CW
 * above one third never qualifies, and otherwise either of two rules, each pairing the size of its
 * exposed data group with an upper bound on WOC, marks it.
 */
package com.allenex.commons.plugins.dataclass;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class DataClass extends FilteringRule
{
	private static final long serialVersionUID = 1332626695793881828L;

	public DataClass() {
		super(new Descriptor("Data Class", "Class that exposes attributes in the class interface (directly or via accessor methods) and it defines almost no functionality", "class"));
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {		
		double CW = aei.getNumericalPropertyAsDouble("CW");
		if(CW > Threshold.ONE_THIRD)
			return false;
		
		// Rule DC1
		double exposedData = aei.getGroup("exposed data").size();
		double WOC = aei.getNumericalPropertyAsDouble("WOC");
		if(exposedData > Threshold.FEW && WOC < Threshold.getThreshold("WOC_HIGH"))
				return true;
		
		// Rule DC2
		if(exposedData > Threshold.MANY && WOC < Threshold.getThreshold("WOC_VERYHIGH"))
			return true;
		
		return false;
	}
}
