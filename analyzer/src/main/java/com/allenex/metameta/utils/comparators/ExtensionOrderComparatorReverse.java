package com.allenex.metameta.utils.comparators;

import java.util.Comparator;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Sorts extension elements by their integer "order" attribute, highest first, so the element that
 * overrides the others comes first.
 */
public class ExtensionOrderComparatorReverse implements Comparator<IConfigurationElement> {

	@Override
	public int compare(IConfigurationElement first, IConfigurationElement second) {
		return Integer.compare(ExtensionOrderComparator.orderOf(second), ExtensionOrderComparator.orderOf(first));
	}
}
