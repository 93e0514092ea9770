/*
 * Shows one source file read-only in a Java or C source viewer and marks design-flaw and highlight
 * locations on it with annotations. The viewer type depends on whether the model repository
 * reports Java. createPartControl builds the rulers, viewer, hover managers, annotation painter,
 * context menu and toolbar actions. setInput then fills the view with a document and annotations,
 * and it relies on fViewer and findReplaceAction already existing. One AnnotationModel is shared
 * by both rulers, the painter and the hover lookup, and each setInput reuses it. The duplication
 * search and the public entity lookups map the current selection to a model entity through
 * getEntity with a NameFilter or RangeFilter.
 */
package com.allenex.infusion.views;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.IMethodEntity;
import com.allenex.duplication.Parameters;
import com.allenex.duplication.SourceFragmentEntity;
import com.allenex.duplication.SuffixTreeProcessor;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.DesignFlawLocation;
import com.allenex.infusion.util.IFlawLocation;
import com.allenex.infusion.util.LineDesignFlawLocation;
import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.IEntityWithLocation;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.IProgressIncrement;
import com.allenex.progress.SWTProgressIncrement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.cdt.internal.ui.editor.CSourceViewer;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.internal.ui.text.SimpleCSourceViewerConfiguration;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.ICPartitions;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.JavaSourceViewer;
import org.eclipse.jdt.internal.ui.text.SimpleJavaSourceViewerConfiguration;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationBarHoverManager;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.AnnotationPainter;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationAccessExtension;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.ImageUtilities;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.OverviewRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.AnnotationBag;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.FindReplaceAction;

/**
 * The annotation model is created in the constructor and kept for the life of the part, so every
 * setInput call puts its annotations into the same model that the rulers and painter were given.
 */
public class DefaultSourceView extends ViewPart {
	public static String ID = "com.allenex.infusion.sourceview";
	/**
	 * Symbolic JFace font name that setViewerFont resolves to the font of the text widget.
	 */
	private static final String SYMBOLIC_FONT_NAME = "org.eclipse.jdt.ui.editors.textfont"; //$NON-NLS-1$
	/**
	 * Holds either a JavaSourceViewer or a CSourceViewer, both of which are ProjectionViewers. It
	 * is null until createPartControl runs, and setFocus, setInput and the lookups dereference it
	 * directly.
	 */
	private ProjectionViewer fViewer;
	/**
	 * OTHER_COLOR marks plain highlights in the overview ruler and painter. PROBLEM_COLOR marks
	 * warnings, and ProblemHighlightingStrategy also uses it as a text background.
	 */
	private static final RGB OTHER_COLOR = new RGB(51, 33, 234);
	private static final RGB PROBLEM_COLOR = new RGB(205, 51, 51);
	/**
	 * These type strings must match the literals repeated in the painter registration and in both
	 * hover classes, or those annotations are silently not drawn or not reported.
	 */
	public static final String INFUSION_ANNOTATION = "com.allenex.infusion.marker";
    public static final String INFUSION_PROBLEM_ANNOTATION = "com.allenex.infusion.problem.marker";
	/**
	 * Shared by the vertical ruler, the annotation column, the overview ruler, the viewer document
	 * and getAnnotationsForLine.
	 */
	private AnnotationModel fAnnotationModel; 
	private TextSourceViewerConfiguration fViewerConfiguration;
	/**
	 * Set only by setInput; while it is null, getEntityByName and getEntityByRange return null.
	 */
	private File file;
	/**
	 * Created lazily by getFindReplaceTarget.
	 */
	private IFindReplaceTarget fFindReplaceTarget;
	
	private FindReplaceAction findReplaceAction;
	private Action toggleTraceSelection;
	private LineNumberRulerColumn lineNumberRulerColumn;
	/**
	 * These two colors are allocated in createPartControl and the cache holds further ruler
	 * colors; all three are released in dispose.
	 */
	private Color fOtherColor;
	private Color fProblemColor;
	private ColorCache fColorCache;
	
