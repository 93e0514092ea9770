/*
 * Builds an SWT page where the user assigns source folders and files to named subsystems, and
 * converts that assignment to and from a SubsystemConfiguration. Folders enter through handleDir,
 * handleDirWithDifferentRoots, handleFiles or buildFolderElements, which fill folderElementMap.
 * createSubsystemMap and updateElements then place files into subsystemMap according to a saved
 * configuration. The Add, Ignore, Test, New, Rename and Delete handlers edit subsystemMap, refresh
 * both viewers and notify the registered listeners. getSubsystemConfiguration first sweeps every
 * still-unallocated file into automatically created subsystems, then copies subsystemMap out as
 * OSSubsystem folder lists.
 */
package com.allenex.infusion.configurations;

import com.allenex.core.model.Project;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.infusion.wizard.subsystems.AllocatedFolderFilter;
import com.allenex.infusion.wizard.subsystems.DefaultTreeFilter;
import com.allenex.infusion.wizard.subsystems.FolderElement;
import com.allenex.infusion.wizard.subsystems.FolderElementSorter;
import com.allenex.infusion.wizard.subsystems.SWTResourceManager;
import com.allenex.infusion.wizard.subsystems.SourcesTreeContentProvider;
import com.allenex.infusion.wizard.subsystems.SourcesTreeLabelProvider;
import com.allenex.infusion.wizard.subsystems.Subsystem;
import com.allenex.infusion.wizard.subsystems.SubsystemTreeContentProvider;
import com.allenex.infusion.wizard.subsystems.SubsystemTreeLabelProvider;
import com.allenex.infusion.wizard.subsystems.SubsystemTreeSorter;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.util.configurator.DirectoryFileFilter;
import com.allenex.util.configurator.OSSubsystem;
import com.allenex.util.configurator.SourceCodeDirectoryFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Apart from its fields, the class writes the static FolderElement.rootPath, so every instance and
 * every FolderElement shares that value.
 */
public class SubsystemTabBuilder {
    /**
     * The viewers and buttons exist only after buildSubsystemPage has run; btnTest is created only
     * when enableTestDFUIExtensions is true, and each access to it checks that flag.
     */
    private TreeViewer subsystemsTreeViewer;
    private TreeViewer sourcesTreeViewer;
    private Button btnAdd;
    private Button btnNew;
    private Button btnRename;
    private Button btnIgnore;
    private Button btnTest;
    private Button btnDelete;


	/**
	 * Set once in the no-argument constructor, which each constructor runs; it decides whether the
	 * Test button is created at all.
	 */
	private boolean enableTestDFUIExtensions=false;

    // Hides allocated folders in the sources tree
    private AllocatedFolderFilter allocatedFilter = new AllocatedFolderFilter();

    // Listeners notified when the subsystem map changes
    public List<IConfigChangedListener> listeners = new ArrayList<IConfigChangedListener>();

    /**
     * Most writers key entries by the upper-cased subsystem name, while others use
     * Subsystem.getID(). The map stays null until clean or createSubsystemMap assigns it.
     */
    private Map<String, Subsystem> subsystemMap;
    /**
     * Maps a folder path to a FolderElement holding that folder's direct files. Only folders with
     * at least one file are stored. clean makes it a TreeMap, while buildFolderElements makes it a
     * HashMap.
     */
    protected Map<String, FolderElement> folderElementMap;

    /**
     * IDs of the subsystems created by the last prepareSubsystemMap call; the next call removes
     * them before sweeping again, so repeated calls do not pile up automatic subsystems.
     */
    private List<String> automaticallyAllocatedIDS = new ArrayList<String>();

    /**
     * Top-level directories the folders were read from; passed to FolderElement.init and to the
     * SubsystemConfiguration constructor.
     */
    protected List<File> root;

    private Button btnAutomaticallyAllocate;

    /**
     * Read by prepareSubsystemMap: true gives each folder with unallocated files its own
     * subsystem, false puts all unallocated files into one default subsystem.
     */
    private boolean automaticallyAllocate = true;
    boolean deserializationInProgress;
    /**
     * Becomes true only at the end of a buildSubsystemPage run that threw nothing; clean,
     * handleFiles and handleDir check it before touching widgets.
     */
    private boolean uIElementsBuilt = false;
	private ProjectConfigurationManager manager;
	private Languages language;

	/**
	 * Delegates to the no-argument constructor so the extension-registry check still runs; the
	 * manager is consulted later to take the language from its selected project.
	 */
	public SubsystemTabBuilder(ProjectConfigurationManager manager) {
		this();
		
		this.manager = manager;
	}

	/**
	 * The language given here picks the source-code directory filter in buildFolderElementMap,
	 * unless a manager with a selected project supplies another.
	 */
	public SubsystemTabBuilder(Languages language) {
		this();
		
		this.language = language;
	}

	/**
	 * enableTestDFUIExtensions turns on only when some extension under
	 * com.allenex.commons.ui.customize declares property_name EnableTestDFUIExtensions with
	 * property_value "true". The comparison is case-sensitive.
	 */
	public SubsystemTabBuilder() {
		// Check if test folders in DFUI are enabled
		IConfigurationElement[] elements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("com.allenex.commons.ui.customize");
		// Every contributed element is inspected with no early exit; any single matching element
		// turns the flag on, and no later element can turn it off.
		for (int i = 0; i < elements.length; i++) {
		    IConfigurationElement element = elements[i];
		    
			String name = element.getAttribute("property_name");
			String value = element.getAttribute("property_value");
			
			if (name.equals("EnableTestDFUIExtensions") && value.equals("true")) {
				enableTestDFUIExtensions = true;
			}
		}
	}

