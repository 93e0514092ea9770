/*
 * Shows an HTML summary of a model entity in an embedded SWT browser, with a breadcrumb bar above
 * it that reflects the entity's place in the model. Each page is rendered by the entity, written
 * to a uniquely named file under temp/, loaded by file URL and pushed onto the front of the
 * history list; the Back and Forward actions move the shared index through that list. Clicks
 * inside the browser are caught by a location listener, which normalizes the address and runs the
 * matching link action from ResourceManager, with fallbacks for mail, help, configuration,
 * snapshot and new-project addresses. Workbench selections of entity wrappers drive navigateTo.
 * createPartControl must run before any navigation method, because those methods use the browser
 * and the toolbar actions that it builds.
 */
package com.allenex.commons.views.summary;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.ui.tooltip.DefaultEntityTooltip;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.ui.util.RandomStringGenerator;
import com.allenex.commons.ui.util.SnapshotsUtil;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.configurations.NewProjectWindow;
import com.allenex.infusion.configurations.ProjectConfigurationManager;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.gui.ui.browser.links.ScreenLinkVisitor;
import com.allenex.infusion.handlers.ShowResults;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.breadcrumb.ContainmentBreadcrumbViewer;
import com.allenex.infusion.views.breadcrumb.EntityElement;
import com.allenex.infusion.views.breadcrumb.IElement;
import com.allenex.infusion.views.breadcrumb.IMenuSelectionListener;
import com.allenex.infusion.views.breadcrumb.MenuSelectionEvent;
import com.allenex.infusion.views.breadcrumb.OverviewElement;
import com.allenex.infusion.views.compare.CompareInput;
import com.allenex.memoria.utils.HtmlPageCleaner;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.utils.comparators.ExtensionOrderComparator;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.orion.OrionRuntime;

import java.awt.Desktop;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.internal.ui.javaeditor.breadcrumb.UpgradedBreadcrumbItem;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;

/**
 * The view shell of a browser
 */
public class SummaryView extends ViewPart implements ISelectionListener ,ILoadProjectListener { 

	/**
	 * Newest entry is at position 0: setText and the Home action insert at the front, so higher
	 * positions hold older pages.
	 */
	private List<HistoryData> history = new ArrayList<HistoryData>();
	
	/**
	 * Relative folder, resolved against the process working directory, where setText writes
	 * generated pages. The location listener also cuts clicked addresses down to the part after
	 * this name.
	 */
	public static final String generatedHtmlFilesFolderName = "temp/";

	public static final String VIEW_ID = "com.allenex.commons.summaryview";

	/**
	 * Position in history of the page on screen, where 0 is newest. Back increments it, Forward
	 * decrements it, and setText and Home reset it to 0.
	 */
	private int index = 0;

	public static final String HOME_SCREEN = "<html><body> Welcome to inFusion </body></html>";

	private Browser browser;
	/**
	 * Static, so every instance of the view shares it. It is set by executed when the entity id is
	 * 0 with empty pages, or by executed(HTMLString); the Home button is enabled only while it is
	 * non-null.
	 */
	private static String homeLocation;
	/**
	 * Entity most recently passed to updateNavigation; refreshSummaryView and refreshQDI re-render
	 * this one.
	 */
	private AbstractEntityInterface theEntity;
	private Action helpAction;
	private ContainmentBreadcrumbViewer breadcrumbViewer;

	private LinkExecutedListener linkExecutedListener;

	/**
	 * True while the welcome page is shown; changed() then skips the toolbar update and script
	 * injection.
	 */
	private boolean isIntroPage = true;

	private IContextActivation activateContext;

	private Action backAction;

	private Action forwardAction;

	private Action homeAction;

	private IPropertyChangeListener preferenceStoreListener;
	/**
	 * Input from the last openCompareEditor call, used on the next call to find the editor that
	 * can be reused.
	 */
	private CompareInput oldCompareInput=null;
	/**
	 * Popup menu for the browser, tied to the browser-side function theJavaFunction through
	 * MenuFunction.
	 */
	private Menu menu;

	/**
	 * Root of the breadcrumb model. updateNavigation refreshes the breadcrumb only while this is
	 * non-null, and it is created only when Semaphore is not at red light.
	 */
	private OverviewElement overviewElement;

	/**
	 * The listener is created here so that link actions run from the location listener report back
	 * to this view. Registering with LoaderListener delivers the project-load callback finished.
	 */
	public SummaryView() {
		linkExecutedListener = new LinkExecutedListener(this);
	  	LoaderListener.addListener(this);
	}


