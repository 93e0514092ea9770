/*
 * Fills a dynamic menu with one push command per analyzable language. Each extension of the model
 * builder point supplies a language and a priority. A language gets an item only when it matches a
 * Languages value other than the one named like TYPE_RESULT. When the runtime is activated, it
 * must also pass the capability check or be C#. Items carry the language as the command parameter
 * under LANGUAGE, are ordered by ascending priority and are all made visible before being
 * returned.
 */
package com.allenex.commons.ui.handlers;

import com.allenex.metameta.metamodel.Languages;
import com.allenex.orion.OrionRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class AnalyzeProjectHandler extends CompoundContributionItem {

	/**
	 * Command parameter key carrying the selected language
	 */
	public static final String LANGUAGE = "com.allenex.menu.dynamic.project.analyze.language";

	public AnalyzeProjectHandler() {
		super();
	}
	
	public AnalyzeProjectHandler(final String id) {
		super(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		ArrayList list = new ArrayList();
		// Maps each created item to its extension's priority. The comparator below reads it back,
		// so every item put in the list must also be put here.
		final Map priorityMap = new HashMap();
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		final IConfigurationElement[] elements = registry
				.getConfigurationElementsFor("com.allenex.model.builder");
		for (IConfigurationElement element : elements) {
			String language = element.getAttribute("language");
			if (!OrionRuntime.isActivated() || OrionRuntime.checkCapabilities(language) || language.equals("C#")) {
				for (Languages l : Languages.values()) {
					if ((l.getName().equals(Languages.TYPE_RESULT.getName()))) {
						continue;
					}
					if (l.getName().equals(language)) {
						final Map parameters = new HashMap();
						parameters.put(LANGUAGE, language);
						CommandContributionItem contributionItem = new CommandContributionItem(
								new CommandContributionItemParameter(
										PlatformUI.getWorkbench(), language,
										"com.allenex.menu.dynamic.project.analyze",
										parameters, null, null, null,
										language, null, null,
										CommandContributionItem.STYLE_PUSH, null, true));
						list.add(contributionItem);
						// The priority attribute must parse as an int, otherwise parseInt throws
						// and no menu is built.
						priorityMap.put(contributionItem, Integer
								.parseInt(element.getAttribute("priority")));
					}
				}
			}
		}
		// Sorts ascending by priority, e.g. items with priorities 20 and 10 end up with the 10
		// item first. Collections.sort is stable, so equal priorities keep registry order.
		Collections.sort(list, new Comparator<IContributionItem>() {

			public int compare(IContributionItem item1,
					IContributionItem item2) {
				Integer p1 = (Integer) priorityMap.get(item1);
				Integer p2 = (Integer) priorityMap.get(item2);
				return p1 - p2;
			}
		});
		IContributionItem[] result = new IContributionItem[list.size()];
		int i = 0;
		for (Object item : list) {
			result[i++] = (IContributionItem) item;
			((IContributionItem) item).setVisible(true);
		}
		return result;
	}
}
