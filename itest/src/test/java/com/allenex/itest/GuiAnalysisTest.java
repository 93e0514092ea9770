/*
 * Runs the whole product through EclipseStarter on the test thread and steers it from a daemon
 * driver thread. The driver reaches widgets and the workbench only through ui, which runs a call
 * on the display thread and waits for its result. waitFor polls such calls every 200 ms until they
 * give a non-null value or WAIT runs out. drive checks the summary view's pages, the flawed
 * classes explorer, the package map and its spotlight, back and home navigation, and the compound
 * filter editor. Whatever happens, closeWorkbench shuts the workbench so that EclipseStarter.run
 * returns and the test can report the driver's failure.
 */
package com.allenex.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.allenex.commons.plugins.godclass.GodClass;
import com.allenex.commons.views.groupexplorer.GroupExplorerView;
import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.configurations.NewProjectWindow;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.wizard.CompoundFilterPage;
import com.allenex.infusion.wizard.DummyFilteringRule;
import com.allenex.infusion.wizard.FilterContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.AndComposedFilteringRule;

/**
 * Starts the GUI application on the test thread (the workbench needs it as its UI thread) and drives it from a
 * second thread as a user would: answers the evaluation dialog with "Continue evaluation", clicks "Analyze a Java
 * project" on the welcome page, types the sample folder samples/java/shop and presses Run; then follows the pages
 * of the analysis and closes the workbench.
 */
@RunWith(InBundle.class)
@InBundle.Application("com.allenex.core.application")
public class GuiAnalysisTest {

	/**
	 * Milliseconds: bounds each waitFor loop and the join on the driver thread.
	 */
	static final long WAIT = 180_000;

	/**
	 * Set by the driver once the workbench has created its display on the test thread, then read
	 * by ui and the helpers.
	 */
	Display display;

	@Test
	public void analyzeJavaSampleInTheWorkbench() throws Throwable {
		Thread ui = Thread.currentThread();
		// A one-slot array lets the driver's lambda hand a failure back to the test thread, which
		// reads it after the join.
		Throwable[] failure = new Throwable[1];
		Thread driver = new Thread(() -> {
			try {
				// Display.findDisplay(ui) gives null until the workbench creates its display on
				// the test thread, so the driver polls for it.
				display = waitFor("the display", () -> Display.findDisplay(ui));
				drive();
			} catch (Throwable t) {
				failure[0] = t;
				t.printStackTrace();
			} finally {
				// Closing in finally ends the workbench even after a failed assertion; otherwise
				// the run call below would not return.
				closeWorkbench();
			}
		}, "gui test driver");
		// As a daemon, a driver still stuck after the timeout does not keep the JVM alive.
		driver.setDaemon(true);
		driver.start();
		// the summary view writes its pages to temp/ in the working directory
		File temp = new File("temp");
		boolean hadTemp = temp.exists();
		// EclipseStarter is loaded through Runtime's class loader and called reflectively; run
		// blocks until the application ends and returns its exit object.
		Class<?> starter = Class.forName("org.eclipse.core.runtime.adaptor.EclipseStarter", true, Runtime.class.getClassLoader());
		Object exit = starter.getMethod("run", Object.class).invoke(null, (Object) null);
		driver.join(WAIT);
		// The temp folder is removed only if this test created it.
		if (!hadTemp)
			delete(temp);
		// The driver's failure is rethrown before the liveness check so that its real cause is
		// reported.
		if (failure[0] != null)
			throw failure[0];
		assertTrue("the driver did not finish", !driver.isAlive());
		assertEquals(IApplication.EXIT_OK, exit);
	}

