package com.allenex.metameta.utils.html;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The pages of entities: a cache of rendered pages for visitors whose output may be cached, and the
 * metrics related to each design-flaw page (html/relatedmetrics.properties).
 */
public final class HTMLPage {

	private static final String RELATED_METRICS = "html/relatedmetrics.properties";

	private static final Map<AbstractEntityInterface, Map<String, HTMLString>> cachedPages = new IdentityHashMap<AbstractEntityInterface, Map<String, HTMLString>>();

	private static Properties relatedMetrics;

	private HTMLPage() {
	}

	/**
	 * A copy of the page pageName of entity rendered earlier with a visitor of the same class, or
	 * null when there is none or the visitor's output may not be cached.
	 */
	public static HTMLString getCachedPage(AbstractEntityInterface entity, String pageName, ILinkVisitor visitor) {
		if (visitor == null || !visitor.shouldCache()) {
			return null;
		}
		synchronized (cachedPages) {
			Map<String, HTMLString> pages = cachedPages.get(entity);
			HTMLString page = pages == null ? null : pages.get(key(pageName, visitor));
			return page == null ? null : new HTMLString().append(page);
		}
	}

	/**
	 * Keeps a copy of page for later getCachedPage calls, if the visitor's output may be cached.
	 */
	public static void cachePage(AbstractEntityInterface entity, String pageName, ILinkVisitor visitor, HTMLString page) {
		if (visitor == null || !visitor.shouldCache() || page == null) {
			return;
		}
		synchronized (cachedPages) {
			Map<String, HTMLString> pages = cachedPages.get(entity);
			if (pages == null) {
				pages = new HashMap<String, HTMLString>();
				cachedPages.put(entity, pages);
			}
			pages.put(key(pageName, visitor), new HTMLString().append(page));
		}
	}

	/**
	 * Forgets every cached page (a new model, or settings that change the pages).
	 */
	public static void cleanCachedPages() {
		synchronized (cachedPages) {
			cachedPages.clear();
		}
	}

	/**
	 * The metrics related to the design-flaw page pageName for entities of the given type; empty
	 * when none are known.
	 */
	public static List<String> getAdditionalMetrics(String pageName, String entityTypeName) {
		Properties metrics = relatedMetrics();
		String value = metrics.getProperty(pageName + "." + entityTypeName);
		if (value == null) {
			value = metrics.getProperty(pageName);
		}
		List<String> result = new ArrayList<String>();
		if (value != null) {
			for (String metric : value.split(",")) {
				if (!metric.trim().isEmpty()) {
					result.add(metric.trim());
				}
			}
		}
		return result;
	}

	private static String key(String pageName, ILinkVisitor visitor) {
		return (pageName == null ? "" : pageName) + "|" + visitor.getClass().getName();
	}

	private static synchronized Properties relatedMetrics() {
		if (relatedMetrics == null) {
			Properties loaded = new Properties();
			try (InputStream in = HTMLPage.class.getClassLoader().getResourceAsStream(RELATED_METRICS)) {
				if (in != null) {
					loaded.load(in);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			relatedMetrics = loaded;
		}
		return relatedMetrics;
	}
}