	/**
	 * Only stores the flag; it does not update the checkbox once the page exists, and it takes
	 * effect at the next prepareSubsystemMap.
	 */
	public void automaticallyAllocateIDS(boolean allocate) {
        automaticallyAllocate = allocate;
    }

    /**
     * Builds a three-column grid: the sources tree with the allocation checkbox, then a column of
     * transfer buttons, then the subsystems tree with New, Rename and Delete below it. Any
     * Throwable is caught and printed, so a failed build leaves uIElementsBuilt false.
     */
    public void buildSubsystemPage(final Composite parent) {
        try {


            // Three columns in one row; the two composites added at the end wrap onto a second row
            // under the first two columns.
            parent.setLayout(new GridLayout(3, false));

            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            composite.setLayout(new GridLayout(1, true));

            Composite composite2 = new Composite(parent, SWT.NONE);
            GridLayout gridLayout2 = new GridLayout(1, true);
            gridLayout2.verticalSpacing = 0;
            composite2.setLayout(gridLayout2);

            Composite composite3 = new Composite(parent, SWT.NONE);
            composite3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            composite3.setLayout(new GridLayout(1, true));

            // SWT.MULTI lets several folders be selected at once; Add, Ignore and Test loop over
            // the whole selection.
            sourcesTreeViewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER);
            sourcesTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            sourcesTreeViewer.setLabelProvider(new SourcesTreeLabelProvider());

            btnAdd = new Button(composite2, SWT.PUSH);
            btnAdd.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
            btnAdd.setText(">");
            addAddButtonListener();

            btnIgnore = new Button(composite2, SWT.PUSH);
            btnIgnore.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
            btnIgnore.setText("Ignore");
            // Ignored folders go into an ordinary subsystem with the fixed name IGNORED_FOLDERS,
            // created on first use.
            addIgnoreOrTestButtonListener(btnIgnore, "IGNORED_FOLDERS");
            
            if (enableTestDFUIExtensions) {
            	// Draw a Test button and add a listener to the button
            	btnTest = new Button(composite2, SWT.PUSH);
            	btnTest.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
            	btnTest.setText("Test");
            	// Same handler as Ignore, targeting a subsystem with the fixed name TEST_FOLDERS.
            	addIgnoreOrTestButtonListener(btnTest, "TEST_FOLDERS");
            }

            subsystemsTreeViewer = new TreeViewer(composite3, SWT.MULTI | SWT.BORDER);
            subsystemsTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            subsystemsTreeViewer.setLabelProvider(new SubsystemTreeLabelProvider());

            Composite subComposite = new Composite(composite3, SWT.NONE);
            subComposite.setLayout(new GridLayout(3, false));

            btnNew = new Button(subComposite, SWT.NONE);
            btnNew.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    InputDialog dialog = new InputDialog(parent.getShell(), "New subsystem", "Subsystem name", "",
                            new IInputValidator() {

                                @Override
                                public String isValid(String newText) {
                                    // Duplicates are found by upper-casing the typed text against
                                    // the map keys, so "core" is rejected when "CORE" is present;
                                    // returning null accepts the name.
                                    if (newText.contains(" ")) {
                                        return "Please do not use spaces in subsystem names";
                                    } else if (subsystemMap.containsKey(newText.toUpperCase())) {
                                        return "Name already exists!";
                                    } else {
                                        return null;
                                    }
                                }

                            });
                    dialog.setBlockOnOpen(true);
                    if (dialog.open() == Window.OK) {
                        // The key is upper-cased, while the Subsystem keeps the name exactly as
                        // typed.
                        subsystemMap.put(dialog.getValue().toUpperCase(), new Subsystem(dialog.getValue()));
                        subsystemsTreeViewer.refresh();
                        fireSubsystemMapChanged();
                    }
                }
            });
            btnNew.setFont(SWTResourceManager.getFont("Lucida Grande", 11, SWT.NORMAL));
            btnNew.setLayoutData(new GridData(SWT.LEFT, SWT.LEFT, false, false, 1, 1));
            btnNew.setText("New");

            btnRename = new Button(subComposite, SWT.NONE);
            btnRename.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    ISelection selection = subsystemsTreeViewer.getSelection();
                    if (selection instanceof ITreeSelection) {
                        // Rename acts only on the first selected element, and only when that
                        // element is a Subsystem; folder rows are ignored.
                        if (!selection.isEmpty()) {
                            ITreeSelection treeSelection = (ITreeSelection) selection;
                            if (treeSelection.getFirstElement() instanceof Subsystem) {
                                final Subsystem selectedSubsystem = (Subsystem) treeSelection.getFirstElement();
                                InputDialog dialog = new InputDialog(parent.getShell(), "Rename subsystem",
                                        "Subsystem name", "", new IInputValidator() {
                                            @Override
                                            public String isValid(String newText) {
                                                if (newText.contains(" ")) {
                                                    return "Please do not use spaces in subsystem names!";
                                                } else if (subsystemMap.containsKey(newText.toUpperCase())) {
                                                    return "Name already exists!";
                                                } else {
                                                    return null;
                                                }
                                            }

                                        });
                                dialog.setBlockOnOpen(true);
                                if (dialog.open() == Window.OK) {
                                    // The entry is removed under the ID read before rename and
                                    // stored under the ID read after it, so the map key follows
                                    // whatever rename changes.
                                    subsystemMap.remove(selectedSubsystem.getID());
                                    selectedSubsystem.rename(dialog.getValue());
                                    subsystemMap.put(selectedSubsystem.getID(), selectedSubsystem);
                                    subsystemsTreeViewer.refresh();
                                    sourcesTreeViewer.refresh();
                                    fireSubsystemMapChanged();
                                }
                            }
                        }
                    }

                }
            });
            btnRename.setLayoutData(new GridData(SWT.LEFT, SWT.LEFT, false, false, 1, 1));
            btnRename.setText("Rename");

            btnDelete = new Button(subComposite, SWT.NONE);
            btnDelete.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    ISelection selection = subsystemsTreeViewer.getSelection();
                    if (selection instanceof ITreeSelection) {
                        if (!selection.isEmpty()) {
                            // Nothing is removed unless the user answers Yes.
                            MessageBox dialog = new MessageBox(parent.getShell(), SWT.ICON_QUESTION | SWT.YES
                                    | SWT.NO);
                            dialog.setMessage("Delete selected items?");
                            dialog.setText("Delete subsystem(s)");
                            int response = dialog.open();
                            if (response == SWT.YES) {
                                ITreeSelection treeSelection = (ITreeSelection) selection;
                                // A mixed selection is allowed. Each Subsystem is cleared and
                                // dropped from the map. Each FolderElement is detached from its
                                // containing subsystem, and folders with no container are skipped.
                                for (Object treeElement : treeSelection.toArray()) {
                                    if (treeElement instanceof Subsystem) {
                                        ((Subsystem) treeElement).clearSubsystem();
                                        subsystemMap.remove(((Subsystem) treeElement).getID());
                                    } else if (treeElement instanceof FolderElement) {
                                        FolderElement element = (FolderElement) treeElement;
                                        Subsystem containerSubsystem = element.getContainerSubsystem();
                                        if (containerSubsystem != null) {
                                            containerSubsystem.removeElement(element);
                                        }
                                    }
                                }
                                subsystemsTreeViewer.refresh();
                                sourcesTreeViewer.refresh();
                                fireSubsystemMapChanged();
                            }
                        }
                    }
                }
            });
            btnDelete.setLayoutData(new GridData(SWT.RIGHT, SWT.RIGHT, false, false, 1, 1));
            btnDelete.setText("Delete");

            sourcesTreeViewer.addFilter(allocatedFilter);

            btnAutomaticallyAllocate = new Button(composite, SWT.CHECK);
            // The checkbox starts from the field, so a value set through automaticallyAllocateIDS
            // before the page was built shows correctly.
            btnAutomaticallyAllocate.setSelection(automaticallyAllocate);
            btnAutomaticallyAllocate.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Only the flag changes here; existing automatic subsystems are rebuilt at the
                    // next prepareSubsystemMap.
                    automaticallyAllocate = btnAutomaticallyAllocate.getSelection();
                }
            });
            btnAutomaticallyAllocate.setLayoutData(new GridData(SWT.LEFT, SWT.LEFT, false, false, 1, 1));
            btnAutomaticallyAllocate.setText("Allocate each remaining folder to a different subsystem");
            btnAutomaticallyAllocate
                    .setToolTipText("Enabling this option will create a new subsystem for each remaining folder");
            
            // These two empty composites only occupy the second grid row beneath the sources and
            // button columns.
            Composite composite_1 = new Composite(parent, SWT.NONE);
            composite_1.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, false, 1, 1));
            composite_1.setLayout(new GridLayout(1, false));

            Composite composite_2 = new Composite(parent, SWT.NONE);
            composite_2.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, false, 1, 1));
            composite_2.setLayout(new GridLayout(1, false));

            // initialize disables every button and installs content providers over the current map
            // references, so the page starts with nothing enabled until input arrives.
            configureButtonStateUpdaters();
            initialize();

            sourcesTreeViewer.addFilter(allocatedFilter);

            // Set last, so it stays false if any step above threw.
            uIElementsBuilt = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the selected unallocated folders into a subsystem with a fixed name, creating that
     * subsystem when the map has no entry under the name.
     */
    private void addIgnoreOrTestButtonListener(Button ignoreOrTestButton, final String subsystemName) {
        ignoreOrTestButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {

                ISelection selection = sourcesTreeViewer.getSelection();
                // Any selection other than a structured one does nothing.
                if (!(selection instanceof IStructuredSelection)) {
                    return;
                }
                IStructuredSelection structuredSelection = (IStructuredSelection) selection;

                // Check for errors in the selections.
                // If any folder is already allocated, the operation is not
                // performed.
                for (Object sel : structuredSelection.toArray()) {
                    // The check runs over the whole selection before anything changes, so the
                    // operation is all or nothing. A non-folder entry aborts silently, and an
                    // already allocated folder aborts with an error box.
                    if (!(sel instanceof FolderElement)) {
                        return;
                    }
                    FolderElement element = (FolderElement) sel;
                    if (element.getContainerSubsystem() != null) {
                        MessageBox box = new MessageBox(Display.getCurrent().getActiveShell(),
                                SWT.OK | SWT.ICON_ERROR);
                        box.setMessage("Some of the selected folders are already allocated. The operation will be cancelled.");
                        box.setText("Selection error");
                        box.open();
                        return;
                    }
                }

                // The fixed names are already upper case, so this lookup matches entries stored
                // under upper-cased keys; a new subsystem is stored under its getID().
                Subsystem ignoredSubsystem = subsystemMap.get(subsystemName);
                if (ignoredSubsystem == null) {
                	// Create the target subsystem on first use
                    ignoredSubsystem = new Subsystem(subsystemName);
                    subsystemMap.put(ignoredSubsystem.getID(), ignoredSubsystem);
                }

                for (Object sel : structuredSelection.toArray()) {
                    if (sel instanceof FolderElement) {
                        FolderElement element = (FolderElement) sel;
                        // A folder with files contributes its files rather than itself; an element
                        // with no contained files, such as a file row, is added directly.
                        // Selecting folder src with files a.c and b.c adds those two file
                        // elements.
                        if (element.getContainedFiles().size() > 0) {
                            ignoredSubsystem.addElements(element.getContainedFiles());
                        } else {
                            ignoredSubsystem.addElement(element);
                        }
                    }
                }

                sourcesTreeViewer.refresh();
                subsystemsTreeViewer.refresh();
                // Restore the selection after refresh
                sourcesTreeViewer.setSelection(selection);

                fireSubsystemMapChanged();
            }

        });
    }

    /**
     * Starts a fresh subsystemMap, then checks every contained file of every folder against the
     * configuration by absolute path. addRemainingSubsystems then adds configured entries that no
     * scanned file matched, and listeners are notified there and again here.
     */
    public void createSubsystemMap(SubsystemConfiguration configuration) {
        subsystemMap = new HashMap<String, Subsystem>();
        for (FolderElement element : folderElementMap.values()) {
            for (FolderElement file : element.getContainedFiles()) {
                String name = findSubsystemName(file, configuration);
                if (name != null) {
                    addFolderToSubsystem(file, name);
                }
            }
        }
        addRemainingSubsystems(configuration);
        fireSubsystemMapChanged();
    }

    /**
     * Get-or-create under the upper-cased name. The viewer null checks let this run before
     * buildSubsystemPage has created them.
     */
    void addFolderToSubsystem(FolderElement file, String name) {
        Subsystem existingSubsystem = subsystemMap.get(name.toUpperCase());
        if (existingSubsystem == null) {
            existingSubsystem = new Subsystem(name);
            subsystemMap.put(name.toUpperCase(), existingSubsystem);
        }
        existingSubsystem.addElement(file);
        if (subsystemsTreeViewer != null) {
            subsystemsTreeViewer.refresh();
        }
        if (sourcesTreeViewer != null) {
            sourcesTreeViewer.refresh();
        }
    }

    /**
     * Reallocates every file that no subsystem holds, either to one default subsystem or to one
     * subsystem per folder. It is called from getSubsystemConfiguration, so exporting changes
     * subsystemMap.
     */
    public void prepareSubsystemMap() {
        // Remove automatically allocated subsystems
        for (String subsystemName : automaticallyAllocatedIDS) {
            if (subsystemMap.containsKey(subsystemName)) {
                Subsystem subsystem = subsystemMap.get(subsystemName);
                subsystem.clearSubsystem();
                subsystemMap.remove(subsystemName);
            }
        }
        automaticallyAllocatedIDS = new ArrayList<String>();

        // Manual mode: one subsystem named DEFAULT_SUBSYSTEM, or DEFAULT_SUBSYSTEM1 and so on if
        // taken, gets all unallocated files across all folders. It is stored even when it receives
        // no files.
        if (!automaticallyAllocate) {
            String proposedName = ensureUniqueness("DEFAULT_SUBSYSTEM");
            Subsystem defaultSubSsytem = new Subsystem(proposedName);
            for (FolderElement element : folderElementMap.values()) {
                for (FolderElement containedFile : element.getContainedFiles()) {
                    if (containedFile.getContainerSubsystem() == null) {
                        defaultSubSsytem.addElement(containedFile);
                    }
                }
            }
            subsystemMap.put(defaultSubSsytem.getID(), defaultSubSsytem);
            automaticallyAllocatedIDS.add(defaultSubSsytem.getID());
        } else {
            // Automatic mode: only folders with at least one unallocated file get a subsystem,
            // named after the last segment of the folder's relative path.
            for (FolderElement parentElement : folderElementMap.values()) {
                ArrayList<FolderElement> files = new ArrayList<FolderElement>();
                for (FolderElement file : parentElement.getContainedFiles()) {
                    if (file.getContainerSubsystem() == null) {
                        files.add(file);
                    }
                }
                if (files.size() > 0) {

                    // Worked example: "src/net/" becomes "src.net.", then "src.net" once the
                    // trailing dot is cut, then "net" as the simple name. ensureUniqueness then
                    // returns "net", or "net1" if NET is taken. An empty relative path becomes
                    // "root".
                    String path = parentElement.getRelativePath();
                    if (path.equals("")) {
                        path = "root";
                    }
                    // Translate UNIX and Windows /\ separators to java.package-like separators .
                    path = path.replace('\\', '.').replace('/', '.');
                    // If path ends with a separator (e.g., c:/), remove that
                    int lastSeparatorIndex = path.lastIndexOf(".");
                    if (lastSeparatorIndex == path.length() - 1) {
                        path = path.substring(0, lastSeparatorIndex);
                    }
                    // Take only the simple name (i.e. remove any path separators)
                    lastSeparatorIndex = path.lastIndexOf(".");
                    // The index is always below the length once found, so this cuts whenever a dot
                    // remains; a path with no dot is kept whole.
                    if (lastSeparatorIndex > -1 && lastSeparatorIndex < path.length()) {
                        path = path.substring(lastSeparatorIndex + 1 /* skip the . */);
                    }

                    // Make sure the ID is unique
                    String proposedName = ensureUniqueness(path);
                    Subsystem newSubsystem = new Subsystem(proposedName);
                    for (FolderElement file : files) {
                        newSubsystem.addElement(file);
                    }
                    subsystemMap.put(newSubsystem.getID(), newSubsystem);
                    automaticallyAllocatedIDS.add(newSubsystem.getID());
                }
            }
        }
    }

    /**
     * Appends a counter to the original name, not to the previous attempt, comparing upper-cased
     * against the keys. If DEFAULT_SUBSYSTEM and DEFAULT_SUBSYSTEM1 both exist, the result is
     * DEFAULT_SUBSYSTEM2.
     */
    private String ensureUniqueness(String proposedName) {
        String newName = proposedName;
        int i = 1;
        while (subsystemMap.containsKey(newName.toUpperCase())) {
            newName = proposedName + i;
            i++;
        }
        return newName;
    }

    /**
     * Returns null when no subsystem exists, so no automatic sweep runs for an empty map.
     * Otherwise it runs prepareSubsystemMap and copies each subsystem's name and its elements'
     * absolute paths into a new configuration rooted at root.
     */
    public SubsystemConfiguration getSubsystemConfiguration() {
        if (subsystemMap == null || subsystemMap.isEmpty()) {
            return null;
        } else {
            prepareSubsystemMap();
            SubsystemConfiguration configuration = new SubsystemConfiguration(root);
            for (Subsystem subsystem : subsystemMap.values()) {
                OSSubsystem newSubsystem = new OSSubsystem(subsystem.getName());
                configuration.addSubsystem(newSubsystem);
                for (FolderElement element : subsystem.getElements()) {
                    newSubsystem.addFolder(element.getAbsolutePath());
                }
            }
            return configuration;
        }
    }

    /**
     * Adds the selected unallocated folders either to the single subsystem selected on the right,
     * or to a new subsystem named through a dialog when nothing is selected there.
     */
    private void addAddButtonListener() {
        btnAdd.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event e) {
                Subsystem targetSubsystem = null;
                ISelection selection = sourcesTreeViewer.getSelection();
                if (!(selection instanceof IStructuredSelection)) {
                    return;
                }
                IStructuredSelection structuredSelection = (IStructuredSelection) selection;

                // Check for errors in the selections.
                // If any folder is already allocated, the add operation is not
                // performed.
                for (Object sel : structuredSelection.toArray()) {
                    if (!(sel instanceof FolderElement)) {
                        return;
                    }
                    FolderElement element = (FolderElement) sel;
                    if (element.getContainerSubsystem() != null) {
                        MessageBox box = new MessageBox(Display.getCurrent().getActiveShell(),
                                SWT.OK | SWT.ICON_ERROR);
                        box.setMessage("Some of the selected folders are already allocated. Add operation will be cancelled.");
                        box.setText("Selection error");
                        box.open();
                        return;
                    }
                }

                // No subsystem is selected, so a new one is proposed; the validator also refuses
                // DEFAULT_SUBSYSTEM in any case. Cancelling leaves targetSubsystem null, and the
                // method returns below.
                if (subsystemsTreeViewer.getSelection().isEmpty()) {
                    // Propose a subsystem name common to the selected
                    // FolderElement names
                    String commonName = extractCommonName(structuredSelection.toList());
                    InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), "Add to new subsystem",
                            "New subsystem name", commonName, new IInputValidator() {

                                @Override
                                public String isValid(String newText) {
                                    if (newText.contains(" ")) {
                                        return "Please do not use spaces in subsystem names";
                                    } else if (subsystemMap.containsKey(newText.toUpperCase())
                                            || newText.equalsIgnoreCase("DEFAULT_SUBSYSTEM")) {
                                        return "Name already exists!";
                                    } else {
                                        return null;
                                    }
                                }
                            });
                    dialog.setBlockOnOpen(true);
                    if (dialog.open() == Window.OK) {
                        // Unlike New, this stores the subsystem under getID() rather than an
                        // upper-cased name.
                        targetSubsystem = new Subsystem(dialog.getValue());
                        subsystemMap.put(targetSubsystem.getID(), targetSubsystem);
                    }
                } else if (!subsystemsTreeViewer.getSelection().isEmpty()
                        && subsystemsTreeViewer.getSelection() instanceof ITreeSelection) {
                    ITreeSelection treeSelection = (ITreeSelection) subsystemsTreeViewer.getSelection();
                    // Only a single selected Subsystem becomes the target; several rows or a
                    // folder row leave the target null, and the right-hand selection is cleared
                    // either way.
                    if (treeSelection.size() == 1 && treeSelection.getFirstElement() instanceof Subsystem) {
                        // Selection. Add files to this subsystem
                        targetSubsystem = (Subsystem) treeSelection.getFirstElement();
                    }
                    // Clear the subsystem selection
                    subsystemsTreeViewer.getTree().deselectAll();
                }

                if (targetSubsystem == null) {
                    // Cancel
                    return;
                }

                for (Object sel : structuredSelection.toArray()) {
                    if (sel instanceof FolderElement) {
                        FolderElement element = (FolderElement) sel;
                        if (element.getContainedFiles().size() > 0) {
                            targetSubsystem.addElements(element.getContainedFiles());
                        } else {
                            targetSubsystem.addElement(element);
                        }
                    }
                }
                sourcesTreeViewer.refresh();
                subsystemsTreeViewer.refresh();
                fireSubsystemMapChanged();
            }

            // Takes the longest common character prefix of the selected relative paths, then
            // reduces it to its last segment. "src/net/http" and "src/net/ftp" share "src/net/",
            // which becomes "net"; "lib/alpha" and "lib/alps" give "alp". selection.get(0) needs a
            // non-empty list, and the earlier checks ensure every entry is a FolderElement.
            private String extractCommonName(List<FolderElement> selection) {
                FolderElement firstSel = selection.get(0);
                String commonName = "";

                for (int i = 0; i < firstSel.getRelativePath().length(); i++) {
                    boolean common = true;
                    char currentChar = firstSel.getRelativePath().charAt(i);
                    for (int j = 1; j < selection.size(); j++) {
                        FolderElement element = selection.get(j);
                        // The length check comes before charAt, so a shorter path ends the prefix
                        // instead of throwing.
                        if (element.getRelativePath().length() == i) {
                            common = false;
                        } else if (element.getRelativePath().charAt(i) != currentChar) {
                            common = false;
                        }
                    }
                    if (!common) {
                        break;
                    } else {
                        commonName += currentChar;
                    }
                }

                // Translate UNIX and Windows /\ separators to java.package-like separators .
                commonName = commonName.replace('\\', '.').replace('/', '.');
                // If path ends with a separator (e.g., c:/), remove that
                int lastSeparatorIndex = commonName.lastIndexOf(".");
                // Here commonName may be empty: lastIndexOf gives -1 and length()-1 is also -1, so
                // without the extra guard substring(0, -1) would be reached.
                if (lastSeparatorIndex == commonName.length() - 1 && lastSeparatorIndex > -1) {
                    commonName = commonName.substring(0, lastSeparatorIndex);
                }
                // Take only the simple name (i.e. remove any path separators)
                lastSeparatorIndex = commonName.lastIndexOf(".");
                if (lastSeparatorIndex > -1 && lastSeparatorIndex < commonName.length()) {
                    commonName = commonName.substring(lastSeparatorIndex + 1 /* skip the . */);
                }

                return commonName;
            }

        });
    }

    /**
     * Returns the live map, so callers' changes affect this page directly.
     */
    public Map<String, Subsystem> getSubsystemMap() {
        return subsystemMap;
    }

    /**
     * Only valid after buildSubsystemPage, since both viewers are dereferenced.
     */
    public void refreshViewers() {
        subsystemsTreeViewer.refresh();
        sourcesTreeViewer.refresh();
    }

    /**
     * Add depends on both trees, so each listener reads the other viewer's current selection.
     * Rename and Delete follow only the subsystems tree, while Ignore and Test follow only the
     * sources tree.
     */
    private void configureButtonStateUpdaters() {
        subsystemsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // With no subsystem selected, Add only needs some source selection, matching the
                // new-subsystem path in the Add handler.
                if (event.getSelection().isEmpty()) {
                    btnRename.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnAdd.setEnabled(!sourcesTreeViewer.getSelection().isEmpty());
                } else {
                    if (!(event.getSelection() instanceof ITreeSelection)) {
                        return;
                    }
                    ITreeSelection treeSelection = (ITreeSelection) event.getSelection();
                    btnDelete.setEnabled(true);
                    // Delete accepts any non-empty selection. Rename, and Add into an existing
                    // subsystem, need exactly one Subsystem row.
                    if (treeSelection.size() == 1 && treeSelection.getFirstElement() instanceof Subsystem) {
                        btnRename.setEnabled(true);
                        btnAdd.setEnabled(!sourcesTreeViewer.getSelection().isEmpty());
                    } else {
                        btnRename.setEnabled(false);
                        btnAdd.setEnabled(false);
                    }
                }
            }
        });

        sourcesTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // A non-empty source selection enables Ignore and Test. Add is enabled when no
                // subsystem or exactly one Subsystem is selected, mirroring the checks in the Add
                // handler.
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
                    if (subsystemsTreeViewer.getSelection() instanceof ITreeSelection) {
                        ITreeSelection subSysTreeSelect = (ITreeSelection) subsystemsTreeViewer.getSelection();
                        if (subSysTreeSelect.size() > 1) {
                            btnAdd.setEnabled(false);
                        } else if (subSysTreeSelect.isEmpty() /*
                                                               * No subsytem
                                                               * selected
                                                               */) {
                            btnAdd.setEnabled(true);
                        } else {
                            // Enable add only if 1 subsystem is selected
                            btnAdd.setEnabled(subSysTreeSelect.getFirstElement() instanceof Subsystem);
                        }
                    } else {
                        btnAdd.setEnabled(false);
                    }
                    btnIgnore.setEnabled(true);
                    if (enableTestDFUIExtensions) {
                    	btnTest.setEnabled(true);
                    }
                } else {
                    btnIgnore.setEnabled(false);
                    if (enableTestDFUIExtensions) {
                    	btnTest.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Builds folderElementMap from a flat list of file paths. Each entry's directory is taken as
     * the text before its last backslash, or failing that its last slash, and entries written as
     * <...> are skipped. Each directory then collects the listed paths directly inside it.
     */
    public void handleFiles(List<String> filesOrFolders) {
        clean();

        List<String> dirs = new ArrayList<String>();
        for (Iterator iterator = filesOrFolders.iterator(); iterator.hasNext();) {
            String file = (String) iterator.next();
            String containerDir = "";
            if (file.lastIndexOf("\\") != -1) {
                containerDir = file.substring(0, file.lastIndexOf("\\"));
            } else if (file.lastIndexOf("/") != -1) {
                containerDir = file.substring(0, file.lastIndexOf("/"));
            }

            // Skip entries of the form <...>
            if (file.startsWith("<") && file.endsWith(">")) {
                continue;
            }

            dirs.add(containerDir);
        }
        // Reset the root path
        FolderElement.rootPath = "";
        for (String string : dirs) {
            FolderElement element = new FolderElement(string, false);

            Boolean unix = true;
            String delim = "/";

            // A slash beyond index 0 selects '/', otherwise a backslash beyond index 0 selects
            // '\\'; with neither, '/' stays. "C:\\src" uses '\\'.
            if (string.lastIndexOf('/') > 0) {
                unix = true;
            } else if (string.lastIndexOf('\\') > 0) {
                unix = false;
            }

            if (unix) {
                delim = "/";
            } else {
                delim = "\\";
            }

            boolean filesInElement = false;
            String fullPath = string;
            for (String container : filesOrFolders) {
                // Worked example: for directory "/p/src" (length 6), "/p/src/a.c" leaves "a.c"
                // after index 7 and is added, while "/p/src/sub/b.c" leaves "sub/b.c", which
                // contains '/', and is skipped.
                if (container.startsWith(fullPath)) {
                    if (container.length() > fullPath.length() &&
                            !container.substring(fullPath.length() + 1).contains(delim)) {
                        // true if string is full path + delimiter + something
                        // else
                        FolderElement fileElement = new FolderElement(container, false);
                        element.addContainedFile(fileElement);
                        filesInElement = true;
                    }
                }
            }
            // A directory is stored only if it got at least one file. When the same directory
            // appears for several files, the first element stored wins and later duplicates are
            // dropped.
            if (folderElementMap.get(string) == null && filesInElement) {
                folderElementMap.put(string, element);
            }
        }

        // Without the page, only the maps are filled; the viewers get this input once it exists.
        if (uIElementsBuilt) {
            sourcesTreeViewer.setInput(folderElementMap);
            subsystemsTreeViewer.setInput(subsystemMap);
            btnNew.setEnabled(true);
        }
    }

    /**
     * Splits the text on the platform path separator and keeps only entries that are existing
     * directories; anything else is dropped without notice. FolderElement.init receives the roots
     * before buildFolderElementMap creates any element.
     */
    public void handleDir(String dirsText, Project project) {

        clean();

        root = new ArrayList<File>();
        String[] dirStrings = dirsText.split(File.pathSeparator);
        for (int i = 0; i < dirStrings.length; i++) {
            String string = dirStrings[i];
            File dir = new File(string);
            if (dir.isDirectory()) {
                root.add(dir);
            }
        }

        FolderElement.init(root);
        buildFolderElementMap(root, false);

        if (uIElementsBuilt) {
            sourcesTreeViewer.setInput(folderElementMap);
            sourcesTreeViewer.setSorter(new FolderElementSorter(FolderElementSorter.FOLDER_NAME, SWT.UP));
            subsystemsTreeViewer.setInput(subsystemMap);
            btnNew.setEnabled(true);
        }

    }

    /**
     * Scans each root separately, with FolderElement.rootPath set to that root and relative paths
     * switched on, so each root's elements are built under their own base. Unlike handleDir, it
     * uses the viewers and btnNew without checking uIElementsBuilt, so buildSubsystemPage must
     * have run first.
     */
    public void handleDirWithDifferentRoots(String dirsText) {

        clean();

        root = new ArrayList<File>();
        String[] dirStrings = dirsText.split(File.pathSeparator);
        for (int i = 0; i < dirStrings.length; i++) {
            String string = dirStrings[i];
            File dir = new File(string);
            if (dir.isDirectory()) {
                List<File> subRoot = new ArrayList<File>();
                subRoot.add(dir);
                FolderElement.rootPath = string;
                // Remove a trailing separator from the root path
                if (FolderElement.rootPath.endsWith(File.separator)) {
                    // A trailing separator is cut, so "C:\\code\\" becomes "C:\\code" on Windows.
                    FolderElement.rootPath = FolderElement.rootPath.substring(0, FolderElement.rootPath.length() - 1);
                }
                buildFolderElementMap(subRoot, true /* relativePaths */);
                root.add(dir);
            }
        }

        FolderElement.init(root);

        sourcesTreeViewer.setInput(folderElementMap);
        sourcesTreeViewer.setSorter(new FolderElementSorter(FolderElementSorter.FOLDER_NAME, SWT.UP));
        subsystemsTreeViewer.setInput(subsystemMap);
        btnNew.setEnabled(true);
    }

    /**
     * Depth-first scan: each directory is stored under its relative path when it holds files, then
     * recursion descends into the subdirectories that pass the directory filter. A language from
     * the manager's selected project overwrites the language field and so persists for later
     * calls. Without any language, DirectoryFileFilter is used.
     */
    protected void buildFolderElementMap(List<File> root, boolean relativePaths) {

		FileFilter dirFileFilter;
		if (manager != null && manager.getSelectedProject() != null) {
			language = manager.getSelectedProject().type.getLanguage();
		}
		if (language != null) {
			dirFileFilter = new SourceCodeDirectoryFileFilter(language);
		} else {
			dirFileFilter = new DirectoryFileFilter();
		}

    	
        for (File file : root) {
            FolderElement element = null;
            element = new FolderElement(file.getAbsolutePath(), relativePaths);
            String myRelativePath = element.getRelativePath();
            File[] dirs = file.listFiles(dirFileFilter);
            // listFiles returns null when the path is not a readable directory; such a directory
            // is skipped along with everything below it.
            if (dirs == null) {
                continue;
            }
            List<File> subDirectories = Arrays.asList(dirs);

			File[] files;
			files = file.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					return pathname.isFile();
				}
			});

			for (File f : files) {
				element.addContainedFile(new FolderElement(f.getAbsolutePath(), relativePaths));
			}

            // Directories without direct files are not stored but are still descended into, so
            // nested source folders are found.
            if (files.length > 0) {
                folderElementMap.put(myRelativePath, element);
            }

            buildFolderElementMap(subDirectories, relativePaths);
        }
    }

    /**
     * Covers configured subsystems whose files matched no scanned file. Absent names get a new
     * subsystem holding a FolderElement per configured path, unless the list is empty. Present
     * names receive only paths not already among their elements, compared by absolute path.
     */
    private void addRemainingSubsystems(SubsystemConfiguration configuration) {
        // Add configured subsystems missing from subsystemMap and merge the
        // files of those already present
        for (OSSubsystem subsystem : configuration.getAllSubsystems()) {
            if (!subsystemMap.containsKey(subsystem.getName().toUpperCase())) {
                
                // Skip subsystems without files
                if (subsystem.getAllFiles().size() == 0) {
                    continue;
                }

                Subsystem dfuiSubsystem = new Subsystem(subsystem.getName());
                subsystemMap.put(subsystem.getName().toUpperCase(), dfuiSubsystem);
                for (String elementName : subsystem.getAllFiles()) {
                    dfuiSubsystem.addElement(new FolderElement(elementName, false));
                }
            } else {
                Subsystem dfuiSubsystem = subsystemMap.get(subsystem.getName().toUpperCase());
                for (String elementName : subsystem.getAllFiles()) {
                    FolderElement newFolder = new FolderElement(elementName, false);
                    boolean exists = false;
                    for (FolderElement test : dfuiSubsystem.getElements()) {
                        if (test.getAbsolutePath().equals(newFolder.getAbsolutePath())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        dfuiSubsystem.addElement(newFolder);
                    }
                }
            }
        }
        fireSubsystemMapChanged();
    }

    /**
     * Standalone scan of one directory that replaces folderElementMap and root and returns a copy
     * of the folders found. It does not touch subsystemMap or the viewers.
     */
    public Collection<FolderElement> buildFolderElements(String dirName, String projectPrefix) {
        File root = new File(dirName);
        folderElementMap = new HashMap<String, FolderElement>();
        this.root = new ArrayList<File>();
        this.root.add(root);
        FolderElement.init(this.root);
        buildFolderElementMap(this.root, false);
        return new ArrayList<FolderElement>(folderElementMap.values());
    }

    /**
     * Replacing the maps leaves the content providers holding the old ones, so initialize runs
     * again to install providers over the new maps. The TreeMap keeps folder keys sorted.
     */
    public void clean() {
        subsystemMap = new HashMap<String, Subsystem>();
        folderElementMap = new TreeMap<String, FolderElement>();
        if (uIElementsBuilt) {
            if (sourcesTreeViewer.getContentProvider() != null) {
                sourcesTreeViewer.setInput(null);
            }
            if (subsystemsTreeViewer.getContentProvider() != null) {
                subsystemsTreeViewer.setInput(null);
            }
            initialize();
        }
    }

    /**
     * Requires the widgets from buildSubsystemPage. It disables every button until a selection
     * listener or new input enables them again.
     */
    private void initialize() {
        btnAdd.setEnabled(false);
        btnIgnore.setEnabled(false);
        btnNew.setEnabled(false);
        btnRename.setEnabled(false);
        btnDelete.setEnabled(false);
        if (enableTestDFUIExtensions) {
        	btnTest.setEnabled(false);
        }
        sourcesTreeViewer.setContentProvider(new SourcesTreeContentProvider(folderElementMap));
        subsystemsTreeViewer.setContentProvider(new SubsystemTreeContentProvider(subsystemMap));
        subsystemsTreeViewer.addFilter(new DefaultTreeFilter());
        subsystemsTreeViewer.setSorter(new SubsystemTreeSorter());
    }

    public void addSubsystemMapChangedListener(IConfigChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run synchronously in registration order on the calling thread.
     */
    private void fireSubsystemMapChanged() {
        for (IConfigChangedListener listener : listeners) {
            listener.configChanged();
        }
    }

    /**
     * Exact string comparison of absolute paths; when a file is listed in several subsystems, the
     * first subsystem in the configuration's order wins.
     */
    private String findSubsystemName(FolderElement file, SubsystemConfiguration configuration) {
        // Return the name of the first subsystem that lists this file
        for (OSSubsystem subsystem : configuration.getAllSubsystems()) {
            for (String elementName : subsystem.getAllFiles()) {
                if (file.getAbsolutePath().equals(elementName)) {
                    return subsystem.getName();
                }
            }
        }
        return null;
    }

    /**
     * Unlike createSubsystemMap, this keeps the current subsystemMap and skips
     * addRemainingSubsystems, so configured paths that match no scanned file are not added. All
     * files are collected before any allocation starts.
     */
    public void updateElements(SubsystemConfiguration configuration) {
        // Get all files from each folder
        ArrayList<FolderElement> files = new ArrayList<FolderElement>();
        for (FolderElement element : folderElementMap.values()) {
            files.addAll(element.getContainedFiles());
        }
        // Allocate the files listed in the configuration
        for (FolderElement file : files) {
            String name = findSubsystemName(file, configuration);
            if (name != null) {
                addFolderToSubsystem(file, name);
            }
        }
        fireSubsystemMapChanged();
    }

}
