/*
 * Groups subsystems before folders and folders before other elements; within a group, the
 * inherited label comparison applies.
 */
package com.allenex.infusion.wizard.subsystems;

import org.eclipse.jface.viewers.ViewerSorter;

public class SubsystemTreeSorter extends ViewerSorter {
	@Override
	public int category(Object element) {
		if (element instanceof Subsystem) {
			return 1;
		} else if (element instanceof FolderElement) {
			return 2;
		} else {
			return 3;
		}
	}
	
}
