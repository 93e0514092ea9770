/*
 * Produces the short HTML summary for an intensively coupled method or function. The summary names
 * the providers of the intensively called operations, then appends details of the listed related
 * design problems through inherited ShortDetail helpers. The operations are chosen with the same
 * strict over-SMemCap container test used by the full detail page and the filter.
 */
package com.allenex.infusion.plugins.intensivecoupling;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.HashMap;

public class ShortDetailIntensiveCoupling extends ShortDetail {
    private static final long serialVersionUID = -6795512630382125053L;

    public ShortDetailIntensiveCoupling(){
	super("Short Detail Intensive Coupling", new String[]{"method", "function"});
    }
    
    @Override
    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
	    HTMLString result = new HTMLString();

		String aeiName = HTMLString.entityTypeName(aei);
		String entityType;
		String containerType;
		// Same vocabulary choice as the full detail page: method/class for Java, operation/capsule
		// otherwise.
		if (DefaultModelRepository.getModelRepository().isJava()) {
		    entityType = "method";
		    containerType = "class";
		} else {
		    entityType = "operation";
		    containerType = "capsule";
		}
		
		// The kept operations go through the inherited categorizeBasedOnContainer, are rendered as
		// a comma-separated list and are followed by two line breaks before the closing sentence.
		result = result
			.append("The " + aeiName + " ")
			.append(HTMLString.bold("calls a large number of " + HTMLString.plural(entityType) + " from one or a few external " + HTMLString.plural(containerType)))
			.append(". Furthermore, there is at least one external " + containerType + ", from which this " + aeiName + " is calling many different " + HTMLString.plural(entityType) + ", namely: ")
			.stringsToSimpleList(categorizeBasedOnContainer(getExternalOperationsIntensivelyCalled(aei), "capsule", "operation group", false), new HTMLString(", ")).newlines(2)
			.append("This is a sign that the provider " + containerType + " might be missing a higher-level, value-added service, that would replace several lower-level, more primitive operations.");
		
		// The five related design problem names go to the inherited buildDesignProblemsDetails,
		// and its output is appended to result.
		result = appendDesignProblemsDetails(
			aeiName, 
			2, 
			buildDesignProblemsDetails(
			    aei , 
			    new String[]{
				"Internal Duplication", "Sibling Duplication", 
				"External Duplication", "Blob Operation", 
				"Feature Envy"
				}), 
			result);

		return result;
    }
    
    @SuppressWarnings("unchecked")
    private GroupEntity getExternalOperationsIntensivelyCalled(AbstractEntityInterface aei) {
	IntensiveCoupling icRule = new IntensiveCoupling();
	HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> allCalledServices 
		= icRule.calledOperationsGroupByContainer(aei, icRule.externalOperationsCalled(aei));
	
	GroupEntity icOperations = new GroupEntity(new ArrayList<AbstractEntityInterface>());
	for (AbstractEntityInterface key: allCalledServices.keySet()) {
	    if (allCalledServices.get(key).size() > Threshold.SMemCap)
		icOperations.addAll(new GroupEntity(allCalledServices.get(key)));
	}
	
	return icOperations;
    }
}
