/*
 * Decides whether the current model is blocked: it is blocked when no system is loaded, or when
 * the OrionRuntime is not activated and the system's TOTALLOC exceeds GREEN_LIGHT.
 */
package com.allenex.commons.plugins.util;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.orion.OrionRuntime;

public class Semaphore {

	// Lines-of-code limit above which a non-activated runtime gets a red light.
	public static final int GREEN_LIGHT = initializeGreenLight();

	private static int initializeGreenLight() {
		// Each power of e is truncated to int before it is subtracted, so the limit is a fixed
		// integer computed once, when the class loads.
		int gl =(int) Math.pow(Math.E, 12) - (int) Math.pow(Math.E, 11);
		for(int i=7;i>0;i--){
			gl-=(int)Math.pow(Math.E, i);
		}
		return gl;
	}

	public static boolean isRedLight() {
		com.allenex.memoria.core.System s = DefaultModelRepository.getModelRepository().getSystem();
		if (s == null)
			return true;

		if (!OrionRuntime.isActivated()) {
			if (s.getNumericalPropertyAsDouble("TOTALLOC") > GREEN_LIGHT) {
				return true;
			}
		}
		return false;
	}

}
