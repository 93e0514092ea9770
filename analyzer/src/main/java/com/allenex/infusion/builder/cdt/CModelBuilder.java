package com.allenex.infusion.builder.cdt;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.model.ILanguage;

/**
 * The model builder of C projects (.c and .h files, GNU C).
 */
public class CModelBuilder extends CDTModelBuilder {

	@Override
	protected ILanguage getParserLanguage() {
		return GCCLanguage.getDefault();
	}

	@Override
	protected List<String> getExtensions() {
		return Arrays.asList("c", "h");
	}
}
