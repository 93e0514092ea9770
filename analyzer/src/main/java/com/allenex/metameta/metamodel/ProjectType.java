package com.allenex.metameta.metamodel;

/**
 * The kind of model held by the model repository.
 */
public enum ProjectType {
	MEMORIA("memoria");

	private final String projectType;

	private ProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getProjectType() {
		return projectType;
	}
}
