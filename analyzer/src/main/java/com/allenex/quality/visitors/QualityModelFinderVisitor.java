package com.allenex.quality.visitors;

import com.allenex.qualityModel.Attribute;
import com.allenex.qualityModel.DesignFlaw;
import com.allenex.qualityModel.QualityElement;
import com.allenex.qualityModel.QualityModel;
import com.allenex.qualityModel.SimpleQualityElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Finds the design flaws that a quality element depends on, directly or through other quality
 * elements, with the value of each: the sum over every path from the element to the flaw of the
 * product of the weights along the path. For example with "Quality : Complexity 2, Coupling 1",
 * "Complexity : GodClass 3" and "Coupling : GodClass 1", God Class gets 2*3 + 1*1 = 7. An element
 * already on the current path is not entered again, so cycles end. Visiting null, or a model
 * without an element of the given name, finds nothing.
 */
public class QualityModelFinderVisitor {
	private final String qualityName;
	private final Map<DesignFlawWrapper, Double> designFlawMap = new HashMap<DesignFlawWrapper, Double>();

	public QualityModelFinderVisitor(String qualityName) {
		this.qualityName = qualityName;
	}

	public void doSwitch(EObject object) {
		if (!(object instanceof QualityModel))
			return;
		QualityElement root = ((QualityModel) object).findElement(qualityName);
		if (!(root instanceof SimpleQualityElement))
			return;
		Map<DesignFlaw, Double> values = new HashMap<DesignFlaw, Double>();
		collect((SimpleQualityElement) root, 1, new HashSet<SimpleQualityElement>(), values);
		for (Map.Entry<DesignFlaw, Double> entry : values.entrySet()) {
			if (entry.getValue() <= 0)
				continue;
			DesignFlaw flaw = entry.getKey();
			DesignFlawWrapper wrapper = DesignFlawWrapperFactory.createObject(flaw.getDesignflaw(),
					flaw.getAppliesTo(), flaw.getImpact(), "true".equals(flaw.getTest()));
			designFlawMap.merge(wrapper, entry.getValue(), Double::sum);
		}
	}

	private static void collect(SimpleQualityElement element, double factor, Set<SimpleQualityElement> path,
			Map<DesignFlaw, Double> values) {
		path.add(element);
		for (Attribute attribute : element.getAttributes()) {
			QualityElement relation = attribute.getRelation();
			double value = factor * attribute.getWeight();
			if (relation instanceof DesignFlaw)
				values.merge((DesignFlaw) relation, value, Double::sum);
			else if (relation instanceof SimpleQualityElement && !path.contains(relation))
				collect((SimpleQualityElement) relation, value, path, values);
		}
		path.remove(element);
	}

	public Map<DesignFlawWrapper, Double> getDesignFlawMap() {
		return designFlawMap;
	}
}
