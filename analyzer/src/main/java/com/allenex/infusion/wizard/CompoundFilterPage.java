/*
 * Builds a wizard page where a filter tree is put together. The left side shows the current tree
 * and three buttons that wrap the selected node in And, Or or Not, or wrap the whole tree when
 * nothing is selected. The right side has one tab per entity type, listing property names and
 * operators. Picking a name and then an operator makes a leaf rule, which setFilter and
 * replaceNode put in place of the selected node. The tree lives in the FilterContentProvider's
 * root. Every edit ends by re-setting the viewer input, expanding it and rerunning check, which
 * clears the shared canFinish flag while any placeholder remains.
 */
package com.allenex.infusion.wizard;

import com.allenex.export.activator.CoreActivator;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.AndComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.OrComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * Wizard page for building a compound filter as a tree of And, Or and Not rules. Empty slots hold
 * a DummyFilteringRule each, and the page is complete only when none remain.
 */
public class CompoundFilterPage extends WizardPage {

	/**
	 * Group whose element type gets the first tab; subtypes of that type give the other tabs.
	 */
	private final GroupEntity theGroup;

	/**
	 * Viewer over the tree being edited; its content provider owns the root rule, so the current
	 * filter is always reached through this viewer.
	 */
	private TreeViewer treeViewer;

	/**
	 * Scratch result of check: each caller sets it to true, runs check over the whole tree, then
	 * reads it, because check can only set it to false.
	 */
	private boolean canFinish = true;

	/**
	 * Stores the group only; the widgets are built later, in createControl.
	 */
	public CompoundFilterPage(final GroupEntity theGroup) {
		super("Custom filter editor");

		this.theGroup = theGroup;

		setTitle("Custom filter editor");
		setDescription("An editor that enables editing custom filters");
	}

	public void createControl(final Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);

		// Two columns: the tree side and the tab side, added in that order below.
		container.setLayout(new GridLayout(2, false));
		parent.setLayout(new GridLayout(1, true));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		buildLeftTreeComposite(container);
		buildRightTabsComposite(container);

