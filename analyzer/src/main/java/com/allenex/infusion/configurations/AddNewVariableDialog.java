/*
 * A modal dialog that collects a macro name and value, and keeps the OK button enabled only while
 * the name is non-empty and not already defined. The caller passes existing definitions as strings
 * whose name is the text before the first "=". It may pre-fill name and value through the setters
 * before the dialog opens, and afterwards reads the trimmed results through the getters. Every
 * edit in either field stores the new text and re-runs validation, which also shows or clears the
 * duplicate warning in the title area.
 */
package com.allenex.infusion.configurations;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddNewVariableDialog extends TitleAreaDialog {
    private Button okButton;
    private Label variableNameLabel;
    private Label variableValueLabel;
    private Text  variableNameField;
    private Text  variableValueField;
    private String variableName;
    private String variableValue;
    /**
     * Existing definitions in name=value form; only the part before the first "=" is compared
     * against the new name.
     */
    private final List<String> currentVariables;
    
    /**
     * Name and value start empty, so without a setter call the OK button opens disabled, because
     * an empty name fails validation.
     */
    public AddNewVariableDialog(Shell parentShell, List<String> currentVariables) {
        super(parentShell);
        this.currentVariables = currentVariables;
        variableName = "";
        variableValue = "";
    }
    
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Add new macro");
    }
    
    protected Control createDialogArea(Composite parent) {
        // Outer container
        Composite outerContainer = (Composite)super.createDialogArea(parent);
        // Inner container
        Composite container = createComposite(outerContainer);
            
        createWidgets(container, parent.getFont());
        
        return container;
    }


    /**
     * The FormLayout margins are the standard dialog margins converted from dialog units, so the
     * spacing scales with the dialog font.
     */
    private Composite createComposite(Composite outerContainer) {
        Composite innerContainer = new Composite(outerContainer, SWT.NULL);
        FormLayout layout = new FormLayout();
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        innerContainer.setLayout(layout);
        innerContainer.setFont(outerContainer.getFont());
        
        return innerContainer;
    }

    private void createWidgets(Composite container, Font font) {
        String nameLabelText = "Name";
        String valueLabelText = "Value";

        variableNameLabel = new Label(container, SWT.LEFT);
        variableNameLabel.setText(nameLabelText);
        FormData formData = new FormData();
        variableNameLabel.setLayoutData(formData);
        variableNameLabel.setFont(font);

        variableValueLabel = new Label(container, SWT.LEFT);
        variableValueLabel.setText(valueLabelText);
        formData = new FormData();
        formData.top = new FormAttachment(variableNameLabel, convertVerticalDLUsToPixels(10));
        variableValueLabel.setLayoutData(formData);
        variableValueLabel.setFont(font);

        // Both text fields attach to the right edge of the longer label so they line up. "Name"
        // has 4 characters and "Value" has 5, so the value label is chosen. The comparison counts
        // characters, not rendered widths.
        Label longestLabel;
        if(nameLabelText.length() > valueLabelText.length()){
            longestLabel = variableNameLabel;
        } else {
            longestLabel = variableValueLabel;
        }
        
        variableNameField = new Text(container, SWT.BORDER | SWT.SINGLE);
        // The field is filled from any pre-set name before its modify listener is attached. This
        // keeps the initial text from running validation while okButton, which is created later
        // with the button bar, is still null.
        variableNameField.setText(variableName);
        formData = new FormData();
        formData.width = convertWidthInCharsToPixels(50);
        formData.left = new FormAttachment(longestLabel, 
                convertHorizontalDLUsToPixels(5));
        variableNameField.setLayoutData(formData);
        variableNameField.setFont(font);
        variableNameField.setFocus();
        variableNameField.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent event) {
                variableNameModified();
            }
        });
        
        variableValueField  = new Text(container, SWT.BORDER | SWT.SINGLE);
        variableValueField.setText(variableValue);
        formData = new FormData();
        formData.width = convertWidthInCharsToPixels(50);
        formData.left = new FormAttachment(longestLabel, 
                convertHorizontalDLUsToPixels(5));
        // The value field is anchored below the name label with the same 10 DLU gap as the value
        // label, which keeps each field level with its own label.
        formData.top = new FormAttachment(variableNameLabel, 
                convertVerticalDLUsToPixels(10));
        variableValueField.setLayoutData(formData);
        variableValueField.setFont(font);
        variableValueField.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent event) {
                variableValueModified();
            }
        });
        
    }


    /**
     * Stores the trimmed text and recomputes OK. The name check runs first, so its duplicate
     * message is refreshed on every name edit.
     */
    protected void variableNameModified() {
        variableName = variableNameField.getText().trim();
        okButton.setEnabled(validateVariableName() && validateVariableValue());
    }

    protected void variableValueModified() {
        variableValue = variableValueField.getText().trim();
        // Here the value check runs first; because && short-circuits, the name check and its
        // message update run only when the value check passes.
        okButton.setEnabled(validateVariableValue() && validateVariableName());
    }


    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID, 
                IDialogConstants.OK_LABEL, true);
        // OK starts enabled only if the pre-filled name and value validate.
        okButton.setEnabled(validateVariableName() && validateVariableValue());
        createButton(parent, IDialogConstants.CANCEL_ID, 
                IDialogConstants.CANCEL_LABEL, false);
    }
    
    /**
     * First clears the title-area message. It then rejects the name with a warning if it exactly
     * and case-sensitively equals the name part of any existing entry, such as "DEBUG" against
     * "DEBUG=1". Otherwise it accepts the name only if it is non-empty.
     */
    private boolean validateVariableName() {
        setMessage("");
        for(String currentVariable : currentVariables) {
            String currentName = currentVariable.split("=")[0];
            if(variableName.compareTo(currentName) == 0) {
                setMessage("Macro already defined.");
                return false;
            }
        }
        if(variableName.length() > 0) {
            return true;
        } 
        return false;
    }
    
    private boolean validateVariableValue() {
        if(variableValue.length() >= 0) {
            return true;
        } 
        return false;
    }
    
    public String getVariableName() {
        return variableName;
    }
    
    public String getVariableValue() {
        return variableValue;
    }

    /**
     * Trims the same way the name field's listener does, so a pre-set name is compared like typed
     * input; the value setter stores its argument unchanged.
     */
    public void setVariableName(String value) {
        this.variableName = value.trim();
    }

    public void setVariableValue(String value) {
        this.variableValue = value;
    }


}