	/**
	 * Returns null on empty history; otherwise returns the entity of the entry at index.
	 */
	public AbstractEntityInterface getCurrentEntity() {
		if (history.size()==0){
			return null;
		}
		return history.get(index).getEntity();
	}

	/**
	 * Uses a single-column grid with zero margins: the breadcrumb fills the width and the browser
	 * fills the rest. Then it wires the listeners, loads the intro page and builds the actions.
	 */
	public void createPartControl(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		parent.setLayout(gridLayout);
		breadcrumbViewer = new ContainmentBreadcrumbViewer(parent, SWT.NONE);
		breadcrumbViewer.getControl().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
		// An empty array as input leaves the bar blank until updateNavigation, refreshQDI or
		// executed sets a real input.
		breadcrumbViewer.setInput(new Object[0]);
		breadcrumbViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(final DoubleClickEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event
						.getSelection();
				// An empty selection only returns focus to the bar.
				if (selection.isEmpty()) {
					breadcrumbViewer.setFocus();
					return;
				}
				Object first = selection.getFirstElement();
				if (first instanceof IElement) {
					((IElement) first).run();
				}
				// Reselecting and redrawing after the element runs keeps the bar showing the
				// chosen item.
				breadcrumbViewer.setSelection(selection, true);
				breadcrumbViewer.getControl().setRedraw(true);
				breadcrumbViewer.setFocus();
			}
		});

		breadcrumbViewer.addMouseTrackListener(new MouseTrackListener() {

			// Kept across callbacks so mouseExit can hide the tooltip that the last hover created.
			private DefaultEntityTooltip entityTooltip;

			public void mouseHover(MouseEvent e) {

				// Only hovers over item labels are handled: event coordinates are converted to
				// display coordinates, because findItem looks items up by display position.
				if (e.widget instanceof Label) {
					Point p = ((Label) e.widget).toDisplay(e.x, e.y);
					UpgradedBreadcrumbItem breadcrumbItemAt = breadcrumbViewer.findItem(p);
					if (breadcrumbItemAt != null
							&& (breadcrumbItemAt.getData() instanceof EntityElement)) {
						EntityElement element = (EntityElement) breadcrumbItemAt.getData();
						entityTooltip = new DefaultEntityTooltip(element.getEntity(),(Control) e.getSource());
						// Tooltip appears after 500 ms of hovering.
						entityTooltip.setPopupDelay(500);
						entityTooltip.activate();
					}
				}
			}

			public void mouseEnter(MouseEvent e) {
				// nothing
			}

			public void mouseExit(MouseEvent e) {
				if (entityTooltip != null) {
					entityTooltip.hide();
					entityTooltip = null;
				}
			}

		});

		breadcrumbViewer.addMenuDetectListener(new MenuDetectListener() {

			public void menuDetected(MenuDetectEvent e) {
				ISelectionProvider provider;

				// While a drop-down is open, a right-click targets the drop-down's selection
				// instead of the bar's.
				if (breadcrumbViewer.isDropDownOpen()) {
					provider = breadcrumbViewer.getDropDownSelectionProvider();
				} else {
					provider = breadcrumbViewer;
				}

				IStructuredSelection selection = (IStructuredSelection) provider
						.getSelection();

				if (selection.isEmpty()) {
					breadcrumbViewer.setFocus();
					return;
				}
				Object first = selection.getFirstElement();
				// Only entity elements get a context menu, built by RightClickHandler with the
				// bar's control as its owner.
				if (first instanceof EntityElement) {
					EntityElement selected = (EntityElement) first;
					RightClickHandler r = new RightClickHandler();
					r.handleRightClick(selected.getEntity(), breadcrumbViewer
							.getControl());
				}

			}
		});

		// This local popup menu belongs to the breadcrumb control and is separate from the menu
		// field that is created later for the browser.
		final Menu menu = new Menu(breadcrumbViewer.getControl().getShell(),
				SWT.POP_UP);
		breadcrumbViewer.getControl().setMenu(menu);
		breadcrumbViewer.addMenuSelectionListener(new IMenuSelectionListener() {

			public void menuSelect(MenuSelectionEvent e) {

				IStructuredSelection selection = (IStructuredSelection) e
						.getSelection();

				if (selection.isEmpty()) {
					breadcrumbViewer.setFocus();
					return;
				}
				Object first = selection.getFirstElement();
				if (first instanceof IElement) {
					((IElement) first).run();
				}
				// Unlike a double-click, a menu selection also makes the chosen element the bar's
				// new input.
				breadcrumbViewer.setInput(selection.getFirstElement());
				breadcrumbViewer.setSelection(selection, true);
				breadcrumbViewer.setFocus();
			}
		});

		browser = new Browser(parent, 4);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.HORIZONTAL_ALIGN_FILL));
		this.menu = new Menu(parent.getShell(),
				SWT.POP_UP);
		browser.setMenu(this.menu);
		// Exposes a function named theJavaFunction to page scripts; the script from rightClick()
		// calls it on a right-button press, so both names must match.
		new MenuFunction(browser, "theJavaFunction", this.menu);

		// Listen resize and scale the images.
		browser.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Each resize starts an AdjustZoomCommand stamped with the event time; setText
				// separately fits new pages to the browser's width.
				new AdjustZoomCommand(browser, e.time).start();
			}
		});

		try {
			browser.addLocationListener(new LocationListener() {
				// Runs before every navigation. Setting doit to false cancels the browser load,
				// which is done whenever the address is handled in Java instead.
				public void changing(LocationEvent event) {
					try {
						// Percent-escapes are decoded first, so for example %20 becomes a space
						// before any matching.
						String rawLocation = URLDecoder.decode(event.location,
								"UTF-8");
						// Mail links go to the desktop mail client and are never loaded.
						if (rawLocation.startsWith("mailto:")) {
							event.doit = false;
							Desktop desktop = Desktop.getDesktop();
							desktop.mail(URI.create(rawLocation));
						} else {
							// Keeps the text after the last ":/". Example:
							// "file:/C:/work/temp/abc.html" becomes "/work/temp/abc.html", has no
							// trailing slash, and the temp/ cut below reduces it to "abc.html".
							String L = rawLocation.substring(rawLocation
									.lastIndexOf(":/") + 1);
							L = L.replaceFirst("http://", "").replaceFirst(
									"http:/", "/").replaceFirst("file://", "")
									.replaceFirst("file:/", "");
							String address;
							// Dropping a trailing slash makes "x/" and "x" resolve to the same
							// link.
							if (L.endsWith("/")) {
								address = L.substring(0, L.length() - 1);
							} else {
								address = L;
							}
							// Generated pages sit under temp/, so relative links in them resolve
							// to paths inside that folder; the text after the folder name is the
							// link address.
							if (address.contains(generatedHtmlFilesFolderName)) {
								address = address
										.substring(address
												.indexOf(generatedHtmlFilesFolderName)
												+ generatedHtmlFilesFolderName
														.length());
							}
							// Only one slash is removed, so "//x" becomes "/x", and the second
							// lookup below may strip the other one.
							if (address.startsWith("//")) {
								// remove leading forward slash
								address = address.substring(1);
							}

							// Normalizes the address into the form passed to ResourceManager.
							// No-break spaces become plain spaces and then "&nbsp;", angle
							// brackets are escaped, and the whole address is lower-cased.
							address=address.replace('\u00A0', ' ').replaceAll(" ", "&nbsp;").replaceAll("<","&lt;").replaceAll(">","&gt;").toLowerCase();
							// Links are looked up by the normalized address. The listener is
							// attached before execute so LinkExecutedListener sees the result, and
							// the browser load is cancelled.
							AbstractLinkAction link = ResourceManager.getLinkForAddress(address);
							if (link != null) {
								link.addExecutionListener(linkExecutedListener);
								link.execute();
								event.doit = false;
							} else {
								// Second attempt without the leading slash, for addresses that
								// kept one through normalization.
								if (address.startsWith("/")) {
									address = address.substring(1);
									link = ResourceManager.getLinkForAddress(address);
									if (link != null) {
										link
												.addExecutionListener(linkExecutedListener);
										link.execute();
										event.doit = false;
										return;
									}
								}
								// Special addresses are matched by substring or suffix. An address
								// that matches none of them and has no link keeps doit true, so
								// the browser loads it normally.
								if (address.contains("open_help_page")) {
									PlatformUI.getWorkbench().getHelpSystem()
											.displayHelp();
									event.doit = false;
								} else {
									Shell shell = getSite().getShell();
									if (address.endsWith("_configurations_")) {
										ProjectConfigurationManager pm = new ProjectConfigurationManager(
												shell);
										pm.open();
										event.doit = false;
									} else if (address.endsWith("_snapshots_")) {
										// Results open only when snapshots exist, but the load is
										// cancelled either way.
										if (SnapshotsUtil.containsSnapshots()) {
											ShowResults sn = new ShowResults();
											try {
												sn.execute(null);
											} catch (ExecutionException e) {
												e.printStackTrace();
											}
										}
										event.doit = false;
									} else if (address.endsWith("_java_")
											|| address.endsWith("_c_")
											|| address.endsWith("_cpp_")
											|| address.endsWith("_kw_")) {
										// The project type defaults to cpp and is overridden by
										// the "_c_", "_java_" or "_kw_" suffix.
										String project_type = Languages.TYPE_CPP
												.getName();
										if (address.endsWith("_c_")) {
											project_type = Languages.TYPE_C
													.getName();
										}
										if (address.endsWith("_java_")) {
											project_type = Languages.TYPE_JAVA
													.getName();
										}
										if (address.endsWith("_kw_")) {
											project_type = Languages.TYPE_KW
													.getName();
										}
										// The wizard opens when the runtime is not activated, or
										// when checkCapabilities accepts the type; otherwise the
										// click does nothing.
										if (!OrionRuntime.isActivated()
												|| OrionRuntime
														.checkCapabilities(project_type))
											(new NewProjectWindow(shell,
													project_type)).open();
										event.doit = false;
									}
								}
							}
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Runs after each load, once the page is showing. It refreshes the toolbar from
				// the view's own history and reinstalls the right-click script.
				public void changed(LocationEvent event) {
					if (isIntroPage) {
						return;
					}
					Browser widget = (Browser) event.widget;
					// Example: with 3 entries and index 1, Back is enabled because 1 < 2, and
					// Forward is enabled because 1 > 0.
					backAction.setEnabled(history.size() > 1 &&
													index < history.size() - 1);
					forwardAction.setEnabled(index > 0);
					homeAction.setEnabled(homeLocation != null);

					// Re-run after every load, since a new document does not keep the handlers
					// that were installed in the previous one.
					widget.execute(rightClick());
					event.doit = false;

				}
			});

			
			// The browser's native context menu is suppressed; the injected script and
			// MenuFunction supply the menu instead.
			browser.addMenuDetectListener(new MenuDetectListener() { 
			    public void menuDetected(MenuDetectEvent e) { 
			        //disable the default menu of the browser 
			        e.doit = false;
			    } 
			}); 

			// Workbench selections now reach selectionChanged; dispose removes this registration.
			getSite().getWorkbenchWindow().getSelectionService()
					.addSelectionListener(this);
			// isIntroPage stays true here so changed() returns before it touches the toolbar
			// actions, which createActions builds only afterwards.
			createIntroPage();
			isIntroPage=true;
			createActions();
			
			PlatformUI
					.getWorkbench()
					.getHelpSystem()
					.setHelp(parent, "com.allenex.commons.ui.browser_view");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Scans the resource extensions in ExtensionOrderComparator order. For each one named
	 * welcome_page it loads welcome.html from that contribution's unpacked folder, so if there are
	 * several, the last one processed sets the URL last.
	 */
	private void createIntroPage() throws MalformedURLException {
		IConfigurationElement[] sortedElements=Platform.getExtensionRegistry()
		.getConfigurationElementsFor(
				"com.allenex.model.meta.resources");
		Arrays.sort(sortedElements,new ExtensionOrderComparator());
		for (int i = 0; i < sortedElements.length; i++) {
			IConfigurationElement resource = sortedElements[i];
			String resourceId = resource.getAttribute("name");
			if (resourceId.equals("welcome_page")) {
				try {
					String contributor = resource.getDeclaringExtension()
					.getContributor().getName();
					ConfigFile configFile = new ConfigFile();
					String leadingPath = configFile.getUnpackedFolder(resource
							.getAttribute("location"), contributor);
					
						
						// leadingPath is joined to the file name directly, so getUnpackedFolder
						// must return a path that ends with a separator.
						File file = new File(leadingPath + "welcome.html");
						if (file.exists()) {
							try {
								String welcomePageContent = FileUtils
										.readFileToString(file);
								// Each language icon is enabled when the runtime is not activated
								// or grants that capability; the snapshot icon shows whether any
								// snapshots exist.
								welcomePageContent = disableOrEnable(
										 welcomePageContent, 
										 (!OrionRuntime.isActivated() || (OrionRuntime.checkCapabilities("Java"))),
										 "java");
								welcomePageContent = disableOrEnable(
										 welcomePageContent, 
										 (!OrionRuntime.isActivated() || (OrionRuntime.checkCapabilities("C"))),
										 "c");
								welcomePageContent = disableOrEnable(
										 welcomePageContent, 
										 (!OrionRuntime.isActivated() || (OrionRuntime.checkCapabilities("C++"))),
										 "cpp");
								welcomePageContent = disableOrEnable(
										 welcomePageContent, 
										 (!OrionRuntime.isActivated() || (OrionRuntime.checkCapabilities("Klocwork"))),
										 "kw");
								welcomePageContent = disableOrEnable(
										welcomePageContent,
										(SnapshotsUtil.containsSnapshots()),
										"snap");
								// The rewritten file is saved, so later calls start from edited
								// content; disableOrEnable handles both icon forms, so repeated
								// calls still switch icons correctly.
								FileUtils.writeStringToFile(file,
										welcomePageContent);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// refresh makes the browser reload the rewritten file even when this
							// URL is already loaded.
							String welcomePageLocation = file.toURI().toURL().toExternalForm();
							browser.setUrl(welcomePageLocation);
							browser.refresh();
						} else {
							// Without a welcome file the browser shows an empty page.
							browser.setText("");
						}
				} catch (InvalidRegistryObjectException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Points every reference to the given image (enabled or disabled) to the
	 * enabled or the disabled variant, depending on status.
	 */
	private String disableOrEnable(String welcomePageContent, boolean status,
			String fileName) {
		// Example: fileName "java" with status false gives "java_disabled.png", and both
		// "java.png" and "java_disabled.png" references become that name; with status true both
		// become "java.png".
		String enabled = fileName +( (status) ?"":"_disabled")+".png";
		welcomePageContent = welcomePageContent.replace( fileName +".png" , enabled);
		welcomePageContent = welcomePageContent.replace( fileName + "_disabled.png" , enabled);
		return welcomePageContent;
	}

	/**
	 * Resolves an element id to the model element held by the default model repository.
	 */
	public Object getEntityFromAddress(Long address) {
		return DefaultModelRepository.getModelRepository().getModelElement(address);
	}

	/**
	 * Fits the HTML to the browser width, writes it to a new temp file, loads that file, pushes a
	 * history entry and resets index to 0. Returns the file URL, or null if writing fails.
	 */
	public String setText(AbstractEntityInterface entity, String text) {
		// fit the screen
		text = AdjustZoomCommand.adjustText(text, browser.getBounds().width);

		// finally flush on screen
		String filePath=generatedHtmlFilesFolderName+File.separator+RandomStringGenerator.randomstring(1, 25)+".html";
		File aux = new File(filePath);
		try {
			//make sure directory exists
			File temp = new File(generatedHtmlFilesFolderName);
			temp.mkdirs();
			if (!aux.exists())
				aux.createNewFile();
			// The page is written as UTF-8 regardless of the platform's default encoding.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath),"UTF-8"));
			writer.write(text);
			writer.flush();
			writer.close();
			String browserlocation = aux.toURI().toURL().toExternalForm();
			browser.setUrl(browserlocation);
			// The new page goes to the front of history, and pages reachable by Back stay behind
			// it rather than being discarded.
			history.add(0, new HistoryData(browserlocation,entity));
			// With a null old entity, the breadcrumb and tab title are always refreshed.
			updateNavigation(null,entity);
			index=0;
			return browserlocation;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Records newEntity as current, then renames the tab and re-roots the breadcrumb unless
	 * oldEntity equals newEntity. newEntity must be non-null, because its type is read.
	 */
	protected void updateNavigation(AbstractEntityInterface oldEntity, final AbstractEntityInterface newEntity) {
		theEntity = newEntity;
		//don't update breadcrums if a reload of the same entity is requested.
		if ((oldEntity!=null) && (oldEntity.equals(newEntity))){
			return;
		}
		{
			String typeName = HTMLString.entityTypeName((newEntity.getEntityType()).getName());
			// Capitalizes the type name; for example "class" gives the tab title "Class summary".
			setPartName(typeName.substring(0, 1).toUpperCase() + typeName.substring(1, typeName.length())+" summary");
			if (overviewElement != null) {
				// The breadcrumb update is queued to run later on the display thread instead of
				// inside this call.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						IElement newelement = overviewElement
								.findElement(newEntity);
						Object[] vec = new Object[1];
						vec[0] = newelement;
						breadcrumbViewer.setInput(newelement);
					}
				});
			}
		}
	}

	/**
	 * Passing focus to the browser.
	 */
	public void setFocus() {
		browser.setFocus();
	}

	/**
	 * Creating of actions
	 */
	private void createActions() {

		// Opens help for the same context id that createPartControl assigns to the view.
		helpAction = new Action("&Help", PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor(
						ISharedImages.IMG_LCL_LINKTO_HELP)) {
			public void run() {
				IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
						.getHelpSystem();
				helpSystem.displayHelp("com.allenex.commons.ui.browser_view");

			}
		};

		// Moves one entry older and reloads its stored file URL. The breadcrumb and title change
		// only when the entity differs from the newer neighbour's.
		backAction = new Action("Back") {
			public void run() {
				index++;
				if (index < history.size()) {
					HistoryData data = history.get(index);
					AbstractEntityInterface newEntity = data.getEntity();
					
					String location = data.getLocation();
					browser.setUrl(location);
					AbstractEntityInterface prevEntity = history.get(
							index - 1).getEntity();
					if (!newEntity.equals(prevEntity)){
						updateNavigation(prevEntity, newEntity);
					}
				}
			}

		};
		backAction.setImageDescriptor(ImageUtil.getImageDescriptor("backward.gif"));

		backAction.setActionDefinitionId("com.allenex.gui.back");
		getSite().getKeyBindingService().registerAction(backAction);

		// Mirror of Back: moves one entry newer and compares the new entity with the older
		// neighbour's.
		forwardAction = new Action("Forward") {
			public void run() {
				index--;
				if (index >= 0) {
					HistoryData data = history.get(index);
					AbstractEntityInterface newEntity = data.getEntity();
					String location = data.getLocation();
					browser.setUrl(location);
					AbstractEntityInterface prevEntity = history.get(
							index + 1).getEntity();
					if (!newEntity.equals(prevEntity)){
						updateNavigation(prevEntity, newEntity);
					}
				}
			}
		};
		forwardAction.setImageDescriptor(ImageUtil.getImageDescriptor("forward.gif"));
		forwardAction.setId("com.allenex.view.summary.forward");
		forwardAction
				.setActionDefinitionId("com.allenex.view.summary.forward");
		getSite().getKeyBindingService().registerAction(forwardAction);

		// Loads homeLocation and records the model's system entity at the front of history, so
		// Back from home returns to the earlier pages.
		homeAction = new Action("Home") {
			public void run() {
				AbstractEntityInterface newEntity = getCurrentEntity();
				browser.setUrl(homeLocation);
				isIntroPage=false;
				com.allenex.memoria.core.System system = DefaultModelRepository.getModelRepository().getSystem();
				if (newEntity == null || !newEntity.equals(system)) {
					updateNavigation(newEntity,system);
				}
				history.add(0, new HistoryData(homeLocation,DefaultModelRepository.getModelRepository().getSystem()));
				index=0;
				
			}
		};
		homeAction.setImageDescriptor(ImageUtil.getImageDescriptor("home.png"));
		homeAction.setActionDefinitionId("com.allenex.infusion.gui.home");
		getSite().getKeyBindingService().registerAction(homeAction);
		// Activates the context whose key bindings drive these actions; removeInFusionContext
		// deactivates it.
		activateInFusionContext();
		// When the qualityModelAlpha preference changes, HtmlPageCleaner.cleanAll runs and the
		// current page is recomputed through refreshQDI; SWT errors from that refresh are printed
		// instead of thrown.
		preferenceStoreListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals("qualityModelAlpha")) {
					HtmlPageCleaner.cleanAll();
					try {
						refreshQDI();
					}catch (SWTException swtException){
						System.out.println(swtException.getLocalizedMessage());
					}
				}
			}
		};
		Activator.getDefault().getPreferenceStore()
				.addPropertyChangeListener(preferenceStoreListener);

		IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
		toolbarManager.add(homeAction);
		toolbarManager.add(backAction);
		toolbarManager.add(forwardAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(new Separator());

		toolbarManager.add(helpAction);
		helpAction.setEnabled(true);
		// Navigation starts disabled; navigateTo and changed() enable it once real pages load.
		backAction.setEnabled(false);
		forwardAction.setEnabled(false);
		homeAction.setEnabled(false);

		// actions needed for global hotkeys
		IActionBars actionBars = getViewSite().getActionBars();
		// Binds the workbench's global Back and Forward commands to these actions while the view
		// is active.
		actionBars.setGlobalActionHandler(ActionFactory.BACK.getId(),
				backAction);
		actionBars.setGlobalActionHandler(ActionFactory.FORWARD.getId(),
				forwardAction);
	}

	public void activateInFusionContext() {

		IContextService contextService = (IContextService) getSite()
				.getService(IContextService.class);
		activateContext = contextService.activateContext("com.allenex.infusion.context");
	}

	/*
	 * ISelectionListener implementation
	 */
	public void selectionChanged(IWorkbenchPart sourcePart, ISelection selection) {
		// we ignore our own selections
		if (selection instanceof IStructuredSelection) {
			// Only a non-empty selection from another part whose first element wraps an entity
			// triggers navigation.
			IStructuredSelection s = (IStructuredSelection) selection;
			if (!s.isEmpty() && !sourcePart.equals(this)) {
				Object res = s.getFirstElement();
				if (res instanceof AbstractEntityWrapper) {
					AbstractEntityInterface requestedEntity = ((AbstractEntityWrapper) res)
							.getEntity();
					navigateTo(requestedEntity);
				}
			}
		}
	}

	/**
	 * Null is ignored. Back and Forward first take the browser's own history state; changed()
	 * later recomputes them from the view's history list.
	 */
	public void navigateTo(AbstractEntityInterface entity) {
		if (entity==null) return;
		homeAction.setEnabled(homeLocation!=null);
		isIntroPage=false;
		backAction.setEnabled(browser.isBackEnabled());
		forwardAction.setEnabled(browser.isForwardEnabled());
		ScreenLinkVisitor linkVisitor = new ScreenLinkVisitor();
		HTMLString json=entity.getPage(linkVisitor);
		setText(entity, json.toString());
		linkExecutedListener.showSourceCodeIfAllowed(entity);
	}

	/**
	 * Same as navigateTo(entity) but renders only the requested pages; entity is not null-checked
	 * here and must be non-null.
	 */
	public void navigateTo(AbstractEntityInterface entity, String pages) {
		homeAction.setEnabled(homeLocation!=null);
		isIntroPage=false;
		backAction.setEnabled(browser.isBackEnabled());
		forwardAction.setEnabled(browser.isForwardEnabled());
		ScreenLinkVisitor linkVisitor=new ScreenLinkVisitor();
		HTMLString json=entity.getPage(pages, linkVisitor);
		setText(entity, json.toString());
		linkExecutedListener.showSourceCodeIfAllowed(entity);

	}

	/**
	 * Needs activateInFusionContext to have run first, since it uses the stored activation.
	 */
	public void removeInFusionContext() {
		activateContext.getContextService()
				.deactivateContext(activateContext);
	}

	/**
	 * Casts to AbstractEntity to clear its dictionaries, then re-renders with empty pages, which
	 * adds a new history entry.
	 */
	public void refreshSummaryView() {
		if (theEntity!=null){
			((AbstractEntity)theEntity).clearDictionaires();
			HTMLString res = theEntity.getPage("",new ScreenLinkVisitor());
			setText(theEntity, res.toString());
		}
	}


	/**
	 * Removes the cached metric properties so the next getPage recomputes them, re-renders, and
	 * resets the breadcrumb root depending on Semaphore.
	 */
	public void refreshQDI() {
		if (theEntity!=null){
			theEntity.removeProperty("Complexity");
			theEntity.removeProperty("Inheritance");
			theEntity.removeProperty("Coupling");
			theEntity.removeProperty("Cohesion");
			theEntity.removeProperty("Testing");
			theEntity.removeProperty("Encapsulation");
			theEntity.removeProperty("Changeability");
			theEntity.removeProperty("Reusability");
			theEntity.removeProperty("Understandability");
			theEntity.removeProperty("Testability");
			theEntity.removeProperty("Quality Deficit Index");
			theEntity.removeProperty("TestQualityIndex");
			HTMLString res = theEntity.getPage("",new ScreenLinkVisitor());
			setText(theEntity, res.toString());
			if (!Semaphore.isRedLight()) {
				overviewElement = new OverviewElement();
				breadcrumbViewer.setInput(overviewElement);			
			}else{
				breadcrumbViewer.setInput(null);
			}
		}
	}
	
	

	/**
	 * Builds a script that sends the clicked element's string form to theJavaFunction on a
	 * right-button mousedown and returns false to stop default handling. It has one branch for
	 * document.all and one for document.layers or getElementById.
	 */
	private static String rightClick() {
		StringBuffer s = new StringBuffer();
		s.append("var message=\'Sorry Right Click is Disabled!\'\n");
		s.append("function click(e) {\n");
		s.append("   if(document.all) {\n");
		s.append("      if (event.button == 2) {\n");
		s.append("         theJavaFunction(''+event.srcElement);\n");
		s.append("         return false;\n");
		s.append("      }\n");
		s.append("}else if(document.layers || document.getElementById){\n");
		s.append("   if (e.which==2||e.which==3){\n");
		s.append("       theJavaFunction(''+e.srcElement);\n");
		s.append("       return false;\n");
		s.append("}}}\n");
		s.append("if (document.layers) {\n");
		s.append("document.captureEvents(Event.MOUSEDOWN);\n");
		s.append("}\n");
		s.append("document.onmousedown=click;\n");
		s.append("\n");
		return s.toString();
	}

	/**
	 * Shows msg in the view's status line.
	 */
	public void setStatusLine(String msg) {
		getViewSite().getActionBars().getStatusLineManager().setMessage(msg);
	}

	/**
	 * Unregisters the selection and preference listeners, drops the browser and action references
	 * and empties history.
	 */
	public void dispose() {
		super.dispose();
		getSite().getWorkbenchWindow().getSelectionService()
				.removeSelectionListener(this);
		if (preferenceStoreListener!=null)
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceStoreListener);
		theEntity=null;
		browser=null;
		backAction=null;
		forwardAction=null;
		homeAction=null;
		history.clear();
		ProjectConfigurationManager.removeListener(this);
	}

	/**
	 * With a previous input it finds the editor showing it, opens a dialog and reuses that editor
	 * for the new input; on the first call it opens a dialog and a new compare editor.
	 */
	private void openCompareEditor(CompareInput compareInput) {
		if (oldCompareInput != null) {
			IEditorPart findedEditor = getSite().getWorkbenchWindow()
					.getActivePage().findEditor(oldCompareInput);
			oldCompareInput = compareInput;
			CompareUI.openCompareDialog(compareInput);
			CompareUI.reuseCompareEditor(compareInput,
					(IReusableEditor) findedEditor);
		} else {
			CompareUI.openCompareDialog(compareInput);
			oldCompareInput = compareInput;
			CompareUI.openCompareEditor(oldCompareInput);
		}
	}

	/**
	 * Forgets the current entity and all history without changing the page on screen.
	 */
	public void clearHistory() {
		theEntity=null;
		history.clear();
		ProjectConfigurationManager.removeListener(this);
	}


	/**
	 * Rebuilds the welcome page's icon states only when the browser currently shows welcome.html.
	 */
	public void updateWelcomePageForNewLicense() {
		if (browser.getUrl().endsWith("welcome.html")){
			try {
				createIntroPage();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
	}


	/**
	 * Renders the page through setText. Entity id 0 with empty pages marks the resulting URL as
	 * the home location and leaves intro mode.
	 */
	public void executed(Long entityId, AbstractEntityInterface theentity, final String pages) {
		String browserlocation=setText(theentity, (String)theentity.getPage(pages,new ScreenLinkVisitor()).toString());
		if (entityId.equals(0L) && pages.equals("")){
			homeLocation=browserlocation;
			isIntroPage=false;
		}		
	}



	
	/**
	 * Shows the given page for the system and makes it the home location.
	 * @param page
	 */
	public void executed(final HTMLString page) {
		// The breadcrumb is rebuilt from a new OverviewElement unless Semaphore is at red light,
		// in which case it is cleared.
		if (!Semaphore.isRedLight()) {
			overviewElement = new OverviewElement();
			breadcrumbViewer.setInput(overviewElement);
		}else{
			breadcrumbViewer.setInput(null);
		}			
		homeLocation=setText(DefaultModelRepository.getModelRepository().getSystem(), page.toString());
		isIntroPage=false;

	}
	/**
	 * Refreshes the severity map only when a system was loaded and the status equals
	 * Status.OK_STATUS.
	 */
	public void finished(com.allenex.memoria.core.System theSystem,String type, long nbOfBytes,
			IStatus status) {
		if (theSystem!=null){
			if (status.equals(Status.OK_STATUS)){
				SeverityMap.getInstance().updateSeverityMap();
			}
		}
		
	}

	/**
	 * Forwards comparator link clicks unchanged to LinkExecutedListener.
	 */
	public void comparatorLinkExecuted(String entityId, String byId,
			String byName, String infoParams) {
		linkExecutedListener.comparatorLinkExecuted(entityId, byId, byName, infoParams);
	}
}
