/*
 * Turns the command-line arguments stored under the map's "application.args" key into flag/value
 * pairs and answers one option per getter. The constructor builds the pairs. Each getter scans
 * them for its own flag and accepts a value only when that flag occurs exactly once. Several
 * output getters delete, create or mkdir on disk while scanning, so calling them changes the file
 * system even when they end up returning null. Missing, repeated or invalid options give null,
 * except the language, which falls back to C++.
 */
package com.allenex.infusion.batch;

import com.allenex.metameta.metamodel.Languages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgumentsValidator {

	/**
	 * Opens the -ignorefile path only when the flag appears exactly once and the path names an
	 * existing non-directory; the caller owns the returned stream. Any other case returns null,
	 * and a bad path also prints a hint.
	 */
	public InputStream getIgnoreRules(){
		int count = 0;
		String ignoreFileName = null;
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-ignorefile")==0){
				count++;
				ignoreFileName = (String)list.get(1);
			}
		}
		if (count==1){;
			File ignoreFile = new File(ignoreFileName);
			if (ignoreFile==null || !ignoreFile.exists() || ignoreFile.isDirectory()){
				System.out.println("-ignorefile argument should be a path to an existing .ign file.");
				return null;
			}
			try {
				return new FileInputStream(ignoreFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private String[] args;
	/**
	 * Each entry is a two-element list [flag, value], both trimmed; built once by the constructor
	 * and read by every getter.
	 */
	private List <List<String>> split;
	
	/**
	 * Pairs arguments by stepping two at a time from index 1: "-lang java -path src" gives [-lang,
	 * java] and [-path, src]. An odd trailing argument is dropped, so a lone "-help" yields no
	 * pairs.
	 */
	public ArgumentsValidator (Map args){
		this.args = (String[]) args.get("application.args");
		
		split = new ArrayList<List<String>>();
		List <String> nexPair;
		for (int i=1; i<this.args.length; i=i+2) {
			nexPair = new ArrayList<String>();
			nexPair.add(this.args[i-1].trim());
			nexPair.add(this.args[i].trim());
			split.add(nexPair);
		}
	}
	
	/**
	 * True for no arguments or exactly the single argument "-help"; "-help" alongside other
	 * arguments does not count.
	 */
	public boolean isHelpCommand(){
		if ((args.length==1 && args[0].compareTo("-help")==0)||(args.length==0)){
			return true;
		}
		return false;
	}
	
	public Languages getLanguage(){
		int count=0;
		String lang = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-lang")==0){
				count++;
				lang = (String)list.get(1);
			}
		}
		// Exactly one -lang is matched case-insensitively, so "JAVA" works; an unrecognised value
		// gives null.
		if (count==1){
			if (lang.compareToIgnoreCase("c")==0)
				return Languages.TYPE_C;
			if (lang.compareToIgnoreCase("cpp")==0)
				return Languages.TYPE_CPP;
			if (lang.compareToIgnoreCase("java")==0)
				return Languages.TYPE_JAVA;	
			if (lang.compareToIgnoreCase("result")==0)
				return Languages.TYPE_RESULT;		
			return null;
		}
		// Reached when -lang is absent or repeated.
		return Languages.TYPE_CPP;
	}
	
	public String getSourcePath(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-path")==0){
				count++;
				returnValue = (String)list.get(1);
				File file = new File (returnValue);
				// The first -path entry that does not exist ends the scan with null, whatever
				// other -path entries follow.
				if (!file.exists())
					return null;
			}
		}
		if (count==1){
			// Strips one trailing separator, so "/src/app/" becomes "/src/app".
			if (returnValue.endsWith(File.separator))
				returnValue = returnValue.substring(0,returnValue.length()-1);				
			return returnValue;
		}
		return null;
	}
	
	public String getProjectName(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-projectname")==0){
				count++;
				returnValue = (String)list.get(1);
			}
		}
		if (count==1){		
			return returnValue;
		}
		else{
			// Without exactly one -projectname, the name is the last segment of the source path:
			// "/home/proj/" becomes "/home/proj" in getSourcePath and then "proj" here. A path
			// with no separator is returned whole, and an invalid path gives null.
			returnValue = this.getSourcePath();
			while(returnValue!=null && returnValue.endsWith(File.separator))
				returnValue = returnValue.substring(0,returnValue.lastIndexOf(File.separator));
			if (returnValue!=null){
				int startToGet = returnValue.lastIndexOf(File.separator);
				if (startToGet==-1)
					return returnValue;
				return returnValue.substring(startToGet+1);
			}
		}
		return null;
	}
	
	public String getMSEfile(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-mse")==0){
				count++;
				returnValue = (String)list.get(1);
				File output = new File(returnValue);
				// Every -mse occurrence truncates its file to empty, even if a repeated flag later
				// makes the method return null.
				if (output.exists()){
					output.delete();
				}
				try {
					output.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	public String getSummaryFile(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-summary")==0){
				count++;
				returnValue = (String)list.get(1);
			}
		}
		// Unlike the other output options, -summary is returned without touching the disk.
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	public String getMSE21file(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-mse21")==0){
				count++;
				returnValue = (String)list.get(1);
				File outputFile = new File(returnValue);
				// Same delete-then-create handling as -mse, plus a printed message when the file
				// cannot be created.
				if (outputFile.exists()){
					outputFile.delete();					
				}
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					System.out.println("the path is incorrect " +returnValue);
					e.printStackTrace();
					return null;
				}
			}
		}
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	public String getReportFolder(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-report")==0){
				count++;
				returnValue = (String)list.get(1);
				File outputFolder = new File(returnValue);
				// Missing folders are created with their parents; a path that exists as a regular
				// file makes the method return null.
				if (!outputFolder.exists()){
					outputFolder.mkdirs();					
				}
				if ((outputFolder.exists())&&(!outputFolder.isDirectory())){
					/*file exists its not a folder*/
					return null;
				}
			}
		}
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	public String getXMLFile(){
		int count=0;
		String returnValue = "";
		File outputFile = null;
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-xml")==0){
				count++;
				returnValue = (String)list.get(1);
				outputFile = new File(returnValue);
				// Only parent folders are created here; an existing file is kept as is, since
				// createNewFile does nothing when the file exists.
				if (!outputFile.exists()){
					if (outputFile.getParentFile()!=null)
						outputFile.getParentFile().mkdirs();					
				}
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					System.out.println("Cannot create file "+returnValue);	
					return null;
				}
			}
		}
		if (count!=1){		
			return null;
		}
		return returnValue;
	}
	
	public String getResultFile(){
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-result")==0){
				count++;
				returnValue = (String)list.get(1);
				File output = new File(returnValue);
				// Same delete-then-create handling as -mse, so an old results file is emptied
				// before analysis writes to it.
				if (output.exists()){
					output.delete();
				}
				try {
					output.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	public String getHudsonReportFile(){;
		int count=0;
		String returnValue = "";
		for (List<String> list : split) {
			if (((String)list.get(0)).compareTo("-hudsonreport")==0){
				count++;
				returnValue = (String)list.get(1);
				File output = new File(returnValue);
				// Same delete-then-create handling as -result.
				if (output.exists()){
					output.delete();
				}
				try {
					output.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		if (count==1){		
			return returnValue;
		}
		return null;
	}
	
	/**
	 * Builds the usage text with the platform line separator between sections.
	 */
	public String helpMessage(){
		String help = "NAME";
		help += System.getProperty("line.separator");
		help +="\t\tinFusionC - run inFusion in the command line";
		help += System.getProperty("line.separator");
		help += System.getProperty("line.separator");
		help += "SYNOPSIS";
		help += System.getProperty("line.separator");
		help +="\t\tinFusionC -lang java|c|cpp|result -path source_path " +
				" [-mse path_to_mse_file]\n" +
				"\t\t\t [-mse21 path_to_mse21_file] - production license only\n" +
				"\t\t\t [-result path_to_result_file] - production license only\n" ;
		help += System.getProperty("line.separator");
		help +="\t\tinFusionC -help";
		help += System.getProperty("line.separator");
		help += System.getProperty("line.separator");
		help += "OPTIONS";
		help += System.getProperty("line.separator");
		help +="\t\t-lang - the language of the system (by default C++) or the \"result\" project type";
		help += System.getProperty("line.separator");
		help +="\t\t-path - the path to a folder containing the source files" +
				"(in the case of the java, c or cpp language), the path to a .result file " +
				"(in the case of \"result\" language), or the path to a .ifs file containing a project configuration ";		
		help += System.getProperty("line.separator");
		help +="\t\t-mse - output Famix 3.0 file (must have the .mse extension) ";
		help += System.getProperty("line.separator");
		help +="\t\t-mse21 - output Famix 2.1 file (must have the .mse extension) ";
		help += System.getProperty("line.separator");
		help +="\t\t-ignorefile - a file with \".ign\" extension that will contain the ignore rules inFusion should follow";
		help += System.getProperty("line.separator");
		help +="\t\t-result - a file with \".result\" extension where inFusion will " +
				"save the computed analysis results for fast loading " +
				"at a later time";
		return help;
	}
}
