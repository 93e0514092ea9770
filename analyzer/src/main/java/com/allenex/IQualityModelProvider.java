package com.allenex;

import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.qualityModel.QualityModel;

import java.util.HashMap;

/**
 * Supplies the quality models of the current project, one per kind of language. Implementations
 * are contributed through the "com.allenex.qualitymodel" extension point.
 */
public interface IQualityModelProvider {
	HashMap<TypeOfLanguage, QualityModel> getQualityModels();

	HashMap<TypeOfLanguage, QualityModel> getTestQualityModels();

	void clearQualityModels();
}