	void drive() throws Exception {
		Shell evaluation = waitFor("the evaluation dialog", () -> ui(() -> shell("Product activation")));
		ui(() -> press(evaluation, "Continue evaluation"));

		SummaryView summary = waitFor("the summary view", () -> ui(() -> (SummaryView) view(SummaryView.VIEW_ID, null)));
		Browser browser = ui(() -> (Browser) field(summary, "browser"));
		// The page counts as ready only once its document has finished loading and the Java link
		// exists; the script's result comes back as a Boolean.
		waitFor("the welcome page", () -> ui(() -> browser.getUrl().endsWith("welcome.html") && Boolean.TRUE.equals(browser.evaluate(
			"return document.readyState == 'complete' && document.querySelector('a[href=\"_java_\"]') != null;")) ? browser : null));
		// asyncExec returns at once, so the driver does not wait inside the display call while the
		// click runs; it polls for the dialog the click opens.
		display.asyncExec(() -> browser.execute("document.querySelector('a[href=\"_java_\"]').click();"));
		Shell analyze = waitFor("the analyze dialog", () -> ui(() -> {
			for (Shell s : display.getShells())
				if (s.getData() instanceof NewProjectWindow && s.isVisible())
					return s;
			return null;
		}));
		String sample = new File(System.getProperty("samples.dir"), "java/shop").getAbsolutePath();
		ui(() -> {
			// Every editable Text in the dialog receives the sample path; read-only ones are
			// skipped.
			for (Control c : controls(analyze))
				if (c instanceof Text && (c.getStyle() & SWT.READ_ONLY) == 0)
					((Text) c).setText(sample);
			return press(analyze, "Run");
		});
		waitFor("the analyze dialog to close", () -> ui(() -> analyze.isDisposed() ? analyze : null));
		// Waits for all jobs of the load job family to end; join returns at once if none is
		// scheduled.
		Job.getJobManager().join("load job", null);

		// the system's page in the summary view, the flawed classes explorer and the package map
		com.allenex.memoria.core.System system = waitFor("the system's page", () -> ui(() -> {
			// The system page counts as shown once the repository holds a system and the summary
			// view's current entity is that same object.
			com.allenex.memoria.core.System s = DefaultModelRepository.getModelRepository().getSystem();
			return s != null && summary.getCurrentEntity() == s ? s : null;
		}));
		// The system page's address is kept as home, for comparison after the back and home
		// commands.
		String home = page(browser, "<b>system</b>", system.getName(), "Quality Deficit Index");
		GroupExplorerView flawed = ui(() -> (GroupExplorerView) view(GroupExplorerView.VIEW_ID, GroupExplorerView.FLAWED_ENTITIES_SECONDARY_ID));
		assertNotNull("flawed classes explorer", flawed);
		assertEquals("Flawed classes", ui(() -> flawed.getContentDescription()));
		// expandAll creates the tree's items so that the recursive walk reaches every level.
		List<TreeItem> items = ui(() -> {
			flawed.expandAll();
			return entityItems(((TreeViewer) field(flawed, "viewer")).getTree().getItems(), new ArrayList<TreeItem>());
		});
		// The explorer must list exactly the names of the flawed capsules that QDIUtil reports,
		// compared as sorted sets.
		TreeSet<String> expected = names(QDIUtil.getFlawedCapsules().getElements());
		assertTrue(expected.toString(), expected.contains("Report") && expected.contains("Customer"));
		TreeSet<String> shown = new TreeSet<String>();
		TreeItem report = null;
		for (TreeItem item : items) {
			String name = ui(() -> ((AbstractEntityWrapper) item.getData()).getEntity().getName());
			shown.add(name);
			// Keeps the Report row for the double-click further down.
			report = name.equals("Report") ? item : report;
		}
		assertEquals(expected, shown);
		VisualizationView map = ui(() -> (VisualizationView) view(VisualizationView.VIEW_ID, "overview.map"));
		assertNotNull("package map", map);
		assertSame(system, ui(() -> map.getCurrentEntity()));

		// the map clicked, its spotlight opens below it (the map stays shown) and lists the map's entities
		ui(() -> {
			// Activating the map first makes it the active part when the spotlight command runs.
			map.getSite().getPage().activate(map);
			return map.getSite().getService(IHandlerService.class).executeCommand("com.allenex.gui.visualization.spotlight", null);
		});
		IViewPart spotlight = ui(() -> view("com.allenex.infusion.gui.MapSpotlightView", null));
		assertNotNull("map spotlight", spotlight);
		assertEquals("4 classes : 2 packages", ui(() -> ((GroupExplorerView) spotlight).getContentDescription()));
		assertTrue(ui(() -> map.getSite().getPage().isPartVisible(map)));

		// a link on the system's page, then back
		click(browser, "Overview Pyramid");
		page(browser, "NOC", system.getName());
		assertSame(system, ui(() -> summary.getCurrentEntity()));
		command("com.allenex.gui.back");
		shows(browser, home);

		// a flawed class double-clicked in the explorer opens its page; a link there opens its God Class page
		TreeItem reportItem = report;
		ui(() -> doubleClick(reportItem.getParent(), reportItem));
		String classPage = page(browser, "<b>class</b>", ">Report<", "Contains:");
		AbstractEntityInterface reportClass = ui(() -> summary.getCurrentEntity());
		assertEquals("Report", reportClass.getName());
		assertEquals("class", reportClass.getEntityType().getName());
		click(browser, "God Class");
		String godClassPage = page(browser, "<b>class</b>", ">Report<", "<b>God Class</b>");
		// The God Class page must have a different address from the class page, while the summary
		// view still shows the same Report object.
		assertTrue(!godClassPage.equals(classPage));
		assertSame(reportClass, ui(() -> summary.getCurrentEntity()));

		// back and home
		command("com.allenex.gui.back");
		shows(browser, classPage);
		assertSame(reportClass, ui(() -> summary.getCurrentEntity()));
		command("com.allenex.infusion.gui.home");
		shows(browser, home);
		assertSame(system, ui(() -> summary.getCurrentEntity()));

		// the custom filter editor: And on the empty tree gives two empty slots; a rule put in the second lands there
		CompoundFilterPage editor = new CompoundFilterPage(system.getGroup("class group"));
		FilteringRule god = new GodClass();
		AndComposedFilteringRule and = ui(() -> {
			// A throwaway shell hosts the editor and is disposed in finally even when a step
			// throws.
			Shell shell = new Shell(display);
			try {
				editor.createControl(shell);
				press(shell, "And");
				Tree tree = ((TreeViewer) field(editor, "treeViewer")).getTree();
				// getItem(0).getItem(1) is the root rule's second child; setFilter is private,
				// hence the reflective call.
				tree.setSelection(tree.getItem(0).getItem(1));
				java.lang.reflect.Method setFilter = CompoundFilterPage.class.getDeclaredMethod("setFilter", FilteringRule.class);
				setFilter.setAccessible(true);
				setFilter.invoke(editor, god);
				return (AndComposedFilteringRule) ((FilterContentProvider) ((TreeViewer) field(editor, "treeViewer")).getContentProvider()).getRoot();
			} finally {
				shell.dispose();
			}
		});
		assertSame(god, and.getSecondFilter());
		assertTrue(and.getFirstFilter() instanceof DummyFilteringRule);
	}

