/*
 * Implements a JFace StructuredViewer whose widget is one horizontal row of
 * UpgradedBreadcrumbItems. Setting the input or refreshing rebuilds every item from the input up
 * the content provider's getParent chain. Each rebuild re-attaches the stored mouse-track and
 * menu-detect listeners, so listeners added earlier also reach the new labels. Items call back
 * into itemClicked, itemDoubleClicked and openDropDown. The selection lives in selectedItem and
 * reaches JFace through getSelectionFromWidget and setSelectionToWidget. Opening a drop-down first
 * closes any previous one, and a deactivated drop-down closes itself.
 */
package org.eclipse.jdt.internal.ui.javaeditor.breadcrumb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * The program's breadcrumb bar: the input element and its ancestors (found through the
 * ITreeContentProvider's getParent), root first. Clicking an item selects it, double-clicking
 * fires a double-click, and the arrow of an item opens a drop-down tree of its children that the
 * subclass configures.
 */
public abstract class UpgradedBreadcrumbViewer extends StructuredViewer {

	private final Composite container;
	private final List<UpgradedBreadcrumbItem> items = new ArrayList<UpgradedBreadcrumbItem>();
	private final List<MouseTrackListener> mouseTrackListeners = new ArrayList<MouseTrackListener>();
	private final List<MenuDetectListener> menuDetectListeners = new ArrayList<MenuDetectListener>();
	private ILabelProvider toolTipLabelProvider;
	/**
	 * The one highlighted item, or null; a rebuild resets it because the old item widgets are
	 * disposed.
	 */
	private UpgradedBreadcrumbItem selectedItem;
	/**
	 * Non-null from openDropDown until closeDropDown. dropDownViewer is not cleared on close, so
	 * isDropDownOpen guards every read of it.
	 */
	private Shell dropDownShell;
	private TreeViewer dropDownViewer;

	public UpgradedBreadcrumbViewer(Composite parent, int style) {
		container = new Composite(parent, style);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.wrap = false;
		layout.center = true;
		layout.marginTop = layout.marginBottom = 1;
		container.setLayout(layout);
		// hookControl lets the StructuredViewer base class attach its own listeners to the
		// container.
		hookControl(container);
	}

	/** Sets up the drop-down tree that lists the children of input. */
	protected abstract void configureDropDownViewer(TreeViewer viewer, Object input);

	@Override
	public Control getControl() {
		return container;
	}

	public void setToolTipLabelProvider(ILabelProvider provider) {
		this.toolTipLabelProvider = provider;
	}

	/** Mouse enter/exit/hover on the items' labels (event widgets are Labels). */
	public void addMouseTrackListener(MouseTrackListener listener) {
		// The listener is stored as well as added, because each rebuild creates new labels and
		// buildItems adds the stored listeners to them.
		mouseTrackListeners.add(listener);
		for (UpgradedBreadcrumbItem item : items)
			for (Control label : item.getLabels())
				label.addMouseTrackListener(listener);
	}

	public void addMenuDetectListener(MenuDetectListener listener) {
		menuDetectListeners.add(listener);
		// Also added to the container, so a menu request on the bar outside any label is reported
		// too; openDropDown adds the stored listeners to each drop-down tree.
		container.addMenuDetectListener(listener);
		for (UpgradedBreadcrumbItem item : items)
			for (Control label : item.getLabels())
				label.addMenuDetectListener(listener);
	}

	/** The item at a point given in display coordinates, or null. */
	public UpgradedBreadcrumbItem findItem(Point displayPoint) {
		for (UpgradedBreadcrumbItem item : items)
			if (item.contains(displayPoint))
				return item;
		return null;
	}

	public boolean isDropDownOpen() {
		// A shell that was disposed, or is hidden, counts as closed even while dropDownShell still
		// refers to it.
		return dropDownShell != null && !dropDownShell.isDisposed() && dropDownShell.isVisible();
	}

	/** The selection of the open drop-down (empty when none is open). */
	public ISelectionProvider getDropDownSelectionProvider() {
		if (isDropDownOpen())
			return dropDownViewer;
		// A fresh provider whose selection is always empty and which ignores listeners, so callers
		// never get null.
		return new EmptySelectionProvider();
	}

	public void setFocus() {
		if (selectedItem != null)
			selectedItem.setFocus();
		else
			container.setFocus();
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		// The open drop-down lists children of an element that may leave the bar, so it is closed
		// before the items are rebuilt.
		closeDropDown();
		buildItems(input);
	}

	private void buildItems(Object input) {
		for (UpgradedBreadcrumbItem item : items)
			item.dispose();
		items.clear();
		selectedItem = null;
		// A null input, an array input or a content provider that is not an ITreeContentProvider
		// leaves the bar empty, because building the chain needs getParent.
		if (input != null && !(input instanceof Object[]) && getContentProvider() instanceof ITreeContentProvider) {
			ITreeContentProvider provider = (ITreeContentProvider) getContentProvider();
			List<Object> chain = new ArrayList<Object>();
			// Each parent is inserted at the front, so the list ends up root first. The contains
			// check stops a getParent cycle: with input A and parents A to B to A, the chain
			// becomes [B, A].
			for (Object element = input; element != null && !chain.contains(element); element = provider.getParent(element))
				chain.add(0, element);
			for (Object element : chain) {
				// hasChildren is asked once here, so whether the arrow shows and reacts stays
				// fixed until the next rebuild.
				UpgradedBreadcrumbItem item = new UpgradedBreadcrumbItem(this, container, element, provider.hasChildren(element));
				for (Control label : item.getLabels()) {
					for (MouseTrackListener listener : mouseTrackListeners)
						label.addMouseTrackListener(listener);
					for (MenuDetectListener listener : menuDetectListeners)
						label.addMenuDetectListener(listener);
				}
				items.add(item);
				updateItem(item);
			}
		}
		// Both the bar and its parent are laid out again because the number and width of the items
		// change.
		container.layout(true, true);
		if (container.getParent() != null)
			container.getParent().layout(true, true);
	}

