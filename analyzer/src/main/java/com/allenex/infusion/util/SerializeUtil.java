package com.allenex.infusion.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
	
	/**
	 * Saves the model in the cache file.
	 * 
	 * @param cacheFile
	 *            is the file used to save the model.
	 * @param system
	 *            is the system to save in the cache file.
	 */
	public static void serializeToFile(File cacheFile, com.allenex.memoria.core.System system) {
		try {
			// Check if the target directory is created.
			if (cacheFile.getParentFile() != null)
				cacheFile.getParentFile().mkdirs();
			// Create the cache file.
			cacheFile.createNewFile();
			// Save the model.
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(cacheFile));
			try {
				out.writeObject(DefaultModelRepository.getModelRepository());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err
			.println("ERROR: Unable to create the cache !");
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load a model from the cache file.
	 * 
	 * @param cacheFile
	 *            is the file used to save the model.
	 */
	public static com.allenex.memoria.core.System loadFromFile(File cacheFile) {
		try {
			// Load the model.
			FileInputStream fileIn = new FileInputStream(cacheFile);
			DefaultModelRepository modelRepository;
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				modelRepository = (DefaultModelRepository) in
				.readObject();

				// Save the model in the Repository !!!
				DefaultModelRepository.setDefaultModelRepository(modelRepository);

				// Restore the model.
				modelRepository.getSystem().restore();
			} finally {
				fileIn.close();
			}
			
			modelRepository.restoreIgnoredElements();
			
			return modelRepository.getSystem();
		} catch (IOException e) {
			System.err.println("ERROR: Unable to load from cache !");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			System.err.println("ERROR: Unable to load from cache !");
			e.printStackTrace();
		}
		return null;
	}
	
}
