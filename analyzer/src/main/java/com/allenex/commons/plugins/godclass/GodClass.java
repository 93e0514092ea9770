/*
 * Flags a class as God Class only when three metrics agree: WOC at or above the configured
 * very-high threshold, TCC below one third, and ATFD above MANY.
 */
package com.allenex.commons.plugins.godclass;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/** 
 * Detects classes that centralize too much complexity, directly use many
 * attributes from other classes and are non-cohesive.
 */
public class GodClass extends FilteringRule
{
	private static final long serialVersionUID = 8331882129256409239L;
	
	public GodClass ()
	{
		super(new Descriptor("God Class", "Class that centralizes too much " +
				"complexity, uses directly attributes from other classes " +
				"(instead of services) and is non-cohesive", "class"));
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface entity) 
	{
		// WOC is compared inclusively, TCC and ATFD strictly, so a TCC of exactly one third or an
		// ATFD equal to MANY rejects the class.
		if (	entity.getNumericalPropertyAsDouble("WOC") >= Threshold.getThreshold("WOC_VERYHIGH")
			 && entity.getNumericalPropertyAsDouble("TCC") < Threshold.ONE_THIRD
			 && entity.getNumericalPropertyAsDouble("ATFD") > Threshold.MANY)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
