package com.allenex.metameta.utils.dictionaries;

/**
 * Words of C: classes are structures, their attributes fields, and operations functions.
 */
public class CSynonymDict extends DefaultSynonymDict {

	private static final long serialVersionUID = 1L;

	public CSynonymDict() {
		addSynonym("class", "structure");
		addSynonym("attribute", "field");
		addSynonym("method", "function");
	}
}
