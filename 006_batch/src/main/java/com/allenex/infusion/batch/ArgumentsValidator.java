/*
 * Reads the Equinox application arguments as consecutive flag/value pairs and answers queries for
 * the target language, the source path and the output file paths. Each getter scans every pair for
 * its own flag, counts how often the flag occurs, and returns the last value only when it occurs
 * exactly once, with a fallback otherwise. Most getters also touch the file system: the output
 * getters create, empty or make parent folders for their files on every call, so calling one is
 * never free of effects.
 */
package com.allenex.infusion.batch;

import com.allenex.metameta.metamodel.Languages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.equinox.app.IApplicationContext;

public class ArgumentsValidator{

	/**
	 * Each inner list holds a flag and then its value, both trimmed of surrounding whitespace.
	 */
	private List<List<String>> split;
	private String[] args;
	
	ArgumentsValidator(Map arguments){
		args = (String[]) arguments.get(IApplicationContext.APPLICATION_ARGS);
		split = new ArrayList<List<String>>();
		
		// Pairs are built two at a time, so a trailing unpaired argument is dropped; for example
		// ["-lang","java","-path"] yields only the pair ("-lang","java").
		for(int i=1; i < args.length; i+=2){
			ArrayList<String> aList = new ArrayList<String>();
			aList.add(args[i-1].trim());
			aList.add(args[i].trim());
			split.add(aList);
		}
	}
	
	
	public boolean isHelpCommand(){		
		// Help is chosen only for an empty argument list or the lone argument "-help"; "-help"
		// together with other arguments is not treated as a help request.
		if((args.length == 1 && args[0].compareTo("-help") == 0) || args.length == 0)  return true;
		return false;
	}
	
	public Languages getLanguage(){
		
		int count = 0;
		String theLang = new String();
		
		for( List<String> list : split){
			if(list.get(0).compareTo("-lang") == 0){
				count++;
				theLang = list.get(1);
			}
		}
		
		// A value is accepted only when "-lang" occurs exactly once and matches ignoring case; two
		// "-lang" flags or an unknown value such as "py" both fall through to TYPE_CPP.
		if(count == 1){
			if(theLang.compareToIgnoreCase("c") == 0) return Languages.TYPE_C;
			if(theLang.compareToIgnoreCase("cpp") == 0) return Languages.TYPE_CPP;
			if(theLang.compareToIgnoreCase("java") == 0) return Languages.TYPE_JAVA;
			if(theLang.compareToIgnoreCase("result") == 0) return Languages.TYPE_RESULT;
		}
		
		return Languages.TYPE_CPP;
	}
	
	public String getSourcePath(){
		
		int count = 0;
		String thePath = new String();
		
		for( List<String> list : split){
			if(list.get(0).compareTo("-path") == 0){
				count++;
				thePath = list.get(1);
			
				File file = new File(thePath);
				// Returns null as soon as any "-path" value names a nonexistent file or folder,
				// before the single-occurrence check is made.
				if(!file.exists()) return null;
					
			}
		}
		
		if(count == 1){
			return thePath;
		}
		
		return null;
	}
	
	
	public String getMSEfile(){
		
		int count = 0;
		String thePath = new String();
		
		for( List<String> list : split){
			if(list.get(0).compareTo("-mse") == 0){
				count++;
				thePath = list.get(1);
			
				File file = new File(thePath);
				// An existing file is deleted and recreated empty on every call, even if the final
				// count later makes the method return null.
				if(file.exists()) file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
					
			}
		}
		
		if(count == 1){
			return thePath;
		}
		
		return null;	
	}
	
	public String getXMLFile(){
		
		int count = 0;
		String thePath = new String();
		
		for( List<String> list : split){
			if(list.get(0).compareTo("-xml") == 0){
				count++;
				thePath = list.get(1);
			
				File file = new File(thePath);
				// Only missing parents are created and an existing file is left as is, because
				// createNewFile does nothing when the file already exists.
				if(!file.exists())	{
					if(file.getParentFile() != null) 
						file.getParentFile().mkdirs();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					System.out.println("Cannot create file " + thePath);
					return null;
				}
					
			}
		}
		
		if(count == 1){
			return thePath;
		}
		
		return null;	
	}
	
	
	public String getResultFile(){
		
		int count = 0;
		String thePath = new String();
		
		for( List<String> list : split){
			if(list.get(0).compareTo("-result") == 0){
				count++;
				thePath = list.get(1);
			
				File file = new File(thePath);
				// As with "-mse", each call empties the named file.
				if(file.exists()) file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
					
			}
		}
		
		if(count == 1){
			return thePath;
		}
		
		return null;	
	}
	
	
	/**
	 * The text uses the platform line separator, and its synopsis lists only the -lang, -path and
	 * -mse flags.
	 */
	public String helpMessage(){
		String message = "NAME";
		message += System.getProperty("line.separator");
		message += "\t\tinFamix - run inFamix in the command line";
		message += System.getProperty("line.separator");
		message += System.getProperty("line.separator");
		message += "SYNOPSIS";
		message += System.getProperty("line.separator");
		message += "\t\tinFamix -lang java|c|cpp -path source_path  -mse path_to_mse_file";
		message += System.getProperty("line.separator");
		message += "\t\tinFamix -help";
		message += System.getProperty("line.separator");
		message += System.getProperty("line.separator");
		return message;
	}
}
