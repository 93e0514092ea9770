package com.allenex.metameta.abstractions.entities;

import java.io.Serializable;
import java.util.ArrayList;

import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;

/**
 * The value of a property. Numbers are always kept as Double. A collection result holds one
 * ResultEntity per element of a group and can be aggregated.
 */
public class ResultEntity implements Serializable {

	private static final long serialVersionUID = 3150371865527411537L;

	private Object value;

	private boolean collection;

	public ResultEntity() {
	}

	public ResultEntity(double value) {
		this.value = Double.valueOf(value);
	}

	/** Numbers other than Double are kept as Double, except Long (element addresses are Long). */
	public ResultEntity(Object value) {
		this.value = value instanceof Number && !(value instanceof Double) && !(value instanceof Long) ? Double.valueOf(((Number) value).doubleValue()) : value;
	}

	ResultEntity(ArrayList<ResultEntity> results, boolean collection) {
		this.value = results;
		this.collection = collection;
	}

	public Object getValue() {
		return value;
	}

	public boolean isCollectionResult() {
		return collection;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getValueAsCollection() {
		if (value instanceof ArrayList) return (ArrayList) value;
		ArrayList<Object> single = new ArrayList<Object>();
		single.add(this);
		return single;
	}

	/** "numerical", "boolean", "string", "entity", or "result" for collections and other values. */
	public EntityType getEntityType() {
		return EntityTypeManager.getEntityTypeForName(typeNameOf(value, collection));
	}

	static String typeNameOf(Object v, boolean isCollection) {
		if (isCollection) return "result";
		if (v instanceof Number) return "numerical";
		if (v instanceof Boolean) return "boolean";
		if (v instanceof String) return "string";
		if (v instanceof AbstractEntityInterface) return "entity";
		return "result";
	}

	/**
	 * Folds the values with the aggregation operator of that name ("sum", "avg", "max", ...). An
	 * empty collection gives what the operator gives for no values; an unknown operator gives null.
	 */
	@SuppressWarnings("unchecked")
	public ResultEntity aggregate(String operatorName) {
		ArrayList<ResultEntity> values = new ArrayList<ResultEntity>();
		if (collection) {
			for (ResultEntity r : (ArrayList<ResultEntity>) value) {
				if (r != null && r.getValue() != null) values.add(r);
			}
		} else if (value != null) {
			values.add(this);
		}
		String valueType = values.isEmpty() ? null : typeNameOf(values.get(0).getValue(), values.get(0).collection);
		AggregationOperator op = EntityTypeManager.findAggregationOperator(operatorName, valueType);
		if (op == null) return null;
		return op.aggregate(values);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
