/*
 * Shows each string element as its own text, with no image.
 */
package com.allenex.infusion.wizard;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class DirectPropertiesLabelProvider extends LabelProvider {

  public Image getImage(final Object aElement) {
	return null;
  }

  public String getText(final Object aElement) {
	return (String) aElement;
  }

}
