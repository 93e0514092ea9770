/*
 * Holds a view's spotlight flag and its spotlight type string; resetSpotlightType restores the
 * initial type. hasSpotlight(boolean) stores the given flag and returns it.
 */
package com.allenex.infusion.views;

public class VisualizationViewSpotlightHandler {
		
	private boolean hasSpotlight = false;
	private String spotlightType = "com.allenex.infusion.gui.MapSpotlightView";
	
	public boolean hasSpotlight(boolean aFlag) {
		hasSpotlight = aFlag;
		return hasSpotlight;
	}
		
	public boolean hasSpotlight() {
		return hasSpotlight;
	}
	
	public String getSpotlightType() {
		return spotlightType;
	}
	
	public void setSpotlightType(String aType) {
		this.spotlightType = aType;
	}

	public void resetSpotlightType() {
		this.spotlightType = "com.allenex.infusion.gui.MapSpotlightView";
	}
}
