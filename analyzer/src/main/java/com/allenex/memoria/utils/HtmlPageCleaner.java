package com.allenex.memoria.utils;

import com.allenex.memoria.core.IModelRepository;
import com.allenex.memoria.core.ModelElementsRepository;
import com.allenex.metameta.utils.html.HTMLPage;

/**
 * Forgets rendered HTML pages when what they show has changed (ignored flaws, filters, quality
 * model weighting) or when the model is replaced.
 */
public final class HtmlPageCleaner {

	private HtmlPageCleaner() {
	}

	/**
	 * Drops every cached page and the system's cached properties and groups, so summaries are
	 * computed again.
	 */
	public static void cleanAll() {
		HTMLPage.cleanCachedPages();
		IModelRepository repository = ModelElementsRepository.getIModelRepository();
		if (repository != null && repository.getSystem() != null)
			repository.getSystem().clearDictionaires();
	}

	/**
	 * Starts again with no cached page (a new model is being built or loaded).
	 */
	public static void reinitializeThePageCleaner() {
		HTMLPage.cleanCachedPages();
	}
}
