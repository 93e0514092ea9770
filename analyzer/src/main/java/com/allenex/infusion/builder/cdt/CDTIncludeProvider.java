package com.allenex.infusion.builder.cdt;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.cdt.core.index.IIndexFileLocation;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.internal.core.parser.IMacroDictionary;
import org.eclipse.cdt.internal.core.parser.scanner.InternalFileContent;
import org.eclipse.cdt.internal.core.parser.scanner.InternalFileContentProvider;

/**
 * Reads included files from disk. The served parser's own provider for saved files goes through
 * its plug-in class (CCorePlugin.getDefault()), which the served jar does not have.
 */
class CDTIncludeProvider extends InternalFileContentProvider {

	@Override
	public boolean getInclusionExists(String path) {
		return new java.io.File(path).isFile();
	}

	@Override
	public InternalFileContent getContentForInclusion(String path, IMacroDictionary macroDictionary) {
		if (!getInclusionExists(path))
			return null;
		try {
			char[] text = new String(Files.readAllBytes(Paths.get(path)), Charset.defaultCharset()).toCharArray();
			return (InternalFileContent) FileContent.create(path, text);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public InternalFileContent getContentForInclusion(IIndexFileLocation location, String astPath) {
		return null;
	}
}
