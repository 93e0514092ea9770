package com.allenex.metameta.utils.dictionaries;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps entity-type names to the words a language uses for them. The default dictionary keeps every
 * name; the language dictionaries add their synonyms in their constructors.
 */
public class DefaultSynonymDict implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> synonyms = new HashMap<String, String>();

	public DefaultSynonymDict() {
	}

	protected void addSynonym(String entityTypeName, String word) {
		synonyms.put(entityTypeName, word);
	}

	/**
	 * The language word for an entity-type name, or the name itself when the dictionary has none. A
	 * capitalised name gives a capitalised word.
	 */
	public String translate(String entityTypeName) {
		if (entityTypeName == null || entityTypeName.isEmpty()) {
			return entityTypeName;
		}
		String word = synonyms.get(entityTypeName);
		if (word != null) {
			return word;
		}
		String lower = entityTypeName.toLowerCase();
		word = synonyms.get(lower);
		if (word == null) {
			return entityTypeName;
		}
		if (Character.isUpperCase(entityTypeName.charAt(0))) {
			return Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}
		return word;
	}
}