	private void updateItem(UpgradedBreadcrumbItem item) {
		Object element = item.getData();
		String text = null;
		org.eclipse.swt.graphics.Image image = null;
		// Without an ILabelProvider the item shows empty text and no image.
		if (getLabelProvider() instanceof ILabelProvider) {
			text = ((ILabelProvider) getLabelProvider()).getText(element);
			image = ((ILabelProvider) getLabelProvider()).getImage(element);
		}
		String toolTip = toolTipLabelProvider != null ? toolTipLabelProvider.getText(element) : null;
		item.update(text, image, toolTip);
	}

	void itemClicked(UpgradedBreadcrumbItem item) {
		// select runs first, so getSelection already reports the clicked element when listeners
		// are notified.
		select(item);
		fireSelectionChanged(new SelectionChangedEvent(this, getSelection()));
	}

	void itemDoubleClicked(UpgradedBreadcrumbItem item) {
		select(item);
		fireDoubleClick(new DoubleClickEvent(this, getSelection()));
	}

	private void select(UpgradedBreadcrumbItem item) {
		// The previous item may already be disposed, and SWT throws when changing the colours of a
		// disposed label.
		if (selectedItem != null && !selectedItem.getComposite().isDisposed())
			selectedItem.setSelected(false);
		selectedItem = item;
		if (item != null)
			item.setSelected(true);
	}

	void openDropDown(UpgradedBreadcrumbItem item) {
		closeDropDown();
		Composite composite = item.getComposite();
		// A resizable tool shell owned by the bar's shell and kept on top.
		dropDownShell = new Shell(container.getShell(), SWT.RESIZE | SWT.TOOL | SWT.ON_TOP);
		dropDownShell.setLayout(new FillLayout());
		dropDownViewer = new TreeViewer(dropDownShell, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		for (MenuDetectListener listener : menuDetectListeners)
			dropDownViewer.getTree().addMenuDetectListener(listener);
		// The subclass configures the tree before setInput, so its providers are in place when the
		// input is set.
		configureDropDownViewer(dropDownViewer, item.getData());
		dropDownViewer.setInput(item.getData());
		Rectangle bounds = composite.getBounds();
		// Places the shell's top left corner at the bottom left of the clicked item, in display
		// coordinates.
		Point location = composite.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
		Point size = dropDownShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The preferred size is clamped to 200 to 500 wide and 100 to 400 tall; for example, a
		// preferred 120 by 600 gives 200 by 400.
		dropDownShell.setBounds(location.x, location.y, Math.min(Math.max(size.x, 200), 500), Math.min(Math.max(size.y, 100), 400));
		dropDownShell.addListener(SWT.Deactivate, event -> {
			// closed later, so a double-click in the tree is handled first
			Shell shell = (Shell) event.widget;
			container.getDisplay().asyncExec(() -> {
				// The identity check skips closing when a newer drop-down has replaced this shell
				// by the time the deferred task runs.
				if (dropDownShell == shell)
					closeDropDown();
			});
		});
		dropDownShell.open();
	}

	private void closeDropDown() {
		if (dropDownShell != null && !dropDownShell.isDisposed())
			dropDownShell.dispose();
		// Cleared even when the shell was already disposed, so isDropDownOpen and later deactivate
		// tasks see no open shell.
		dropDownShell = null;
	}

	@Override
	protected Widget doFindInputItem(Object element) {
		// Only the current input maps to a widget, and that widget is the container.
		return element != null && element.equals(getInput()) ? container : null;
	}

	@Override
	protected Widget doFindItem(Object element) {
		// Compares with equals in root-first order, so among equal elements the one nearest the
		// root is found.
		for (UpgradedBreadcrumbItem item : items)
			if (item.getData().equals(element))
				return item.getComposite();
		return null;
	}

	@Override
	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		for (UpgradedBreadcrumbItem item : items)
			if (item.getComposite() == widget)
				updateItem(item);
	}

	@Override
	protected List getSelectionFromWidget() {
		// With no selected item the raw empty list is returned; otherwise the list holds just the
		// one selected element.
		if (selectedItem == null)
			return Collections.EMPTY_LIST;
		return Collections.singletonList(selectedItem.getData());
	}

	@Override
	protected void internalRefresh(Object element) {
		// A refresh of any element rebuilds the whole bar from the current input, which also
		// clears the selection.
		buildItems(getInput());
	}

	@Override
	public void reveal(Object element) {
	}

	@Override
	protected void setSelectionToWidget(List list, boolean reveal) {
		// Only the first element of the list is used. If several items equal it, the last match
		// wins, and no match clears the highlight.
		UpgradedBreadcrumbItem found = null;
		if (list != null && !list.isEmpty())
			for (UpgradedBreadcrumbItem item : items)
				if (item.getData().equals(list.get(0)))
					found = item;
		select(found);
	}

	/** The empty selection shown when no drop-down is open. */
	private static class EmptySelectionProvider implements ISelectionProvider {
		public void addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener listener) {
		}

		public org.eclipse.jface.viewers.ISelection getSelection() {
			return StructuredSelection.EMPTY;
		}

		public void removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener listener) {
		}

		public void setSelection(org.eclipse.jface.viewers.ISelection selection) {
		}
	}
}
