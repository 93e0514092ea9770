/*
 * Builds a workbench preference page with seven file pickers whose values live in the plugin's
 * preference store: quality model files for C, C++ and Java, a thresholds properties file, and a
 * metrics database text file for each language. createFieldEditors gives each picker a key, an
 * extension filter and a start folder. The page framework then passes editor property changes to
 * propertyChange, which re-runs checkState. Validity depends only on the three quality model
 * fields, each of which must name an existing file ending in ".quality".
 */
package com.allenex.infusion.ui.preferences;

import com.allenex.commons.ui.activator.Activator;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * <p>The <code>QualityModelPreferencePage</code> class creates the preference page for the Quality model file specification.
 * </p>
 * 
 */
public class QualityModelPreferencePage 
       extends FieldEditorPreferencePage 
       implements IWorkbenchPreferencePage {
 

	  // the file containing quality model specification (in .quality format)
	  private FileFieldEditor fileFieldEditor_C;
	  /**
	   * Editors for the C++ and Java quality model files; together with fileFieldEditor_C these
	   * three are the only fields isValid checks.
	   */
	  private FileFieldEditor fileFieldEditor_CPP;
	  private FileFieldEditor fileFieldEditor_JAVA;
	  // the thresholds properties file
	  private FileFieldEditor thresholdEditor;
	  // files containing metrics database
	  // the metrics database file (in .txt format)
	  private FileFieldEditor cMetricsDBase;
	  /**
	   * C++ and Java metrics database editors, built like cMetricsDBase; their values play no part
	   * in page validity.
	   */
	  private FileFieldEditor cppMetricsDBase;
	  private FileFieldEditor javaMetricsDBase;

	  /**
	   * QualityModelPreferencePage constructor.
	   */
	  public QualityModelPreferencePage () {
		// GRID lays out each editor's label, text field and Browse button in the columns of one
		// grid.
		super(FieldEditorPreferencePage.GRID);
		// Values are read from and saved to the Activator's preference store under the keys given
		// in createFieldEditors.
		setPreferenceStore (Activator.getDefault().getPreferenceStore());
		setDescription ("Preference page for the quality model file specification");
	  }

	  /**
	   * Creates field editors.
	   */
	  public void createFieldEditors() {
		
		// The first argument is the preference key the path is stored under, and the label appears
		// beside the text field.
		fileFieldEditor_C = new FileFieldEditor(
			  "qualityModelFileName_C", "C quality model file:", 
			  getFieldEditorParent());
		// The browse dialog shows only files matching this pattern.
		String extensions[] = {"*.quality"};
		fileFieldEditor_C.setFileExtensions(extensions);
		try {
			// The start folder is an absolute path from the file system root, made canonical. If
			// getCanonicalFile throws IOException, the stack trace is printed and no filter path
			// is set.
			fileFieldEditor_C.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		fileFieldEditor_C.load();
		// addField registers the editor so the page stores it and listens to its changes.
		addField (fileFieldEditor_C);
		
		fileFieldEditor_CPP = new FileFieldEditor(
			  "qualityModelFileName_CPP", "C++ quality model file:", 
			  getFieldEditorParent());
		extensions = new String[]{"*.quality"};
		fileFieldEditor_CPP.setFileExtensions(extensions);
		try {
			fileFieldEditor_CPP.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		fileFieldEditor_CPP.load();
		addField (fileFieldEditor_CPP);
		
		fileFieldEditor_JAVA = new FileFieldEditor(
			  "qualityModelFileName_JAVA", "Java quality model file:", 
			  getFieldEditorParent());
		extensions = new String[]{"*.quality"};
		fileFieldEditor_JAVA.setFileExtensions(extensions);
		try {
			fileFieldEditor_JAVA.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		fileFieldEditor_JAVA.load();
		addField (fileFieldEditor_JAVA);

		// Takes .properties files, and the & in the label marks T as the mnemonic.
		thresholdEditor = new FileFieldEditor(
			  "thresholsFileName", "&Threshold file name:", 
			  getFieldEditorParent());
		extensions = new String[]{"*.properties"};
		thresholdEditor.setFileExtensions(extensions);
		try {
			thresholdEditor.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		thresholdEditor.load();
		addField (thresholdEditor);

		
		// create the metrics database field editors
		cMetricsDBase = new FileFieldEditor(
				  "metrics_dbase_C", "C Metrics file name:", 
				  getFieldEditorParent());
		// The metrics database editors filter on .txt and browse from the same start folder as the
		// others.
		extensions = new String[]{"*.txt"};
		cMetricsDBase.setFileExtensions(extensions);
		try {
			cMetricsDBase.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		cMetricsDBase.load();
		addField (cMetricsDBase);

		cppMetricsDBase = new FileFieldEditor(
				  "metrics_dbase_CPP", "C++ Metrics file name:", 
				  getFieldEditorParent());
		extensions = new String[]{"*.txt"};
		cppMetricsDBase.setFileExtensions(extensions);
		try {
			cppMetricsDBase.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		cppMetricsDBase.load();
		addField (cppMetricsDBase);

		javaMetricsDBase = new FileFieldEditor(
				  "metrics_dbase_JAVA", "Java Metrics file name:", 
				  getFieldEditorParent());
		extensions = new String[]{"*.txt"};
		javaMetricsDBase.setFileExtensions(extensions);
		try {
			javaMetricsDBase.setFilterPath(new File("/res/quality").getCanonicalFile());		
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		javaMetricsDBase.load();
		addField (javaMetricsDBase);

	  }

	  /**
	   * Replaces the base check of every editor's own flag, so page validity comes only from
	   * isValid and the threshold and metrics fields never block saving.
	   */
	  protected void checkState() {
	  	setValid (isValid());
	  }

	  /**
	   * Checks validity of FileFieldEditor
	   */
	  private boolean checkFile(FileFieldEditor fileFieldEditor) {
	  	// All three conditions must hold: a value, a case-sensitive ".quality" suffix and an
	  	// existing file. For example, an empty field or "model.QUALITY" fails.
	  	if (fileFieldEditor.getStringValue() != null &&
			fileFieldEditor.getStringValue().endsWith(".quality") &&
			new File(fileFieldEditor.getStringValue()).exists())
		{
		  return true;
		} else {
	  	  return false;
		}
	  }
	  
	  /**
	   * Re-checks the page state when a field editor's value or validity changes.
	   */
	  @Override
	  public void propertyChange (PropertyChangeEvent event) {
		// super runs first so the base page handles the event before the state is re-checked.
		super.propertyChange (event);
		// check for changes in valid flag or value
		if (event.getProperty().equals (FieldEditor.IS_VALID) || 
			event.getProperty().equals (FieldEditor.VALUE))
		{
		  checkState();
		}
	  }

	  /**
	   * Nothing is set up here because the store is chosen in the constructor.
	   */
	  public void init (IWorkbench workbench) {
	  }

	  /**
	   * Checks validity of FileFieldEditor
	   */
	  public boolean isValid() {

		  // All three are evaluated before branching so each field's state is known for the
		  // messages below.
		  boolean isC = checkFile(fileFieldEditor_C);
		  boolean isCPP = checkFile(fileFieldEditor_CPP);
		  boolean isJAVA = checkFile(fileFieldEditor_JAVA);
		  
		if(isC && isCPP && isJAVA)
		{
		  // Clears any message left by an earlier failed check.
		  setErrorMessage (null);
		  return true;
		}
		
		// Each message overwrites the one before, so only the last failing language shows: with C
		// and Java both invalid, the Java message is displayed.
		if(!isC)
			setErrorMessage ("Not a valid C quality model file");
		if(!isCPP)
			setErrorMessage ("Not a valid C++ quality model file");
		if(!isJAVA)
			setErrorMessage ("Not a valid Java quality model file");
		return false;
	  }
	}
