package com.allenex.metameta.utils;

/**
 * Progress reporting that does not depend on a user interface.
 */
public interface IProgressIncrement {

	void beginTask(String taskName, int totalWork);

	void increment();

	void done();

	/**
	 * A child whose whole range stands for workUnits of this one.
	 */
	IProgressIncrement createChild(int workUnits);

	void setTaskName(String taskName);
}
