/*
 * Renders the name of the design property chosen through handleParameters at font size 4. The
 * exception is Inheritance, which yields an empty string when the qualityModelAlpha preference
 * marks the system as procedural.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.qdi.QualityElements;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

public class DesignPropertySimpleName extends AbstractContentProvider implements IHTMLContentProviderExtension{

    private static final long serialVersionUID = -8358624359481618665L;

    /**
     * This stays Complexity until handleParameters replaces it. The field belongs to each
     * instance, so each configured provider keeps its own property.
     */
    private QualityElements designProperty = QualityElements.COMPLEXITY;
    
    public DesignPropertySimpleName () {
		super("DesignPropertySimpleName");
	    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	HTMLString name = new HTMLString();
	double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
	// The check compares the exact name "Inheritance", so a property whose name differs only in
	// case is still shown.
	if(designProperty.getName().equals("Inheritance")&&DefaultModelRepository.getModelRepository().isProcedural(alpha))
	   return name;
	name = name.append(new HTMLString(designProperty.getName()).fontSize(4));
	return name;
    }

	@Override
	public void handleParameters(Object... parameters) {
		designProperty = QualityElements.getDesignPropertyForName((String) parameters[0]);		
	}
}
