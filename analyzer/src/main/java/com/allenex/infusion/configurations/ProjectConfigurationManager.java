/*
 * Runs a modal dialog for creating, editing, importing, exporting and launching analysis project
 * configurations. A tree on the left lists project types and their projects; a panel on the right
 * holds the selected project's name, location and tabs for subsystem and build settings. Selecting
 * a project loads its stored configuration into the dialog's fields (sources, includes, macros,
 * subsystem configuration, config-file text), and edits are serialized back onto that project and
 * written to preferences through the content provider. The Run button saves the current project,
 * may create a workspace project for it, and starts an analysis that writes a timestamped result
 * file into the install location's snapshots folder; deleting a project removes its matching
 * result files from that folder.
 */
package com.allenex.infusion.configurations;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.dataclumps.DataClumpsClusteringResultsSystemwide;
import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectConfiguration;
import com.allenex.core.model.ProjectType;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.metameta.utils.html.HTMLPage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The title area inherited from TitleAreaDialog carries the dialog's title and the duplicate-name
 * error set from the name field's key listener.
 */
public class ProjectConfigurationManager extends TitleAreaDialog {
    /**
     * Receives the errors raised while loading a selected project's configuration or an imported
     * .ifs file, before the user sees a message box.
     */
    private static Logger log = LoggerFactory.getLogger(ProjectConfigurationManager.class);

    /**
     * Filled by deserializeConfiguration from the selected project's configuration; getOldIncludes
     * never returns null in its place.
     */
    private ArrayList<String> includes;
    private ArrayList<String> macros;
    /**
     * Source folders from the loaded configuration, replaced by the build tab's folders in
     * updateLocalConfig; when non-empty they override whatever path was typed in
     * projectPathChanged.
     */
    private ArrayList<String> sources;

    /**
     * Subsystem settings of the displayed project; set to null when projects are deleted, and
     * handed to the subsystem tab only while non-null.
     */
    private SubsystemConfiguration subsystemConfiguration;

    /**
     * Supplies the tree's contents and also owns the project types, name-uniqueness checks and
     * writing the projects to preferences.
     */
    private RunConfigurationsContentProvider contentProvider;
    private Text sourceFolderPathTextField;
    private TreeViewer treeViewer;
    private Button openFolderButton;
    private Text projectNameTextField;
    private Composite configurationGroup;

    private SubsystemTabBuilder subsystemTabBuilder;

    private TabItem buildConfiguration;
    private TabFolder tabFolder;
    /**
     * The project whose settings the right-hand panel shows; setProjectName, saveAllToDrive and
     * okPressed write into this object, so it must be set before any save that should reach a
     * project.
     */
    private Project oldSelection;

    /**
     * Language-specific builder behind the build configuration tab, recreated by updateTabs on
     * each project selection and null until the first one.
     */
    private BuildConfigurationTabBuilder buildConfigurationTabBuilder;

    // toolbar
    private ToolItem newProject;
    private ToolItem duplicateProject;
    private ToolItem deleteProject;
    private ToolItem importButton;
    private ToolItem exportButton;

    // view
    private ViewForm configurationForm;
    private Composite rightSide;
    private Composite disposableHelpLabelContainers;

    /**
     * Widgets are not built here; the JFace open sequence later calls createDialogArea and
     * createButtonsForButtonBar.
     */
    public ProjectConfigurationManager(Shell parentShell) {
        super(parentShell);
        // Adds resizing and application modality to the default shell style.
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
    }

    @Override
    protected void initializeBounds() {
        super.initializeBounds();
        Shell shell = getShell();
        Rectangle displayBounds = shell.getMonitor().getBounds();
        Rectangle shellBounds = shell.getBounds();
        // Centers the shell on its monitor: a monitor at x=0 with width 1920 and a shell 1000 wide
        // gives x = 0 + (1920 - 1000) / 2 = 460.
        int x = displayBounds.x + (displayBounds.width - shellBounds.width) / 2;
        int y = displayBounds.y + (displayBounds.height - shellBounds.height) / 2;
        shell.setLocation(x, y);

        shell.setText("Project configurations");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The container uses two unequal columns: the project tree in the first, the configuration
        // panel in the second.
        Composite darea = (Composite) super.createDialogArea(parent);

        Composite container = new Composite(darea, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gl_container = new GridLayout();
        gl_container.numColumns = 2;
        gl_container.makeColumnsEqualWidth = false;
        container.setLayout(gl_container);

        // Both halves must exist before any selection event, because selection handlers touch
        // widgets from each side.
        buildProjectsTableViewer(container);
        buildConfigurationGroup(container);

        setTitle("Manage project configurations");

        return container;
    }

    // override method to use "Run" button
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The OK id is kept so okPressed still fires, but the button is labelled Run because
        // okPressed saves and launches the analysis.
        createButton(parent, IDialogConstants.OK_ID, "Run", true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        // The initial selection is applied here rather than in createDialogArea because the
        // selection handlers enable or disable the OK button, which exists only after
        // createButton.
        setSelectedProject();
    }

    /**
     * Builds the left half: a bordered ViewForm whose top-left slot holds the toolbar and whose
     * content holds the project tree.
     */
    private void buildProjectsTableViewer(Composite parent) {
        ViewForm container = new ViewForm(parent, SWT.BORDER | SWT.FLAT);
        GridData gd_container = new GridData(GridData.FILL,GridData.FILL,true,true,1,1);
        // Minimum sizes keep the tree usable when the dialog is shrunk.
        gd_container.minimumHeight = 300;
        gd_container.minimumWidth = 200;
        container.setLayoutData(gd_container);

        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
                true, true, 1, 1));

