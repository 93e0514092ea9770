package com.allenex.qualityModel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Root of a quality model file: every design flaw and every quality element, in file order.
 */
public class QualityModel extends MinimalEObjectImpl.Container {
	private final EList<QualityElement> qualityElements = new BasicEList<QualityElement>();

	public EList<QualityElement> getQualityElements() {
		return qualityElements;
	}

	/**
	 * Returns the first element with the given name, or null.
	 */
	public QualityElement findElement(String name) {
		for (QualityElement element : qualityElements)
			if (element.getName().equals(name))
				return element;
		return null;
	}
}
