/*
 * Wraps a JFace InputDialog whose validator accepts only text that parses as a double, starting
 * from 0.
 */
package com.allenex.infusion.wizard;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for a threshold value; open() returns the number entered, or null when cancelled.
 */
public class NumberInputDialog extends Dialog {

  public NumberInputDialog(final Shell parent, final int style) {
	super(parent, style);
	setText("Threshold");
  }

  public Double open() {
	// Returning null means the text is valid, and a message keeps OK disabled until it parses.
	InputDialog dialog = new InputDialog(getParent(), getText(), "Threshold value:", "0", new IInputValidator() {
	  public String isValid(final String newText) {
		try {
		  Double.parseDouble(newText.trim());
		  return null;
		} catch (NumberFormatException e) {
		  return "Not a number";
		}
	  }
	});
	if (dialog.open() != Window.OK) {
	  return null;
	}
	// The text is trimmed here as in the validator, so " 2.5 " parses here too.
	return Double.valueOf(dialog.getValue().trim());
  }

}