	/** Waits until the summary view's browser shows a page with all these bits of HTML; gives its address. */
	String page(Browser browser, String... bits) throws Exception {
		// Gives the address rather than the text, so that callers can later compare addresses with
		// shows.
		return waitFor("a page with " + java.util.Arrays.toString(bits), () -> ui(() -> {
			String text = browser.getText();
			for (String bit : bits)
				if (!text.contains(bit))
					return null;
			return browser.getUrl();
		}));
	}

	void shows(Browser browser, String url) throws Exception {
		waitFor(url, () -> ui(() -> browser.getUrl().equals(url) ? url : null));
	}

	/** Clicks the link with that text in the page, as the mouse does. */
	void click(Browser browser, String text) {
		// The text is pasted between single quotes in the script, so it must hold no single quote;
		// only the first link with exactly that text is clicked.
		display.asyncExec(() -> browser.execute("for (var a of document.links) if (a.textContent == '" + text + "') { a.click(); break; }"));
	}

	void command(String id) throws Exception {
		ui(() -> {
			// Activates the summary view first so that the command runs with it as the active
			// part; both steps use the first workbench window.
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			page.activate(page.findView(SummaryView.VIEW_ID));
			return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getService(IHandlerService.class).executeCommand(id, null);
		});
	}

	/** Double-clicks a row of a tree the way the mouse does: selects it, then the default selection. */
	static Tree doubleClick(Tree tree, TreeItem item) {
		// Selecting the item and then sending DefaultSelection with the event's item set drives
		// the tree's double-click listeners.
		tree.setSelection(item);
		Event e = new Event();
		e.item = item;
		tree.notifyListeners(SWT.DefaultSelection, e);
		return tree;
	}

