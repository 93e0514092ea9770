/*
 * Extends the group explorer view with extra entries in its filter and metrics menus. After the
 * base class rebuilds a menu for a group, each override appends a separator and a custom action,
 * but only for non-empty groups whose menu is enabled. The custom actions open wizards on the
 * shell kept from createPartControl. A compound filter is applied to the group and shown through
 * internalUpdate. The "Add related metrics" action reads the second tree column's title and adds a
 * column for each related metric that HTMLPage lists.
 */
package com.allenex.infusion.ui.groupexplorer;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.infusion.wizard.CompoundFilterWizard;
import com.allenex.infusion.wizard.MultipleMetricsWizard;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.utils.html.HTMLPage;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeColumn;

/*
 * This class is used to provide "custom" filters and metrics in the existing menu-based actions.
 */
public class InfusionGroupExplorerView extends GroupExplorerView {

	/**
	 * Saved in createPartControl so that the menu actions can parent their dialogs and message
	 * boxes on its shell; they run only after the view is created.
	 */
	private Composite parent;

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		this.parent = parent;
	}

	@Override
	protected void updateFilterActionsList(final GroupEntity group) {
		super.updateFilterActionsList(group);

		// Empty groups and disabled menus get no custom entry.
		if (group.size() > 0 && filterAction.isEnabled()) {
			filterAction.addSeparator();

			Action customFilterAction = new Action(
					"Apply custom filter to table...") {
				@Override
				public void run() {

					runComposedFilterAction(group);
				}
			};

			filterAction.addAction(customFilterAction);
		}
	};

	@Override
	protected void updateMetricsAction(final GroupEntity group) {
		super.updateMetricsAction(group);

		if (group.size() > 0 && metricsAction.isEnabled()) {
			metricsAction.addSeparator();

			Action customMetricsAction = new Action("Add multiple metrics to table...") {
				@Override
				public void run() {
					MultipleMetricsWizard wizard = new MultipleMetricsWizard(group);
					WizardDialog dialog = new WizardDialog(parent.getShell(), wizard);
					dialog.open();
				}
			};

			metricsAction.addAction(customMetricsAction);
		}
	};

	private void runComposedFilterAction(GroupEntity group) {
		CompoundFilterWizard wizard = new CompoundFilterWizard(group);

		WizardDialog dialog = new WizardDialog(parent.getShell(), wizard);

		// WizardDialog is a JFace Dialog, which blocks on open by default, so the rule is read
		// only after the wizard has closed.
		dialog.open();

		FilteringRule filteringRule = wizard.getFilteringRule();

		// When the wizard yields no rule, nothing changes.
		if (filteringRule != null) {
			GroupEntity filteredGroup = group.applyFilter(filteringRule);

			// An empty result is not shown; the user is told, and the current contents stay.
			if (filteredGroup.size() == 0) {
				MessageBox messageBox = new MessageBox(parent.getShell(),
						SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setMessage("No entities matched the "
						+ "\""
						+ filteringRule.getDescriptorObject().getName() + "\""
						+ " criteria. The filter was not applied.");

				messageBox.open();
			} else {
				// The filtered group replaces what the view shows.
				internalUpdate(filteredGroup, null);
			}
		}
	}

	public void updateAndAddColumns(GroupEntity group,
			java.util.List<String> metrics, String label) {
		super.updateAndAddColumns(group, metrics, label);

		// Each call appends another separator and a new "Add related metrics" action after the
		// columns the base class added.
		metricsAction.addSeparator();

		metricsAction.addAction(createAdditionalMetricsAction(group));
	}
	
	private Action createAdditionalMetricsAction(final GroupEntity group) {
		Action action = new Action("Add related metrics") {
				public void run() {
					// The page name comes from the second column's title, so related metrics exist
					// only for tables whose second column is a severity column.
					String pageName = getSeverityPage(viewer);
					if (pageName != null)
					{
						List<String> additionalMetrics = HTMLPage.getAdditionalMetrics(pageName, (group.getEntityTypeOfElements().getName()));

						// The message is shown only when the list is empty, and then the loop
						// below adds nothing.
						if (additionalMetrics.size() == 0)
						{
							MessageDialog.openInformation(getSite().getShell(),
									"No related metrics",
									"There are no related metrics for this design flaw.");
						}

						for (String metricName : additionalMetrics)
						{
							addColumn(metricName, isExpanded());
						}
					}
				}
		};
	    
		action.setEnabled(true);
		
		return action;
	  }
	
	/**
	 * Returns the second column's title without the "Severity " prefix and with all spaces
	 * removed, for example "Severity God Class" gives "GodClass". Returns null when there are
	 * fewer than two columns or the title lacks that prefix.
	 */
	private String getSeverityPage(TreeViewer viewer)
	  {
	    String pageName = null;
	    TreeColumn[] columns = viewer.getTree().getColumns();

	    if (columns.length >= 2) {
	      String columnName = columns[1].getText();
	      if (columnName.startsWith("Severity ")) {
	        pageName = columnName.replace("Severity ", "").replaceAll(" ", "");
	      }
	    }
	    return pageName;
	  }
}
