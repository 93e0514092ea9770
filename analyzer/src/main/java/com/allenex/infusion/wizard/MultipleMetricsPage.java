/*
 * Builds a wizard page that lets the user add columns to the group explorer view for a group's
 * elements. The upper "Direct Properties" group moves property computer names between an available
 * list and a chosen list. The lower "Aggregated Properties" group pairs a property computer from a
 * subtype with an operator taken from the filters of that computer's result type, and adds the
 * composed name to a chosen list. Every add or remove button changes the group explorer view's
 * columns at once. Nothing is held back for the wizard's finish step.
 */
package com.allenex.infusion.wizard;

import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.export.activator.CoreActivator;
import com.allenex.infusion.views.StringFilter;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class MultipleMetricsPage extends WizardPage {

	/**
	 * Group whose element entity type supplies the direct property list and is the root of the
	 * subtype walk for the aggregated list.
	 */
	private final GroupEntity theGroup;
	/**
	 * Entries of the form "<subtype>_<descriptor name>", free of duplicates, filled by
	 * getPropertyComputersFromSubTypesOf and used as the input of the aggregated group's left
	 * table.
	 */
	private List<String> availableAggregateProperties = new ArrayList<>();

	public MultipleMetricsPage(GroupEntity theGroup) {
		super("Multiple metrics");
		this.theGroup = theGroup;

		setTitle("Add multiple metrics");
		setDescription("Add multiple metrics to table");
	}

	@Override
	public void createControl(Composite parent) {
		Composite theComposite = new Composite(parent, SWT.NONE);
		theComposite.setLayout(new GridLayout(1, true));

		// Both groups stack in a one-column grid, so the direct group sits above the aggregated
		// group in the order they are built here.
		buildDirectPropertiesGroup(theComposite);

		buildAggregatedPropertiesGroup(theComposite);

		setControl(theComposite);
	}

	private void buildAggregatedPropertiesGroup(Composite theComposite) {
		final Group theSelectPropertiesGroup = new Group(theComposite, SWT.SHADOW_ETCHED_IN);
		theSelectPropertiesGroup.setLayout(new GridLayout(1, false));
		theSelectPropertiesGroup.setText("Agreggated Properties");

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		theSelectPropertiesGroup.setLayoutData(data);

		Composite searchComposite = new Composite(theSelectPropertiesGroup, SWT.NONE);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		searchComposite.setLayout(new GridLayout(1, true));

		final Text searchText = new Text(searchComposite, SWT.SEARCH | SWT.BORDER);
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite theComposite2 = new Composite(theSelectPropertiesGroup, SWT.NONE);

		data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		theComposite2.setLayoutData(data);
		// Seven grid columns fit the row built below: the property table (span 2), the operator
		// table (span 2), the button column (1) and the chosen-columns table (span 2), in that
		// creation order.
		theComposite2.setLayout(new GridLayout(7, false));

		// Single selection matches the listener below, which reads only the first selected
		// element.
		final TableViewer theLeftListViewer = createTableViewer(theComposite2, SWT.SINGLE);

		final StringFilter filter = new StringFilter();
		theLeftListViewer.addFilter(filter);

		// On each key release the filter's search text is replaced and the viewer is refreshed so
		// its filters are applied again.
		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				filter.setSearchText(searchText.getText());
				theLeftListViewer.refresh();
			}
		});
		final TableViewer theRightListViewer = createTableViewer(theComposite2, SWT.SINGLE);

		// Selecting a property fills the operator table. For "Class_NOM" the text before the first
		// underscore, "Class", names the entity type and "NOM" names its property computer. The
		// filter names of that computer's result type become the new operator list. Any exception,
		// such as a name without an underscore, is printed and leaves the operator table as it
		// was.
		theLeftListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent theEvent) {
				try {
					List<String> operatorsForRootType = new ArrayList<String>();
					ISelection selection = theEvent.getSelection();

					if (selection instanceof IStructuredSelection) {
						// entries have the form "<type>_<property computer>"
						String thePropertyComputerName = (String) ((IStructuredSelection) selection).getFirstElement();
						int underscoreIndex = thePropertyComputerName.indexOf("_");
						String thePropertyComputerTypeName = thePropertyComputerName.substring(0, underscoreIndex);
						String thePropertyComputerPartName = thePropertyComputerName.substring(underscoreIndex + 1);
						EntityType theChildType = EntityTypeManager.getEntityTypeForName(thePropertyComputerTypeName);
						PropertyComputer thePropertyComputer = theChildType.findPropertyComputer(thePropertyComputerPartName);
						String theParentTypeName = thePropertyComputer.getResultEntityTypeName();

						ArrayList<String> filterNamesForRootType = (ArrayList<String>) EntityTypeManager
								.getAllFiltersForName(thePropertyComputer.getResultEntityTypeName());

						// The filter names are copied into a new list, so the operator table never
						// shares its input with EntityTypeManager.
						for (String filterName : filterNamesForRootType) {
							operatorsForRootType.add(filterName);
						}

						theRightListViewer.setInput(operatorsForRootType);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		Composite theComposite3 = new Composite(theComposite2, SWT.NONE);

		TableViewer theRightListViewer3 = createTableViewer(theComposite2, SWT.MULTI);

		// The list is recreated here and then filled by a recursive walk that starts at the
		// group's element type.
		availableAggregateProperties = new ArrayList<>();
		getPropertyComputersFromSubTypesOf(theGroup.getEntityTypeOfElements());

		theLeftListViewer.setInput(availableAggregateProperties);
		// Both right tables start with mutable empty lists because the add and remove buttons
		// change these inputs in place.
		theRightListViewer.setInput(new ArrayList<String>());
		theRightListViewer3.setInput(new ArrayList<String>());

		GridLayout layout = new GridLayout(1, true);
		layout.verticalSpacing = 0;
		theComposite3.setLayout(layout);

		// ">" combines the selected property and operator into a new column, and "<" deletes the
		// selected columns from the chosen table.
		createLowerAddButton(">", theLeftListViewer, theComposite3, theRightListViewer, theRightListViewer3);
		createLowerRemoveButton("<", theComposite3, theRightListViewer3);
	}

	/**
	 * Removes every selected name from the chosen-columns table's input list and removes the
	 * matching column from the group explorer view. The aggregated property list is not changed,
	 * so nothing moves back. An empty selection only shows a warning.
	 */
	private void createLowerRemoveButton(String buttonLabel, Composite rightComposite, TableViewer theRightListViewer) {
		Button button = new Button(rightComposite, SWT.PUSH);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		button.setText(buttonLabel);
		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event theEvent) {
				ISelection selection = theRightListViewer.getSelection();

				List tableInput = (List) theRightListViewer.getInput();

				if (selection.isEmpty()) {
					MessageBox messageBox = new MessageBox(rightComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setMessage("No property computer selected");
					messageBox.open();
				} else if (selection instanceof IStructuredSelection) {
					for (Object theName : ((IStructuredSelection) selection).toList()) {
						tableInput.remove((String) theName);						
						removeColumn((String) theName);												
					}
					theRightListViewer.setInput(tableInput);
					theRightListViewer.refresh();
				}
			}
		});
	}

	private void buildDirectPropertiesGroup(Composite theComposite) {
		final Group theSelectPropertiesGroup = new Group(theComposite, SWT.SHADOW_ETCHED_IN);
		theSelectPropertiesGroup.setLayout(new GridLayout(1, false));
		theSelectPropertiesGroup.setText("Direct Properties");

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		theSelectPropertiesGroup.setLayoutData(data);

		Composite searchComposite = new Composite(theSelectPropertiesGroup, SWT.NONE);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		searchComposite.setLayout(new GridLayout(1, true));

		final Text searchText = new Text(searchComposite, SWT.SEARCH | SWT.BORDER);
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite theComposite2 = new Composite(theSelectPropertiesGroup, SWT.NONE);

		data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		theComposite2.setLayoutData(data);
		// Five grid columns fit the available table (span 2), the button column (1) and the chosen
		// table (span 2).
		theComposite2.setLayout(new GridLayout(5, false));

		TableViewer theLeftListViewer = createTableViewer(theComposite2, SWT.MULTI);

		Composite theComposite3 = new Composite(theComposite2, SWT.NONE);

		TableViewer theRightListViewer2 = createTableViewer(theComposite2, SWT.MULTI);

		// createButton casts this input to List and adds to it and removes from it, so both
		// tables' inputs must be mutable lists.
		theLeftListViewer.setInput(theGroup.getEntityTypeOfElements()
				.nameAllPropertyComputers(CoreActivator.getDefault().acceptedPlugins()));
		theRightListViewer2.setInput(new ArrayList<String>());

		final StringFilter filter = new StringFilter();
		theLeftListViewer.addFilter(filter);

		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				filter.setSearchText(searchText.getText());
				theLeftListViewer.refresh();
			}
		});

		GridLayout layout = new GridLayout(1, true);
		layout.verticalSpacing = 0;
		theComposite3.setLayout(layout);

		// The same method serves both directions with the viewers swapped. ">" moves names to the
		// chosen table and adds columns, while "<" moves them back and removes columns.
		createButton(">", theLeftListViewer, theComposite3, theRightListViewer2, true);
		createButton("<", theRightListViewer2, theComposite3, theLeftListViewer, false);
	}

	/**
	 * theRightListViewer2 is the operator table and theRightListViewer is the chosen-columns
	 * table. A column is added only when both a property and an operator are selected. Otherwise a
	 * warning names the missing selection. Only the first element of each selection is used.
	 */
	private void createLowerAddButton(String buttonLabel, TableViewer theLeftListViewer, Composite rightComposite,
			TableViewer theRightListViewer2, TableViewer theRightListViewer) {
		Button button = new Button(rightComposite, SWT.PUSH);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		button.setText(buttonLabel);
		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event theEvent) {
				ISelection leftSelection = theLeftListViewer.getSelection();
				ISelection rightSelection = theRightListViewer2.getSelection();

				if (leftSelection.isEmpty()) {
					MessageBox messageBox = new MessageBox(rightComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setMessage("No child property computer selected");
					messageBox.open();
				} else if (rightSelection.isEmpty()) {
					MessageBox messageBox = new MessageBox(rightComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setMessage("No aggregation operator selected");
					messageBox.open();
				} else if (leftSelection instanceof IStructuredSelection && rightSelection instanceof IStructuredSelection) {
					IStructuredSelection leftStructuredSelection = ((IStructuredSelection) leftSelection);
					IStructuredSelection rightStructuredSelection = ((IStructuredSelection) rightSelection);
					
					String theItemToMoveName = (String) leftStructuredSelection.getFirstElement();
					String theOperatorName = (String) rightStructuredSelection.getFirstElement();
					
					
					// The split happens at the first underscore, so any later underscores stay in
					// the name part.
					String namePart = theItemToMoveName.substring(theItemToMoveName.indexOf("_") + 1);
					String typePart = theItemToMoveName.substring(0, theItemToMoveName.indexOf("_"));
					
					// column name has the form "<type>.<operator>_<property computer>"
					String columnName = typePart + "." + theOperatorName + "_" + namePart;
					List theList = (List) theRightListViewer.getInput();
					theList.add(columnName);
					theRightListViewer.setInput(theList);
					theRightListViewer.refresh();
					
					// The column is added to the group explorer view immediately, not when the
					// wizard finishes.
					updateGroup(columnName);					
				}
			}
		});
	}

	/**
	 * Looks up the group explorer view in the active workbench page by its id. When no such view
	 * is found, or the view is of another type, the instanceof check fails and nothing happens.
	 */
	private void updateGroup(String columnTitle) {
		IWorkbenchWindow theActiveWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage theActivePage = theActiveWorkbenchWindow.getActivePage();
		IViewPart theView = theActivePage.findView("com.allenex.commons.groupexplorerview");

		if (theView instanceof GroupExplorerView) {
			((GroupExplorerView) theView).addColumn(columnTitle, true);
		}
	}
	
	/**
	 * Mirror of updateGroup: it uses the same view lookup and does nothing when that view is not
	 * found.
	 */
	private void removeColumn(String columnTitle) {
		IWorkbenchWindow theActiveWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage theActivePage = theActiveWorkbenchWindow.getActivePage();
		IViewPart theView = theActivePage.findView("com.allenex.commons.groupexplorerview");

		if (theView instanceof GroupExplorerView) {
			((GroupExplorerView) theView).removeColumn(columnTitle);
		}		
	}

	/**
	 * Moves every selected name from leftListViewer's input list to rightListViewer's input list.
	 * The add flag decides whether each moved name is added to or removed from the group explorer
	 * view's columns. Both lists are mutated in place and then set again and refreshed so the
	 * tables show the change.
	 */
	private void createButton(String buttonLabel, TableViewer leftListViewer, Composite rightComposite,
			TableViewer rightListViewer, boolean add) {
		Button button = new Button(rightComposite, SWT.PUSH);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		button.setText(buttonLabel);

		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event theEvent) {
				ISelection leftSelection = leftListViewer.getSelection();

				if (leftSelection.isEmpty()) {
					MessageBox messageBox = new MessageBox(rightComposite.getShell(), SWT.ICON_WARNING | SWT.OK);
					messageBox.setMessage("No property computer selected");
					messageBox.open();
				} else if (leftSelection instanceof IStructuredSelection) {
					List rightTableInput = (List) rightListViewer.getInput();
					List leftTableInput = (List) leftListViewer.getInput();

					for (Object theName : ((IStructuredSelection) leftSelection).toList()) {
						rightTableInput.add((String) theName);
						leftTableInput.remove((String) theName);
						
						if (add) {
							updateGroup((String)theName);	
						} else {
							removeColumn((String) theName);
						}
						
					}

					rightListViewer.setInput(rightTableInput);
					rightListViewer.refresh();

					leftListViewer.setInput(leftTableInput);
					leftListViewer.refresh();
				}
			}

		});
	}

	/**
	 * Wraps a one-column table in a bordered FillLayout composite that spans two grid columns with
	 * a 150-pixel height hint. The surrounding groups count on that span when they set their
	 * column totals. selectionMode carries SWT.SINGLE or SWT.MULTI into the table style.
	 */
	private TableViewer createTableViewer(Composite theComposite, int selectionMode) {
		Composite widgetContainer = new Composite(theComposite, SWT.BORDER | SWT.SINGLE);
		widgetContainer.setLayout(new FillLayout());

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gridData.heightHint = 150;
		widgetContainer.setLayoutData(gridData);

		TableViewer tableViewer = new TableViewer(widgetContainer, selectionMode | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION);

		TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		nameColumn.getColumn().setText("Name");
		nameColumn.getColumn().setWidth(200);
		nameColumn.getColumn().setResizable(true);
		nameColumn.getColumn().setMoveable(true);

		Table table = tableViewer.getTable();

		// The header stays hidden, so the "Name" column title is not shown.
		table.setHeaderVisible(false);
		table.setLinesVisible(true);

		tableViewer.setContentProvider(new DirectPropertiesContentProvider());
		tableViewer.setLabelProvider(new DirectPropertiesLabelProvider());
		return tableViewer;
	}

	/**
	 * Walks the subtype tree depth-first from theParentType. For each property computer whose
	 * descriptor name is among the accepted plugins, it records "<subtype name>_<descriptor
	 * name>". The exported name uses the descriptor's name, not the name it was listed under. The
	 * contains check keeps a subtype reached through several parents from being listed twice.
	 */
	private void getPropertyComputersFromSubTypesOf(EntityType theParentType) {
		try {
			ArrayList<EntityType> subTypesForParentType = (ArrayList<EntityType>) EntityTypeManager
					.getAllSubtypesForName(theParentType.getName());

			for (EntityType theSubType : subTypesForParentType) {
				for (Object theName : theSubType.nameAllPropertyComputers()) {
					PropertyComputer thePropertyComputer = theSubType.findPropertyComputer(theName.toString());
					if (CoreActivator.getDefault().acceptedPlugins()
							.contains(thePropertyComputer.getDescriptorObject().getName())) {
						String theExportedName = theSubType.getName() + "_"
								+ thePropertyComputer.getDescriptorObject().getName();

						if (!this.availableAggregateProperties.contains(theExportedName)) {
							availableAggregateProperties.add(theExportedName);
						}
					}
				}

				// The recursion has its own try/catch, so a failure deep in the tree is printed
				// and this level goes on with its remaining subtypes.
				getPropertyComputersFromSubTypesOf(theSubType);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
