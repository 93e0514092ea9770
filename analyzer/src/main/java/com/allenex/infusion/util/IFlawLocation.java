/*
 * Pairs a design flaw's name with a location whose type each implementation chooses.
 */
package com.allenex.infusion.util;

public interface IFlawLocation {

	public Object getLocation();

	public String getDesignFlawName();

}
