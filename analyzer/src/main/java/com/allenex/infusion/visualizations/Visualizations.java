package com.allenex.infusion.visualizations;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;

/**
 * The visualizations by the names the program asks for.
 */
public final class Visualizations {

	private Visualizations() {
	}

	/**
	 * A new visualization of that name: the maps ("PackageMap", "DerivedPackageMap",
	 * "InheritanceMap", "DerivedInheritanceMap", "CapsuleMap"), the default views of the entity
	 * types ("Design Flaws Overview", "Abstractness Instability Plot", "Class Blueprint", "Method
	 * Interaction", "Attribute Usage") and "default", the default view of whatever entity it is
	 * drawn for.
	 * 
	 * @throws IllegalArgumentException for any other name
	 */
	public static AbstractVisualizationWithProgressMonitor create(String name) {
		switch (name) {
		case "PackageMap":
			return new PackageMap();
		case "DerivedPackageMap":
			return new DerivedPackageMap();
		case "InheritanceMap":
			return new InheritanceMap();
		case "DerivedInheritanceMap":
			return new DerivedInheritanceMap();
		case "CapsuleMap":
			return new CapsuleMap();
		case "Design Flaws Overview":
			return new PackageMap(name, name, "system");
		case "Abstractness Instability Plot":
			return new AbstractnessInstabilityPlot();
		case "Class Blueprint":
			return new ClassBlueprint();
		case "Method Interaction":
			return new InteractionMap();
		case "Attribute Usage":
			return new InteractionMap(name, "attribute");
		case DefaultVisualization.NAME:
			return new DefaultVisualization();
		default:
			throw new IllegalArgumentException("There is no visualization named " + name);
		}
	}
}
