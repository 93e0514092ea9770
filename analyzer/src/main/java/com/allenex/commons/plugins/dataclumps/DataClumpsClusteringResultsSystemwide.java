/*
 * Computes, for the "system" entity, a ResultEntity that wraps one DataClumpsMethodClusterer. The
 * clusterer is built lazily on the first call and reused on later calls. The constructor records
 * the newest instance in a static field, so resetClusterer can drop the cached clusterer without
 * holding a reference to the computer. The next compute then builds a fresh one.
 */
package com.allenex.commons.plugins.dataclumps;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class DataClumpsClusteringResultsSystemwide extends PropertyComputer {

	private static final long serialVersionUID = 6627795547575904006L;
	/**
	 * Overwritten by every constructor call, so resetClusterer only clears the clusterer of the
	 * most recently created computer.
	 */
	private static DataClumpsClusteringResultsSystemwide instance;
	private DataClumpsMethodClusterer clusterer;

	public DataClumpsClusteringResultsSystemwide() {
		super("DataClumpsClusteringResultsSystemwide",
				"Data Clumps Clustering Results Systemwide", "system", "entity");
		instance = this;
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(getClusterer(aei));
	}

	/**
	 * Creates the clusterer if not previously set.
	 */
	public DataClumpsMethodClusterer getClusterer(AbstractEntityInterface aei) {
		if (clusterer == null) {
			// Here 5 is clumpsSize (minimum parameters) and 3 is clusterSize (minimum methods
			// sharing them). The aei of the first call becomes the clusterer's root, and later
			// arguments are ignored until a reset.
			this.clusterer = new DataClumpsMethodClusterer(aei, 5, 3);
		}
		return this.clusterer;
	}

	/**
	 * Static method for resetting the last build clusterer
	 */
	public static void resetClusterer() {
		if (instance != null) {
			instance.nullOutTheClusterer();
		}
	}

	/**
	 * Internal method nulling-out the clusterer
	 */
	public void nullOutTheClusterer() {
		this.clusterer = null;
	}

}
