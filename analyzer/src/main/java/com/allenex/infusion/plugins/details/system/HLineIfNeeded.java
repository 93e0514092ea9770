/*
 * Emits a horizontal rule only for C++ systems that the qualityModelAlpha preference does not mark
 * as fully procedural, and an empty string otherwise.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

public class HLineIfNeeded extends AbstractContentProvider {

    private static final long serialVersionUID = 5773872991950086888L;

    public HLineIfNeeded () {
	// The provider is registered as "OptionalHline", which differs from the class name.
	super("OptionalHline");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
	// Only alpha exactly equal to 1 suppresses the rule. Any other value, including 0.99, keeps it
	// for C++.
	if(DefaultModelRepository.getModelRepository().isCpp() && alpha!= 1)
	    return new HTMLString().hline();
	return new HTMLString();
    }

}
