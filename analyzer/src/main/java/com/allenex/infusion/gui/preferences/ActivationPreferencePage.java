/*
 * Builds a workbench preference page that shows whether the product is activated and lets the user
 * activate it, either online with a name and a 20-character key split over four five-character
 * fields, or offline by exporting a request file and importing a returned license file.
 * createContents stores the parent, builds the widgets, then calls updateWidgetStates, which reads
 * OrionRuntime and either locks the fields with the installed license or clears them for entry.
 * activate and exportActivationRequestFile share one check-then-build sequence through
 * validateActivationInputs and generateRequest. activate and importLicense both write the license
 * file, reset OrionRuntime and refresh the widgets in a finally block, and closing the page with
 * OK or Cancel refreshes the summary view.
 */
package com.allenex.infusion.gui.preferences;

import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.util.ProductIdentityProvider;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.orion.ActivationRequest;
import com.allenex.orion.IProductIdentityProvider;
import com.allenex.orion.License;
import com.allenex.orion.OrionException;
import com.allenex.orion.OrionRuntime;
import com.allenex.orion.OrionUtils;
import com.allenex.orion.ProductActivationDescriptor;
import com.allenex.orion.ProductActivationKey;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ActivationPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  /**
   * Banner colours for the two states that updateWidgetStates switches between: dark red with pale
   * text while the product is not activated, and dark green with white text once it is.
   */
  protected final Color colInvalidLicenseBackground = new Color(Display.getDefault(), 140, 20, 20);
  protected final Color colInvalidLicenseForeground = new Color(Display.getDefault(), 239, 233, 168);
  protected final Color colValidLicenseBackground = new Color(Display.getDefault(), 20, 140, 20);
  protected final Color colValidLicenseForeground = new Color(Display.getDefault(), 255, 255, 255);
  /**
   * Grey text colour shared by the name field and all four key fields.
   */
  protected final Color activationDataForeground = new Color(Display.getDefault(), 70, 70, 70);
  /**
   * Banner text for the non-activated state, used both at creation and whenever updateWidgetStates
   * finds no activation; the leading newline and the trailing space line pad the banner
   * vertically.
   */
  protected final String msgEvaluation = "\nPRODUCT IS NOT ACTIVATED\nLicensed for evaluation only. No commercial use allowed.\n ";

  protected Composite parent;
  protected Composite cmpLicDetails;
  protected Label lblLicDetails;
  protected Label lblLicensee;
  protected Text txtLicensee;
  protected Label lblPAK;

  /**
   * The four key groups, each limited to five characters, so a full key typed here is 20
   * characters with no separators; getPAKString joins them in order.
   */
  protected Text txtPAK1;
  protected Text txtPAK2;
  protected Text txtPAK3;
  protected Text txtPAK4;
  protected Button btnActivate;

  @Override
	public boolean performCancel()
	{
		// Refreshes the summary view before the dialog closes, so a license installed on this page
		// shows there even when the user leaves with Cancel.
		updateWelcomePage();
		return super.performCancel();
	}

  @Override
	public boolean performOk()
	{
		updateWelcomePage();
		return super.performOk();
	}

  @Override
  public void init(IWorkbench workbench)
  {
    // Uses the plugin activator's store; the page itself reads and writes no preference values,
    // since activation runs through its own buttons.
    setPreferenceStore(Activator.getDefault().getPreferenceStore());
  }
  
  @Override
  protected Control createContents(Composite parent)
  {
    // Stored before doCreateContents runs, because that method reads the field rather than taking
    // the parent as an argument.
    this.parent = parent;
    Composite composite = doCreateContents();
    // Must follow widget creation, since it sets text, colours and editability on the widgets just
    // built to match the current activation state.
    updateWidgetStates();
    return composite;
  }

  
  /**
   * @wbp.parser.entryPoint
   */
  protected Composite doCreateContents()
  {
    // Hides the Restore Defaults and Apply buttons; nothing on this page goes through them.
    noDefaultAndApplyButton();
    
    // Outer two-column grid; every full-width row below sets horizontalSpan to 2 so it occupies a
    // whole row.
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
    GridLayout gl = new GridLayout(2, false);
    gl.marginRight = 10;
    composite.setLayout(gl);
    
    // Invisible separator labels serve only as vertical gaps, their height set by heightHint (5 or
    // 10 pixels).
    Label lblSpacer0 = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
    lblSpacer0.setVisible(false);
    GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    lblSpacer0.setLayoutData(gd);

    cmpLicDetails = new Composite(composite, SWT.NO_FOCUS);
    gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
    gd.horizontalSpan = 2;
    cmpLicDetails.setLayoutData(gd);
    gl = new GridLayout(1, true);
    cmpLicDetails.setLayout(gl);
    // The banner starts in the non-activated colours and text; updateWidgetStates repaints it
    // right after creation if a license is active.
    cmpLicDetails.setBackground(colInvalidLicenseBackground);
    
    lblLicDetails = new Label(cmpLicDetails, SWT.HORIZONTAL | SWT.CENTER);
    lblLicDetails.setText(msgEvaluation);
    lblLicDetails.setAlignment(SWT.CENTER);
    lblLicDetails.setForeground(colInvalidLicenseForeground);
    lblLicDetails.setBackground(colInvalidLicenseBackground);
    gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gd.horizontalSpan = 2;
    lblLicDetails.setLayoutData(gd);
    
    Label lblSpacer1 = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
    lblSpacer1.setVisible(false);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.heightHint = 10;
    gd.horizontalSpan = 2;
    lblSpacer1.setLayoutData(gd);

    Link linkAdvice = new Link(composite, SWT.NONE);
    linkAdvice.setText("To activate this product, you need to <a>acquire an activation key</a> from examplesoft.\nShould you have already done so, please accurately fill out the fields below:");
    linkAdvice.setSize(400, 100);
    // Opens the product page in the external browser; a failure is only printed, so the page stays
    // usable.
    linkAdvice.addListener(SWT.Selection, new Listener()
    {
      @Override
      public void handleEvent(Event event)
      {
        try
        {
          PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL("http://www.examplesoft.example/products/incode"));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.horizontalSpan = 2;
    linkAdvice.setLayoutData(gd);

    Label lblSpacer2 = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
    lblSpacer2.setVisible(false);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    lblSpacer2.setLayoutData(gd);

    Composite cmpLicentseeAndPAK = new Composite(composite, 0);
    cmpLicentseeAndPAK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    gl = new GridLayout(2, false);
    gl.marginLeft = 0;
    gl.marginRight = 0;
    gl.marginTop = 0;
    gl.marginBottom = 0;
    gl.marginWidth = 0;
    cmpLicentseeAndPAK.setLayout(gl);
    
    lblLicensee = new Label(cmpLicentseeAndPAK, SWT.NONE);
    lblLicensee.setText("Name  ");
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    lblLicensee.setLayoutData(gd);
    txtLicensee = new Text(cmpLicentseeAndPAK, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
    // Name input is capped at 40 characters.
    txtLicensee.setTextLimit(40);
    txtLicensee.setForeground(activationDataForeground);
    // Copies the first FontData of the JFace text font and raises its height to 13; the resulting
    // font is shared by the name field and all four key fields.
    FontData fd = JFaceResources.getFont(JFaceResources.TEXT_FONT).getFontData()[0];
    fd.height = 13;
    Font font = new Font(txtLicensee.getDisplay(), fd);
    txtLicensee.setFont(font);
    gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    txtLicensee.setLayoutData(gd);

    Label lblSpacer3 = new Label(cmpLicentseeAndPAK, SWT.SEPARATOR | SWT.VERTICAL);
    lblSpacer3.setVisible(false);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.heightHint = 5;
    gd.horizontalSpan = 2;
    lblSpacer3.setLayoutData(gd);

    lblPAK = new Label(cmpLicentseeAndPAK, SWT.LEFT);
    lblPAK.setText("Key  ");
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    lblPAK.setLayoutData(gd);

    Composite cmpPAK = new Composite(cmpLicentseeAndPAK, 0);
    cmpPAK.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

    gl = new GridLayout(7, false);
    gl.marginLeft = 0;
    gl.marginRight = 0;
    gl.marginTop = 0;
    gl.marginBottom = 0;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    cmpPAK.setLayout(gl);

    txtPAK1 = new Text(cmpPAK, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
    txtPAK1.setTextLimit(5);
    txtPAK1.setFont(font);
    txtPAK1.setForeground(activationDataForeground);
    // Width of each key field: five average character widths plus 10 pixels of padding, so with an
    // average width of 8 pixels each field gets a width hint of 50.
    int iWPAK = 5 * new GC(txtPAK1).getFontMetrics().getAverageCharWidth() + 10;
    gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.widthHint = iWPAK;
    txtPAK1.setLayoutData(gd);
    // Once the first group holds five characters, selects the whole second group and moves focus
    // there, so typing continues there and replaces any old content; the second and third fields
    // chain forward the same way.
    txtPAK1.addModifyListener(new ModifyListener(){
      @Override
			public void modifyText(ModifyEvent me)
      {
        if (txtPAK1.getCharCount() == 5)
        {
          txtPAK2.setSelection(0, 5);
          txtPAK2.setFocus();
        }
      }
    });
    // Upper-cases every insertion into the first field; if the inserted text also parses as a
    // ProductActivationKey, its 20-character separator-free form is split across the four fields
    // in groups of five.
    txtPAK1.addVerifyListener(new VerifyListener(){
      @Override
      public void verifyText(VerifyEvent ve)
      {
        try
        {
          ve.text = ve.text.toUpperCase();
          // a complete key pasted into the first field is spread over all four fields
          ProductActivationKey pak = new ProductActivationKey(ve.text, null);
          String strPAK = pak.asString("");
          txtPAK1.setText(strPAK.substring(0,  5));
          txtPAK2.setText(strPAK.substring(5, 10));
          txtPAK3.setText(strPAK.substring(10, 15));
          txtPAK4.setText(strPAK.substring(15, 20));
        }
        catch (OrionException e)
        {
        }
      }
    });
    Label lblDash1 = new Label(cmpPAK, SWT.NONE);
    lblDash1.setText("-");
    lblDash1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));

    txtPAK2 = new Text(cmpPAK, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
    txtPAK2.setTextLimit(5);
    txtPAK2.setFont(font);
    txtPAK2.setForeground(activationDataForeground);
    gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.widthHint = iWPAK;
    txtPAK2.setLayoutData(gd);
    txtPAK2.addModifyListener(new ModifyListener(){
      @Override
			public void modifyText(ModifyEvent me)
      {
        if (txtPAK2.getCharCount() == 5)
        {
          txtPAK3.setSelection(0, 5);
          txtPAK3.setFocus();
        }
      }
    });
    // Upper-cases every insertion so the key is checked and sent in capitals however it was typed;
    // the third and fourth fields do the same.
    txtPAK2.addVerifyListener(new VerifyListener(){
      @Override
      public void verifyText(VerifyEvent ve)
      {
        ve.text = ve.text.toUpperCase();
      }
    });
    
    Label lblDash2 = new Label(cmpPAK, SWT.NONE);
    lblDash2.setText("-");
    lblDash2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));

    txtPAK3 = new Text(cmpPAK, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
    txtPAK3.setTextLimit(5);
    txtPAK3.setFont(font);
    txtPAK3.setForeground(activationDataForeground);
    gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.widthHint = iWPAK;
    txtPAK3.setLayoutData(gd);
    txtPAK3.addModifyListener(new ModifyListener(){
      @Override
			public void modifyText(ModifyEvent me)
      {
        if (txtPAK3.getCharCount() == 5)
        {
          txtPAK4.setSelection(0, 5);
          txtPAK4.setFocus();
        }
      }
    });
    txtPAK3.addVerifyListener(new VerifyListener(){
      @Override
      public void verifyText(VerifyEvent ve)
      {
        ve.text = ve.text.toUpperCase();
      }
    });

    Label lblDash3 = new Label(cmpPAK, SWT.NONE);
    lblDash3.setText("-");
    lblDash3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));

    // The last group has no modify listener because there is no further field to move focus to.
    txtPAK4 = new Text(cmpPAK, SWT.BORDER | SWT.SINGLE | SWT.CENTER);
    txtPAK4.setTextLimit(5);
    txtPAK4.setFont(font);
    txtPAK4.setForeground(activationDataForeground);
    gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.widthHint = iWPAK;
    txtPAK4.setLayoutData(gd);
    txtPAK4.addVerifyListener(new VerifyListener(){
      @Override
      public void verifyText(VerifyEvent ve)
      {
        ve.text = ve.text.toUpperCase();
      }
    });

    btnActivate = new Button(composite, SWT.NONE);
    btnActivate.setText("Activate");
    gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
    gd.horizontalIndent = 5;
    btnActivate.setLayoutData(gd);
    // Only a plain selection triggers activation; default selection is ignored.
    btnActivate.addSelectionListener(new SelectionListener()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        activate();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });
    
    Label lblSpacer5 = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
    lblSpacer5.setVisible(false);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    gd.heightHint = 10;
    gd.horizontalSpan = 2;
    lblSpacer5.setLayoutData(gd);

    // Offline path: step 1 writes a request file from the current inputs, step 2 is plain text
    // with no link, and step 3 imports a license file.
    Group cmpStepsGroup = new Group(composite, SWT.SHADOW_NONE);
    cmpStepsGroup.setText("Off-line activation procedure");
    gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
    gd.horizontalSpan = 2;
    cmpStepsGroup.setLayoutData(gd);
    gl = new GridLayout(1, false);
    gl.marginLeft = 0;
    gl.marginRight = 0;
    gl.marginTop = 0;
    gl.marginBottom = 0;
    cmpStepsGroup.setLayout(gl);
    Link linkStep0 = new Link(cmpStepsGroup, SWT.NONE);
    linkStep0.setText("Step 1:  Send <a>activation request file</a> to 'activation@examplesoft.example'");
    linkStep0.setSize(400, 100);
    linkStep0.addListener(SWT.Selection, new Listener()
    {
      @Override
      public void handleEvent(Event event)
      {
        exportActivationRequestFile();
      }
    });
    Link linkStep1 = new Link(cmpStepsGroup, SWT.NONE);
    linkStep1.setText("Step 2:  Wait for us to send you back a license file");
    linkStep1.setSize(400, 100);
    Link linkStep2 = new Link(cmpStepsGroup, SWT.NONE);
    linkStep2.setText("Step 3:  <a>Import license file</a>");
    linkStep2.setSize(400, 100);
    linkStep2.addListener(SWT.Selection, new Listener()
    {
      @Override
      public void handleEvent(Event event)
      {
        importLicense();
        // Refreshes the page again after the import, which also refreshes in its own finally
        // block.
        updateWidgetStates();
      }
    });

    return composite;
  }
  
  /**
   * Syncs the page with OrionRuntime: when activated it shows the license type and the licensee,
   * fills the key fields from the installed license and makes everything read-only; otherwise it
   * restores the red banner, clears all inputs and enables editing and the Activate button.
   */
  protected void updateWidgetStates()
  {
    if (OrionRuntime.isActivated())
    {
      cmpLicDetails.setBackground(colValidLicenseBackground);
      lblLicDetails.setForeground(colValidLicenseForeground);
      lblLicDetails.setBackground(colValidLicenseBackground);
      
      License license = OrionRuntime.getInstalledLicense();
      // The license type number picks its label from License.TYPE_STRINGS, so it must be a valid
      // index into that array.
      String strLicenseInfo = "License type: " + License.TYPE_STRINGS[license.getLicenseType()] + "\n ";
      lblLicDetails.setText("\nACTIVATED\n" + strLicenseInfo);
      
      txtLicensee.setText(license.getLicenseeName());
      txtLicensee.setEditable(false);
      // the installed key has a separator after each group of five characters
      txtPAK1.setText(license.getPak().substring( 0,  5));
      txtPAK2.setText(license.getPak().substring( 6, 11));
      txtPAK3.setText(license.getPak().substring(12, 17));
      txtPAK4.setText(license.getPak().substring(18, 23));
      txtPAK1.setEditable(false);
      txtPAK2.setEditable(false);
      txtPAK3.setEditable(false);
      txtPAK4.setEditable(false);
      
      btnActivate.setEnabled(false);
    }
    else
    {
      cmpLicDetails.setBackground(colInvalidLicenseBackground);
      lblLicDetails.setBackground(colInvalidLicenseBackground);
      lblLicDetails.setForeground(colInvalidLicenseForeground);
      lblLicDetails.setText(msgEvaluation);
      
      txtLicensee.setText("");
      txtLicensee.setEditable(true);
      txtPAK1.setText("");
      txtPAK2.setText("");
      txtPAK3.setText("");
      txtPAK4.setText("");
      txtPAK1.setEditable(true);
      txtPAK2.setEditable(true);
      txtPAK3.setEditable(true);
      txtPAK4.setEditable(true);

      btnActivate.setEnabled(true);
    }
  }

  /**
   * Finds the summary view by its id in the active page and, only when it is a SummaryView, makes
   * it update its welcome page for the new license and brings it to front; an error opening it is
   * printed, not shown.
   */
  private void updateWelcomePage()
  {
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    try
    { 
      IViewPart part = page.findView("com.allenex.commons.summaryview");
      if (part instanceof SummaryView)
      {
        ((SummaryView) part).updateWelcomePageForNewLicense();
        page.showView("com.allenex.commons.summaryview");
      }
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Joins the four fields with no separators, giving the 20-character form when every group is
   * full.
   */
  protected String getPAKString()
  {
    return txtPAK1.getText() + txtPAK2.getText() + txtPAK3.getText() + txtPAK4.getText();
  }
  
  /**
   * Fills the four fields from a separator-free key; text shorter than 20 characters leaves the
   * fields untouched, and anything past character 20 is dropped.
   */
  protected void setPAKText(String strPAK)
  {
    if (strPAK.length() < 20)
      return;
    txtPAK1.setText(strPAK.substring( 0,  5));
    txtPAK2.setText(strPAK.substring( 5, 10));
    txtPAK3.setText(strPAK.substring(10, 15));
    txtPAK4.setText(strPAK.substring(15, 20));
  }
  
  /**
   * Online activation: checks the inputs, builds a request and sends it through
   * OrionUtils.attemptActivation; a null license means the request was rejected, otherwise the
   * license is written to disk and the runtime reloaded. Any exception on the way shows a generic
   * failure dialog, and the finally block always refreshes the widgets.
   */
  private void activate()
  {
    String strName = txtLicensee.getText();
    String strPAK = getPAKString();
    // validateActivationInputs and generateRequest show their own error dialogs, so a false or
    // null result just ends the method.
    if (!validateActivationInputs(strName, strPAK))
      return;
    
    ActivationRequest activationRequest = generateRequest(strName, strPAK);
    if (null == activationRequest)
      return;
    
    try
    {
      InputStream is = null;
      License licence = OrionUtils.attemptActivation(activationRequest);
      if (null == licence)
      {
        String[] asButtons = new String[] {"OK", };
        MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Product activation failed", null,
            "Your activation request has been rejected.\n\n" +
            "Please try a different name and/or activation key, try the offline procedure,\n" +
            "or contact us at activation@examplesoft.example.",
            MessageDialog.ERROR, asButtons, 0);
        d.open();
        // After a rejection, focus goes back to the name field so the user can correct the inputs
        // and try again.
        txtLicensee.setFocus();
      }
      else
      {
        // The license file path comes from the product identity provider, while the directory
        // created first comes from the config file's default license directory.
        ProductIdentityProvider identityProvider = new ProductIdentityProvider();
        String licenseFileDir = new ConfigFile().getDefaultLicenseFileDir();
        String licenseFilePath = identityProvider.getLicenseFile();

        File installDir = new File(licenseFileDir);
        // A failure to create the directory is ignored; if the directory is then missing, the
        // FileWriter below throws and the generic failure dialog is shown.
        try {installDir.mkdirs();} catch (Exception e) {}
        
        PrintWriter pw;
        FileWriter fw = new FileWriter(licenseFilePath);
        licence.writeLicense( pw = new PrintWriter(fw) );
        fw.close();
        // Reloads the runtime from the file just written; if it still does not report activation
        // the data is treated as bad and the exception sends control to the failure dialog.
        OrionRuntime.reset(identityProvider, null);
        if (!OrionRuntime.isActivated()) 
          throw new OrionException("Invalid licensing data");
      }
    }
    catch (Exception e)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Product activation failed", null,
          "Activation attempt failed.\n\n" +
          "Please use the offline procedure or try again later.",
          MessageDialog.ERROR, asButtons, 0);
      d.open();
    }
    finally
    {
      updateWidgetStates();
    }
  }

  /**
   * Offline import: the user picks a .license file, it is loaded as a Java Properties file, and
   * after an optional overwrite check it is stored at the identity provider's license path and the
   * runtime is reloaded. Any failure, including a file that is not valid properties text, shows
   * its message in an error dialog.
   */
  private void importLicense()
  {
    try
    {
      ProductIdentityProvider identityProvider = new ProductIdentityProvider();
      String licenseFileDir = new ConfigFile().getDefaultLicenseFileDir();
      String licenseFilePath = identityProvider.getLicenseFile();

      FileDialog fd = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
      fd.setText("Load");
      fd.setFilterPath(System. getProperty( "user.home" ));
      String[] filterExt = { "*.license" };
      fd.setFilterExtensions(filterExt);
      String selected = fd.open();
      // Cancelling the dialog returns here, and the finally block still refreshes the widgets.
      if (selected == null)
      {
        return;
      }
      
      File file = new File(selected);
      Properties properties = new Properties();
      properties.load(new FileReader(file));
      
      // When a license is already installed the user must confirm; the default button is index 1
      // ("No"), and only index 0 ("Yes") goes on to overwrite.
      if (OrionRuntime.isActivated())
      {
        String[] asButtons = {"Yes", "No"};
        MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Replace existing license?", null,
            "A license is already installed.\n\nAre you sure you want to overwrite it?",
            MessageDialog.QUESTION_WITH_CANCEL, asButtons, 1);
        if (0 != d.open())
          return;
      }
      File installDir = new File(licenseFileDir);
      try {installDir.mkdirs();} catch (Exception e) {}
      // The file is written back through Properties.store, so its content is rewritten in
      // properties format rather than copied byte for byte.
      properties.store(new FileWriter(new File(licenseFilePath)), "");
    
      // reset returns the exception it met, if any, so its message can be added to the error shown
      // when the loaded data does not activate the product.
      Exception exception = OrionRuntime.reset(identityProvider, null);
      if (!OrionRuntime.isActivated()) 
        throw new OrionException("File contains invalid licensing data: " + (exception != null ? exception.getMessage() : ""));
    }
    catch (Exception e)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Error importing license file", null,
          e.getMessage(), MessageDialog.ERROR, asButtons, 0);
      d.open();
    }
    finally
    {
      updateWidgetStates();
    }
  } 

  /**
   * Returns true only when the name is not empty and the ProductActivationKey constructor accepts
   * the key; any other outcome shows one shared error dialog and returns false, so callers need
   * not report it themselves.
   */
  protected boolean validateActivationInputs(String strLicenseeName, String strPAK)
  {
    try
    {
      if (strLicenseeName.isEmpty())
        throw new OrionException("invalid input");
      
      new ProductActivationKey(strPAK, null);
    }
    catch (Exception e)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Invalid activation data", null,
                                          "Please enter a valid name and activation key.",
                                          MessageDialog.ERROR, asButtons, 0);
      d.open();
      return false;
    }
    return true;
  }

  /**
   * Builds the request from the runtime's active identity provider (product moniker, version and
   * id) plus the name and parsed key. On any failure it shows a dialog and returns null, which
   * both callers check.
   */
  private ActivationRequest generateRequest(String strName, String strPAK)
  {
    ActivationRequest request = null;
    try
    {
      ProductActivationKey pak = new ProductActivationKey(strPAK, null);
      IProductIdentityProvider identityProvider = OrionRuntime.getActiveIdentityProvider();
      // Without an active identity provider there is nothing to describe the product with, so this
      // is raised as an error and ends up in the dialog below.
      if (null == identityProvider)
        throw new OrionException("licensing data provider is null");
      ProductActivationDescriptor activationDescriptor = new ProductActivationDescriptor(identityProvider.getProductMoniker(), identityProvider.getProductVersion(), identityProvider.getPskId(), strName, pak);
      request = new ActivationRequest(activationDescriptor);
    }
    catch (Exception e)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Error generating activation request", null,
          "Error: " + e.getMessage() + "\n\nPlease contact us at 'support@examplesoft.example'",
          MessageDialog.ERROR, asButtons, 0);
      d.open();
    }
    return request;
  }

  /**
   * First half of the offline path: uses the same inputs and the same validation and request
   * building as activate, but saves the request to a file instead of sending it.
   */
  private void exportActivationRequestFile()
  {
    String strName = txtLicensee.getText();
    // Joins the four fields in the same order as getPAKString, giving the same separator-free key.
    String strPAK = new StringBuilder(txtPAK1.getText())
        .append(txtPAK2.getText())
        .append(txtPAK3.getText())
        .append(txtPAK4.getText())
        .toString();
    if (!validateActivationInputs(strName, strPAK))
      return;
    
    ActivationRequest activationRequest = generateRequest(strName, strPAK);
    if (null == activationRequest)
      return;
    
    exportRequestFile(activationRequest);
  }

  /**
   * Asks for a save location and writes the request there. A success dialog appears only when a
   * file was chosen and written; cancelling shows nothing, and an error shows its message and
   * returns early.
   */
  private void exportRequestFile(ActivationRequest activationRequest)
  {
    PrintWriter os = null;
    String selected = null;
    try
    {
      FileDialog fd = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
      fd.setText("Save");
      fd.setFilterPath(System. getProperty( "user.home" ));
      String[] filterExt = { "*.request" };
      fd.setFilterExtensions(filterExt);
      if ((selected = fd.open()) != null)
      {
        File file = new File(selected);
        // Adds the extension when the chosen name lacks it, so "key" becomes "key.request" while
        // "key.request" is left as is.
        if (!file.getName().endsWith(".request"))
          file = new File(file.getParent(), file.getName() + ".request");
        FileWriter fw = new FileWriter(file);
        activationRequest.writeRequest(os = new PrintWriter(fw));
        fw.close();
      }
    }
    catch (Exception e)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Error generating request file", null,
          "Error: " + e.getMessage(),
          MessageDialog.ERROR, asButtons, 0);
      d.open();
      return;
    }

    // selected is null only when the dialog was cancelled, because errors have already returned.
    if (selected != null)
    {
      String[] asButtons = new String[] {"OK", };
      MessageDialog d = new MessageDialog(Display.getDefault().getActiveShell(), "Request generated", null,
          "Request file was successfully saved.\n\nPlease email this file to 'activation@examplesoft.example'",
          MessageDialog.INFORMATION, asButtons, 0);
      d.open();
    }
  }

  /**
   * URL-encodes the text as UTF-8 and then turns the '+' that URLEncoder produces for spaces into
   * "%20", so "a b" becomes "a%20b"; null is treated as the empty string.
   */
  private String encodeString(String strName)
  {
    if (null == strName)
      strName = "";
    try
    {
      return URLEncoder.encode(strName, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 support is required on every Java platform, so this exception is not expected in
      // practice.
      throw new RuntimeException();
    }
  }
}