		setControl(container);

	}

	private void buildLeftTreeComposite(final Composite container) {
		final Composite composite = new Composite(container, SWT.BORDER);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite.setLayout(new GridLayout(1, true));

		final Composite header = new Composite(composite, SWT.BORDER | SWT.SINGLE);
		header.setLayout(new FillLayout());
		header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		treeViewer = new TreeViewer(header, SWT.MULTI | SWT.SINGLE);
		treeViewer.setLabelProvider(new FilterLabelProvider());
		// The tree starts as a single placeholder, so the page starts incomplete until that
		// placeholder is replaced.
		treeViewer.setContentProvider(new FilterContentProvider(DummyFilteringRule.instance()));
		treeViewer.expandAll();
		// FilterContentProvider ignores this input string and always shows its own root; setting
		// the input makes the viewer rebuild from that root.
		treeViewer.setInput("root");

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		final GridLayout buttonLayout = new GridLayout(3, true);
		buttonComposite.setLayout(buttonLayout);

		Button andButton = new Button(buttonComposite, SWT.PUSH);
		andButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		andButton.setText("And");
		andButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				ISelection selection = treeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					final FilterContentProvider contentProvider = (FilterContentProvider) treeViewer
							.getContentProvider();

					// No tree node selected: the whole tree becomes the first operand and a new
					// placeholder the second, so a root P turns into And(P, ?), and the page stays
					// incomplete until ? is filled.
					if (((IStructuredSelection) selection).isEmpty()) {
						contentProvider.setRoot(new AndComposedFilteringRule(contentProvider.getRoot(), DummyFilteringRule
								.instance()));
						treeViewer.setInput("root");
						treeViewer.expandAll();
						// Reset before check, because check can only clear the flag.
						canFinish = true;
						check(contentProvider.getRoot());
						setPageComplete(canFinish);
					} else {

						FilteringRule selectedFilter = (FilteringRule) ((IStructuredSelection) selection)
								.getFirstElement();
						// With a selection, only the first selected node is wrapped, and the
						// wrapper is put back where that node stood.
						replaceNode(selectedFilter, contentProvider, new AndComposedFilteringRule(selectedFilter,
								DummyFilteringRule.instance()));
					}
				}
			}
		});

		Button orButton = new Button(buttonComposite, SWT.PUSH);
		orButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		orButton.setText("Or");
		orButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				ISelection selection = treeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					final FilterContentProvider contentProvider = (FilterContentProvider) treeViewer
							.getContentProvider();

					// Same as And with an empty selection, except that the root becomes Or(root,
					// placeholder).
					if (((IStructuredSelection) selection).isEmpty()) {
						contentProvider.setRoot(new OrComposedFilteringRule(contentProvider.getRoot(),
								DummyFilteringRule.instance()));
						treeViewer.setInput("root");
						treeViewer.expandAll();
						canFinish = true;
						check(contentProvider.getRoot());
						setPageComplete(canFinish);
					} else {

						FilteringRule selectedFilter = (FilteringRule) ((IStructuredSelection) selection)
								.getFirstElement();
						replaceNode(selectedFilter, contentProvider, new OrComposedFilteringRule(selectedFilter,
								DummyFilteringRule.instance()));
					}
				}
			}
		});

		Button notButton = new Button(buttonComposite, SWT.PUSH);
		notButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		notButton.setText("Not");
		notButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				ISelection selection = treeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					final FilterContentProvider contentProvider = (FilterContentProvider) treeViewer
							.getContentProvider();

					if (((IStructuredSelection) selection).isEmpty()) {
						// Not takes one operand, so wrapping adds no placeholder and leaves
						// completeness as it was.
						contentProvider.setRoot(new NotComposedFilteringRule(contentProvider.getRoot()));
						treeViewer.setInput("root");
						treeViewer.expandAll();
						canFinish = true;
						check(contentProvider.getRoot());
						setPageComplete(canFinish);
					} else {

						FilteringRule selectedFilter = (FilteringRule) ((IStructuredSelection) selection)
								.getFirstElement();
						// Wraps the first selected node in Not, in place.
						replaceNode(selectedFilter, contentProvider, new NotComposedFilteringRule(selectedFilter));
					}
				}
			}
		});
	}

	/**
	 * Puts filteringRule where selectedFilter sits, matching nodes by equals.
	 */
	private void replaceNode(FilteringRule selectedFilter, FilterContentProvider contentProvider,
			FilteringRule filteringRule) {
		// Replacing the root needs no parent lookup; the new rule simply becomes the root.
		if (selectedFilter.equals(contentProvider.getRoot())) {
			contentProvider.setRoot(filteringRule);
		} else {

			// The parent is found by equals; if none is found, the tree is left as it was but is
			// still refreshed below.
			FilteringRule parent = (FilteringRule) contentProvider.findParent(selectedFilter);
			if (parent != null) {
				if (parent instanceof AndComposedFilteringRule) {
					AndComposedFilteringRule androot = (AndComposedFilteringRule) parent;
					// When both operands equal the selected node, the first one is the one
					// replaced.
					if (androot.getFirstFilter().equals(selectedFilter)) {
						androot.setFirstFilter(filteringRule);
					} else {
						androot.setSecondFilter(filteringRule);
					}
				} else if (parent instanceof OrComposedFilteringRule) {
					OrComposedFilteringRule orroot = (OrComposedFilteringRule) parent;
					if (orroot.getFirstFilter().equals(selectedFilter)) {
						orroot.setFirstFilter(filteringRule);
					} else {
						orroot.setSecondFilter(filteringRule);
					}
				} else if (parent instanceof NotComposedFilteringRule) {
					NotComposedFilteringRule notroot = (NotComposedFilteringRule) parent;
					// A Not node has a single operand, so that operand is the one replaced.
					notroot.setFirstFilter(filteringRule);
				}
			}
		}

		// Rebuilds and re-expands the viewer from the new root, then recomputes completeness;
		// every edit path ends with this same sequence.
		treeViewer.setInput("root");
		treeViewer.expandAll();
		canFinish = true;
		check(contentProvider.getRoot());
		setPageComplete(canFinish);
	}

	private void buildRightTabsComposite(final Composite container) {

		final Composite composite = new Composite(container, SWT.BORDER);
		composite.setLayout(new GridLayout(1, true));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		final CTabFolder tabFolder = new CTabFolder(composite, SWT.TOP);
		tabFolder.setBorderVisible(true);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// set up the prevailing character of the tab style
		// we do that here because all the tab items will use this color
		tabFolder.setSelectionBackground(new Color[] {
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE),
				new Color(Display.getCurrent(), 184, 211, 238), new Color(Display.getCurrent(), 136, 182, 227),
				new Color(Display.getCurrent(), 136, 182, 227) }, new int[] { 25, 50, 100 }, true);

		// The group's element type gets the first tab, at index 0, and that tab is shown selected;
		// subtype tabs are added from index 1.
		EntityType entityType = theGroup.getEntityTypeOfElements();
		createCTabItem(tabFolder, entityType, 0);

		tabFolder.setMRUVisible(true);
		tabFolder.setSelection(0);

		// Subtypes of the element type, found recursively, get further tabs.
		addValidFilteringRuleTabs(entityType, 1, tabFolder);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tabFolder.setSimple(false);

	}

	/**
	 * Adds a tab at index for entityType holding two single-selection lists, names above and
	 * operators below. Choosing a name fills the operator list; choosing an operator then builds a
	 * rule and puts it into the tree.
	 */
	private void createCTabItem(final CTabFolder tabFolder, final EntityType entityType, int index) {

		final CTabItem cTabItem = new CTabItem(tabFolder, SWT.NONE, index);
		cTabItem.setText(entityType.getName());

		final Composite rightComposite = new Composite(tabFolder, SWT.NONE);
		rightComposite.setLayout(new GridLayout(1, true));

		final Group availablePropertiesGroup = new Group(rightComposite, SWT.SHADOW_ETCHED_IN);
		final GridLayout groupLayout = new GridLayout(1, false);
		availablePropertiesGroup.setLayout(groupLayout);
		availablePropertiesGroup.setText("Available Properties");
		availablePropertiesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		final Group operandsGroup = new Group(rightComposite, SWT.SHADOW_ETCHED_IN);
		final GridLayout operandsLayout = new GridLayout(1, false);
		operandsGroup.setLayout(operandsLayout);
		operandsGroup.setText("Available Operands");
		operandsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		final TableViewer availablePropertiesViewer = createTableViewer(availablePropertiesGroup, SWT.SINGLE);
		final TableViewer availableOperandsViewer = createTableViewer(operandsGroup, SWT.SINGLE);

		// Property-computer names come first, then filtering-rule names. A name is kept only if
		// the activator accepts it, and a name met twice is listed once.
		// DirectPropertiesContentProvider later sorts the list case-insensitively for display.
		List<String> propertyNames = new ArrayList<String>();
		for (String s : entityType.nameAllPropertyComputers()) {
			if (CoreActivator.getDefault().acceptedPlugins().contains(s)) {
				if (!propertyNames.contains(s))
					propertyNames.add(s);
			}
		}
		for (String s : entityType.nameAllFilteringRules()) {
			if (CoreActivator.getDefault().acceptedPlugins().contains(s)) {
				if (!propertyNames.contains(s))
					propertyNames.add(s);
			}
		}

		availablePropertiesViewer.setInput(propertyNames);
		// The operator list stays empty until a property is picked.
		availableOperandsViewer.setInput(new ArrayList<String>());

		availablePropertiesViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				ISelection propertyNameSelection = event.getSelection();
				if (propertyNameSelection instanceof IStructuredSelection) {
					String propertyName = (String) ((IStructuredSelection) propertyNameSelection).getFirstElement();
					// A filtering-rule name has no property computer, so the operator list keeps
					// its previous entries.
					if (entityType.findPropertyComputer(propertyName) == null) {
						return;
					}
					// Operators come from the entity type that the property computes, not from
					// this tab's own type.
					EntityType targetType = EntityTypeManager.getEntityTypeForName(entityType
							.findPropertyComputer(propertyName).getResultEntityTypeName());
					List<String> operatorNames = new ArrayList<String>();
					for (Object n : targetType.nameAllFilteringOperators()) {
						operatorNames.add(n.toString());
					}
					availableOperandsViewer.setInput(operatorNames);
				}
			}
		});

		// add a handler so that when a selection is made here the selected filtering
		// rule gets added to the tree where it is selected
		availableOperandsViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				ISelection operandSelection = event.getSelection();
				// A rule is built only while both a name and an operator are selected.
				if (!operandSelection.isEmpty() && !availablePropertiesViewer.getSelection().isEmpty()) {
					if (operandSelection instanceof IStructuredSelection
							&& availablePropertiesViewer.getSelection() instanceof IStructuredSelection) {
						IStructuredSelection operandSs = (IStructuredSelection) operandSelection;
						IStructuredSelection propertySs = (IStructuredSelection) availablePropertiesViewer
								.getSelection();

						FilteringRule rule = null;
						String propertyName = (String) propertySs.getFirstElement();

						// A name with a property computer becomes a new leaf rule, made from the
						// property name, the operator name and this tab's type name.
						if (entityType.findPropertyComputer(propertyName) != null) {
							// means the selection represents a property and not a filtering rule
							String resultEntityTypeName = entityType.findPropertyComputer(propertyName)
									.getResultEntityTypeName();
							String filteringOperatorName = (String) operandSs.getFirstElement();
							EntityType resultEntityType = EntityTypeManager.getEntityTypeForName(resultEntityTypeName);

							if (resultEntityType
									.findFilteringOperator(filteringOperatorName) instanceof FilteringOperatorWithThresholds) {
								// Operators with thresholds ask for a number, starting at 0; a
								// null result from the dialog leaves rule null, so nothing is
								// inserted.
								NumberInputDialog d = new NumberInputDialog(tabFolder.getShell(), 0);
								Double threshold = d.open();
								if (threshold != null) {
									rule = new FilteringRule(propertyName, filteringOperatorName, entityType.getName(),
											threshold);
								}
							} else {
								// Operators without thresholds need no number.
								rule = new FilteringRule(propertyName, filteringOperatorName, entityType.getName());
							}
						} else {
							// means the selection is an actual filtering rule
							rule = (FilteringRule) entityType.findFilteringRule(propertyName);
						}

						// rule is null when the dialog gave null or the rule lookup gave null; in
						// either case the tree is left unchanged.
						if (rule != null) {
							setFilter(rule);
						}
					}
				}
			}
		});
		cTabItem.setControl(rightComposite);

	}

	/**
	 * Puts a leaf rule into the tree. With no tree selection it replaces the entire tree;
	 * otherwise it replaces the first selected node through replaceNode. For example, selecting
	 * the ? in And(P, ?) and adding Q gives And(P, Q), and the page becomes complete.
	 */
	private void setFilter(final FilteringRule filteringRule) {

		ISelection selection = treeViewer.getSelection();
		if (selection instanceof IStructuredSelection) {

			FilteringRule selectedFilter = null;
			final FilterContentProvider contentProvider = (FilterContentProvider) treeViewer.getContentProvider();

			if (((IStructuredSelection) selection).isEmpty()) {
				contentProvider.setRoot(filteringRule);
				treeViewer.setInput("root");
				treeViewer.expandAll();
				canFinish = true;
				check(contentProvider.getRoot());
				setPageComplete(canFinish);
			} else {
				selectedFilter = (FilteringRule) ((IStructuredSelection) selection).getFirstElement();
				replaceNode(selectedFilter, contentProvider, filteringRule);

			}
		}
	}

	/**
	 * Builds a one-column list without a header in its own bordered composite. Its input must be
	 * an ArrayList of strings, which the content provider sorts in place.
	 */
	private TableViewer createTableViewer(final Composite aParent, final int aStyle) {

		final Composite composite = new Composite(aParent, SWT.BORDER | SWT.SINGLE);
		composite.setLayout(new FillLayout());
		GridData propertiesTypeBrowserTableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// Preferred height of 150 for each list.
		propertiesTypeBrowserTableLayoutData.heightHint = 150;

		composite.setLayoutData(propertiesTypeBrowserTableLayoutData);

		final TableViewer tableViewer = new TableViewer(composite, aStyle | SWT.FULL_SELECTION | SWT.V_SCROLL
				| SWT.H_SCROLL);

		TableViewerColumn typeNameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		typeNameColumn.getColumn().setText("Name");
		typeNameColumn.getColumn().setWidth(200);
		typeNameColumn.getColumn().setResizable(true);
		typeNameColumn.getColumn().setMoveable(true);

		Table table = tableViewer.getTable();
		table.setHeaderVisible(false);
		table.setLinesVisible(true);

		tableViewer.setContentProvider(new DirectPropertiesContentProvider());
		tableViewer.setLabelProvider(new DirectPropertiesLabelProvider());

		return (tableViewer);
	}

	/**
	 * add tabs for sub entity types to handle property computers and filtering rules
	 * 
	 * @param entityType
	 * @param index
	 * @param tabFolder
	 */
	private void addValidFilteringRuleTabs(final EntityType entityType, int index, final CTabFolder tabFolder) {

		// Each subtype of entityType gets a tab inserted at position index. The method then
		// recurses into that subtype, so deeper subtypes get tabs too.
		for (EntityType e : EntityTypeManager.getAllSubtypesForName(entityType.getName())) {
			createCTabItem(tabFolder, e, index);
			addValidFilteringRuleTabs(e, index++, tabFolder);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {
		// if the tree does not include the dummy filtering rule anywhere then we can
		// say we are complete
		FilterContentProvider contentProvider = (FilterContentProvider) treeViewer.getContentProvider();
		// Completeness is recomputed from the current tree on every call rather than taken from
		// the stored flag.
		if (contentProvider != null) {
			FilteringRule root = contentProvider.getRoot();
			canFinish = true;
			check(root);
			return canFinish;
		}
		// Without a content provider on the viewer, the page reports itself incomplete.
		return false;
	}

	/**
	 * Walks the tree depth-first through the operands of And, Or and Not, and clears canFinish at
	 * any placeholder; other leaves leave the flag untouched. Because it never sets the flag to
	 * true, callers must reset it first. For example, in Or(P, Not(?)) the walk reaches ? through
	 * Not and clears the flag.
	 */
	private void check(final FilteringRule rule) {
		if (rule instanceof DummyFilteringRule) {
			canFinish = false;
			return;
		} else {
			if (rule instanceof AndComposedFilteringRule) {
				check(((AndComposedFilteringRule) rule).getFirstFilter());
				check(((AndComposedFilteringRule) rule).getSecondFilter());
			} else if (rule instanceof OrComposedFilteringRule) {
				check(((OrComposedFilteringRule) rule).getFirstFilter());
				check(((OrComposedFilteringRule) rule).getSecondFilter());
			} else if (rule instanceof NotComposedFilteringRule) {
				check(((NotComposedFilteringRule) rule).getFirstFilter());
			}
		}
	}

	/**
	 * Returns the current root as built so far; CompoundFilterWizard reads it when finishing.
	 */
	public FilteringRule getFilter() {
		FilterContentProvider root = (FilterContentProvider) treeViewer.getContentProvider();
		return root.getRoot();
	}

}
