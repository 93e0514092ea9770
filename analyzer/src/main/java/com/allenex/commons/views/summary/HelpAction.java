/*
 * Shows a help image in a small movable window, one window per HelpAction instance. run either
 * opens the window sized to the image or, if the window is still open, reloads the image into it
 * and activates it. A background image is disposed when it is replaced, on Escape and when the
 * window is disposed. Mouse listeners let the user drag the window by its background.
 */
package com.allenex.commons.views.summary;

import com.allenex.commons.ui.util.ImageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class HelpAction {
	/**
	 * Null until run first opens the window, and null again after Escape closes it.
	 */
	private Shell shell = null;
	/**
	 * Holds the grab point relative to the shell while a mouse button is down, and null otherwise.
	 */
	private final Point[] offset = new Point[1];
	private String contextHelp;

	public HelpAction(String contextHelp) {
		this.contextHelp = contextHelp;
	}

	public void run() {
		final Image image = ImageUtil.getImageDescriptor(contextHelp)
				.createImage();
		// When the window is already open, the image just created is dropped and setBackgroudImage
		// loads a new one.
		if (shell != null && !shell.isDisposed()) {
			image.dispose();
			setBackgroudImage();
		} else {
			shell = new Shell(Display.getCurrent(), SWT.TITLE | SWT.CLOSE | SWT.MIN);
			shell.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(final KeyEvent e) {
					if (e.keyCode == SWT.ESC) {
						shell.close();
						image.dispose();
						shell = null;
					}
				}
			});
			shell.setSize(image.getBounds().width, image.getBounds().height + 23);
			shell.addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(final Event e) {
					final Image current = ((Shell) e.widget).getBackgroundImage();
					if (current != null) {
						current.dispose();
					}
					image.dispose();
				}
			});
			shell.setText("Visualization help");
			shell.setBackgroundImage(image);

			// lets the shell be dragged by its background
			final Listener listener = new Listener() {
				@Override
				public void handleEvent(final Event e) {
					switch (e.type) {
					case SWT.MouseDown:
						final Point point = shell.toDisplay(0, 0);
						final Point point2 = shell.toDisplay(e.x, e.y);
						offset[0] = new Point(point2.x - point.x, point2.y
								- point.y);
						break;
					case SWT.MouseUp:
						offset[0] = null;
						break;
					case SWT.MouseMove:
						if (offset[0] != null) {
							final Point point3 = offset[0];
							// The new location keeps the grabbed point under the pointer: grabbing
							// at (10,5) and moving to (15,8) shifts the shell by (5,3).
							shell.setLocation(shell.getBounds().x + e.x
									- point3.x, shell.getBounds().y + e.y
									- point3.y);
						}
						break;
					}
				}
			};
			shell.addListener(SWT.MouseDown, listener);
			shell.addListener(SWT.MouseUp, listener);
			shell.addListener(SWT.MouseMove, listener);

			shell.open();
		}
	}

	private void setBackgroudImage() {
		Image image;
		final Image old = shell.getBackgroundImage();
		image = ImageUtil.getImageDescriptor(contextHelp).createImage();
		shell.setSize(image.getBounds().width + 1, image.getBounds().height + 1);
		shell.setBackgroundImage(image);
		if (old != null) {
			old.dispose();
		}
		shell.update();

		shell.setActive();
	}

}
