/*
 * Sizes a package by adding, for each top-level class, its NOM and NOA with each raised to a floor
 * of 100, then adding the subpackage group's sum_PACKVOLUME when subpackages exist.
 */
package com.allenex.infusion.plugins.properties.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

/**
 * 
 * This property computes the volume of a package (NOM + NOA for all top level
 * classes (non-nested classes), each counted as at least 100)
 */
public class PACKVOLUME extends PropertyComputer {

	public PACKVOLUME() {
		super("PACKVOLUME", "", new String[] { "package", "subsystem" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity subPackages = aei.getGroup("subpackage group");
		double volume = 0;
		// Nested classes are filtered out, so only top-level classes add volume.
		ArrayList<AbstractEntityInterface> topclasses = aei.getGroup("class group").applyFilter("not is nested")
				.getElements();
		// Example: NOM 12 and NOA 150 add 100 + 150 = 250.
		for (AbstractEntityInterface classe : topclasses)
			volume += Math.max(classe.getNumericalPropertyAsDouble("NOM"), 100)
					+ Math.max(classe.getNumericalPropertyAsDouble("NOA"), 100);

		// Each branch prints the entity name and its result to standard output before returning.
		if (subPackages.size() == 0) {
			System.out.println(aei.getName() + " " + volume);
			return new ResultEntity(volume);
		}

		else {
			// The sum_PACKVOLUME lookup runs only when the subpackage group is non-empty.
			double packVolume = aei.getGroup("subpackage group").getNumericalPropertyAsDouble("sum_PACKVOLUME")
					+ volume;
			System.out.println(aei.getName() + " " + packVolume);
			return new ResultEntity(packVolume);
		}
	}
}
