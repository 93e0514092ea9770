package com.allenex.metameta.utils.comparators;

import java.util.Comparator;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Sorts extension elements by their integer "order" attribute, lowest first. A missing or
 * non-numeric order counts as 0; equal orders keep their registry order.
 */
public class ExtensionOrderComparator implements Comparator<IConfigurationElement> {

	public static final String ORDER_ATTRIBUTE = "order";

	@Override
	public int compare(IConfigurationElement first, IConfigurationElement second) {
		return Integer.compare(orderOf(first), orderOf(second));
	}

	static int orderOf(IConfigurationElement element) {
		String value = element.getAttribute(ORDER_ATTRIBUTE);
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
