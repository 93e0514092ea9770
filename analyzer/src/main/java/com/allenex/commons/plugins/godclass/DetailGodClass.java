/*
 * Builds the HTML detail page for a class flagged as God Class, with one section for each part of
 * the flaw: heavy use of external attributes, excessive complexity and low cohesion. Optional
 * links to co-occurring Schizophrenic or Blob Class pages follow, then the common applies-to and
 * ignore footer. Every step reassigns desc with the result of an HTMLString call, so sections
 * appear on the page in statement order. Groups derived from the entity's "method group" feed both
 * the navigation links and the source-code views.
 */
package com.allenex.commons.plugins.godclass;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.CohesionUtil;
import com.allenex.infusion.plugins.util.UsagesUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Content provider that generates additional GodClass information.
 **/
public class DetailGodClass extends AbstractContentProvider
{
	private static final long serialVersionUID = 6970928183369447310L;


	public DetailGodClass ()
	{
		// Passes the provider name "GodClass" and the entity kind "class" to the superclass.
		super("GodClass","class");

	}


	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei,
			ILinkVisitor visitor) {
		
		HTMLString desc = DesignFlawUtil.printFlawIntroduction(aei, "God Class", visitor);
		
		final String words;
		// Java models say "class" and others "capsule"; the word also goes through plural and
		// capitalize, so the later note reads "Data Class" or "Data Capsule".
		if (DefaultModelRepository.getModelRepository().isJava()) {
			words = "class";
		} else {
			words = "capsule";
		}
		
		String remark = "";
		// alpha defaults to 0 when the preference is absent and is used only to decide whether the
		// accessor-method remark is added.
		final double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0);
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha)) {
			remark = ", directly or via accessor methods.";	
		}
		
		desc = desc.messageInfo(new HTMLString("The class ")
			.append(HTMLString.bold("uses many attributes from external " + HTMLString.plural(words) ))
			.append(remark));
		
		// Gathers the attributes accessed by all methods of the class; distinct drops repeats when
		// several methods touch the same attribute.
		GroupEntity allRegularData = aei.getGroup("method group").getGroup("external data accessed").distinct();
		GroupEntity allMethods = aei.getGroup("method group");

		GroupEntity accessors = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		// For each external attribute, adds the operations that access it; the size check skips
		// attributes with none, and the distinct below removes methods that reach several
		// attributes.
		for(int i = 0; i < allRegularData.size(); i++) {
			if (allRegularData.getElementAt(i).getGroup("external operations accessing data").size() > 0) {
				accessors.addAll(allRegularData.getElementAt(i).getGroup("external operations accessing data"));
			}
		}
		accessors = accessors.distinct();
		desc = desc.newline();
				
		// Owners of the accessed data that are themselves Data Classes or Data Modules; the union
		// merges both filters over the same container group.
		GroupEntity allDataContainers =
				allRegularData.getPropertyAsGroup("container", true).applyFilter("Data Class")
				.union(allRegularData.getPropertyAsGroup("container", true)
						.applyFilter("Data Module"));
		
		// Data containers get warning level 1 and the analysed class info level 0, so providers
		// flagged as Data Class stand out in the double view.
		ColorFilter colorFilter = new ColorFilter();
		colorFilter.addWarningEntities(allDataContainers, 1);
		colorFilter.addInfoEntity(aei, 0);
		
		// The seven link arguments are positional: accessor methods, accessed data, the two group
		// names relating one side to the other, the color filter, the pane caption and the title.
		HTMLString usage = new HTMLString().append(new HTMLString("")
			.link(new HTMLString("Browse the ")
				.append(HTMLString.bold("usage of external " + HTMLString.groupTypeName(allRegularData))),
				LinkActionTypes.OPEN_DOUBLE_MLT_LINK,
				visitor,
				new Object[]{accessors, 
						allRegularData, 
						"external data accessed",
						"external operations accessing data",
						colorFilter,
						"Left: methods that access external data | Right: external data accessed",
						"External data accessed"})
			.append(" to better understand what data is used, and which methods use it. Note: if a data provider " + words + " is a Data " + HTMLString.capitalize(words) + ", it will be highlighted, as this is a strong indication that")
			.append(HTMLString.bold(" data and methods need to be reorganized."))
			)
			.newline()
			.link(new HTMLString("Look at the ")
			.append(HTMLString.bold("Encapsulation View")),
			LinkActionTypes.VISUALISATION,
			visitor,
			new Object[]{aei, 
					"CapsuleMap", 
					"EncapsulationSkin",
					aei})
			.append(" to spot the methods and attributes of the class that are the cause of low encapsulation.")
			.newline(); 
		
		//retrieving from external calls and accesses only the externally accessed data
		List externFeatureAccess = new ArrayList();
		// Only these location kinds count when collecting calls and accesses, so references of any
		// other kind are left out of the source-code highlighting.
		ArrayList<Location.Kind> callKinds = new ArrayList<Location.Kind>();
		callKinds.add(Location.Kind.NO_RECEIVER);
		callKinds.add(Location.Kind.VARIABLE_RECEIVER);
		callKinds.add(Location.Kind.NORMAL);
		callKinds.add(Location.Kind.UNKNOWN_RECEIVER);
		// Collects, for every method, the calls and accesses that hit the external data, giving
		// the source view the exact places to show.
		for(Iterator iterator = allMethods.iterator(); iterator.hasNext();) {
			AbstractEntityInterface method = (AbstractEntityInterface) iterator.next();
			externFeatureAccess.addAll(UsagesUtil.getExternalCallsAndAccesses(method, allRegularData, callKinds));
		}
		
		desc = desc.attentionTable(
			usage.showSourceCode(
				new HTMLString("Examine the usage of external attributes in the ")
					.append(HTMLString.bold("source code")), aei,
					externFeatureAccess, "Used external data", visitor
			)
			.append(" to see the usage patterns of the external data accessed.")
			.newline());
		
		// Opens the complexity section under a horizontal rule.
		desc = desc.hline()
			.messageInfo(new HTMLString("The class ")
			.append(HTMLString.bold("is excessively large and complex, "))
				.append("  due to its methods having a high cyclomatic complexity and nesting level.")
			).newline();
		
		// lower the CYCLO threshold until at least two methods are found
		int threshold = 5;
		// Starts at CYCLO 5 and lowers the bar until two methods qualify; the loop stops once
		// threshold reaches 2, so the lowest bar tried is 3. With CYCLO values 6, 3, 3 and 1, bars
		// 5 and 4 find one method and bar 3 finds three.
		GroupEntity complexMethods = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		while ((complexMethods.size() < 2) && (threshold > 2)) {
			complexMethods = allMethods.applyFilter(new FilteringRule("CYCLO",">=", "method", threshold));
			threshold--;
		}
		// If even CYCLO 3 gives fewer than two methods, all methods are listed, which may still be
		// fewer than two.
		if (complexMethods.size() < 2) {
			complexMethods = allMethods;
		}
		
	
		// Ranks complexMethods by CYCLO and adds the Internals View and a source link for the
		// whole class.
		desc = desc.attentionTable(
			new HTMLString().append(new HTMLString("")
				.linkWithMetrics(
					new HTMLString("Browse the ")
					.append(HTMLString.bold("top most complex methods")),
					complexMethods,
					"CYCLO",
					visitor,
					"Top most complex methods",
					"",
					null)
				.append(" of this class."))
			.newline()
			.link(new HTMLString("Look at the ")
			.append(HTMLString.bold("Internals View")),
			LinkActionTypes.VISUALISATION,
			visitor,
			new Object[]{aei, 
					"CapsuleMap", 
					"CohesionSkin",
					aei})
			.append(" to gain an understanding of the most complex methods.")
			.newline()
			.showSourceCode(new HTMLString ("Examine the ")
			.append(HTMLString.bold("source code")), aei, visitor)
			.append(" to see what makes this class so complex.")
			.newline());
		
		// Opens the cohesion section.
		desc = desc.hline()
			.messageInfo(new HTMLString("This class ")
			.append(HTMLString.bold("is very non-cohesive, "))
				.append(" in terms of how class attributes are used by its methods.")
		).newline();
		
		// Attribute-cohesion content is built over all methods on a fresh HTMLString, then the
		// Internals View link is appended.
		desc = desc.attentionTable(
			CohesionUtil.attributeCohesion(aei, visitor, new HTMLString(), allMethods)
			.link(new HTMLString("Look at the ")
			.append(HTMLString.bold("Internals View")),
			LinkActionTypes.VISUALISATION,
			visitor,
			new Object[]{aei, 
					"CapsuleMap", 
					"CohesionSkin",
					aei})
			.append(" to get an overview of the internal dependencies between methods and attributes."));
		

		//either it is a Schizophrenic Class or a Blob Class, in which case the user
		//should take these other design problems into account.
		if(aei.getBooleanProperty("Schizophrenic Class")
				|| aei.getBooleanProperty("Blob Class")){
			
			// Shown only when the class also carries the Schizophrenic Class or Blob Class
			// property.
			desc = desc.hline().messageInfo(
				new HTMLString("The Class ")
				.append(HTMLString.bold("has other design flaws"))
				.append(", " +
						"that are particularly relevant in the context of this problem. " +
						"For an optimal redesign of the class, please take these additional aspects into account.")
			).newline();
			HTMLString detail = new HTMLString();
			// Each property adds its own page link, so both links appear when both flaws are
			// present.
			if(aei.getBooleanProperty("Schizophrenic Class")){
				detail = detail
						.link(new HTMLString("Check why the class is also a ")
						.append(HTMLString.bold("Schizophrenic Class")),
						LinkActionTypes.PAGE, visitor, new Object[]{aei, "SchizophrenicClass"}).append(".")
						.newline()
				;
			}
			if(aei.getBooleanProperty("Blob Class")){
				detail = detail
						.link(new HTMLString("Check why the class is also a ")
						.append(HTMLString.bold("Blob Class")),
						LinkActionTypes.PAGE, visitor, new Object[]{aei, "BlobClass"}).append(".")
						.newline()
				;
			}
			desc = desc.attentionTable(detail);
		}
		
		// Removing spaces turns "God Class" into "GodClass", the key used to look up impacted
		// quality concerns.
		desc = desc.hline().append(
			DesignFlawUtil.appliesToAndIgnoreDesignFlaw("God Class", QDIUtil.getImpactedQualityConcerns(
				"God Class".replaceAll(" ", "")), visitor, aei));
		
		return desc;
	}

}
