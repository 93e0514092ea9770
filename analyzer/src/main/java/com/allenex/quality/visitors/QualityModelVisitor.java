package com.allenex.quality.visitors;

import com.allenex.qualityModel.Attribute;
import com.allenex.qualityModel.DesignFlaw;
import com.allenex.qualityModel.QualityElement;
import com.allenex.qualityModel.QualityModel;
import com.allenex.qualityModel.SimpleQualityElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects the quality concerns of a model: the quality elements that refer directly to at least
 * one design flaw, in file order. Visiting null or any other object collects nothing.
 */
public class QualityModelVisitor {
	private final List<String> qualityConcerns = new ArrayList<String>();

	public void doSwitch(EObject object) {
		if (!(object instanceof QualityModel))
			return;
		for (QualityElement element : ((QualityModel) object).getQualityElements()) {
			if (!(element instanceof SimpleQualityElement))
				continue;
			for (Attribute attribute : ((SimpleQualityElement) element).getAttributes()) {
				if (attribute.getRelation() instanceof DesignFlaw) {
					if (!qualityConcerns.contains(element.getName()))
						qualityConcerns.add(element.getName());
					break;
				}
			}
		}
	}

	public List<String> getQualityConcerns() {
		return qualityConcerns;
	}
}
