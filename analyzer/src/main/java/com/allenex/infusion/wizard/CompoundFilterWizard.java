/*
 * Runs a single CompoundFilterPage for the given group. On finish it copies the page's current
 * root rule into filteringRule, which getFilteringRule returns and which stays null until finish
 * has run.
 */
package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

import org.eclipse.jface.wizard.Wizard;

public class CompoundFilterWizard extends Wizard {

  private final GroupEntity theGroup;

  private CompoundFilterPage page;

  private FilteringRule filteringRule = null;

  public CompoundFilterWizard(final GroupEntity theGroup) {
	this.theGroup = theGroup;
  }

  @Override
  public void addPages() {
	page = new CompoundFilterPage(this.theGroup);
	addPage(page);
	super.addPages();
  }

  public boolean performFinish() {
	this.filteringRule = page.getFilter();
	return true;
  }

  public FilteringRule getFilteringRule() {
	return filteringRule;
  }
}
