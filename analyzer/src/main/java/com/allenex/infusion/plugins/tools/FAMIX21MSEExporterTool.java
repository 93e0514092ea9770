package com.allenex.infusion.plugins.tools;

import com.allenex.infusion.util.FAMIX21MSEExporter;
import com.allenex.infusion.util.MSEExporter;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.tools.ImplementationEntityTool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes a System as FAMIX 2.1 MSE to the first file name in args.
 */
public class FAMIX21MSEExporterTool implements ImplementationEntityTool {

	@Override
	public void runEntityTool(AbstractEntityInterface rootEntity, Object args) {
		// Roots that are not a System are silently ignored.
		if ( ! ( rootEntity instanceof com.allenex.memoria.core.System ) ) return;
		com.allenex.memoria.core.System system = (com.allenex.memoria.core.System)rootEntity;
		
		// args must be an ArrayList<String> with at least one entry; only the first is used.
		ArrayList<String> fileNames = (ArrayList<String>) args;
		String fileName = fileNames.get(0);
		File fi = new File(fileName);
		//generation of a new MSEModel from the current system
		Writer writer = null;
		try {
			// Written as UTF-8, and an existing file is truncated.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi),"UTF8"));
		
			MSEExporter exporter = exporter(system);
			exporter.exportToStream(writer);
			
			// Closing flushes the buffered output; on an exception the writer is closed in finally.
			writer.close();
				
		} catch (FileNotFoundException e) {
			// An unopenable path becomes an unchecked exception carrying only the message; other
			// I/O errors, except an unsupported encoding, are rethrown as unchecked exceptions.
			throw new RuntimeException (e.getMessage());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}			
	}

	private MSEExporter exporter(com.allenex.memoria.core.System system) {
		return new FAMIX21MSEExporter(system);
	}
}
