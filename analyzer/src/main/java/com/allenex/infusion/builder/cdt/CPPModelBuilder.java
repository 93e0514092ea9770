package com.allenex.infusion.builder.cdt;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.cdt.core.model.ILanguage;

/**
 * The model builder of C++ projects (sources and headers, GNU C++).
 */
public class CPPModelBuilder extends CDTModelBuilder {

	@Override
	protected ILanguage getParserLanguage() {
		return GPPLanguage.getDefault();
	}

	@Override
	protected List<String> getExtensions() {
		return Arrays.asList("cpp", "cc", "cxx", "c++", "hpp", "hh", "hxx", "h", "inl");
	}
}