	static List<TreeItem> entityItems(TreeItem[] items, List<TreeItem> into) {
		for (TreeItem item : items) {
			// Rows whose data wraps an entity are collected, but the walk descends into every row,
			// so the entity rows under group rows are found too.
			if (item.getData() instanceof AbstractEntityWrapper && ((AbstractEntityWrapper) item.getData()).getEntity() != null)
				into.add(item);
			entityItems(item.getItems(), into);
		}
		return into;
	}

	static TreeSet<String> names(List<? extends AbstractEntityInterface> entities) {
		TreeSet<String> names = new TreeSet<String>();
		for (AbstractEntityInterface e : entities)
			names.add(e.getName());
		return names;
	}

	static IViewPart view(String id, String secondary) {
		// Returns null rather than throwing while the workbench or its page is not up yet, so
		// waitFor keeps polling.
		if (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0)
			return null;
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		if (page == null)
			return null;
		return secondary == null ? page.findView(id) : (page.findViewReference(id, secondary) == null ? null
			: page.findViewReference(id, secondary).getView(false));
	}

	Shell shell(String title) {
		for (Shell s : display.getShells())
			if (title.equals(s.getText()) && s.isVisible())
				return s;
		return null;
	}

	/** Presses the button with that label as a click does. */
	static Button press(Composite in, String label) {
		// Searches the composite itself and every descendant, depth first; the first button with
		// exactly that label is used, and a disabled one fails the test.
		for (Control c : controls(in))
			if (c instanceof Button && label.equals(((Button) c).getText())) {
				assertTrue(label + " is enabled", c.isEnabled());
				// The Selection event goes straight to the listeners, with no focus change or
				// visibility check.
				c.notifyListeners(SWT.Selection, new Event());
				return (Button) c;
			}
		throw new AssertionError("no button " + label);
	}

	static List<Control> controls(Composite in) {
		List<Control> all = new ArrayList<Control>();
		all.add(in);
		// Each composite is listed before its children, and only composites are descended into.
		for (Control c : in.getChildren())
			if (c instanceof Composite)
				all.addAll(controls((Composite) c));
			else
				all.add(c);
		return all;
	}

	static Object field(Object target, String name) throws Exception {
		// Walks from the runtime class up through its superclasses, so a private field declared in
		// a parent is found; the declaration nearest the runtime class wins.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		throw new NoSuchFieldException(name);
	}

	<T> T ui(Callable<T> call) throws Exception {
		// syncCall runs the call on the display thread and blocks until it returns, passing back
		// its value or its exception.
		return display.syncCall(call::call);
	}

	/** Polls until the condition gives a value; while the workbench starts, the display may not answer yet. */
	static <T> T waitFor(String what, Callable<T> condition) throws Exception {
		// A RuntimeException from the condition counts as not yet and is kept as the cause of the
		// timeout error; any other exception ends the wait at once.
		long end = System.currentTimeMillis() + WAIT;
		RuntimeException last = null;
		while (System.currentTimeMillis() < end) {
			try {
				T value = condition.call();
				if (value != null)
					return value;
			} catch (RuntimeException e) {
				last = e;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("timed out waiting for " + what, last);
	}

	static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which ends the recursion
		// there; failed deletions are ignored.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Closes what dialogs are open, then the workbench, so that the application returns. */
	void closeWorkbench() {
		// Nothing to close if the display never appeared or is already disposed.
		if (display == null || display.isDisposed())
			return;
		try {
			display.syncExec(() -> {
				for (Shell s : display.getShells())
					if (s.getData() instanceof org.eclipse.jface.dialogs.Dialog)
						((org.eclipse.jface.dialogs.Dialog) s.getData()).close();
				if (PlatformUI.isWorkbenchRunning())
					PlatformUI.getWorkbench().close();
			});
		} catch (Exception e) {
			// A failure while closing is only printed, so that it does not hide the driver's own
			// failure.
			e.printStackTrace();
		}
	}
}
