// Stand-in for jMondrian's EntityToolTip (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * A tooltip describing the entity under the mouse, as subclasses find it. Where there is no entity
 * it shows {@link #messageIfNoEntity()}, or nothing when that is null or empty.
 */
public abstract class EntityToolTip extends ToolTip {

	public EntityToolTip(Control control) {
		super(control);
	}

	/** The entity at the event's position, or null. */
	protected abstract Object getEntity(Event event);

	/** The text shown where there is no entity; null or empty shows no tooltip. */
	protected String messageIfNoEntity() {
		return null;
	}

	/** The text describing an entity. */
	protected String getText(Event event, Object entity) {
		return String.valueOf(entity);
	}

	@Override
	protected boolean shouldCreateToolTip(Event event) {
		if (!super.shouldCreateToolTip(event))
			return false;
		if (getEntity(event) != null)
			return true;
		String message = messageIfNoEntity();
		return message != null && message.length() > 0;
	}

	@Override
	protected Composite createToolTipContentArea(Event event, Composite parent) {
		Object entity = getEntity(event);
		String text = entity != null ? getText(event, entity) : messageIfNoEntity();
		Display display = parent.getDisplay();
		Composite area = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		layout.marginWidth = 4;
		layout.marginHeight = 2;
		area.setLayout(layout);
		area.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		Label label = new Label(area, SWT.NONE);
		label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		label.setText(text == null ? "" : text);
		return area;
	}
}
