package com.allenex.metameta.metamodel;

/**
 * Told when the language of the model repository changes.
 */
public interface ILanguageChangedListener {
	void changed(Languages newLanguage);
}
