package com.allenex.infusion.plugins.core.filters;

import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Test code: elements under the TEST_FOLDERS subsystem, whose statute (5) flows down from it to
 * their packages, files, capsules and members. Test flaws and test pages are chosen by it.
 */
public class IsTest extends FilteringRule {

	private static final long serialVersionUID = -2311950874216630174L;

	public IsTest() {
		// Same entity-type list as IsModel and IsLibrary.
		super(new Descriptor("is test", "", new String[] { "system", "subsystem", "package", "file", "class", "parameter",
				"module", "variable", "attribute", "function", "method" }));
	}

	protected boolean applyFilterImpl(AbstractEntityInterface anEntityInterface) {
		return anEntityInterface instanceof NamedModelElement
				&& ((NamedModelElement) anEntityInterface).getStatute() == ModelElement.STATUTE_TEST;
	}
}
