/*
 * Renders a heading for the design property chosen through handleParameters. It shows the property
 * name in bold at font size 5, then the entity's type and name at font size 2, then the property's
 * definition, with width limits of 500 and a trailing newline.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.qdi.QualityElements;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class DesignPropertyName extends AbstractContentProvider implements IHTMLContentProviderExtension{

    private static final long serialVersionUID = -4945328414144269243L;
    
    private QualityElements designProperty = QualityElements.COMPLEXITY;

    
    public DesignPropertyName () {
	super("DesignPropertyName");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	return new HTMLString().append(HTMLString.bold(new HTMLString(designProperty.getName()).fontSize(5))).append(new HTMLString(" of " + aei.getEntityType().getName()).append(" ").append(aei.getName()).append(" ").fontSize(2)).
			limitWidth(500).append(new HTMLString().
				msgDescription(designProperty.getDefinition()).
				limitWidth(500)).newline();
	
    }
    @Override
    public void handleParameters(Object... parameters) {
	    // Only parameters[0] is read, as a design property name. The property stays Complexity
	    // until this runs, and a missing or non-String argument throws an exception.
	    designProperty = QualityElements.getDesignPropertyForName((String) parameters[0]);
    }
}
