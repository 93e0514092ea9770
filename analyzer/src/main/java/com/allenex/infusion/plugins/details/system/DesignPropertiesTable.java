/*
 * Builds a table with one column per design property: Complexity, Encapsulation, Coupling,
 * Inheritance only for object-oriented or mixed systems, and then Cohesion. Each column holds a
 * link to the aggregated flaws for that property, an optional normalized value, and a count of
 * design flaws. Which flaws are collected depends on the qualityModelAlpha preference and on
 * whether the repository reports C++.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;
import com.allenex.model.meta.activator.Activator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DesignPropertiesTable extends AbstractContentProvider {

    private static final long serialVersionUID = -7304882336097661347L;

    public DesignPropertiesTable () {
	super("DesignPropertiesTable", new String[] { "system","subsystem" });
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	// Each inner list holds the cells that createList built for one property, in the order added
	// below.
	List<List<HTMLString>> maxTable = new ArrayList<List<HTMLString>>();
	double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
	List<HTMLString> complexTable = createList(aei,"Complexity",view);	
	List<HTMLString> encapsulation = createList(aei, "Encapsulation", view);
	List<HTMLString> coupling = createList(aei, "Coupling", view);
	List<HTMLString> inheritance = null;
	if(DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
	    inheritance = createList(aei, "Inheritance", view);
	List<HTMLString> cohesion =  createList(aei, "Cohesion", view);	
	maxTable.add(complexTable);
	maxTable.add(encapsulation);
	maxTable.add(coupling);
	// the inheritance column only exists for object oriented or mixed systems
	if(inheritance != null)
	    maxTable.add(inheritance);
	maxTable.add(cohesion);
	
	HTMLString finalTable = HTMLString.verticalLinesTable(maxTable);
	
	return finalTable;
    }

	private List<HTMLString> createList(AbstractEntityInterface aei, String desName,ILinkVisitor view){
	// The property value is scaled per 1000 lines of the entity's TOTALLOC before it is displayed.
	double value = computeProperty(desName, aei,(double) aei.getNumericalPropertyAsDouble("TOTALLOC"));
	double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
	Collection<QDIGroup> qdiColl = new ArrayList<QDIGroup>();
	// Procedural systems take only procedural flaws. Otherwise object-oriented flaws are taken,
	// and C++ systems also add procedural ones.
	if(DefaultModelRepository.getModelRepository().isProcedural(alpha))
	    	qdiColl.addAll(QDIUtil.getDesignFlaws(aei, desName, TypeOfLanguage.PROCEDURAL,true ,false));
	else{
	    	qdiColl.addAll(QDIUtil.getDesignFlaws(aei,desName, TypeOfLanguage.OBJECT_ORIENTED, true,false));
	    	if(DefaultModelRepository.getModelRepository().isCpp())
	    		qdiColl.addAll(QDIUtil.getDesignFlaws(aei, desName,TypeOfLanguage.PROCEDURAL, true, false));	
	}
	int flaws = 0;
	GroupEntity group = new GroupEntity(new ArrayList<>());
	for(QDIGroup qdi:qdiColl){
	    GroupEntity entityGroup = qdi.getGroup();
	    // The flaw count adds group sizes, so an entity listed in two groups counts twice.
	    flaws +=entityGroup.size();
	    group = group.union(entityGroup).distinct();
	}
	List<HTMLString> listOfElements = new ArrayList<HTMLString>();
	List<String> extraParameters = new ArrayList<String>();
	extraParameters.add(desName);
	// The first cell links to the "aggregatedDesignFlaws" view, with the property name as the
	// extra parameter, and shows "deficit" on the next line.
	listOfElements.add(new HTMLString().link(desName, LinkActionTypes.OPEN_VIEW_LINK, view, new Object[]{aei, "aggregatedDesignFlaws", extraParameters}).newline().append("deficit"));
	// The numeric cell appears only when the "show_qdi_numbers" customization is on, so a column
	// has either two or three cells.
	boolean showQdiValue = PluginCustomizationManager.findBooleanProperty("show_qdi_numbers");
    if (showQdiValue) {
	listOfElements.add(new HTMLString(format(value)));
    }
	// The last cell shows the flaw count in parentheses, with the word after "design" chosen by
	// HTMLString.match from the count.
	listOfElements.add(new HTMLString("(" + HTMLString.numberToString(flaws) + " design " + HTMLString.match(flaws,"flaw" ) + ")"));
	return listOfElements;
	}

    private double computeProperty(String designPropery, AbstractEntityInterface aei, double locClass){
	double prop = aei.getNumericalPropertyAsDouble(designPropery);
	return normalize(prop, locClass);
    }
    
    /**
     * "#0.0" always shows one decimal and at least one integer digit: 7 gives "7.0" and 0.5 gives
     * "0.5".
     */
    private String format(double prop){
	return new DecimalFormat("#0.0").format(prop);
	
    }
    /**
     * Scales per 1000 lines: a prop of 12 over a loc of 4000 gives 3.0. A loc of 0 returns 0
     * instead of dividing by zero, which for doubles would give Infinity or NaN.
     */
    private double normalize(double prop,double loc){
	if(loc == 0)
	    return 0;
	return prop/loc*1000;
    }
}
