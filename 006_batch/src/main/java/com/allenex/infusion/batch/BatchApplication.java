/*
 * Runs a model build without a user interface as an Eclipse application. start calls run and then
 * blocks, polling done once a second; done is set either by run when it stops early or starts no
 * builder, or by finished, which the builder calls through the load listener once the model is
 * ready. run reads the arguments, sets default preferences, optionally expands a ".ifs" project
 * file into the real source path, include folders, macros and subsystem configuration, and then
 * hands these to each batch builder contributed for the chosen language. finished writes the MSE
 * export when "-mse" was given.
 */
package com.allenex.infusion.batch;

import com.allenex.infusion.Activator;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.gui.loadlistener.Status;
import com.allenex.infusion.plugins.tools.FAMIX30MSEExporterTool;
import com.allenex.infusion.util.IBatchModelBuilder;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.util.configurator.SubsystemConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * This class controls all aspects of the application's execution
 */
public class BatchApplication implements IApplication, ILoadProjectListener {
	
	/**
	 * Kept so finished can parse the same arguments again after the build.
	 */
	private IApplicationContext context;
	private String sourcePath;
	/**
	 * Polled by start; set on every early exit and by finished.
	 */
	private boolean done;

	public Object start(IApplicationContext context) throws Exception {
		this.context = context;
		run();
		// The build may complete asynchronously and report through finished, so start must wait
		// here until done is set.
		while (!done)
			Thread.sleep(1000);
		return IApplication.EXIT_OK;
	}

	public void stop() {
		//nothing to do
	}

	
	private void run() {	
		// setValue stores an explicit value, so the default of true set later by the preference
		// initializer does not override it.
		Activator.getDefault().getPreferenceStore().setValue("should_optimize", false);
		ArgumentsValidator argumentsValidator = new ArgumentsValidator(context.getArguments());
    	
    	if (argumentsValidator.isHelpCommand()){
	    	System.out.println(argumentsValidator.helpMessage());
	    	done = true;
    		return;
    	}
    	
    	BatchPreferenceInitializer initializer = new BatchPreferenceInitializer();
    	initializer.initializeDefaultPreferences();
    	
    	Activator.getDefault().getPreferenceStore();
    	
    	this.sourcePath = argumentsValidator.getSourcePath();
    	
		if (this.sourcePath == null){
			System.out.println("Source Code path missing.");
			done = true;
			return;
		}
		
		// Drops a single trailing separator, e.g. "/work/src/" becomes "/work/src", so the ".ifs"
		// check and the builders see the path without it.
		if (sourcePath.endsWith(File.separator))
			sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
		
    	String temp;
    	
    	String includes = "";
    	ArrayList<String> macros = new ArrayList<String>();
    	SubsystemConfiguration subsystemConfiguration = null;
    	try {			
			// Layout read below: the first line is ignored, the second is the real source path,
			// the third is ignored, then INCLUDE and MACRO lines up to the subsystem marker, and
			// everything after is the subsystem configuration.
			if (sourcePath.endsWith(".ifs")){
				//import the file, collect the information from it
				BufferedReader br = new BufferedReader(new FileReader(sourcePath));
				try {
		       
				//skip the first line
				temp = br.readLine();
				
				//source path
				sourcePath = br.readLine();
		       
				//skip the next line
		    	temp = br.readLine();
		       
		    	//includes and macros, up to the subsystem configuration marker
		    	while ((temp = br.readLine()) != null && temp.trim().compareTo("----------Subsystem configuration-------------") != 0){
		    		
		    		// Every include ends with the path separator; on Unix "INCLUDE: /usr/include"
		    		// and "INCLUDE: inc" give "/usr/include:inc:".
		    		if (temp.trim().compareTo("----------Project includes-------------") != 0)
		    			if (temp.startsWith("INCLUDE: "))
		    				includes += temp.substring("INCLUDE: ".length()).trim() + File.pathSeparator;
		    		if (temp.startsWith("MACRO: ")){
		    			String string = temp.substring("MACRO: ".length()).trim();
		    			macros.add(string);
		    		}
		    	}
			
			   	// The marker line is kept as the first line of the configuration text.
			   	String subConfTempString = temp + System.getProperty("line.separator");
		       
		    	//rest of the file is the subsystem configuration
		    	while ((temp = br.readLine()) != null){
		    		subConfTempString += temp + System.getProperty("line.separator");
		    	}
		       
		    	// sourcePath now holds the path read from the second line, not the ".ifs" file.
		    	subsystemConfiguration = SubsystemConfiguration.importFromStream(new File(sourcePath), subConfTempString);
				} finally {
					br.close();
				}
			}
		} catch (IOException e) {
			// On a read error the run goes on with what was gathered; subsystemConfiguration stays
			// null if the import was not reached.
			e.printStackTrace();
		}
		
		// This call also empties or creates the "-result" file.
		String outputFile = argumentsValidator.getResultFile();
		Languages theLanguage = argumentsValidator.getLanguage();
		
    	IExtensionRegistry registry = Platform.getExtensionRegistry();
    	
    	// Every contributed element whose language attribute equals the language name is
    	// instantiated and run, so several matches would each compute.
    	IConfigurationElement[] configurationElements = registry.getConfigurationElementsFor("com.allenex.infusion.batch");
    	boolean started = false;
    	for (IConfigurationElement iConfigurationElement : configurationElements){
    		String language = iConfigurationElement.getAttribute("language");    		
    		if (language != null && language.equals(theLanguage.getName())){
    			try {
    				IBatchModelBuilder batchModelBuilder = (IBatchModelBuilder) iConfigurationElement.createExecutableExtension("class");
    				// The listener is added before compute so its finished callback can reach this
    				// instance.
    				batchModelBuilder.addListener(this);
    				batchModelBuilder.compute(sourcePath, outputFile, subsystemConfiguration, includes, macros);
    				started = true;
					
				} catch (CoreException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
    		}
    	}
    	// Without a started builder no callback will arrive, so done is set here to let start
    	// return.
    	if (!started)
    		done = true;
	}
	
    private void writeMseFile(com.allenex.memoria.core.System theSystem, String msEfile){	
		FAMIX30MSEExporterTool famix = new FAMIX30MSEExporterTool();

		ArrayList<String> arrayList = new ArrayList<String>();

		String fileName = msEfile;
		if(fileName != null){
			// A name without the extension gets it appended, e.g. "model" is exported as
			// "model.mse".
			if(!fileName.endsWith(".mse")) fileName += ".mse";
			arrayList.add(fileName);
			famix.runEntityTool(theSystem, arrayList);
		}
    }
    
    private void writeResultFile(com.allenex.memoria.core.System theSystem, String fileName){	
    	ModelUtil util = new ModelUtil();
    	util.createDat(fileName, false);
    }

	public void finished(com.allenex.memoria.core.System system, ILinkVisitor linkVisitor, Status status) {
		// A new validator re-reads the arguments; each getMSEfile call empties that file again
		// before the export.
		ArgumentsValidator argumentsValidator = new ArgumentsValidator(context.getArguments());
		
		if (argumentsValidator.getMSEfile() != null)
			writeMseFile(system, argumentsValidator.getMSEfile());
		
		// Releases the wait loop in start.
		done = true;				
	}
	
}