	public DefaultSourceView() {
		fAnnotationModel = new AnnotationModel();
		
	}
	@Override
	public void createPartControl(final Composite parent) {			
		  // Supplies type, layer and paint behaviour to the annotation column, the overview ruler
		  // and the painter.
		  AnnotationMarkerAccess access = new AnnotationMarkerAccess();
		  ColorCache manager = new ColorCache();
		  fColorCache = manager;
		  CompositeRuler fVerticalRuler = new CompositeRuler();
		  lineNumberRulerColumn = new LineNumberRulerColumn();
		  
		  // Overview ruler 12 pixels wide, which gets its colors from the ColorCache acting as
		  // ISharedTextColors.
		  OverviewRuler fOverviewRuler = new OverviewRuler(access, 12, manager);
		  
		  // Annotation column 16 pixels wide, which draws the icons of problem annotations through
		  // AnnotationMarkerAccess.paint.
		  AnnotationRulerColumn acol = new AnnotationRulerColumn(fAnnotationModel, 16, access);
		  
			fVerticalRuler.setModel(fAnnotationModel);
			fOverviewRuler.setModel(fAnnotationModel);
			
			// Decorator indices fix the order: the annotation column sits at index 0 and the line
			// numbers beside it at index 1.
			fVerticalRuler.addDecorator(0, acol);
			fVerticalRuler.addDecorator(1, lineNumberRulerColumn);
			
			acol.addAnnotationType(INFUSION_ANNOTATION);
			acol.addAnnotationType(INFUSION_PROBLEM_ANNOTATION);
			fOverviewRuler.addAnnotationType(INFUSION_ANNOTATION);
			fOverviewRuler.addAnnotationType(INFUSION_PROBLEM_ANNOTATION);
			// Header types make the overview ruler header indicate that annotations of these types
			// are present in the document.
			fOverviewRuler.addHeaderAnnotationType(INFUSION_ANNOTATION);
			fOverviewRuler.addHeaderAnnotationType(INFUSION_PROBLEM_ANNOTATION);
			// Layer 3 matches the constant layer that AnnotationMarkerAccess.getLayer returns for
			// every annotation.
			fOverviewRuler.setAnnotationTypeLayer(INFUSION_ANNOTATION, 3);
			fOverviewRuler.setAnnotationTypeLayer(INFUSION_PROBLEM_ANNOTATION, 3);
			// Allocated directly on the default display rather than through the ColorCache, so
			// dispose frees them separately.
			fOtherColor = new Color(Display.getDefault(), OTHER_COLOR);
			fProblemColor = new Color(Display.getDefault(), PROBLEM_COLOR);
			fOverviewRuler.setAnnotationTypeColor(INFUSION_ANNOTATION, fOtherColor);
			fOverviewRuler.setAnnotationTypeColor(INFUSION_PROBLEM_ANNOTATION, fProblemColor);
			
		// setInput makes the same Java test to choose the document partitioner, and the
		// partitioning id given to the configuration here must match the one the document is set
		// up with, or syntax coloring is lost.
		if(DefaultModelRepository.getModelRepository().isJava()) {
			IPreferenceStore store = JavaPlugin.getDefault().getCombinedPreferenceStore();
			
			fViewer = new JavaSourceViewer(parent, fVerticalRuler, fOverviewRuler, true, SWT.MULTI | SWT.V_SCROLL
					| SWT.H_SCROLL, store);
			fViewerConfiguration = new SimpleJavaSourceViewerConfiguration(JavaPlugin.getDefault().getJavaTextTools().getColorManager(), store, null, IJavaPartitions.JAVA_PARTITIONING, true);

		} else {
			IPreferenceStore store = CUIPlugin.getDefault().getCombinedPreferenceStore();
			
			fViewer = new CSourceViewer(parent, fVerticalRuler, fOverviewRuler, true, SWT.MULTI | SWT.V_SCROLL
					| SWT.H_SCROLL, store );
			fViewerConfiguration = new SimpleCSourceViewerConfiguration(CUIPlugin.getDefault().getTextTools().getColorManager(), store, null, ICPartitions.C_PARTITIONING, true);
		}

			fViewer.configure(fViewerConfiguration);
			
			// The viewer is read-only; the find action and the duplication search only read text
			// and selection.
			fViewer.setEditable(false);
			
			fViewer.enableProjection();
			
			// The column hover shows the messages of both infusion types joined together, while
			// the overview ruler hover below shows only the first plain highlight message on the
			// line.
			AnnotationBarHoverManager hoverManager = new AnnotationBarHoverManager(fVerticalRuler, fViewer, new AnnotationHover(), new AnnotationConfiguration());
		    hoverManager.install (acol.getControl());
		    
		    OverviewRulerHoverManager rulerManager = new OverviewRulerHoverManager(fOverviewRuler, fViewer, new OverviewAnnotationHover(), new AnnotationConfiguration());
		    rulerManager.install (fOverviewRuler.getControl());
			// The painter draws text decorations in the viewer. Each addAnnotationType call maps
			// an annotation type to a drawing strategy id, and here each id is the type string
			// itself.
			AnnotationPainter annotationPainter = new AnnotationPainter(fViewer,access);
			annotationPainter.setAnnotationTypeColor(INFUSION_ANNOTATION, fOtherColor);
			annotationPainter.addDrawingStrategy("com.allenex.infusion.problem.marker", new ProblemHighlightingStrategy());
			annotationPainter.addDrawingStrategy("com.allenex.infusion.marker", new HighlightingStrategy());
			annotationPainter.addAnnotationType("com.allenex.infusion.problem.marker", "com.allenex.infusion.problem.marker");
			annotationPainter.addAnnotationType("com.allenex.infusion.marker", "com.allenex.infusion.marker");
			fViewer.addPainter(annotationPainter);

			  // set the font and the colors
			setViewerFont();
			inititalizeColors();

			// On a context-menu request, a popup is built only when the selection lies inside an
			// entity of type method or function found by getEntityByRange; otherwise nothing is
			// shown.
			fViewer.getTextWidget().addListener(SWT.MenuDetect, new Listener(){

				public void handleEvent(Event a_event) {
					final AbstractEntityInterface currentEntity = getEntityByRange(); 
					if(currentEntity != null && (currentEntity.hasEntityType("method") || currentEntity.hasEntityType("function"))) {
					// A new popup menu is created on every request, parented to the view's shell.
					final Menu l_menu	= new Menu(parent.getShell(), SWT.POP_UP);
						
						MenuItem l_item = new MenuItem(l_menu, SWT.PUSH);
						l_item.setText("Search duplications");
						l_item.addListener(SWT.Selection, new Listener(){
		
							public void handleEvent(Event a_event) {
								IDocument document = fViewer.getDocument();
								if(document != null) {
									try {
										// The selected range, with offset x and length y, becomes
										// the code fragment searched for; an out-of-range
										// selection raises the BadLocationException caught below.
										final String codeFragment = document.get(fViewer.getSelectedRange().x, fViewer.getSelectedRange().y);
										// The search runs in a background Job. Every UI step, such
										// as messages or opening the results view, is posted back
										// with Display.asyncExec because SWT widgets may only be
										// touched on the UI thread.
										Job buildSTJob = new Job ("Searching for duplications"){
						
											protected IStatus run(IProgressMonitor a_monitor) {
														SourceFragmentEntity cloneBuffer = new SourceFragmentEntity(codeFragment, currentEntity);
														// The search space is the union of three method and
														// function groups of the system that owns the
														// selected entity.
														AbstractEntityInterface system = currentEntity.belongsTo("system");
														GroupEntity searchGroup = system.getGroup("regular methods").union(system.getGroup("function group")).union(system.getGroup("creational methods"));
														// The progress child is sized to the number of
														// entities searched.
														IProgressIncrement progress = new SWTProgressIncrement(a_monitor).createChild(searchGroup.size());
														SuffixTreeProcessor processor = new SuffixTreeProcessor(searchGroup,	cloneBuffer, progress);
														// The predicted clean line count caps the thresholds
														// below. For example, if MIN_SEARCH_DUPLICATION_SIZE
														// were 10 and the fragment predicted 6 lines, the
														// minimum size used would be 6, so a short fragment
														// can still match.
														int bufferPredictedSize = processor.computeLinesOfCleanCode(codeFragment);
														progress.beginTask("Searching for duplications...", processor.getNumberOfEntities());
														// The minimum size and the exact-chunk threshold are
														// both capped by the fragment's predicted length,
														// while MAX_LINE_BIAS is passed unchanged.
														processor.setParams(new Parameters(Math.min((int) Threshold.getThreshold("MIN_SEARCH_DUPLICATION_SIZE"),	bufferPredictedSize),(int) Threshold.getThreshold("MAX_LINE_BIAS"), Math.min(bufferPredictedSize, (int) Threshold.getThreshold("MIN_EXACT_CHUNK")), false));
														
														processor.run();
														final DuplicationList duplicationList = processor.getDuplicationListForReferenceEntity();
														// A null result is reported as no duplications, and
														// the job ends with CANCEL_STATUS instead of
														// OK_STATUS.
														if(duplicationList == null){
															Display.getDefault().asyncExec(new Runnable() {
																public void run() {
																	showMessage("No duplications found.");
																}
															});
															return Status.CANCEL_STATUS;
														} else if (!(duplicationList instanceof DuplicationList)){
															Display.getDefault().asyncExec(new Runnable() {
																public void run() {
																	showMessage("No duplications found.");
																}
															});
															return Status.CANCEL_STATUS;
														}
														else {
															Display.getDefault().asyncExec(new Runnable() {
																public void run() {
																	
																	try {
																		// Runs on the UI thread, and turns the duplication
																		// list into a distinct group of operations for the
																		// results view.
																		GroupEntity matches = getDuplicatedOperations(duplicationList,	currentEntity);
																		// Even an empty result group is reported through a
																		// further asyncExec, which queues the message behind
																		// the current runnable.
																		if(matches.size() == 0){
																			Display.getDefault().asyncExec(new Runnable() {
																				public void run() {
																					showMessage("No duplications found.");
																				}
																			});
																		} else {
																			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
																			final String title = "Custom duplication search";
																			// The secondary id gives the results their own
																			// instance of the group explorer view; it is shown,
																			// looked up by reference and then filled only if it
																			// really is a GroupExplorerView.
																			activePage.showView("com.allenex.commons.groupexplorerview", "duplicationCompare", IWorkbenchPage.VIEW_VISIBLE);
																			IViewReference reference = activePage.findViewReference("com.allenex.commons.groupexplorerview", "duplicationCompare");
																			IViewPart part = reference.getView(true);
																		
																			if(part instanceof GroupExplorerView) {
																				final GroupExplorerView viewPart = ((GroupExplorerView)part);
																				viewPart.setLabel(title);
																				viewPart.update(codeFragment, matches);
																				activePage.showView("com.allenex.commons.groupexplorerview", "duplicationCompare", IWorkbenchPage.VIEW_CREATE);
																			}
																		}
																	} catch (PartInitException a_partInitException) {
																		// If the results view cannot be created, the stack
																		// trace is printed and the user gets a warning box
																		// instead.
																		a_partInitException.printStackTrace();
																		showMessage("The duplication results view could not be opened.");
																	}
																}
																
						
						
															});
														}
														
														return Status.OK_STATUS;
											
											}
						
						
										};
										// A user job gets a visible progress dialog, and the LONG
										// priority lets shorter jobs run first.
										buildSTJob.setPriority(Job.LONG);
										buildSTJob.setUser(true);
										buildSTJob.schedule();
				
									} catch (BadLocationException e) {
										e.printStackTrace();
									}
								}
								
							}});
							
						// The menu opens at the screen coordinates carried by the MenuDetect
						// event.
						l_menu.setLocation(a_event.x, a_event.y);
						l_menu.setVisible(true);
					}
					
				}});
			  
			// The toolbar find action works on the viewer's own find/replace target, not on the
			// view's getFindReplaceTarget, and takes its labels from the named resource bundle.
			this.findReplaceAction = new FindReplaceAction(
					  ResourceBundle.getBundle("org.eclipse.compare.internal.ImageMergeViewerResources"),
					null,
					fViewer.getControl().getShell(),
					fViewer.getFindReplaceTarget());
			  
			findReplaceAction.setImageDescriptor(ImageUtil.getImageDescriptor("16557.png"));
			findReplaceAction.setToolTipText("Find");
			final IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
			toolBarManager.add(findReplaceAction);
			
			// A checkbox action whose checked state isTrackingEnabled reports to callers; it
			// starts checked and toggles when clicked.
			toggleTraceSelection =  new Action("Link with Summary",IAction.AS_CHECK_BOX) {
				public void run(){
				}
				
			};
			toggleTraceSelection.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
			toggleTraceSelection.setChecked(true);
			toolBarManager.add(toggleTraceSelection);
			// The action definition id, the key binding registration and the activated context
			// together let the find command's key binding trigger this action while the view is
			// active.
			this.findReplaceAction.setActionDefinitionId("com.allenex.infusion.gui.find");
			this.getSite().getKeyBindingService().registerAction(this.findReplaceAction);
			
			IContextService contextService = (IContextService) this
			.getSite().getService(IContextService.class);
			contextService.activateContext("com.allenex.infusion.source.context");
			
			
	}
	