        GridLayout gl_composite = new GridLayout();
        gl_composite.numColumns = 1;
        composite.setLayout(gl_composite);
        composite.setBackground(parent.getDisplay().getSystemColor(
                SWT.COLOR_LIST_BACKGROUND));

        ToolBarManager toolbarManager = new ToolBarManager(SWT.FLAT);
        ToolBar toolbar = toolbarManager.createControl(container);
        toolbar.setBackground(parent.getBackground());
        container.setTopLeft(toolbar);

        newProject = new ToolItem(toolbar, SWT.PUSH);
        newProject.setImage(ImageUtil.ownedImage(newProject, "new_con.gif"));

        newProject.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // With a project selected, the new project becomes its sibling under the same
                // project type; otherwise the first selected element is passed on and
                // addNewProject casts it to a project type.
                Project project = getSelectedProject();
                if (project != null) {
                    addNewProject(project.getParent());
                } else {
                    IStructuredSelection selection = (IStructuredSelection) treeViewer
                            .getSelection();
                    addNewProject(selection.getFirstElement());
                }
                // Persists right away so the new project is written to preferences even if the
                // dialog is cancelled.
                saveAllToDrive();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }

        });

        duplicateProject = new ToolItem(toolbar, SWT.PUSH);
        duplicateProject.setImage(ImageUtil.ownedImage(duplicateProject, "copy_edit.gif"));
        duplicateProject.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                Project project = getSelectedProject();
                // Duplicate is only enabled by the single-project selection path, so a project is
                // selected here; the copy constructor takes over its settings.
                Project copiedProject = new Project(project);
                String name = copiedProject.projectName;
                // Keeps the copied name when the content provider accepts it for the copy;
                // otherwise a unique name is derived from it.
                if (contentProvider.checkNewProjectName(copiedProject, name))
                    copiedProject.projectName = name;
                else
                    copiedProject.projectName = createUniqueProjectName(name);
                project.getParent().addProject(copiedProject);
                refresh(treeViewer);
                // Selecting the copy fires the selection listener, which loads the copy into the
                // right-hand panel before it is saved.
                treeViewer.setSelection(new StructuredSelection(copiedProject));
                saveAllToDrive();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        deleteProject = new ToolItem(toolbar, SWT.PUSH);
        deleteProject.setImage(ImageUtil.ownedImage(deleteProject, "delete_obj.gif"));
        deleteProject.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                deleteSelectedProjects();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        importButton = new ToolItem(toolbar, SWT.NONE);
        importButton.setImage(ImageUtil.ownedImage(importButton, "import_wiz.gif"));
        importButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                importConfigFromFile();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        exportButton = new ToolItem(toolbar, SWT.NONE);
        exportButton.setImage(ImageUtil.ownedImage(exportButton, "export_wiz.gif"));
        exportButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Serializes the currently selected project and hands the string to the save
                // dialog for writing an .ifs file.
                new SaveConfigurationToIFS()
                        .openDialogBoxForSaveIFSConfiguration(serializeConfiguration());
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // Multi-selection is what allows several projects to be deleted at once.
        treeViewer = new TreeViewer(composite, SWT.MULTI | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.FULL_SELECTION);

        contentProvider = new RunConfigurationsContentProvider();
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setLabelProvider(new RunConfigurationsLabelProvider());
        // Orders siblings by a case-sensitive comparison of their toString values, so "Zeta" sorts
        // before "alpha".
        treeViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer vwr, Object e1, Object e2) {
                return e1.toString().compareTo(e2.toString());
            }
        });

        new ColumnViewerEditorActivationStrategy(treeViewer)
                .setEnableEditorActivationWithKeyboard(true);

        // Expanding two levels shows every project type together with its projects.
        treeViewer.setAutoExpandLevel(2);

        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true,
                1, 1);
        final Tree tree = treeViewer.getTree();
        tree.setLayoutData(gridData);
        final TreeEditor editor = new TreeEditor(tree);
        editor.horizontalAlignment = SWT.LEFT;
        editor.grabHorizontal = true;

        treeViewer.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection) {
                    Object object = ((IStructuredSelection) selection)
                            .getFirstElement();
                    // Double-clicking a project type creates a new project under it;
                    // double-clicking a project does nothing.
                    if (object instanceof ProjectType) {
                        addNewProject(object);
                        saveAllToDrive();
                    }
                }
            }
        });

        treeViewer.getControl().addKeyListener(new KeyListener() {

            public void keyReleased(KeyEvent e) {
                // The Delete key behaves like the toolbar delete button; it acts on key release.
                if (e.keyCode == SWT.DEL)
                    deleteSelectedProjects();
            }

            public void keyPressed(KeyEvent e) {
            }
        });

        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                ISelection selection = event.getSelection();
                if (selection instanceof StructuredSelection) {
                    StructuredSelection sel = (StructuredSelection) selection;
                    // A single element either loads a project into the panel or, for a project
                    // type, shows the help labels.
                    if (sel.size() == 1) {
                        Object object = sel.getFirstElement();
                        if (object instanceof Project) {
                            // Cleared first; singleElementSelectedEvent assigns the newly selected
                            // project to it immediately afterwards.
                            oldSelection = null;
                            singleElementSelectedEvent((Project) object);
                        }
                        if (object instanceof ProjectType) {
                            singleElementSelectedEvent((ProjectType) object);
                        }
                    } else if (sel.size() == 0) {
                        // With nothing selected only import stays usable;
                        // updateButtonsForNothingSelected hides the panel and disables Run.
                        newProject.setEnabled(false);
                        deleteProject.setEnabled(false);
                        duplicateProject.setEnabled(false);
                        importButton.setEnabled(true);
                        exportButton.setEnabled(false);
                        updateButtonsForNothingSelected();
                    } else if (sel.size() > 1) {
                        // Delete is enabled only if every selected element is a project: two
                        // projects plus a project type leave it disabled.
                        boolean onlyProjectsSelected = true;
                        for (Object object : sel.toArray()) {
                            if (!(object instanceof Project))
                                onlyProjectsSelected = false;
                        }
                        newProject.setEnabled(false);
                        deleteProject.setEnabled(onlyProjectsSelected);
                        duplicateProject.setEnabled(false);
                        importButton.setEnabled(true);
                        exportButton.setEnabled(false);
                        // Run needs exactly one project, so any multi-selection disables it.
                        getButton(OK).setEnabled(false);
                    }
                }
            }
        });

        // A placeholder input object starts the first fetch of tree content from the content
        // provider.
        treeViewer.setInput(new Object());
        container.setContent(composite);
    }

    /**
     * Non-project elements in the selection are skipped; the subsystem configuration is dropped
     * after each deletion, and preferences are written once at the end.
     */
    private void deleteSelectedProjects() {
        IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
        List<?> list = selection.toList();
        for (Iterator<?> iterator = list.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            if (object instanceof Project) {
                deleteProject(object);
                subsystemConfiguration = null;
            }
        }

        contentProvider.writeToPreferences();
        refresh(treeViewer);
    }

    private void setSelectedProject() {
        // Reopens on the project last run: runCurrentProject stores its name under
        // "projectlocation". If no project matches, the help view is shown instead.
        String location = Activator.getDefault().getPreferenceStore().getString("projectlocation");
        Project selectedProject = contentProvider.findProject(location);
        if (selectedProject != null) {
            treeViewer.setSelection(new StructuredSelection(selectedProject));
        } else {
            updateButtonsForNothingSelected();
        }
    }

    /**
     * The parent must be a ProjectType, otherwise the cast throws ClassCastException. The child
     * gets a generated unique name, and selecting it fires the selection listener so the panel
     * shows it.
     */
    private Project addNewProject(Object parent) {
        ProjectType parent2 = (ProjectType) parent;
        String name = createUniqueProjectName(null);
        Project child = new Project(name, parent2);
        parent2.addProject(child);
        treeViewer.refresh(parent2);
        treeViewer.setSelection(new StructuredSelection(child));
        refresh(treeViewer);
        return child;
    }

    private String createUniqueProjectName(String name) {
        // Name uniqueness is decided entirely by the content provider; addNewProject passes null
        // here, duplication passes the copied name.
        return contentProvider.createUniqueProjectName(name);
    }

    private void deleteProject(Object object) {
        Project project = (Project) object;
        // The project is detached from its type first; then every snapshot result file named after
        // it is deleted.
        project.getParent().removeProject(project);
        treeViewer.refresh();

        deleteResultFiles(project.projectName);
    }

    private void deleteResultFiles(String projectName) {
        File[] oldFiles = allFilesInSnapshotFolderSorted();
        for (File file : oldFiles) {
            // Only files following the result naming of runCurrentProject are removed; sort order
            // does not matter here.
            if (isValid(file.getName(), projectName)) {
                file.delete();
            }
        }
    }

    /**
     * Expanding after every refresh keeps newly added projects visible under their types.
     */
    private void refresh(TreeViewer viewer) {
        viewer.refresh();
        viewer.expandAll();
    }

    /**
     * Loading order matters: the configuration fields are filled by deserializeConfiguration
     * before updateTabs passes sources to the new build tab and projectPathChanged recomputes the
     * path from them and saves.
     */
    private void singleElementSelectedEvent(Project project) {
        this.oldSelection = project;

        // update gui
        configurationGroup.setVisible(true);

        if (project.getProjectPath() != null)
            sourceFolderPathTextField.setText(project.getProjectPath());
        else
            sourceFolderPathTextField.setText("");
        projectNameTextField.setText(project.projectName);

        try {
            // A failed load is reported but not fatal; the panel is still shown, with whatever
            // field values were set before the failure.
            deserializeConfiguration(new ProjectConfiguration(project));
        } catch (Exception e) {
            String errorMessage = "Unable to load configuration for project " + project.projectName;
            log.error(errorMessage, e);
            MessageBox messageBox = new MessageBox(this.getShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
            messageBox.setMessage(errorMessage);
            messageBox.open();
        }

        updateTabs(oldSelection);
        projectPathChanged();

        newProject.setEnabled(true);
        deleteProject.setEnabled(true);
        duplicateProject.setEnabled(true);
        importButton.setEnabled(true);
        exportButton.setEnabled(true);

        // The help labels are disposed while a project is shown; createHelpLabels rebuilds them
        // when a type or nothing is selected.
        disposableHelpLabelContainers.dispose();
        rightSide.layout();
        configurationGroup.layout();
    }

    /**
     * Rebuilds the build configuration tab for the project's language: the old composite, tab item
     * and builder are disposed, then a Java or C/C++ builder is created. For the TYPE_KW language
     * it returns without recreating the tab, leaving that language without a build tab.
     */
    private void updateTabs(Project project) {
        // A previous builder may have disabled the path field and folder button, so they are
        // re-enabled before the new one is built.
        enableSrcPath(true);

        buildConfigurationTabBuilderComposite.dispose();
        buildConfiguration.dispose();

        String languageName = project.getParent().getLanguageName();

        if (buildConfigurationTabBuilder != null) {
            buildConfigurationTabBuilder.dispose();
            buildConfigurationTabBuilder = null;
        }

        if (languageName.equals(Languages.TYPE_JAVA.getName())) {
            buildConfigurationTabBuilder = new JavaBuildConfigurationTabBuilder(this,
                    true);
        } else if (languageName.equals(Languages.TYPE_CPP.getName()) ||
                languageName.equals(Languages.TYPE_C.getName())) {
            buildConfigurationTabBuilder = new CAndCPPBuildConfigurationTabBuilder(this,
                    true);
        } else if (languageName.equals(Languages.TYPE_KW.getName())) {
            return;
        }

        // Build tab changes use the same listener as the subsystem tab, so both end in
        // updateLocalConfig followed by saveAllToDrive.
        buildConfigurationTabBuilder.addConfigChangedListener(configChangedListener);

        buildConfigurationTabBuilderComposite = new Composite(tabFolder, SWT.NONE);
        buildConfigurationTabBuilderComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false,
                1, 1));
        buildConfigurationTabBuilder.createControl(buildConfigurationTabBuilderComposite);
        // The new builder starts from the source folders loaded with the project's configuration.
        buildConfigurationTabBuilder.updateSrcFolders(sources);

        boolean groupVisible = true;
        if (buildConfigurationTabBuilder instanceof CAndCPPBuildConfigurationTabBuilder) {
            groupVisible = false;
        }

        buildConfiguration = new TabItem(tabFolder, SWT.NONE);
        buildConfiguration.setText("Build configuration");
        buildConfiguration.setControl(buildConfigurationTabBuilderComposite);
    }

    /**
     * Selecting a project type only changes the toolbar and help text; the configuration panel
     * stays hidden.
     */
    private void singleElementSelectedEvent(ProjectType projectType) {
        updateButtonsForProjectTypeSelected();
    }

    /**
     * Shown when no project is selected: the panel is hidden, the help labels are rebuilt, and Run
     * is disabled.
     */
    private void updateButtonsForNothingSelected() {
        // set the buttons accordingly.
        newProject.setEnabled(false);
        deleteProject.setEnabled(false);
        duplicateProject.setEnabled(false);
        configurationGroup.setVisible(false);
        importButton.setEnabled(true);
        exportButton.setEnabled(false);

        // The labels must be recreated because selecting a project disposed them.
        createHelpLabels();
        helpLabelContainers.layout();
        rightSide.layout();

        getButton(OK).setEnabled(false);
    }

    /**
     * Like the nothing-selected state, except that New is enabled so a project can be created
     * under the selected type.
     */
    private void updateButtonsForProjectTypeSelected() {
        // set the buttons accordingly.
        newProject.setEnabled(true);
        deleteProject.setEnabled(false);
        duplicateProject.setEnabled(false);
        configurationGroup.setVisible(false);
        importButton.setEnabled(true);
        exportButton.setEnabled(false);

        createHelpLabels();
        helpLabelContainers.layout();
        rightSide.layout();

        getButton(OK).setEnabled(false);
    }

    private Composite helpLabelContainers;

    /**
     * Builds the right half: a help label area above the configuration group, whose three columns
     * hold a label, a field and, for the location row, a folder button.
     */
    private void buildConfigurationGroup(Composite container) {
        configurationForm = new ViewForm(container, SWT.BORDER | SWT.FLAT);
        GridData rightSideLayout = new GridData(GridData.FILL,GridData.FILL,true,true,1,1);
        rightSideLayout.minimumHeight = 500;
        rightSideLayout.minimumWidth = 400;
        configurationForm.setLayoutData(rightSideLayout);
        rightSide = new Composite(configurationForm, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        rightSide.setLayout(layout);
        // This container lives as long as the dialog; only the inner composite made by
        // createHelpLabels is disposed and recreated.
        helpLabelContainers = new Composite(rightSide, SWT.NONE);
        GridData labelsLayout = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        helpLabelContainers.setLayoutData(labelsLayout);
        GridLayout helpLayout = new GridLayout();
        helpLayout.numColumns = 2;
        helpLabelContainers.setLayout(helpLayout);

        createHelpLabels();
        configurationGroup = new Composite(rightSide, SWT.NONE);
        configurationGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true,
                1, 1));
        GridLayout innerLayout = new GridLayout();
        innerLayout.numColumns = 3;
        innerLayout.makeColumnsEqualWidth = false;
        configurationGroup.setLayout(innerLayout);

        Label projectNameLabel = new Label(configurationGroup, SWT.NONE);
        projectNameLabel.setText("Project name: ");
        GridData projectNameLayout = new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 1, 1);
        projectNameLabel.setLayoutData(projectNameLayout);

        projectNameTextField = new Text(configurationGroup, SWT.BORDER);
        GridData projectNameTextFieldLayout = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        projectNameTextField.setLayoutData(projectNameTextFieldLayout);
        // The name is checked on every key release; an accepted name is saved at once
        // (saveAllToDrive applies it through setProjectName), while a taken name only shows an
        // error in the title area and is not stored.
        projectNameTextField.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent arg0) {
                String newName = projectNameTextField.getText();
                if (contentProvider.checkNewProjectName(oldSelection, newName)) {
                    setErrorMessage(null);
                    saveAllToDrive();
                } else {
                    setErrorMessage("Project " + newName + " already exists");
                }
            }

            @Override
            public void keyPressed(KeyEvent arg0) {
            }
        });

        Label sourceFolderPath = new Label(configurationGroup, SWT.NONE);
        sourceFolderPath.setText("Project location: ");
        GridData gd_sourceFolderPath = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        sourceFolderPath.setLayoutData(gd_sourceFolderPath);

        sourceFolderPathTextField = new Text(configurationGroup, SWT.BORDER);
        GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        sourceFolderPathTextField.setLayoutData(textData);

        openFolderButton = new Button(configurationGroup, SWT.NONE);
        openFolderButton.setImage(ImageUtil.ownedImage(openFolderButton, "fldr_obj.gif"));
        GridData buttonData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        openFolderButton.setLayoutData(buttonData);

        // The dialog is opened on the outer container's shell, with the current path text as its
        // starting folder.
        openFolderButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                openFolderDialog(container);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // re-evaluate the project path whenever the typed text changes
        sourceFolderPathTextField.addKeyListener(new KeyListener() {

            // Text captured on key press, so that key release triggers projectPathChanged only
            // when the text really changed; arrow keys and other non-editing keys cause no
            // recompute.
            private String oldValue;

            @Override
            public void keyReleased(KeyEvent arg0) {
                if (!sourceFolderPathTextField.getText().equals(oldValue))
                    projectPathChanged();
            }

            @Override
            public void keyPressed(KeyEvent arg0) {
                oldValue = sourceFolderPathTextField.getText();
            }

        });

        // Tabs go inside the configuration group so they are hidden and shown together with it.
        buildTabs();
        configurationForm.setContent(rightSide);
    }

    /**
     * Disposes any earlier label composite and builds a fresh one holding five
     * icon-and-instruction pairs in a two-column grid, one pair per toolbar button.
     */
    private void createHelpLabels() {
        if (disposableHelpLabelContainers != null && !disposableHelpLabelContainers.isDisposed())
            disposableHelpLabelContainers.dispose();
        disposableHelpLabelContainers = new Composite(helpLabelContainers, SWT.NONE);
        GridData labelsLayout = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        disposableHelpLabelContainers.setLayoutData(labelsLayout);
        GridLayout helpLayout = new GridLayout();
        helpLayout.numColumns = 2;
        disposableHelpLabelContainers.setLayout(helpLayout);

        Label newLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        newLabel.setImage(ImageUtil.ownedImage(newLabel, "new_con.gif"));
        newLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label newInstructionsLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        newInstructionsLabel.setText("Click the \"New\" button to create a new inFusion project");
        newInstructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label duplicateLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        duplicateLabel.setImage(ImageUtil.ownedImage(duplicateLabel, "copy_edit.gif"));
        duplicateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label duplicateInstructionsLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        duplicateInstructionsLabel.setText("Click the \"Duplicate\" button to duplicate the selected project");
        duplicateInstructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label deleteLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        deleteLabel.setImage(ImageUtil.ownedImage(deleteLabel, "delete_obj.gif"));
        deleteLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label deleteInstructionsLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        deleteInstructionsLabel.setText("Click the \"Delete\" button to delete selected project(s)");
        deleteInstructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label importLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        importLabel.setImage(ImageUtil.ownedImage(importLabel, "import_wiz.gif"));
        importLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label importInstructionsLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        importInstructionsLabel.setText("Click the \"Import\" button to import a configuration from a project configuration file");
        importInstructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label exportLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        exportLabel.setImage(ImageUtil.ownedImage(exportLabel, "export_wiz.gif"));
        exportLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        Label exportInstructionsLabel = new Label(disposableHelpLabelContainers, SWT.NONE);
        exportInstructionsLabel.setText("Click the \"Export\" button to save selected project configuration");
        exportInstructionsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
    }

    /**
     * Accepts only names shaped projectName_<digits>.result, as written by runCurrentProject. For
     * project Demo, "Demo_12345.result" matches, while "Demo_x.result", "Demo2_5.result" and
     * "Demo_.result" (empty middle) do not.
     */
    private boolean isValid(String name, String projectName) {
        if (name.endsWith(".result") && name.startsWith(projectName + "_"))
            return name.substring(projectName.length() + 1, name.length() - ".result".length()).matches("\\d+");
        return false;
    }

    /**
     * The snapshots folder under the install location is created if missing; the files come back
     * newest first, or null from listFiles is returned unsorted.
     */
    private File[] allFilesInSnapshotFolderSorted() {
        ConfigFile configFile;
        configFile = new ConfigFile();
        String resultLocation = configFile.getInstallLocation() + "/snapshots/";

        File resultDirectory = new File(resultLocation);
        resultDirectory.mkdirs();
        File[] oldFiles = resultDirectory.listFiles();
        if (oldFiles != null)
            Arrays.sort(oldFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    // Negating the comparison turns ascending modification time into descending,
                    // so the most recently changed file comes first.
                    return -1 * Long.compare(file.lastModified(), file2.lastModified());
                }
            });
        return oldFiles;
    }

    // import project from IFS
    private void importConfigFromFile() {
        // Imports an .ifs file: the parsed configuration becomes a new project under the project
        // type whose language matches, named uniquely after the file's project name, and is then
        // loaded, selected, saved and given fresh tabs.
        String filePath = null;
        try {
            FileDialog fileChooser = new FileDialog(getShell(), SWT.OPEN);
            fileChooser.setFilterExtensions(new String[] { "*.ifs" });
            filePath = fileChooser.open();
            if (filePath != null) {
                File ifsConfigFile = new File(filePath);
                // Parsing failures surface as exceptions and end up in the error box below.
                ProjectConfiguration pc = new ProjectConfiguration(ifsConfigFile);
                Project importedProject = null;
                for (ProjectType projectType : contentProvider.projectTypes) {
                    if (projectType.getLanguageName().equals(pc.getLanguage())) {
                        String name = createUniqueProjectName(pc.getProjectName());
                        Project child = new Project(name, projectType);
                        projectType.addProject(child);
                        // The raw configuration text from the file is stored on the project
                        // unchanged.
                        child.projectConfiguration = pc.getRawConfig();
                        importedProject = child;
                        break;
                    }
                }
                // A file whose language matches no project type is rejected before any state
                // changes, so the steps below always act on the imported project.
                if (importedProject == null)
                    throw new IllegalArgumentException("No project type for language " + pc.getLanguage());
                // Fills the dialog's fields, including importedProjectName and importedFilePath,
                // which are read a few lines below.
                deserializeConfiguration(pc);
                oldSelection = importedProject;
                treeViewer.refresh(oldSelection.getParent());
                // Selecting the project fires the selection listener, which reloads it into the
                // panel; the lines after it then put the file's name and path into the text fields
                // and recompute.
                treeViewer.setSelection(new StructuredSelection(oldSelection));
                refresh(treeViewer);
                // This is the name from the file, not the possibly uniquified one; saveAllToDrive
                // applies it through setProjectName only if the content provider accepts it.
                projectNameTextField.setText(importedProjectName);
                sourceFolderPathTextField.setText(importedFilePath);
                projectPathChanged();
                saveAllToDrive();
                updateTabs(oldSelection);

                subsystemConfiguration.checkNames(oldSelection.projectName, oldSelection.getFilesList());
            }
        } catch (Exception e) {
            String errorMessage = "Unable to load .ifs file " + filePath;
            log.error(errorMessage, e);
            MessageBox messageBox = new MessageBox(this.getShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
            messageBox.setMessage(errorMessage);
            messageBox.open();
        }
    }

    /**
     * Copies the current source folders and config-file text from the build tab's builder; with no
     * builder the fields keep their values.
     */
    private void updateLocalConfig() {
        if(this.buildConfigurationTabBuilder != null) {
            this.sources = this.buildConfigurationTabBuilder.getSrcFolders();
            this.configurationFromFile = this.buildConfigurationTabBuilder.readConfigFile();
        }

    }

    /**
     * Config-file text of the displayed project; empty or blank text makes
     * createEclipseProjectIfWasConfiguredManually open the configurator instead of writing a file.
     */
    private String configurationFromFile = "";

    private IConfigChangedListener configChangedListener;

    /**
     * Applies the typed name, serializes the panel into the displayed project when exactly one
     * project is selected, then writes all projects to preferences. Because projectPathChanged and
     * the tab listeners call it, most edits are persisted immediately.
     */
    private void saveAllToDrive() {
        setProjectName(projectNameTextField.getText());
        if (getSelectedProject() != null) {
            String configuration = serializeConfiguration();
            oldSelection.setConfiguration(configuration);
        }
        contentProvider.writeToPreferences();
        refresh(treeViewer);
    }

    /**
     * On an existing folder the path is set and recomputed; if the project still has a generated
     * name like "Project (3)", it is renamed after the folder's last path component when that name
     * is free.
     */
    private void openFolderDialog(Composite container) {
        DirectoryDialog dialog = new DirectoryDialog(container.getShell());
        dialog.setFilterPath(sourceFolderPathTextField.getText());
        String selected = dialog.open();
        if (selected != null) {
            File test = new File(selected);
            if (test.exists()) {
                sourceFolderPathTextField.setText(selected);
                projectPathChanged();

                String name = projectNameTextField.getText();
                if (name.matches("Project \\(\\d+\\)")) {
                    // Trailing separators are stripped first: "/work/demo/" becomes "/work/demo",
                    // whose last component gives the name "demo".
                    while (selected.endsWith(File.separator))
                        selected = selected.substring(0, selected.lastIndexOf(File.separator));
                    if (selected != null) {
                        int index = selected.lastIndexOf(File.separator);
                        if (index > -1) {
                            String projectName = selected.substring(index + 1);
                            if (getSelectedProject() != null && contentProvider.checkNewProjectName(getSelectedProject(), projectName)) {
                                projectNameTextField.setText(projectName);
                                saveAllToDrive();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a project only when exactly one element is selected and it is a project; in every
     * other case it returns null.
     */
    public Project getSelectedProject() {
        ISelection selection = treeViewer.getSelection();
        if (selection instanceof StructuredSelection) {
            StructuredSelection sel = (StructuredSelection) selection;
            if (sel.size() == 1) {
                Object object = sel.getFirstElement();
                if (object instanceof Project) {
                    return (Project) object;
                }
            }
        }
        return null;
    }

    /**
     * The name changes only when the content provider accepts it and a project is displayed.
     */
    private void setProjectName(String newName) {
        if (contentProvider.checkNewProjectName(oldSelection, newName) && oldSelection != null) {
            oldSelection.projectName = newName;
        }
    }

    /**
     * Refresh subsystem mappings when updating project path
     */
    void projectPathChanged() {
        // The subsystem tab is cleared first so mappings from the previous path are not mixed with
        // the new ones.
        subsystemTabBuilder.clean();

        boolean canBuild = true;

        // without configured source folders the path comes from the text field
        boolean loadingSrcFolders = sources == null || sources.size() <= 0;
        // Configured source folders win over the typed path and always allow Run.
        if (!loadingSrcFolders) {
            canBuild = true;
            // add the folders to the project path
            StringBuffer buffer = new StringBuffer();
            // Folders are joined with the platform path separator, so ["src", "test"] on Unix
            // gives "src:test"; the trailing separator is removed right after.
            for (String src : sources) {
                buffer.append(src).append(File.pathSeparator);
            }
            buffer.delete(buffer.length() - File.pathSeparator.length(), buffer.length());
            // The joined folders overwrite whatever path was typed.
            sourceFolderPathTextField.setText(buffer.toString());
            if (oldSelection != null) {
                final Project selectedProject = oldSelection;
                selectedProject.setProjectPath(buffer.toString());
                subsystemTabBuilder.handleDir(buffer.toString(), selectedProject);
            }

            getButton(OK).setEnabled(canBuild);
        } else {
            String oldPath = sourceFolderPathTextField.getText();
            File file = new File(oldPath);
            // A typed path enables Run only if it names an existing directory; otherwise Run is
            // disabled and the project path is left unchanged.
            if (file.isDirectory()) {
                if (oldSelection != null) {
                    final Project selectedProject = oldSelection;

                    selectedProject.setProjectPath(oldPath);
                    // For TYPE_KW projects the files are listed asynchronously: the runnable is
                    // queued first, the blocking wait dialog then runs the event loop that
                    // executes it, and the runnable closes the dialog when done.
                    if (selectedProject.getParent().getLanguageName()
                            .equals(Languages.TYPE_KW.getName())) {
                        final MessageDialog dialog = new MessageDialog(Display.getDefault()
                                .getActiveShell(), "Loading source folders", null,
                                "Please wait while computing source folders...", MessageDialog.NONE,
                                new String[] {}, MessageDialog.OK);

                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                final List files = selectedProject.getFilesList();
                                subsystemTabBuilder.handleFiles(files);
                                dialog.close();
                            }
                        });

                        dialog.open();
                    } else {
                        subsystemTabBuilder.handleDir(oldPath, selectedProject);
                    }
                }
                getButton(OK).setEnabled(true);
            } else
                getButton(OK).setEnabled(false);
        }

        // The build tab is told the final path text, whether it came from sources or from typing.
        String srcPath = sourceFolderPathTextField.getText();
        if (buildConfigurationTabBuilder != null)
            buildConfigurationTabBuilder.sourcePathChanged(srcPath);

        if (subsystemConfiguration != null)
            subsystemTabBuilder.updateElements(subsystemConfiguration);

        // Every path change ends with a save, so the recomputed path reaches the project and
        // preferences.
        saveAllToDrive();
    }

    private Composite buildConfigurationTabBuilderComposite;

    /**
     * The tab folder spans all three columns of the configuration group; the subsystem tab appears
     * only when the customization property is true.
     */
    private void buildTabs() {
        Composite tabFolderContainer = new Composite(configurationGroup, SWT.NONE);
        GridData gd_secondTabContainer = new GridData(GridData.FILL,
                GridData.FILL, true, true, 3, 1);

        gd_secondTabContainer.verticalIndent = 10;
        gd_secondTabContainer.minimumWidth = 600;
        gd_secondTabContainer.minimumHeight = 300;
        tabFolderContainer.setLayoutData(gd_secondTabContainer);

        GridLayout gl_container = new GridLayout();
        gl_container.numColumns = 4;
        tabFolderContainer.setLayout(gl_container);

        tabFolder = new TabFolder(tabFolderContainer, SWT.NONE);

        subsystemTabBuilder = new SubsystemTabBuilder(this);

        // build subsystem tab
        Boolean configureSubsystems = UICustomizationManager.findBooleanProperty("configure_subsystems");
        if (configureSubsystems != null && configureSubsystems) {
            TabItem item = new TabItem(tabFolder, SWT.NONE);
            item.setText("Subsystem configuration");
            Composite container = new Composite(tabFolder, SWT.NONE);
            item.setControl(container);
            subsystemTabBuilder.buildSubsystemPage(container);
        }

        // add subsystem configuration listener which updates the project
        // serialized config string
        configChangedListener = new IConfigChangedListener() {
            public void configChanged() {
                updateLocalConfig();
                saveAllToDrive();
            }
        };
        subsystemTabBuilder.addSubsystemMapChangedListener(configChangedListener);

        // A placeholder build tab and composite exist from the start, so updateTabs always has
        // something to dispose on the first project selection.
        buildConfiguration = new TabItem(tabFolder, SWT.NONE);
        buildConfiguration.setText("Build configuration");
        buildConfigurationTabBuilderComposite = new Composite(tabFolder, SWT.NONE);
        buildConfiguration.setControl(buildConfigurationTabBuilderComposite);

        GridData gd_tabFolder = new GridData(GridData.FILL, GridData.FILL,
                true, true, 4, 1);
        tabFolder.setLayoutData(gd_tabFolder);
    }

    /**
     * Clears cached analysis data, registers the loader listener, remembers the project for the
     * next opening, optionally saves an .ifs copy, and runs the analysis into a timestamped result
     * file.
     */
    public void runCurrentProject() {
        // clear old cached data
        LoaderListener.INSTANCE.cleanup();
        // same as above
        DataClumpsClusteringResultsSystemwide.resetClusterer();

        // reset the html referenced objects so that we can garbage collect
        HTMLPage.cleanCachedPages();

        // Guards against registering the same listener twice across repeated runs.
        if (!LoaderListener.list.contains(LoaderListener.INSTANCE))
            LoaderListener.list.add(LoaderListener.INSTANCE);

        Project project = getSelectedProject();
        // Stored under "projectlocation" and read back by setSelectedProject when the dialog next
        // opens.
        Activator.getDefault().getPreferenceStore().setValue("projectlocation", project.projectName);

        try {
            Activator.getDefault().getPreferenceStore().save();
        } catch (IOException e) {
            e.printStackTrace();
        }
        project.setListnerList(LoaderListener.list);
        Date d = new Date();
        // A millisecond timestamp makes each run's files distinct: project Demo at 12345 gives
        // "Demo_12345.result" and "Demo_12345.ifs".
        String time = "" + d.getTime();
        String resultFile = project.projectName + "_" + time + ".result";
        String outFile = project.projectName + "_" + time + ".ifs";
        // Colons are replaced with commas in the result file name only, not in the .ifs name.
        resultFile = resultFile.replaceAll(":", ",");
        ConfigFile configFile = new ConfigFile();
        resultFile = configFile.getInstallLocation() + "/snapshots/" + resultFile;
        outFile = configFile.getInstallLocation() + "/snapshots/" + outFile;

        // ensure snapshot directory exists
        File snapshotDirectory = new File(configFile.getInstallLocation() + "/snapshots/");
        // The folder must exist before either file is written into it.
        snapshotDirectory.mkdirs();

        // save ifs config file
        boolean saveIFS = UICustomizationManager.findBooleanProperty("com.allenex.hFusion.save_ifs");
        if (saveIFS) {
            try {
                new SaveConfigurationToIFS().saveIFSConfigurationToFile(project.projectConfiguration, outFile);
            } catch (UnsupportedEncodingException e) { // TODO Replace printstack trace with error dialog
                e.printStackTrace();
            } catch (FileNotFoundException e) { // TODO Replace printstack trace with error dialog
                e.printStackTrace();
            } catch (IOException e) { // TODO Replace printstack trace with error dialog
                e.printStackTrace();
            }
        }

        // The subsystem configuration comes from the tab builder, and the result file path is the
        // full snapshots path built above.
        project.run(subsystemTabBuilder.getSubsystemConfiguration(), resultFile);
    }

    @Override
    protected void okPressed() {
        setProjectName(projectNameTextField.getText());
        String configuration = serializeConfiguration();
        if (oldSelection != null) {
            oldSelection.setConfiguration(configuration);
        }
        contentProvider.writeToPreferences();

        createEclipseProjectIfWasConfiguredManually();
        runCurrentProject();
        super.okPressed();
    }

    /**
     * Acts only when the selected project uses a manually configured classpath, a build builder
     * exists, and no workspace project of that name exists yet. Blank config text opens the
     * configurator with the saved includes and macros; otherwise a generic project and its config
     * file are created from that text.
     */
    private void createEclipseProjectIfWasConfiguredManually() {
        if (getSelectedProject().useManuallyConfiguredClasspath && buildConfigurationTabBuilder != null &&
                !ResourcesPlugin.getWorkspace().getRoot().getProject(getSelectedProject().projectName()).exists()) {
            if (configurationFromFile == null || configurationFromFile.trim().length() <= 0) {
                buildConfigurationTabBuilder.createConfigurator(configurationFromFile, getOldIncludes(), getOldMacros()).widgetSelected(null);
            } else {
                buildConfigurationTabBuilder.createGenericEclipseProject();
                buildConfigurationTabBuilder.createConfigurationFile(configurationFromFile);
            }
        }
    }

    /**
     * Detaches a summary view from the shared listener list that runCurrentProject passes to each
     * project.
     */
    public static void removeListener(SummaryView view) {
        LoaderListener.list.remove(view);

    }

    /**
     * Name and path from the last deserialized configuration; the import step copies them into the
     * text fields.
     */
    private String importedProjectName;
    private String importedFilePath;

    /**
     * Overwrites every configuration field at once with the values read from pc, so nothing from
     * the previous project carries over.
     */
    public void deserializeConfiguration(ProjectConfiguration pc) {
        importedProjectName = pc.getProjectName();
        importedFilePath = pc.getFilePath();
        sources = pc.getSources();
        includes = pc.getIncludes();
        macros = pc.getMacros();
        subsystemConfiguration = pc.getSubsystemConfig();
        configurationFromFile = pc.getClasspathConfig();
    }

    public String getConfigurationFromFile() {
        return configurationFromFile;
    }

    /**
     * Requires exactly one selected project. One substring of the language name is replaced by a
     * short tag before it is stored.
     */
    public String serializeConfiguration() {
        String language = getSelectedProject().getParent().getLanguageName();
        language = language.replace("Klocwork", "kw9");
        ProjectConfiguration pc = new ProjectConfiguration(getSelectedProject(),
                getSelectedProject().projectPath,
                language,
                configurationFromFile,
                sources,
                includes,
                macros,
                subsystemConfiguration);
        // The current subsystem mappings are taken from the tab builder at serialization time.
        return pc.serializeConfiguration(subsystemTabBuilder.getSubsystemMap().values());
    }

    String getSrcPath() {
        return sourceFolderPathTextField.getText();
    }

    /**
     * The path field and folder button are switched together so the path cannot be changed through
     * either while disabled.
     */
    void enableSrcPath(boolean enabled) {
        sourceFolderPathTextField.setEnabled(enabled);
        openFolderButton.setEnabled(enabled);
    }

    /**
     * Never returns null: the stored list itself when it has entries, otherwise a new empty list.
     */
    public ArrayList<String> getOldMacros() {
        return (macros != null && macros.size() > 0) ? macros
                : new ArrayList<String>();
    }

    /**
     * Same rule as getOldMacros: the stored includes when non-empty, otherwise a new empty list.
     */
    public ArrayList<String> getOldIncludes() {
        return (includes != null && includes.size() > 0) ? includes
                : new ArrayList<String>();
    }

}
