/*
 * Decides whether an entity meets a condition. applyFilter rejects a null entity and passes any
 * other entity to applyFilterImpl, which subclasses replace with their own test and which here
 * compares one property value. The property test resolves a chain of lookups: first the entity's
 * type, then that type's computer for the property, then the value type of that computer, and
 * finally the operator of that name registered for the value type. A missing operator or a null
 * property value makes the rule fail.
 */
package com.allenex.metameta.abstractions.plugins.filters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperator;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * A named condition on entities. Plugins override applyFilterImpl. A rule built from a property,
 * an operator and optionally a threshold ("NOGF >= 5.0") compares the entity's property value with
 * the operator of the property's value type.
 */
public class FilteringRule extends AbstractPlugin {

	private static final long serialVersionUID = -1948321590371126574L;

	private String propertyName;

	private String operatorName;

	/**
	 * Boxed so that a rule built without a threshold keeps null here.
	 */
	private Double threshold;

	public FilteringRule(Descriptor descriptor) {
		super(descriptor);
	}

	/**
	 * The descriptor name is "property operator", with no threshold part.
	 */
	public FilteringRule(String propertyName, String operatorName, String entityTypeName) {
		super(new Descriptor(propertyName + " " + operatorName, entityTypeName));
		this.propertyName = propertyName;
		this.operatorName = operatorName;
	}

	public FilteringRule(String propertyName, String operatorName, String entityTypeName, double threshold) {
		// The double is appended as Java prints it, so a threshold of 5 gives the name "NOGF >=
		// 5.0".
		super(new Descriptor(propertyName + " " + operatorName + " " + threshold, entityTypeName));
		this.propertyName = propertyName;
		this.operatorName = operatorName;
		this.threshold = Double.valueOf(threshold);
	}

	public boolean applyFilter(AbstractEntityInterface entity) {
		if (entity == null) return false;
		return applyFilterImpl(entity);
	}

	/** The property rule's comparison; false when the property or operator is unknown. */
	protected boolean applyFilterImpl(AbstractEntityInterface entity) {
		// A rule built only from a Descriptor has neither name, so it fails unless a subclass
		// overrides this method.
		if (propertyName == null || operatorName == null) return false;
		String[] types = getDescriptorObject().getEntityTypeNames();
		// When the entity carries no type, the rule's first entity type name is used instead.
		EntityType type = entity.getEntityType() != null ? entity.getEntityType() : EntityTypeManager.getEntityTypeForName(types.length > 0 ? types[0] : "");
		PropertyComputer pc = type.findPropertyComputer(propertyName);
		// The operator is looked up by the property's value type, so one operator name can mean
		// different operators for numerical and string properties. A property without a computer
		// counts as numerical.
		String valueType = pc != null ? pc.getResultEntityTypeName() : "numerical";
		FilteringOperator op = EntityTypeManager.getEntityTypeForName(valueType).findFilteringOperator(operatorName);
		ResultEntity value = entity.getProperty(propertyName);
		if (op == null || value == null) return false;
		// Threshold operators get the stored threshold, which is null for a rule built without
		// one.
		if (op instanceof FilteringOperatorWithThresholds) return ((FilteringOperatorWithThresholds) op).apply(value, threshold);
		return op.apply(value);
	}
}
