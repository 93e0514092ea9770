/*
 * Reads comma-separated history metric files obtained per entity type from ConfigFile, taking the
 * first field of each line as a property name and the second as its default. Each method caches
 * its results per instance, so repeated calls reuse earlier reads, except where a cached value is
 * null.
 */
package com.allenex.infusion.util.visitor;

import com.allenex.metameta.utils.configfile.ConfigFile;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMetricsReader {

	private ConfigFile configFile;
	
	private HashMap<String, List<String>> cachedProperties = new HashMap<String, List<String>>();
	/**
	 * The key is the entity type, a space, then the property name, so type Class and name LOC give
	 * "Class LOC". A stored null reads as a miss, so missing properties are searched again on
	 * every call.
	 */
	private HashMap<String, String> cachedDefaultPropertiesValues = new HashMap<String, String>();
	
	public HistoryMetricsReader() {
		this.configFile = new ConfigFile();
	}

	/**
	 * Read the properties of an EntityType 
	 *  Has a cache for the metric file read once
	 * @param entityType
	 * @return list of strings
	 */
	public List<String> readPropertiesForEntityType(String entityType) 
	{
		List<String> result = cachedProperties.get(entityType);
		if(result != null)
			return result;
		
		result = new ArrayList<String>();
		
		BufferedReader reader = null;
		try 
		{
			reader = configFile.getHistoryMetricsFile(entityType);
			
			String line;
			while((line = reader.readLine()) != null)
			{
				// The line "LOC,10" adds LOC. An empty line splits to a single empty string, so it
				// adds an empty name.
				String[] properties = line.split(",");
				if (properties.length > 0)
					result.add(properties[0]);
			}
			
			
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} finally {
			try 
			{
				if (reader != null)
					reader.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		cachedProperties.put(entityType, result);
		return result;
	}
	
	public String readDefaultValueFor(String propertyName, String entityType) {
		String result = null;
		//check the cache
		result = cachedDefaultPropertiesValues.get(entityType+" "+propertyName);
		if (result != null)
			return result;
		
		BufferedReader reader = null;
		try {		
			reader = configFile.getHistoryMetricsFile(entityType);
			
			String line;
			while((line = reader.readLine()) != null)
			{
				String[] default_value = line.split(",");
				// Lines with fewer than two fields are skipped. The loop does not stop at the
				// first match, so the last match wins: LOC,5 followed by LOC,9 yields 9.
				if (default_value.length > 1)
				if (default_value[0].equals(propertyName))
					result = default_value[1];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//update the cache
		cachedDefaultPropertiesValues.put(entityType+" "+propertyName, result);
		return result;
	}

}
