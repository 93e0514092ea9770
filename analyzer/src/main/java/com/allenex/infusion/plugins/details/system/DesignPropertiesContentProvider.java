/*
 * Renders a share line such as "75% object oriented system", followed by the table of design flaws
 * that QDIUtil finds for one design property and one language kind. The share comes from the
 * qualityModelAlpha preference, which is read as the procedural fraction of the system. Both
 * settings are per-instance mutable fields set by handleParameters, so it must run before
 * generateHTMLContent for anything other than the defaults.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.qdi.QualityElements;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;

public class DesignPropertiesContentProvider extends AbstractContentProvider implements IHTMLContentProviderExtension{

    private static final long serialVersionUID = -8358624359481618665L;
    /**
     * These defaults apply until handleParameters runs. The language string is compared, ignoring
     * case, only with "PROC" and "OO"; any other value yields neither a share line nor a table.
     */
    private QualityElements designProperty = QualityElements.COMPLEXITY;
    private String typeOfLanguage = "OO";
    
    public DesignPropertiesContentProvider () {
	super("DesignPropertiesContentProvider");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
	HTMLString mainResult = new HTMLString();
	// A fully object-oriented system (alpha 0) gets no procedural section, and a fully procedural
	// one (alpha 1) gets no object-oriented section. Both cases return the empty string.
	if(alpha==0&&typeOfLanguage.equalsIgnoreCase("PROC"))
	   return mainResult;
	if(alpha==1&&typeOfLanguage.equalsIgnoreCase("OO"))
	    return mainResult;
	   
	// "#.#" keeps at most one decimal. Alpha 0.25 gives "25% procedural system" under PROC and
	// "75% object oriented system" under OO.
	NumberFormat format = new DecimalFormat("#.#");
	if(typeOfLanguage.equalsIgnoreCase("PROC")&&alpha!=1)
	   mainResult = mainResult.append(format.format(alpha*100) + "% procedural system");
	else if(typeOfLanguage.equalsIgnoreCase("OO")&&alpha!=0)
	   mainResult = mainResult.append(format.format((1-alpha)*100) + "% object oriented system");
	
	if(typeOfLanguage.equalsIgnoreCase("PROC"))
	   mainResult = mainResult.append(computeTable(aei,designProperty.getName(),TypeOfLanguage.PROCEDURAL,view));
	else if(typeOfLanguage.equalsIgnoreCase("OO"))
	   if(DefaultModelRepository.getModelRepository().isCpp())
 	      mainResult = mainResult.append(computeTable(aei,designProperty.getName(),TypeOfLanguage.OBJECT_ORIENTED,view));
	   else if(DefaultModelRepository.getModelRepository().isJava())
	      mainResult = mainResult.append(computeTable(aei,designProperty.getName(),TypeOfLanguage.OBJECT_ORIENTED,view));
	return mainResult.newline().newline();	
    }
    
    private HTMLString computeTable(AbstractEntityInterface aei, String designPropertyName,TypeOfLanguage typeOfLanguage, ILinkVisitor view){
    	 Collection<QDIGroup> oo = QDIUtil.getDesignFlaws(aei, designPropertyName, typeOfLanguage, true, false);
    	 HTMLString result = QDIUtil.computeTableForFlaws(view, oo);
    	return result;
    }

	@Override
	public void handleParameters(Object... parameters) {
	    	// parameters[0] must be a design property name and parameters[1] the language string.
	    	// Fewer arguments, or non-String values, throw an exception.
	    	designProperty = QualityElements.getDesignPropertyForName((String) parameters[0]);
	    	typeOfLanguage = (String) parameters[1];
	}
    
}
