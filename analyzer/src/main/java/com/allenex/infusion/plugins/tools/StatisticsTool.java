/*
 * Runs StatisticsUtility over a system model once the product is activated. It ignores any other
 * kind of root entity and rethrows I/O failures as UncheckedIOException.
 */
package com.allenex.infusion.plugins.tools;

import com.allenex.infusion.util.StatisticsUtility;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.orion.OrionRuntime;

import java.io.IOException;
import java.io.UncheckedIOException;

public class StatisticsTool {

	public void runEntityTool(AbstractEntityInterface rootEntity, Object ststName, Object onlySystem) {
		
		if ( ! OrionRuntime.isActivated()) {
			System.err.println("Feature not available: please activate product.");
			return;
		}
	    
	    if ( ! ( rootEntity instanceof com.allenex.memoria.core.System ) ) return;
		com.allenex.memoria.core.System system = (com.allenex.memoria.core.System)rootEntity;
		
		// Both arguments are cast to String, so a value of another type throws ClassCastException.
		String name = (String) ststName;
		String onlySys = (String) onlySystem;
		
		try {
			new StatisticsUtility(name,system, true, onlySys).run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
