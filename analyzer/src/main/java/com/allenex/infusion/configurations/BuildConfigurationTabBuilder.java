/*
 * Builds the shared part of a project configuration page: an optional source-folder list with add
 * and remove buttons, and a Classpath radio group. The radios choose between a generated
 * configuration, a manually edited one and a reused Eclipse one. Subclasses supply the label
 * texts, the configuration file and its existence check, the listener behind the
 * manual-configuration link, and file creation. Folder edits are kept in both the list viewer and
 * srcPaths, then announced to the registered IConfigChangedListeners and to the
 * ProjectConfigurationManager, while radio choices are written straight onto the manager's
 * selected Project. createControl must run before the update, source-path and dispose methods,
 * because they use the widgets it creates.
 */
package com.allenex.infusion.configurations;

import com.allenex.core.model.Project;
import com.allenex.infusion.util.ModelUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public abstract class BuildConfigurationTabBuilder  {

    protected Composite container;
    /**
     * Width and height hints, in pixels, for the folder button column and the folder list.
     */
    protected int minimumButtonsWidth = 130;
    protected int minimumListHeight = 100;
    protected Group srcFoldersGroup;
    private ListViewer srcFolders;
    protected Composite srcFolderButtonsComposite;
    protected Button addSrcFolderButton;
    protected Button removeSrcFolderButton;
    /**
     * Mirrors the viewer's items. It is created only when a manager is present, so getSrcFolders
     * returns null otherwise or before createControl.
     */
    private ArrayList<String> srcPaths;
    private ArrayList<IConfigChangedListener> listeners = new ArrayList<IConfigChangedListener>();

    protected ProjectConfigurationManager pcManager;
    
    private boolean deactivateSimpleSrcPath;
    /**
     * Protected and non-final so setLabels can replace them before the buttons read them. The
     * anchor tags make the Link widget show this text as a clickable hyperlink.
     */
    protected String CLASSPATH_CONFIGURE = "<a>Manual configuration</a>";
    protected String CLASSPATH_REUSE = "   Use existing configuration (this option must only be used for Eclipse projects)";
    protected String CLASSPATH_GENERATE = "   Automatically generate a configuration (based on the contained source code)";

    private Group configurationGroup;
    protected Button useExistingEclipseConfiguration; 
    protected Button generateConfigurationAutomatically;
    protected Button editConfigurationManually;
    private Link editConfigurationManuallyLink;
    
    public BuildConfigurationTabBuilder(ProjectConfigurationManager projectConfigurationManager, boolean isSourcePathControlEnabled) {
        this.pcManager = projectConfigurationManager;
        this.deactivateSimpleSrcPath = isSourcePathControlEnabled;
    }

    /**
     * Takes the given parent as the container and gives it a one-column grid, so the folder group
     * and the classpath group stack vertically.
     */
    protected void createControl(final Composite parent) {
        container = parent;
        container.setLayout(new GridLayout(1, false));

        // Without a manager, the source-folder group is skipped and only the classpath controls
        // are built.
        if(pcManager != null) {
            srcPaths = new ArrayList<String>();
            
            srcFoldersGroup = new Group(container, SWT.NONE);
            srcFoldersGroup.setText("Source folders");
            srcFoldersGroup.setLayout(new GridLayout(2, false));
            srcFoldersGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            
            srcFolders = new ListViewer(srcFoldersGroup);
            GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
            layoutData.heightHint = minimumListHeight;
            srcFolders.getList().setLayoutData(layoutData);
            
            srcFolderButtonsComposite = new Composite(srcFoldersGroup, SWT.NONE);
            srcFolderButtonsComposite.setLayout(new GridLayout(1, false));
            
            layoutData = new GridData(SWT.END, SWT.FILL, false, true);
            layoutData.widthHint = minimumButtonsWidth;
            srcFolderButtonsComposite.setLayoutData(layoutData);
            
            srcFolders.addSelectionChangedListener(new ISelectionChangedListener() { 
                public void selectionChanged(SelectionChangedEvent event) {
                    // Remove is enabled only while at least one folder is selected, and it starts
                    // disabled below.
                    if (event.getSelection().isEmpty()) {
                        removeSrcFolderButton.setEnabled(false);
                    } else {
                        removeSrcFolderButton.setEnabled(true);
                    }
                }
            });
            
            addSrcFolderButton = new Button(srcFolderButtonsComposite, SWT.NONE);
            addSrcFolderButton.setText("Add folder...");
            addSrcFolderButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            addSrcFolderButton.addListener (SWT.Selection, new Listener () {
                public void handleEvent(Event event) {
                    DirectoryDialog dialog = new DirectoryDialog(container.getShell());
                    String folder = dialog.open();
                    // A null result means the dialog was cancelled, so nothing changes.
                    if(folder != null) {
                        srcFolders.add(folder);
                        srcPaths.add(folder);
                        // When the flag is set, adding any folder switches off the manager's
                        // simple source path, and removing the last folder switches it back on.
                        if(deactivateSimpleSrcPath )
                            pcManager.enableSrcPath(false);
                        fireSubsystemMapChanged();
                        pcManager.projectPathChanged();
                    }
                }
                
            });
            
            removeSrcFolderButton = new Button(srcFolderButtonsComposite, SWT.NONE);
            removeSrcFolderButton.setEnabled(false);
            removeSrcFolderButton.setText("Remove folder...");
            removeSrcFolderButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            removeSrcFolderButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event e) {
                    // Each selected folder is removed from both the viewer and srcPaths, and the
                    // listeners and the manager are notified once per folder, so removing three
                    // folders sends three notifications.
                    Object[] selection = ((IStructuredSelection)srcFolders.getSelection()).toArray();
                    for (Object sel : selection) {
                        srcFolders.remove(sel);
                        srcPaths.remove((String)sel);
                        if(srcPaths.isEmpty() && deactivateSimpleSrcPath)
                            pcManager.enableSrcPath(true);
                        fireSubsystemMapChanged();
                        pcManager.projectPathChanged();
                    }
                }
                 
            });
            
        }
        
        addEclipseProjectControls(parent);
        
    }
    
    public void addEclipseProjectControls(final Composite parent) {

        // Called first so subclasses can replace the label strings before the buttons take their
        // text.
        setLabels();

        configurationGroup = new Group(container, SWT.NONE);
        configurationGroup.setText("Classpath");
        configurationGroup.setLayout(new GridLayout(2, false));
        configurationGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        generateConfigurationAutomatically = new Button(configurationGroup, SWT.RADIO);
        generateConfigurationAutomatically.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false, 2, 1));
        generateConfigurationAutomatically.setSelection(true);
        
        // Choosing the generate radio clears both classpath flags on the selected project, which
        // is how the project records automatic generation.
        SelectionListener configurationSelectionListener = new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}
            public void widgetSelected(SelectionEvent e) {
                Project p = getSelectedProject();
                if(p != null){
                    p.useExistingEclipseProjectClasspath = false;
                    p.useManuallyConfiguredClasspath = false;
                }
            }
        };
        
        generateConfigurationAutomatically.addSelectionListener(configurationSelectionListener);
        generateConfigurationAutomatically.setText(CLASSPATH_GENERATE);
        
        editConfigurationManually = new Button(configurationGroup, SWT.RADIO);
        editConfigurationManually.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        editConfigurationManually.setSelection(false);
        // The manual radio cannot be clicked; it only reflects a manual configuration set
        // elsewhere, while the link beside it opens the configurator.
        editConfigurationManually.setEnabled(false);
        // Link so that you can open up the editor for configuration
        editConfigurationManuallyLink = new Link(configurationGroup, SWT.NONE);
        editConfigurationManuallyLink.setText(CLASSPATH_CONFIGURE);
        GridData gridDataLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        editConfigurationManuallyLink.setLayoutData(gridDataLink);
        gridDataLink.verticalIndent = 2;
        gridDataLink.horizontalIndent = 1;
        
        // The configurator listener is built once, here, from the manager's file content, old
        // includes and old macros, so it sees those values as they were when the controls were
        // created.
        editConfigurationManuallyLink.addSelectionListener(createConfigurator(pcManager.getConfigurationFromFile(), pcManager.getOldIncludes(), pcManager.getOldMacros())); 

        
        useExistingEclipseConfiguration = new Button(configurationGroup, SWT.RADIO);
        useExistingEclipseConfiguration.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false, 2, 1));
        useExistingEclipseConfiguration.setSelection(false);
        useExistingEclipseConfiguration.setText(CLASSPATH_REUSE);

        useExistingEclipseConfiguration.addSelectionListener(new SelectionListener() {
            
            public void widgetSelected(SelectionEvent e) {
                Project p = getSelectedProject();
                if(p != null){
                    p.useManuallyConfiguredClasspath = false;
                    p.useExistingEclipseProjectClasspath = true;
                }
            }
            
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // The initial radio state mirrors the project's flags. Manual takes precedence over reuse,
        // and generation is the fallback when neither flag is set.
        Project p = getSelectedProject();
        if(p.useManuallyConfiguredClasspath){
            editConfigurationManually.setSelection(true);
            useExistingEclipseConfiguration.setSelection(false);
            generateConfigurationAutomatically.setSelection(false);
        } else if(p.useExistingEclipseProjectClasspath) {
            editConfigurationManually.setSelection(false);
            useExistingEclipseConfiguration.setSelection(true);
            generateConfigurationAutomatically.setSelection(false);
        } else {
            editConfigurationManually.setSelection(false);
            useExistingEclipseConfiguration.setSelection(false);
            generateConfigurationAutomatically.setSelection(true);
        }
        updateUseExistingConfigurationButtonVisibility();

    }

    protected abstract SelectionListener createConfigurator(String oldcontent, ArrayList<String> inclusions,ArrayList<String> exclusions);

    protected abstract void setLabels();

    @SuppressWarnings("restriction")
    protected IProject createGenericEclipseProject() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();

        root.getProject(getSelectedProject().projectName());
        IProject project = root.getProject(getSelectedProject().projectName);
        IProgressMonitor monitor = new NullProgressMonitor();
        try {
            // Any existing project of the same name is deleted together with its content, so the
            // project is rebuilt from the current source paths.
            if (project.exists()) project.delete(true, true, new NullProgressMonitor());
            
            if(!project.exists()) {
                project.create(project.getWorkspace().newProjectDescription(project.getName()), monitor);
                monitor = null;
                if(!project.isOpen()) { 
                    project.open(monitor);
                    monitor = null;
                }
                ModelUtil b = new ModelUtil();
                String sourcePathString = getSelectedProject().projectPath;
                // projectPath may hold several paths joined by the platform path separator, ":" on
                // Unix and ";" on Windows.
                String[] sourcePaths = sourcePathString.split(File.pathSeparator);
                // A single directory is replaced by its entries
                if(sourcePaths.length == 1){
                    File includeDirectory = new File(sourcePaths[0]);
                    if(includeDirectory.isDirectory()){
                        File[] directories = includeDirectory.listFiles();
                        sourcePaths = new String[directories.length];
                        for(int i = 0; i < directories.length; i++){
                            sourcePaths[i] = directories[i].getAbsolutePath();
                        }
                    }
                }
                for(int i = 0; i < sourcePaths.length; i++) {
                    try {
                        // A failed link is printed and skipped, so the remaining paths are still
                        // linked.
                        b.addLinkToFolder(workspace, project, sourcePaths[i]);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            }
            IProgressMonitor monitor2 = new NullProgressMonitor();
            project.open(monitor2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (monitor != null)
                monitor.done();
        }
        // The handle is returned even if an exception was printed above, so a caller may receive a
        // project that was not created.
        return project;
    }
    
    

    private void updateUseExistingConfigurationButtonVisibility() {
        // The reuse option is shown only when the subclass reports a configuration file. The null
        // and disposed checks let this run without error before the controls exist or after
        // dispose.
        if(isThereAConfigurationFile()) {
            if(useExistingEclipseConfiguration != null && !useExistingEclipseConfiguration.isDisposed()) {
                useExistingEclipseConfiguration.setVisible(true);
            }
        } else {
            if(useExistingEclipseConfiguration != null && !useExistingEclipseConfiguration.isDisposed()) {
                useExistingEclipseConfiguration.setVisible(false);
            }            
        }
    }
    
    protected abstract boolean isThereAConfigurationFile();

    
    /**
     * Every radio listener and the initial state go through this lookup, so they act on whichever
     * project the manager has selected at that moment.
     */
    protected Project getSelectedProject() {
        return pcManager.getSelectedProject();

    }

    /**
     * Replaces the list contents with values. A null or empty collection leaves the list empty
     * without touching the manager's simple source path, while a non-empty one switches it off
     * when the flag is set. Unlike the add button, this notifies no IConfigChangedListener.
     */
    public void updateSrcFolders (Collection<String> values) {
        if(pcManager != null) {
            srcPaths = new ArrayList<String>();
            srcFolders.remove(srcFolders.getList().getItems());
            if(values != null && values.size() > 0) {
                for(String value : values) {
                    srcFolders.add(value);
                    srcPaths.add(value);
                }
                if(deactivateSimpleSrcPath) {
                    pcManager.enableSrcPath(false);
                    pcManager.projectPathChanged();
                }
            }
        }
    }
    
    public ArrayList<String> getSrcFolders() {
        return srcPaths;
    }
    
    protected void fireSubsystemMapChanged() {
        // Listeners run in registration order, and a listener added twice is called twice.
        for ( IConfigChangedListener c : listeners) {
            c.configChanged();
        }
    }
    
    public void addConfigChangedListener(IConfigChangedListener listener) {
        listeners.add(listener);
    }
    
    protected void dispose(Widget widget) {
        if (widget != null) {
            widget.dispose();
        }
    }

    /**
     * Children are disposed before their containers, and nothing is disposed when no manager was
     * given.
     */
    public void dispose() {
        if(pcManager != null) {
            dispose(addSrcFolderButton);
            dispose(removeSrcFolderButton);
            dispose(srcFolderButtonsComposite);
            dispose(srcFoldersGroup);
            dispose(useExistingEclipseConfiguration);
            dispose(editConfigurationManually);
            dispose(editConfigurationManuallyLink);
            dispose(generateConfigurationAutomatically);
        }
    }
    
    
    /**
     * An existing directory enables the manual link and rechecks whether the reuse option applies.
     * Any other path resets the radios to automatic generation and clears both flags on the
     * selected project, matching what the generate radio's listener does.
     */
    public void sourcePathChanged(String path) {
        File file = new File(path);
        if(file.exists() && file.isDirectory()) {
            editConfigurationManuallyLink.setEnabled(true);
            updateUseExistingConfigurationButtonVisibility();
        } else {
            generateConfigurationAutomatically.setSelection(true);
            useExistingEclipseConfiguration.setSelection(false);
            editConfigurationManually.setSelection(false);
            getSelectedProject().useExistingEclipseProjectClasspath = false;
            getSelectedProject().useManuallyConfiguredClasspath = false;
            editConfigurationManuallyLink.setEnabled(false);
        }
    }
    
    protected abstract IFile getConfigurationFile();
    
    public String readConfigFile() {
        IFile configFile = getConfigurationFile();
        if (configFile.exists()) {
            String line;
            BufferedReader reader = null;
            try {
                InputStream inputStream = configFile.getContents();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer fileContent = new StringBuffer();
                // Blank or whitespace-only lines are dropped and each kept line ends with "\n", so
                // the lines "a", "" and "b" produce "a\nb\n".
                while((line = reader.readLine()) != null) {
                    if(line.trim().length() > 0) {
                        fileContent.append(line).append("\n");
                    }
                }
                return fileContent.toString();
            } catch(CoreException ce) {
                ce.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty string is returned both when the file does not exist and when reading it fails.
        return "";
    }

    public abstract void createConfigurationFile(String content);

}
