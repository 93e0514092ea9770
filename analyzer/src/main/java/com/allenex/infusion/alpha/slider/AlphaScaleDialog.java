/*
 * Shows a dialog that edits the "qualityModelAlpha" preference. The preference is a fraction from
 * 0 (pure object-oriented) to 1 (pure procedural). The scale holds that fraction multiplied by
 * MAXIMUM as an integer. Each scale move converts the position back into a fraction and rewrites
 * the percentage label. Only okPressed writes the value back to the preference store, so Cancel
 * leaves the stored alpha unchanged.
 */
package com.allenex.infusion.alpha.slider;

import com.allenex.commons.ui.activator.Activator;

import java.text.DecimalFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;

public class AlphaScaleDialog extends TitleAreaDialog {
	/**
	 * A range of 0 to 1000 gives a step of 0.001 in alpha; keeping the constant a double makes the
	 * division in getPercentage floating point.
	 */
	private static final double MAXIMUM = 1000;
	private Scale scale;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell the parent shell
	 */
	public AlphaScaleDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("Adjust alpha value (object-oriented vs. procedural code)");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite composite_1 = new Composite(container, SWT.NONE);
		composite_1.setLayout(new GridLayout(3, false));
		composite_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		Label lblPurelyObjectOriented = new Label(composite_1, SWT.NONE);
		lblPurelyObjectOriented.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		lblPurelyObjectOriented.setText("Object oriented");
		scale = new Scale(composite_1, SWT.NONE);
		scale.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
		scale.setIncrement(1);
		scale.setMinimum(0);
		scale.setMaximum((int) MAXIMUM);
		// The int cast truncates, e.g. a stored 0.2505 selects position 250.
		scale.setSelection((int) (Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha") * MAXIMUM));
		Label lblPurelyProcedural = new Label(composite_1, SWT.NONE);
		lblPurelyProcedural.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		lblPurelyProcedural.setText("Procedural");
		Composite composite_2 = new Composite(container, SWT.NONE);
		composite_2.setLayout(new GridLayout(1, false));
		composite_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		final Label lblPercentage = new Label(composite_2, SWT.NONE);
		GridData gd_lblPercentage = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// A fixed width hint keeps the label from sizing itself to its first text and clipping
		// longer messages set later.
		gd_lblPercentage.widthHint = 400;
		lblPercentage.setLayoutData(gd_lblPercentage);
		// The first message uses the stored preference directly, not the truncated scale position.
		lblPercentage.setText(getMessage(Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha")));
		scale.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// Recomputes the fraction from the current scale position on each move, so the
				// text tracks the slider live.
				lblPercentage.setText(getMessage(getPercentage()));				
			}
		});
		

		return area;
	}

	/**
	 * Exact 0 and 1 get fixed wording. For 0.25, the text reads "75% of the system is
	 * object-oriented and 25% is procedural." The "#.#" pattern shows at most one decimal, e.g.
	 * 12.34 shows as "12.3".
	 */
	private String getMessage(double percentage) {
		if(percentage == 0)
			return "The system is pure object-oriented.";
		if(percentage == 1)
			return "The system is pure procedural.";
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format((1 - percentage) * 100) + "% of the system is object-oriented and " + df.format(percentage * 100) + "% is procedural.";
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent the button bar composite
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(450, 250);
	}
	
	private double getPercentage(){
		// The minimum is 0, so this equals the selection divided by 1000, e.g. position 250 gives
		// 0.25.
		return (scale.getSelection() + scale.getMinimum()) / MAXIMUM;
	}
	
	@Override
	protected void okPressed() {
		// The fraction is stored before the dialog closes.
		Activator.getDefault().getPreferenceStore().setValue("qualityModelAlpha", getPercentage());
		super.okPressed();
	}
}
