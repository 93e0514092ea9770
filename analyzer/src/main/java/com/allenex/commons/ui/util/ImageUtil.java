/*
 * Loads icons from an "icons/" folder relative to a class and builds SWT images from them. It can
 * tie an image's disposal to a widget's lifetime, or make white pixels transparent.
 */
package com.allenex.commons.ui.util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class ImageUtil {

	public static ImageDescriptor getImageDescriptor(String fileName, Class clazz) {
		return ImageDescriptor.createFromFile(clazz, "icons/" + fileName);
	}

	public static ImageDescriptor getImageDescriptor(String fileName) {
		return ImageDescriptor.createFromFile(ImageUtil.class, "icons/" + fileName);
	}

	/**
	 * A new image of "icons/<fileName>" that is disposed with its owner.
	 */
	public static Image ownedImage(Widget owner, String fileName) {
		return ownedImage(owner, getImageDescriptor(fileName).createImage());
	}

	/**
	 * The image, disposed with its owner.
	 */
	public static Image ownedImage(Widget owner, final Image image) {
		// The listener keeps a reference to the image and disposes it when the owner widget is
		// disposed, so the caller must not use the image after the owner is gone.
		owner.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});
		return image;
	}

	public static Image getTransparentImage(Display display, String fileName) {

		// This image is used only to read its pixel data and is disposed at once; the returned
		// image is a separate one built on the given display.
		Image image = getImageDescriptor(fileName).createImage();
		ImageData source = image.getImageData();
		image.dispose();

		// White (255, 255, 255) is looked up in the image's palette and marked as the transparent
		// pixel value.
		source.transparentPixel = source.palette.getPixel(new RGB(255, 255, 255));

		return new Image(display, source);
	}
}
