package com.allenex.metameta.metamodel;

/**
 * The languages a model can be built from. getName() is the value of the "language" attribute of
 * the model builder extensions and the capability name of the licence; getMetricDescription() is the
 * suffix of threshold keys and quality-index properties ("X_JAVA", "ComplexityCPP").
 */
public enum Languages {
	TYPE_JAVA("Java", "JAVA"),
	TYPE_C("C", "C"),
	TYPE_CPP("C++", "CPP"),
	TYPE_KW("Klocwork", "CPP"),
	TYPE_RESULT("Result", "CPP");

	private final String name;
	private final String metricDescription;

	private Languages(String name, String metricDescription) {
		this.name = name;
		this.metricDescription = metricDescription;
	}

	public String getName() {
		return name;
	}

	public String getMetricDescription() {
		return metricDescription;
	}

}
