/*
 * Wraps a single MultipleMetricsPage for the given group. performFinish always returns true with
 * no further work, because the page applies column changes as its buttons are pressed.
 */
package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.entities.GroupEntity;

import org.eclipse.jface.wizard.Wizard;

public class MultipleMetricsWizard extends Wizard {
	private final GroupEntity theGroup;

	public MultipleMetricsWizard(GroupEntity theGroup) {
		this.theGroup = theGroup;

	}

	@Override
	public void addPages() {
		addPage(new MultipleMetricsPage(theGroup));
		super.addPages();
	}

	@Override
	public boolean performFinish() {
		return true;

	}

}
