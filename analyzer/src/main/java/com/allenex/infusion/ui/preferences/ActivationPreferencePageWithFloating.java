/*
 * Adds a license-server section to the activation preference page: a checkbox, a server address,
 * an optional custom port and a Connect button. Its settings live in the activator preference
 * store under the orion_* keys. doCreateContents restores them only when server use was saved, and
 * it connects at once in that case. doConnect validates the licensee and PAK, parses the port, and
 * resets OrionRuntime with a LicenseServerConnector. It then refreshes every widget through
 * updateWidgetStates. performOk saves first, then connects if the server is chosen, and only then
 * defers to the base page.
 */
package com.allenex.infusion.ui.preferences;

import com.allenex.commons.ui.activator.Activator;
import com.allenex.infusion.gui.preferences.ActivationPreferencePage;
import com.allenex.infusion.util.ProductIdentityProvider;
import com.allenex.orion.License;
import com.allenex.orion.LicenseServerConnector;
import com.allenex.orion.OrionException;
import com.allenex.orion.OrionRuntime;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class ActivationPreferencePageWithFloating extends ActivationPreferencePage
{
	/**
	 * All server widgets are created in doCreateContents. updateWidgetStates and doConnect use
	 * them, so those methods must run only after the contents exist.
	 */
	protected Button btnServer = null;
	protected Label      lblServerAddress;
	protected Text       txtServerAddress;
	protected Button 	 btnPort = null;
	protected Text		 txtPort = null;
	protected Button 	 btnConnect = null;
	
	/**
	 * Set true by enabling the server checkbox or by editing the address, the port or the port
	 * checkbox. doConnect clears it at the start of every attempt.
	 */
	protected boolean shouldReconnect = false;

	
	/********************************
	 * OVERRIDES
	 ********************************/
	@Override
	public boolean performOk()
	{
		boolean done = true;
		// Preferences are stored before connecting, so the inputs are kept even if the connection
		// then fails.
		savePreferences();
		// Returning false from performOk keeps the preference dialog open when the server
		// connection does not activate the product.
		if (btnServer.getSelection()) done = doConnect();
			if (done)
				return super.performOk();
			else
				return false;
	}
	
	
	@Override
	protected Composite doCreateContents() {
		Composite cmpMain = super.doCreateContents();
		GridData              gridData = null;
		
		ScopedPreferenceStore activatorPreferenceStore = Activator.getDefault().getPreferenceStore();
		boolean 		      bUseLicenseServer 	   = activatorPreferenceStore.getBoolean("orion_use_license_server");
		
		// savePreferences writes the licensee and PAK only while the server is in use, so they are
		// restored only in that case.
		if (bUseLicenseServer)
		{
			txtLicensee.setText(activatorPreferenceStore.getString("orion_licensee"));
			setPAKText(activatorPreferenceStore.getString("orion_pak"));
		}
		
		// An invisible separator with a 15-pixel height hint works as a spacer spanning two
		// columns. The same pattern follows the horizontal rule below.
		Label forEmptyLine = new Label(cmpMain, SWT.SEPARATOR | SWT.VERTICAL);
		forEmptyLine.setVisible(false);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.heightHint = 15;
		gridData.horizontalSpan = 2;
		forEmptyLine.setLayoutData(gridData);

		Label lblSeparator1 = new Label(cmpMain, SWT.SEPARATOR | SWT.HORIZONTAL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		lblSeparator1.setLayoutData(gridData);
		
		Label forEmptyLine2 = new Label(cmpMain, SWT.SEPARATOR | SWT.VERTICAL);
		forEmptyLine2.setVisible(false);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.heightHint = 15;
		gridData.horizontalSpan = 2;
		forEmptyLine2.setLayoutData(gridData);
		
		btnServer = new Button(cmpMain, SWT.CHECK);
		btnServer.setText("Use license server");
		btnServer.setSelection(bUseLicenseServer);
		gridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, false);
		btnServer.setLayoutData(gridData);
		
		// Checking the box only marks a reconnect is needed, and the connection waits for Connect
		// or OK. Unchecking resets OrionRuntime with a null connector at once. Both paths refresh
		// the widgets.
		btnServer.addSelectionListener(
				new SelectionListener()
				{
					@Override
					public void widgetSelected(SelectionEvent event)
					{
						if (btnServer.getSelection())
						{
							shouldReconnect = true;
						}
						else
						{
							OrionRuntime.reset(new ProductIdentityProvider(), null);
						}
						updateWidgetStates();
					}

					@Override public void widgetDefaultSelected(SelectionEvent event) {}					
				});
		
		Composite cmpServer = new Composite(cmpMain, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalSpan = 2;
		cmpServer.setLayoutData(gridData);

		// Six columns hold one row: the address label, the address field, an empty label, the port
		// checkbox, the port field and Connect.
		GridLayout layout = new GridLayout(6, false);
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		cmpServer.setLayout(layout);
		
		lblServerAddress = new Label(cmpServer, SWT.NONE);
		lblServerAddress.setText("Server address");
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		lblServerAddress.setLayoutData(gridData);
		
		txtServerAddress = new Text(cmpServer, SWT.BORDER);
		txtServerAddress.setText((bUseLicenseServer)?
				activatorPreferenceStore.getString("orion_license_server_address"):
				"");
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		txtServerAddress.setLayoutData(gridData);
		
		txtServerAddress.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Clears the red or green result colour from the last Connect, because the edited
				// address has not been tested yet.
				txtServerAddress.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
				shouldReconnect = true;
			}
		});
		
		 
		 // Fills the third grid cell so that the port controls sit to the right of the address
		 // field.
		 Label lblDummy = new Label(cmpServer, SWT.NONE);
		 
		 btnPort = new Button(cmpServer, SWT.CHECK);
		 btnPort.setText("Set port");
		 btnPort.setSelection((bUseLicenseServer)?
				 				activatorPreferenceStore.getBoolean("orion_license_server_use_custom_port"): 
				 				false);
		 gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		 btnPort.setLayoutData(gridData);
		 
		 btnPort.addSelectionListener(new SelectionListener()
		 {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// txtPort is assigned later in this method, but this listener fires only on user
				// clicks, by which time it exists. Unchecking puts the literal "48999" back in the
				// field.
				txtPort.setEnabled(btnPort.getSelection());
				shouldReconnect = true;
				txtServerAddress.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
				if (!btnPort.getSelection())
				{
					txtPort.setText("48999");
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		 });
		 
		 txtPort = new Text(cmpServer, SWT.BORDER | SWT.RIGHT);
		 txtPort.setTextLimit(5);
		 
		 // btnPort is false whenever server use was not saved, so the stored default port is shown
		 // then.
		 if (btnPort.getSelection())
		 {
			 txtPort.setText(""+activatorPreferenceStore.getInt("orion_license_server_custom_port"));
		 } else {
			 txtPort.setText(""+activatorPreferenceStore.getInt("orion_license_server_default_port"));
		 }
		 gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		 txtPort.setLayoutData(gridData);
		 
		 txtPort.addModifyListener(new ModifyListener()
		 {
			@Override
			public void modifyText(ModifyEvent e) {
				txtServerAddress.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
				shouldReconnect = true;
			}
		 });
		 
		 // Allows pasted text; typed input is limited to digits, backspace and delete
		 txtPort.addVerifyListener(new VerifyListener(){
			@Override
			public void verifyText(VerifyEvent e) {
				// An insertion longer than one character passes unchecked. Non-digits that reach
				// the field make doConnect's parseInt fail, and savePreferences then stores port
				// 0.
				if (e.text.length()>1){
					e.doit=true;
					return;
				}
				// A single typed character is accepted only if it is a digit, backspace or delete.
				// For example, typing 'a' is cancelled.
				if ( (e.character >= '0' && e.character <= '9') || e.character == SWT.BS || e.character == SWT.DEL){
					e.doit = true;
				}else{
					e.doit=false;
				}
			} 
		 });
		 
		 btnConnect = new Button(cmpServer, SWT.PUSH);
		 btnConnect.setText("Connect");
		 gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		 btnConnect.setLayoutData(gridData);
		 
		 btnConnect.addSelectionListener(new SelectionListener()
		 {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The address text turns red when doConnect returns false and green when the
				// product is activated.
				if (!doConnect())
					txtServerAddress.setForeground(new Color(Display.getDefault(), 200,20,20));
				else
					txtServerAddress.setForeground(new Color(Display.getDefault(), 20,140,20));

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			 
		 });
		 
			// Connecting at creation lets the page open with the current server license state
			// already shown.
			if (bUseLicenseServer)
			{
				doConnect();
			}
		
		return cmpMain;
	}
	
	/**
	 * Reflects the runtime license state and the checkboxes in the widgets. When the product is
	 * activated, it shows the license type, fills and locks the licensee and PAK fields, and
	 * disables Activate. Otherwise the fields are editable, and Activate is enabled only when the
	 * server is not selected. Server widgets follow the server checkbox, and the port field also
	 * requires the port checkbox.
	 */
	protected void updateWidgetStates()
	{
		License    lic = OrionRuntime.getInstalledLicense();
		boolean    isServerSelected 		= btnServer.getSelection();
		Display    display        		= Display.getCurrent();
		
		
		if (OrionRuntime.isActivated())
		{
			cmpLicDetails.setBackground(colValidLicenseBackground);
			lblLicDetails.setForeground(colValidLicenseForeground);
			lblLicDetails.setBackground(colValidLicenseBackground);
			// TYPE_STRINGS is indexed by the license's type code.
			String txt = new StringBuilder().
					append("License type: ").
					append(License.TYPE_STRINGS[lic.getLicenseType()]).
					append("\n ").toString();
			lblLicDetails.setText(new StringBuilder().append("\nACTIVATED\n").append(txt).toString());
		}
		else
		{
			cmpLicDetails.setBackground(colInvalidLicenseBackground);
			lblLicDetails.setBackground(colInvalidLicenseBackground);
			lblLicDetails.setForeground(colInvalidLicenseForeground);
			lblLicDetails.setText("\nPRODUCT IS NOT ACTIVATED\nLicensed for evaluation only. No commercial use allowed.\n ");
		}
		if (OrionRuntime.isActivated())
		{
			txtLicensee.setText(lic.getLicenseeName());
			// The PAK is split into four 5-character groups at offsets 0, 6, 12 and 18. The
			// characters at 5, 11 and 17 are skipped, so the key must hold at least 23 characters.
			txtPAK1.setText(lic.getPak().substring(0, 5));
			txtPAK2.setText(lic.getPak().substring(6, 11));
			txtPAK3.setText(lic.getPak().substring(12, 17));
			txtPAK4.setText(lic.getPak().substring(18, 23));
			
			txtLicensee.setEditable(false);
			txtPAK1.setEditable(false);
			txtPAK2.setEditable(false);
			txtPAK3.setEditable(false);
			txtPAK4.setEditable(false);
			
			btnActivate.setEnabled(false);
		}
		else
		{
			txtLicensee.setEditable(true);
			txtPAK1.setEditable(true);
			txtPAK2.setEditable(true);
			txtPAK3.setEditable(true);
			txtPAK4.setEditable(true);
			
			
			btnActivate.setEnabled(!isServerSelected);
		}
		lblServerAddress.setForeground(display.getSystemColor((isServerSelected)?
															   SWT.COLOR_TITLE_FOREGROUND:
															   SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
		
		txtServerAddress.setEnabled(isServerSelected);
		btnPort.setEnabled(isServerSelected);
		txtPort.setEnabled(isServerSelected && btnPort.getSelection());
		btnConnect.setEnabled(isServerSelected);
	}
	
	private boolean doConnect()
	{
		// Cleared before validation, so even an attempt that fails counts as the latest connection
		// attempt.
		shouldReconnect = false;
		ScopedPreferenceStore activatorPreferenceStore = Activator.getDefault().getPreferenceStore();
		
		String sLicensee;
		String sPAK;
		int nPort;
		
		sLicensee = txtLicensee.getText();
		sPAK = getPAKString();
		
		// On invalid input the method returns false without touching OrionRuntime.
		if (!validateActivationInputs(sLicensee, sPAK))
		{
			return false;
		}
		
		int nDefPort  		= activatorPreferenceStore.getInt("orion_license_server_default_port");
		
		try
		{
			// An empty or non-numeric port returns false with no dialog and no widget refresh.
			nPort = Integer.parseInt(txtPort.getText());
		}
		catch(NumberFormatException nfe) 
		{
			return false;
		}
		
		try
		{
			// An OrionException is shown as an error dialog rather than thrown. The finally block
			// refreshes the widgets whether or not the reset succeeded.
			OrionRuntime.reset(new ProductIdentityProvider(), new LicenseServerConnector(txtServerAddress.getText(), nPort,
																		sLicensee, sPAK));
		}
		catch(OrionException e)
		{
			Shell 		  shell = Display.getDefault().getActiveShell();
			MessageDialog dialog = new MessageDialog(shell, "Error connecting to license server",
												     null, e.getMessage(), MessageDialog.ERROR, 
												     new String[] {"OK"}, 0);			
			dialog.open();
		}
		finally
		{
			updateWidgetStates();
		}
		
		// The result is the activation state after the reset, not whether the reset threw.
		return OrionRuntime.isActivated();
	}
	
	/**
	 * The checkbox state is always stored, but the other keys are written only while the server is
	 * selected, so turning it off leaves the earlier values in the store.
	 */
	private void savePreferences()
	{
		ScopedPreferenceStore activatorPreferenceStore = Activator.getDefault().getPreferenceStore();
		
		activatorPreferenceStore.setValue("orion_use_license_server", btnServer.getSelection());
		
		if (!btnServer.getSelection()) return;
		
		// Activation data
		activatorPreferenceStore.setValue("orion_licensee", txtLicensee.getText());
		activatorPreferenceStore.setValue("orion_pak", 	  getPAKString());
		
		// Server data
		activatorPreferenceStore.setValue("orion_license_server_address", txtServerAddress.getText());
		
		// Port data
		try
		{
			// The field's number is stored as the custom port even when the port checkbox is off,
			// when the field holds the default port.
			activatorPreferenceStore.setValue("orion_license_server_custom_port", Integer.parseInt(txtPort.getText()));
			activatorPreferenceStore.setValue("orion_license_server_use_custom_port", btnPort.getSelection());
		}
		catch(NumberFormatException e)
		{
			// An unparsable port stores 0 and turns the custom port off.
			activatorPreferenceStore.setValue("orion_license_server_custom_port",     0);
			activatorPreferenceStore.setValue("orion_license_server_use_custom_port", false);
		}
		
		try
		{
			// A failed save is only printed, and performOk still goes on to connect.
			activatorPreferenceStore.save();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
