/*
 * Builds and drives the widgets of one breadcrumb entry: a three-column composite of icon, text
 * and arrow labels placed in the bar's container. Clicks on the icon or text go back to the
 * viewer's itemClicked or itemDoubleClicked. A press on the arrow, wired only when the element has
 * children, goes to openDropDown. The viewer fills the labels through update, marks the selection
 * through setSelected, and removes the item with dispose.
 */
package org.eclipse.jdt.internal.ui.javaeditor.breadcrumb;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * One element of the breadcrumb bar: icon, text and, when the element has children, an arrow
 * that opens the drop-down of its children.
 */
public class UpgradedBreadcrumbItem {

	private final UpgradedBreadcrumbViewer viewer;
	private final Object data;
	private final Composite composite;
	private final Label iconLabel;
	private final Label textLabel;
	private final Label arrowLabel;

	UpgradedBreadcrumbItem(UpgradedBreadcrumbViewer viewer, Composite parent, Object data, boolean hasChildren) {
		this.viewer = viewer;
		this.data = data;
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 2;
		layout.marginHeight = 1;
		layout.horizontalSpacing = 2;
		composite.setLayout(layout);
		iconLabel = new Label(composite, SWT.NONE);
		textLabel = new Label(composite, SWT.NONE);
		arrowLabel = new Label(composite, SWT.NONE);
		// An item without children keeps an empty arrow label, so every item still has three
		// columns.
		arrowLabel.setText(hasChildren ? "\u25B8" : "");
		arrowLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

		MouseAdapter selectOnClick = new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Only button 1 selects; presses of other buttons leave the selection unchanged.
				if (e.button == 1)
					UpgradedBreadcrumbItem.this.viewer.itemClicked(UpgradedBreadcrumbItem.this);
			}

			// Not filtered by button. The viewer selects the item again before firing the
			// double-click.
			public void mouseDoubleClick(MouseEvent e) {
				UpgradedBreadcrumbItem.this.viewer.itemDoubleClicked(UpgradedBreadcrumbItem.this);
			}
		};
		iconLabel.addMouseListener(selectOnClick);
		textLabel.addMouseListener(selectOnClick);
		if (hasChildren) {
			arrowLabel.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					// Any mouse button on the arrow opens the drop-down.
					UpgradedBreadcrumbItem.this.viewer.openDropDown(UpgradedBreadcrumbItem.this);
				}
			});
		}
	}

	/** The element this item shows. */
	public Object getData() {
		return data;
	}

	void update(String text, Image image, String toolTip) {
		// Null text becomes the empty string because SWT's Label.setText rejects null.
		textLabel.setText(text == null ? "" : text);
		iconLabel.setImage(image);
		textLabel.setToolTipText(toolTip);
		iconLabel.setToolTipText(toolTip);
	}

	void setSelected(boolean selected) {
		// Passing null restores the label's default colours, so deselecting undoes the highlight.
		textLabel.setBackground(selected ? composite.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : null);
		textLabel.setForeground(selected ? composite.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : null);
	}

	/** The labels that report mouse and menu events. */
	Control[] getLabels() {
		// Builds a new array on each call. The viewer attaches its listeners to all three labels.
		return new Control[] { iconLabel, textLabel, arrowLabel };
	}

	Composite getComposite() {
		return composite;
	}

	boolean contains(Point displayPoint) {
		Rectangle bounds = composite.getBounds();
		// Composite bounds are relative to the parent, so the origin is mapped to display
		// coordinates before the display point is tested.
		Point origin = composite.getParent().toDisplay(bounds.x, bounds.y);
		return new Rectangle(origin.x, origin.y, bounds.width, bounds.height).contains(displayPoint);
	}

	void setFocus() {
		textLabel.setFocus();
	}

	void dispose() {
		// Disposing the composite also disposes the three labels it holds, together with their
		// listeners.
		composite.dispose();
	}
}
