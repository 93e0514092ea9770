package com.allenex.quality.visitors;

import com.allenex.qualityModel.Attribute;
import com.allenex.qualityModel.QualityElement;
import com.allenex.qualityModel.QualityModel;
import com.allenex.qualityModel.SimpleQualityElement;

import org.eclipse.emf.ecore.EObject;

/**
 * Sums the weights of the direct attributes of the quality element with the given name. The sum
 * is 0 when the element is missing or null is visited.
 */
public class QualityModelWeightComputerVisitor {
	private final String qualityName;
	private int weightSum;

	public QualityModelWeightComputerVisitor(String qualityName) {
		this.qualityName = qualityName;
	}

	public void doSwitch(EObject object) {
		if (!(object instanceof QualityModel))
			return;
		QualityElement element = ((QualityModel) object).findElement(qualityName);
		if (!(element instanceof SimpleQualityElement))
			return;
		for (Attribute attribute : ((SimpleQualityElement) element).getAttributes())
			weightSum += attribute.getWeight();
	}

	public int getWeigthSum() {
		return weightSum;
	}
}
