package com.allenex.metameta.utils.dictionaries;

/**
 * Words of C++: a module is the source file that holds global functions and variables.
 */
public class CPPSynonymDict extends DefaultSynonymDict {

	private static final long serialVersionUID = 1L;

	public CPPSynonymDict() {
		addSynonym("module", "file");
	}
}