	/**
	 * Uses Display.getCurrent, so it must be called on the UI thread; the background search only
	 * calls it from asyncExec runnables.
	 */
	public void showMessage(final String message){
		MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_WARNING | SWT.OK);	
		messageBox.setMessage(message);
		messageBox.open();
	}
	
	/**
	 * A self duplication maps to the entity searched from, and any other duplication maps to the
	 * method of the duplicate code's entity, which is cast to IMethodEntity. distinct then drops
	 * repeats: three duplications, two in one other method and one self, give a group of two.
	 */
	private GroupEntity getDuplicatedOperations(DuplicationList duplications, AbstractEntityInterface currentEntity) {
		GroupEntity operations =  new GroupEntity(new ArrayList<AbstractEntityInterface>());
		if (duplications.size() == 0) return operations.distinct();
		for (int i = 0; i < duplications.size(); i++) {
			Duplication d = duplications.get(i);
			if (d.isSelfDuplication()) {
				operations.add(currentEntity);
			} else {
				operations.add(((IMethodEntity) d.getDuplicateCode().getEntity()).getMethod());
			}
		}
		return operations.distinct();
	}

	
	/**
	 * Returns early if the shell or display is already disposed. Text uses the system tooltip
	 * foreground, and the background is the tooltip background except on Linux, where it is white.
	 */
	private void inititalizeColors() {
		if (getSite().getShell().isDisposed())
			return;

		final Display display= getSite().getShell().getDisplay();
		if (display == null || display.isDisposed())
			return;

		// Foreground goes only to the text widget; setBackground below also paints the line number
		// column so it matches the text area.
		setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));

		Color col = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		if(Platform.getOS().toLowerCase().contains("linux")) {
			col = display.getSystemColor(SWT.COLOR_WHITE);
		}
		setBackground(col);
	}
	
	/**
	 * Replaces the shown document and its infusion annotations. Elements of locationsToWarn must
	 * be IFlawLocation and are annotated right away; elements of locationsToHighlight must be
	 * Location and are annotated in a background job, all with the same message. Either list may
	 * be null. Must run after createPartControl, since it uses fViewer and findReplaceAction.
	 */
	public void setInput(File fileModel, String text, List locationsToWarn, List locationsToHighlight, final String message)
	{
		file = fileModel;
		// The content description shows the file's full name, while the tab title set at the end
		// uses its short name.
		setContentDescription(file.getFullName());
		// create a new document object
		Document document = new Document(text);

		if(DefaultModelRepository.getModelRepository().isJava()) {
			// The partitioner must be installed before the document is shown, so the viewer
			// configuration's scanners find the partitions they expect.
			JavaTextTools javaTextTools = new JavaTextTools(PreferenceConstants.getPreferenceStore());
	
			javaTextTools.setupJavaDocumentPartitioner(document, IJavaPartitions.JAVA_PARTITIONING);
		
		} else {
			CTextTools preferenceStore = new CTextTools();
			preferenceStore.setupCDocumentPartitioner(document, ICPartitions.C_PARTITIONING, null);
		}
			
		// Only annotations of the two infusion types are removed from the shared model;
		// annotations of any other type stay.
		for (Iterator iter = fAnnotationModel.getAnnotationIterator(); iter.hasNext();) {
			
			final Annotation annotation = (Annotation)iter.next();

			if(annotation.getType().equals(INFUSION_ANNOTATION) || annotation.getType().equals(DefaultSourceView.INFUSION_PROBLEM_ANNOTATION)) {
				fAnnotationModel.removeAnnotation(annotation);
			}
		}
		// Passing the model connects the shared annotation model to the new document, so the
		// positions added below refer to this text.
		fViewer.setDocument(document, fAnnotationModel);

		// Warning annotations are added synchronously, before the highlight job is scheduled.
		if(locationsToWarn != null) {
		for (Iterator iter = locationsToWarn.iterator(); iter.hasNext();) {
			IFlawLocation location = (IFlawLocation) iter.next();
			
			Annotation annotation = new InfusionProblemAnnotation(location.getDesignFlawName());	

			 addAnnotationToModel(document, location,
					annotation);
		}
		}

		if(locationsToHighlight != null) {
		// Highlights are added off the UI thread and appear in the viewer as the job adds them to
		// the model.
		Job job = new Job("Annotation job") {
		    protected IStatus run(IProgressMonitor monitor) {
		
			for (Iterator iter = locationsToHighlight.iterator(); iter.hasNext();) {
				// Checked before each element: if another setInput has replaced the document, the
				// job stops with CANCEL_STATUS so old highlights are not placed on the new text.
				if (fViewer.getDocument() != document)
					return Status.CANCEL_STATUS;
				Location location = (Location) iter.next();
				Annotation annotation = new Annotation(INFUSION_ANNOTATION, false, message);	

				if(DefaultModelRepository.getModelRepository().isKlocwork()){
					int line = location.getStartLine() == 0 ? location.getStartLine() + 1 : location.getStartLine();
					try {
						int lineOffset = fViewer.getDocument().getLineOffset(line-1);
						int lineLength = fViewer.getDocument().getLineLength(line-1);
						fAnnotationModel.addAnnotation(
							annotation,
							new Position(lineOffset,lineLength));
					} catch (BadLocationException e) {
						e.printStackTrace();
					}	
				} else {
					// Otherwise the annotation covers the character range; for example, start 120
					// and end 150 give Position(120, 30).
					fAnnotationModel.addAnnotation(
							annotation,
							new Position(location.getStartChar(), location
								.getEndChar()
								- location.getStartChar()));
				}
			}
		    return Status.OK_STATUS;
		    }
		};
		
		job.setUser(true);
		job.schedule();		
		}
		
		setPartName(file.getName());
		// Lets the find action re-evaluate its enablement against the new document.
		findReplaceAction.update();
		
	}
	
	private void addAnnotationToModel(Document a_document,
			IFlawLocation a_location, final Annotation a_annotation) {
		if(a_location instanceof DesignFlawLocation) {
			DesignFlawLocation location = (DesignFlawLocation) a_location;
			fAnnotationModel.addAnnotation(
					a_annotation,
					new Position(location.getStartChar(), location
						.getEndChar()
						- location.getStartChar()));
		} else if (a_location instanceof LineDesignFlawLocation) {
			LineDesignFlawLocation location = (LineDesignFlawLocation) a_location;

			try {
				int line = ((Integer)location.getLocation()).intValue() > 0 ? ((Integer)location.getLocation()).intValue() - 1 : 0;
				int lineOffset = a_document.getLineOffset(line);
				int lineLength = a_document.getLineLength(line);

				fAnnotationModel.addAnnotation(
						a_annotation,
						new Position(lineOffset, lineLength));
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * Exposes the range first, so folded or hidden text is opened, then scrolls it into view.
	 */
	public void reveal(int offset, int length) {
		adjustHighlightRange(offset, length);
		fViewer.revealRange(offset, length);
	}

	/**
	 * Reveals the first range and selects the second one.
	 */
	public void selectAndReveal(int range1,int range2, int highlightRange1,
			int highlightRange2) {
		// Redraw is suspended so exposing, revealing and selecting show as a single repaint; it is
		// switched back on at the end.
		StyledText textWidget = fViewer.getTextWidget();
		textWidget.setRedraw(false);

		adjustHighlightRange(range1,range2);
		fViewer.revealRange(range1,range2);

		fViewer.setSelectedRange(highlightRange1,highlightRange2);

		textWidget.setRedraw(true);
	}

	public void selectAndReveal(int line) {
		StyledText textWidget = fViewer.getTextWidget();
		textWidget.setRedraw(false);

		try {
			int line_corrected	= (line == 0 ? (line +1) : line);
			
			int highlightRange1 = fViewer.getDocument().getLineOffset(line_corrected-1);
			int	highlightRange2 = fViewer.getDocument().getLineLength(line_corrected-1);
			fViewer.revealRange(highlightRange1,highlightRange2);
			fViewer.setSelectedRange(highlightRange1,highlightRange2);

			textWidget.setRedraw(true);
		} catch (BadLocationException e) {
			e.printStackTrace();
			textWidget.setRedraw(true);
		}
	
	}

	/**
	 * Does nothing before createPartControl. A viewer with ITextViewerExtension5, such as the
	 * projection viewer here, expands collapsed regions over the range; any other viewer has its
	 * visible region reset when the range is outside it.
	 */
	private void adjustHighlightRange(int offset, int length) {
		
		if (fViewer == null)
			return;

		if (fViewer instanceof ITextViewerExtension5) {
			ITextViewerExtension5 extension = (ITextViewerExtension5) fViewer;
			extension.exposeModelRange(new Region(offset, length));
		} else if (!isVisible(fViewer, offset, length))
			fViewer.resetVisibleRegion();
	}
	
	/**
	 * With ITextViewerExtension5, a null widget range means the model range is hidden; otherwise
	 * the answer comes from overlap with the visible region.
	 */
	private static final boolean isVisible(ISourceViewer viewer, int offset, int length) {
		if (viewer instanceof ITextViewerExtension5) {
			ITextViewerExtension5 extension = (ITextViewerExtension5) viewer;
			return (extension.modelRange2WidgetRange(new Region(offset, length)) != null);
		}
		return viewer.overlapsWithVisibleRegion(offset, length);
	}
	class CodeViewerConfiguration extends SourceViewerConfiguration {
	
	    private ColorCache manager;
	
		public CodeViewerConfiguration(ColorCache manager) {
	        this.manager=manager;
	    }
		
		public IPresentationReconciler getPresentationReconciler(ISourceViewer a_sourceViewer) {
			PresentationReconciler reconciler = new PresentationReconciler();
	
		      return reconciler;
		}
		
		public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer)
		{
		  return new AnnotationHover();
		}
	}
	/**
	 * Allocates one Color per RGB on the default display on first request and returns the same
	 * instance afterwards. dispose frees all of them and empties the map, so any later request
	 * allocates afresh.
	 */
	class ColorCache implements ISharedTextColors{
		private Map<RGB, Color> fColors = new HashMap<RGB, Color>();

		public Color getColor(RGB a_rgb) {
			
			// Colors are allocated once per RGB on the default display and kept until dispose.
			Color color = fColors.get(a_rgb);
			if (color == null) {
				color = new Color(Display.getDefault(), a_rgb);
				fColors.put(a_rgb, color);
			}
			return color;
		}

		public void dispose() {
			for (Color color : fColors.values()) {
				color.dispose();
			}
			fColors.clear();
			
			
		}
		
	}
	/**
	 * The null checks cover a part disposed before createPartControl allocated its colors.
	 */
	@Override
	public void dispose() {
		if (fOtherColor != null)
			fOtherColor.dispose();
		if (fProblemColor != null)
			fProblemColor.dispose();
		if (fColorCache != null)
			fColorCache.dispose();
		super.dispose();
	}
	public void setFocus() {
	    fViewer.getTextWidget().setFocus();

	}

	
	private String getBackgroundColorKey()
	{
		return "org.eclipse.jdt.ui.DeclarationView.backgroundColor";
	}
	
	private void setForeground(Color a_color) 
	{
		 fViewer.getTextWidget().setForeground(a_color);

	}
	
	/**
	 * The line number column is recolored together with the text so both share one background.
	 */
	private  void setBackground(Color a_color) 
	{
		lineNumberRulerColumn.setBackground(a_color);
		 fViewer.getTextWidget().setBackground(a_color);

	}
	/**
	 * When a document is shown, changing the font reflows the text, so selection and top line are
	 * saved before the change and restored after it, with redraw off in between. During
	 * createPartControl there is no document yet, so only the font is set.
	 */
	private void setViewerFont() {
		// get the font
		Font sourceFont= JFaceResources.getFont(SYMBOLIC_FONT_NAME);

		// set the font to viewer
		if (fViewer.getDocument() != null) {
			Point selection= fViewer.getSelectedRange();
			int topIndex= fViewer.getTopIndex();
			StyledText text= fViewer.getTextWidget();
			Control parent= fViewer.getControl();
			parent.setRedraw(false);

			text.setFont(sourceFont);

			fViewer.setSelectedRange(selection.x, selection.y);
			fViewer.setTopIndex(topIndex);

			if (parent instanceof Composite) {
				Composite composite= (Composite) parent;
				composite.layout(true);
			}
			parent.setRedraw(true);
		} else
			fViewer.getTextWidget().setFont(sourceFont);
	}


	/**
	 * Returns the list of annotations for a given rulers line.
	 * 
	 * @param a_viewer
	 *            the SourceViewer the ruler is showing an annotation for
	 * @param a_line
	 *            line number
	 * @return a List with all annotations for the given line
	 */
	private List getAnnotationsForLine(ISourceViewer a_viewer, int a_line)
	{
		// The model is never reassigned after the constructor, so the null branch only guards
		// against that.
		IAnnotationModel	l_model	= this.fAnnotationModel;
		
		if (l_model == null)
			return null;
		
		IDocument	l_document =  a_viewer.getDocument();
		Position	l_position = null;
		List		l_annotations = new ArrayList();
		Annotation	l_annotation = null;

		// Maps each Position to either one message String or a List of messages, so the same text
		// at the same position is reported once.
		HashMap		l_messagesAtPosition= new HashMap();
		
		for	(Iterator l_iter = l_model.getAnnotationIterator(); l_iter.hasNext();)
		{
			l_annotation 	= (Annotation) l_iter.next();	

			l_position 		= l_model.getPosition(l_annotation);
			if (l_position == null)
				continue;
			// Only the line where an annotation starts counts; a multi-line annotation is matched
			// on its first line only.
			if(! isRulerLine(l_position, l_document, a_line))
				continue;

			// An AnnotationBag is expanded, and each member is looked up at its own position.
			if (l_annotation instanceof AnnotationBag) 
			{
				AnnotationBag l_bag = (AnnotationBag) l_annotation;
				for (Iterator l_bagIter = l_bag.iterator(); l_bagIter.hasNext();) 
				{
					l_annotation = (Annotation) l_bagIter.next();
					l_position = l_model.getPosition(l_annotation);
					if (l_position == null)
						continue;
					if (includeAnnotation(l_annotation, l_position, l_messagesAtPosition)) 
					{
						l_annotations.add(l_annotation);
					}
				}
			} 
			else 
			{
				if (includeAnnotation(l_annotation, l_position, l_messagesAtPosition)) 
				{
					l_annotations.add(l_annotation);
				}
			}
		}

		return l_annotations;
	}
	

	/**
	 * Checks whether a position includes the ruler's line of activity.
	 * 
	 * @param position
	 *            the position to be checked
	 * @param document
	 *            the document the range refers to
	 * @param rulerLine
	 *            the line of activity of the vertical ruler
	 * @return <code>true</code> if the line is included by the range
	 */
	private boolean isRulerLine(Position position, IDocument document,
			int rulerLine) {
		// A negative offset or length means a deleted position; such positions, and offsets
		// outside the document, never match a line.
		if (position.getOffset() > -1 && position.getLength() > -1) {
			try {
				return rulerLine == document.getLineOfOffset(position
						.getOffset());
			} catch (BadLocationException x) {
			}
		}
		return false;
	}



	/**
	 * An annotation is kept only if isIncluded accepts it, it has non-null text and that text was
	 * not already seen at the same position.
	 */
	private boolean includeAnnotation(Annotation a_annotation,
			Position a_position, HashMap a_messagesAtPostion) {
		
		if (isIncluded(a_annotation) == false) 
		{
			return false;
		}
		
		String text = a_annotation.getText();
		if (text == null || isDuplicateAnnotation(a_messagesAtPostion, a_position, text))
			return false;
		
		return true;
	}
	/**
	 * Records text per position as it checks. For example, "A" at p stores "A", "B" at p turns the
	 * value into the list [A, B], and a later "A" at p is a duplicate. Positions compare by offset
	 * and length, so equal ranges share an entry.
	 */
	private boolean isDuplicateAnnotation(Map a_messagesAtPosition, Position a_p,
			String text) {
		if (a_messagesAtPosition.containsKey(a_p)) {
			Object val = a_messagesAtPosition.get(a_p);
			if (text.equals(val))
				return true;
			if (val instanceof List) {
				List list = (List) val;
				if (list.contains(text))
					return true;
				list.add(text);
			} else {
				List list = new ArrayList();
				list.add(val);
				list.add(text);
				a_messagesAtPosition.put(a_p, list);
			}
		} else	
			a_messagesAtPosition.put(a_p, text);
		return false;
	}
	/**
	 * Subclasses may overwrite. The default implementation returns
	 * <code>true</code> for every annotation.
	 * 
	 * @param annotation
	 *            the annotation to be checked
	 * @return <code>true</code>
	 */
	protected boolean isIncluded(Annotation annotation) {
		return true;
	}

	
    /**
     * Hover popups from both ruler hover managers use a plain DefaultInformationControl.
     */
    class AnnotationConfiguration implements IInformationControlCreator {
  	  
     public IInformationControl createInformationControl(Shell parent) {
    	 return new DefaultInformationControl(parent);

     }
    }
	  
  
  	class AnnotationHover   implements IAnnotationHover, ITextHover {
		  
		  /**
		   * Joins the texts of all infusion annotations on the line with ", ", for example "Flaw
		   * A, Flaw B"; it returns an empty string when there are none.
		   */
		  public String getHoverInfo(ISourceViewer a_sourceViewer, int a_lineNumber) {
			List annotations = getAnnotationsForLine(a_sourceViewer, a_lineNumber);
			String message = "";
			
			int count = 0;
			for (Iterator iter = annotations.iterator(); iter.hasNext();) {
				Annotation element = (Annotation) iter.next();
				
				if(! (element.getType().equals("com.allenex.infusion.marker") || element.getType().equals("com.allenex.infusion.problem.marker") )) {
					continue;
				}
				count++;
				message= count > 1 ? message + ", " + element.getText() : element.getText();
			}
			
			return message;
		  }

		/**
		 * The text hover methods return null, so this class only supplies ruler hovers.
		 */
		public String getHoverInfo(ITextViewer a_textViewer, IRegion a_hoverRegion) {
			return null;
		}
		
		public IRegion getHoverRegion(ITextViewer a_textViewer, int a_offset) {
			
			return null;
		}
	  	}
  	public class OverviewAnnotationHover implements IAnnotationHover {

          /**
           * Returns the text of the first plain highlight annotation on the line, skipping problem
           * annotations, or an empty string if there is none.
           */
          public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {
                List annotations = getAnnotationsForLine(sourceViewer, lineNumber);
                Iterator it = annotations.iterator();
                while (it.hasNext()) {
                        Annotation annotation = (Annotation) it.next();
                      
                        if(annotation.getType().equals(INFUSION_ANNOTATION))
    				    	
                        return annotation.getText();
                      
                }
                return "";
          }
  	}
	/**
	 * Outlines the annotated text with a rectangle. A null GC is the painter's request to clear,
	 * so the range is only redrawn then. Zero length is skipped because offset + length - 1 would
	 * lie before offset, and one pixel is taken off width and height so the outline stays inside
	 * the text bounds.
	 */
	public static final class HighlightingStrategy implements AnnotationPainter. IDrawingStrategy	{

		public void draw(Annotation annotation, GC gc, StyledText textWidget, int offset, int length, Color color) {
			if (length == 0)
				return;
			
			if (gc != null) {
				
				Rectangle r1 = textWidget.getTextBounds(offset, offset + length - 1);
				gc.setForeground(color);
				gc.drawRectangle(r1.x, r1.y, r1.width > 0 ? r1.width - 1 : r1.width, r1.height > 0 ? r1.height - 1 : r1.height);
			} else
				textWidget.redrawRange(offset, length, true);
		 }
		}
		
		
	/**
	 * Every annotation is reported as multi-line on layer 3, and a type is a subtype only of
	 * itself, with no supertypes. Only problem annotations that carry an image are drawn in the
	 * ruler columns.
	 */
	class AnnotationMarkerAccess implements IAnnotationAccess, IAnnotationAccessExtension {
		public AnnotationMarkerAccess() {
			
		}
		public Object getType(Annotation a_annotation) {
			

			return a_annotation.getType();
		}

		public boolean isMultiLine(Annotation annotation) {

			return true;
		}

		public boolean isTemporary(Annotation a_annotation) {

			return (! a_annotation.isPersistent()) ;
		}

		public String getTypeLabel(Annotation arg0) {

			return "Marker";
		}

		public int getLayer(Annotation arg0) {

			return 3;
		}

		public boolean isPaintable(Annotation annotation) {
			if(annotation instanceof InfusionProblemAnnotation) {
				return ((InfusionProblemAnnotation)annotation).getImage() != null ? true : false;	
			}
			return false;
		}

		public boolean isSubtype(Object annotationType, Object potentialSupertype) {
			return annotationType.equals(potentialSupertype) ? true : false;

		}

		public Object[] getSupertypes(Object a_annotationType) {
		
			return new Object[]{};
		}
		/**
		 * Draws the problem image centered horizontally and aligned to the top of the ruler cell.
		 */
		public void paint(Annotation annotation, GC gc, Canvas canvas,
				Rectangle bounds) {
			if(annotation instanceof InfusionProblemAnnotation) {
				ImageUtilities.drawImage(((InfusionProblemAnnotation)annotation).getImage(), gc, canvas, bounds, SWT.CENTER,
						SWT.TOP);
				
			}
		}
	}
	/**
	 * Fills the annotated range with PROBLEM_COLOR as background, taken from the editors' shared
	 * text colors rather than this view's cache, so the color is not freed by this view's dispose.
	 * The single {offset, length} range makes one style cover the whole span.
	 */
	public static final class ProblemHighlightingStrategy implements AnnotationPainter.IDrawingStrategy {
		

		public void draw(Annotation annotation, GC gc, StyledText textWidget, int offset, int length, Color color) {
			int [] ranges = new int[] {offset, length};
			StyleRange style = new StyleRange();
			ISharedTextColors sharedColors= EditorsUI.getSharedTextColors();
			style.background = sharedColors.getColor(PROBLEM_COLOR);
			textWidget.setStyleRanges(offset, length, ranges, new StyleRange[]{style});
			
		}
		
	}
	/**
	 * Throws if called before createPartControl has created the toggle.
	 */
	public boolean isTrackingEnabled()
	{
		return toggleTraceSelection.isChecked();
	}
	/**
	 * A selection matches an entity when the entity's range contains it: start ≤ x and end ≥ x +
	 * y. For example, a selection at 40 of length 5 needs a range covering 40 to 45. Entity names
	 * are tried first through getEntity; otherwise calls and accesses inside Function bodies of
	 * the method and function groups are scanned, returning the called function or the accessed
	 * variable.
	 */
	public AbstractEntityInterface getEntityByName() {
		if(this.file == null) return null;
		
		Point	selectedRange = this.fViewer.getSelectedRange();
		
		if(selectedRange==null)
		{
			return null;
		}

		AbstractEntityInterface entity = getEntity(new NameFilter());
		if(entity != null) {
			return entity;
		}
		
		GroupEntity methodGroup = this.file.getGroup("method group");
		methodGroup.addAll(this.file.getGroup("function group"));
		
		
		for (Iterator iter = methodGroup.iterator(); iter.hasNext();) {
			AbstractEntityInterface methodEntity = (AbstractEntityInterface) iter.next();
			
			// Only Function entities with a body are scanned; calls are checked before accesses,
			// and the first containing instance wins.
			if(methodEntity instanceof Function) {
				FunctionBody body = ((Function)methodEntity).getBody();
				if(body != null) {
					for (Iterator iterator = body.getCallList().iterator(); iterator.hasNext();) {
						Call call = (Call) iterator.next();
						
						for (Iterator iterator2 = call.getInstanceList().iterator(); iterator2.hasNext();) {
							Location location = (Location) iterator2.next();
							
							if((location.getStartChar() <= selectedRange.x) && (location.getEndChar() >= (selectedRange.x+selectedRange.y))) {
								return call.getFunction();
							}
						}
					}
					for (Iterator iterator = body.getAccessList().iterator(); iterator.hasNext();) {
						Access access = (Access) iterator.next();
						
						for (Iterator iterator2 = access.getInstanceList().iterator(); iterator2.hasNext();) {
							Location location = (Location) iterator2.next();
							
							if((location.getStartChar() <= selectedRange.x) && (location.getEndChar() >= (selectedRange.x+selectedRange.y))) {
								return access.getVariable();
							}
						}
					}
				}
			}
		}
		return null;
	}
		

	
	/**
	 * Matches against whole declaration ranges, so any selection inside a method body returns that
	 * method.
	 */
	public AbstractEntityInterface getEntityByRange() {
		if(this.file == null) return null;
		
		return getEntity(new RangeFilter());

	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public IFindReplaceTarget getFindReplaceTarget() {
		if (fFindReplaceTarget == null)
			fFindReplaceTarget= new FindReplaceTarget();
		return fFindReplaceTarget;
	}

	class FindReplaceTarget implements IFindReplaceTarget {

		public FindReplaceTarget () {
		}	
		
		public int findAndSelect(int startPosition, String findString, boolean forwardSearch,	boolean caseSensitive, boolean wholeWord) {
			return 3;
		}
	
		public boolean canPerformFind() {
			if (fViewer != null) {
				return true;
			} else
				return false;
		}
	
		public Point getSelection() {

			return new Point(5,8);
		}
	
		public String getSelectionText() {
			return "abs";
		}
	
		public boolean isEditable() {
			return false;
		}
	
		public void replaceSelection(String a_text) {
		}
	}

	 /**
	  * Groups are searched in a fixed order: methods, attributes, functions, variables, then
	  * classes, and the first match wins. A selection inside a method body is therefore found as
	  * the method before its enclosing class. Requires setInput to have set file.
	  */
	 public  AbstractEntityInterface getEntity(ICheckFilter a_filter) {

			Point	selectedRange = this.fViewer.getSelectedRange();
			
			if(selectedRange==null)
			{
				return null;
			}
			
			AbstractEntityInterface	matchingEntity = null;
			
			matchingEntity = a_filter.checkEntitites(selectedRange, this.file.getGroup("method group"));
			
			if(matchingEntity != null) {
				return matchingEntity;
			}
			
			matchingEntity = a_filter.checkEntitites(selectedRange, this.file.getGroup("attribute group"));
			
			if(matchingEntity != null) {
				return matchingEntity;
			}
			
			matchingEntity = a_filter.checkEntitites(selectedRange, this.file.getGroup("function group"));
			
			if(matchingEntity != null) {
				return matchingEntity;
			}
			
			matchingEntity = a_filter.checkEntitites(selectedRange, this.file.getGroup("variable group"));
			
			if(matchingEntity != null) {
				return matchingEntity;
			}
			
			matchingEntity = a_filter.checkEntitites(selectedRange, this.file.getGroup("class group"));
			
			if(matchingEntity != null) {
				return matchingEntity;
			}
			
			
			return null;
		}

	 /**
	  * Compares the selection with each entity's name range; entities that are not
	  * IEntityWithLocation are skipped, and the first containing one in group order is returned.
	  */
	 private class NameFilter implements ICheckFilter {

			@Override
			public AbstractEntityInterface checkEntitites(
					Point a_selectedRange, GroupEntity target) {
				for (Iterator iterator = target.iterator(); iterator.hasNext();) {
					AbstractEntityInterface abstractEntity = (AbstractEntityInterface) iterator
							.next();
					if (abstractEntity instanceof IEntityWithLocation) {
						IEntityWithLocation entity = (IEntityWithLocation) abstractEntity;
						if (entity.getNameRange().getStartChar() <= a_selectedRange.x
								&& entity.getNameRange().getEndChar() >= (a_selectedRange.x + a_selectedRange.y)) {
							return abstractEntity;
						}
					}
				}
				return null;
			}
		}
	 /**
	  * Like NameFilter, but compares the selection with the entity's full location range instead
	  * of its name.
	  */
	 private class RangeFilter implements ICheckFilter {

			@Override
			public AbstractEntityInterface checkEntitites(
					Point a_selectedRange, GroupEntity target) {
				for (Iterator iterator = target.iterator(); iterator.hasNext();) {
					AbstractEntityInterface abstractEntity = (AbstractEntityInterface) iterator
							.next();
					if (abstractEntity instanceof IEntityWithLocation) {
						IEntityWithLocation entity = (IEntityWithLocation) abstractEntity;
						if (entity.getLocation().getStartChar() <= a_selectedRange.x
								&& entity.getLocation().getEndChar() >= (a_selectedRange.x + a_selectedRange.y)) {
							return abstractEntity;
						}
					}
				}
				return null;
			}
		}
	  
}
