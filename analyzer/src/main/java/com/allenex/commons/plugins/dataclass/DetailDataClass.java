/*
 * Builds the HTML detail page for a class flagged as Data Class. generateHTMLContent gathers the
 * public data, sorts it with unusedData into never-used, seemingly local and seemingly
 * hierarchy-only groups, and emits one browse link per non-empty group. It follows these with a
 * link to the external usages of the remaining data and links to two visualisations. unusedData is
 * public and static so ShortDetailDataClass reuses the same classification.
 */
package com.allenex.commons.plugins.dataclass;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailDataClass extends AbstractContentProvider
{
	private static final long serialVersionUID = -2957666540014189624L;

	public DetailDataClass()
	{
		super("DataClass", "class");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
	{
		// The introduction and summary message come first; the detection strategy built below is
		// wrapped afterwards in an attention table.
		HTMLString output = DesignFlawUtil.printFlawIntroduction(aei, "Data Class", linkVisitor)

			.messageInfo(new HTMLString("The class ")
			.append(HTMLString.bold("is exposing a significant amount of data in its public interface"))
			.append(", either via public attributes or public accessor methods.")).newline();

		HTMLString detectionStrategy = new HTMLString();
		
		// Generate notice if Data Class is grossly exaggerated
		GroupEntity publicData = aei.getGroup("regular attributes").applyFilter("is public").union(aei.getGroup("accessor methods"));

		// Index 0 holds never-accessed data, index 1 data used only inside the class, index 2 data
		// used only from inside the class and from potentially derived methods.
		GroupEntity[] candidates =  unusedData(aei, publicData);
		
		if (candidates[0].size() > 0) 
		{
			detectionStrategy = detectionStrategy
				.link(new HTMLString("Browse ").append(HTMLString.bold("seemingly unused data")), candidates[0], null, "Data that doesn't seem to be used anywhere in the system", linkVisitor)
				.append(", namely attributes and/or accessors that don't seem to be used at all in the system. Consider ")
				.append(HTMLString.bold("removing them")).append(" completely.")
				.newline();
		}
		if (candidates[1].size() > 0)
		{
			detectionStrategy = detectionStrategy
				.link(new HTMLString("Browse ").append(HTMLString.bold("Seemingly Local Data")), candidates[1], null, "Public data that seems to be used only inside the class", linkVisitor)
				.append(", namely public attributes and/or accessors that seem to be used only inside the class. Consider ")
				.append(HTMLString.bold("making them private")).append(".")
				.newline();
		} 
		
		if (candidates[2].size() > 0) {
			detectionStrategy = detectionStrategy
				.link(new HTMLString("Browse ").append(HTMLString.bold("seemingly overexposed hierarchy data")), candidates[2], null, "Data that seems to be used only within the inheritance hierarchy", linkVisitor)
				.append(", namely public attributes and/or accessors that seem to be used only by derived classes. Consider ")
				.append(HTMLString.bold("making them protected")).append(".")
				.newline();
		} 
		
		// Never-used and local data are removed before showing external usages because neither has
		// an external user, while hierarchy-only data stays in the set.
		detectionStrategy = detectionStrategy.append(publicDataUsages(aei, publicData.exclude(candidates[0]).exclude(candidates[1]), linkVisitor))
		
			.link(new HTMLString("Look at the ").append(HTMLString.bold("Encapsulation View")), LinkActionTypes.VISUALISATION, linkVisitor, new Object[]{aei, "CapsuleMap", "EncapsulationSkin", aei})
			.append(" to spot the members of the class that contribute to a low degree of encapsulation.").newline()
			
			.link(new HTMLString("Look at the ").append(HTMLString.bold("Internals View")), LinkActionTypes.VISUALISATION, linkVisitor, new Object[]{aei, "CapsuleMap", "CohesionSkin", aei})
			.append(" to get a picture of how intensively data is used within the class itself.");
		
		output = output
			.attentionTable(detectionStrategy)
			.hline()
			.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Data Class", QDIUtil.getImpactedQualityConcerns("Data Class".replaceAll(" ", "")), linkVisitor, aei));
		
		return output;
	}

	/**
	 * Produces the link to a two-tree view of external accessors against the public data, or an
	 * empty string when there is no public data.
	 */
	private HTMLString publicDataUsages(AbstractEntityInterface aei, GroupEntity publicData, ILinkVisitor linkVisitor)
	{
		HTMLString out = new HTMLString();
		
		if (publicData.size() == 0) 
			return out;

		GroupEntity externalAccessors = publicData.getGroup("non internal operations accessing data");
	
		String description = "The tree to the left shows operations that use the data, the tree to the right displays all data exposed by " + aei.getName();

		ColorFilter cf = new ColorFilter();
		// Only external accessors that themselves carry Feature Envy are highlighted as warnings;
		// the class itself is marked as info.
		cf.addWarningEntities(externalAccessors.applyFilter("Feature Envy"), 0);
		cf.addInfoEntity(aei);
		
		// The containers of the external accessors, plus the class itself, supply the type name
		// used in the redistribution advice.
		GroupEntity appliesTo = externalAccessors.getPropertyAsGroup("container", true);
		appliesTo.add(aei); // add also AEI itself to be able to reorganize the things
		
		out = out.link(new HTMLString("Browse the ").append(HTMLString.bold("external usage of public data ")), LinkActionTypes.OPEN_DOUBLE_MLT_LINK, linkVisitor,
				new Object[]{externalAccessors, publicData, "non internal data accessed", "non internal operations accessing data", cf, description, "External usage of public data"})		
			.append("to understand who is actually using it. This should help you redistribute data and functionality among ")
			.append(HTMLString.groupTypeName(appliesTo))
			.append(".  Note: external ")
			.append(HTMLString.groupTypeName(externalAccessors))
			.append(" using data from this class, which are additionally affected by Feature Envy, ")
			.append(externalAccessors.size() > 1 ? "are" : "is")
			.append(" highlighted. They are strong indicators that data and methods have to be reorganized.")
			.newline();
	
		return out;
	}

	/**
	 * Classifies each public or protected member of publicData by its users, taken as incoming
	 * accessing and calling model operations. The checks run in order, so a member lands in at
	 * most one group: no usage at all means never accessed, usage only from internal operations
	 * means seemingly local, and usage only from internal operations and potentially derived
	 * methods means seemingly hierarchy. Any external usage leaves the member unclassified.
	 */
	public static GroupEntity[] unusedData(AbstractEntityInterface aei, GroupEntity publicData) {
		
		GroupEntity[] out = new GroupEntity[3];
		GroupEntity neverAccessed = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity seeminglyLocal = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity seeminglyHierarchy = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		
		// separate public and protected data, only these are relevant
		GroupEntity tempGroup = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		tempGroup.addAll(publicData);
		
		GroupEntity candidates = tempGroup.applyFilter("is public");
		
		for(Iterator iterator = candidates.iterator(); iterator.hasNext();) {
			AbstractEntityInterface feature = (AbstractEntityInterface) iterator.next();
			GroupEntity usages = feature.getGroup("incoming accessing model operations").union(feature.getGroup("incoming caller model operations"));
			
			GroupEntity internalUsages = usages.intersect(aei.getGroup("internal operations"));
			GroupEntity subclassingAccessors = usages.intersect(aei.getGroup("potentially derived methods"));
			// External usages are the usages that are neither internal operations nor potentially
			// derived methods.
			GroupEntity externalUsages = usages.exclude(aei.getGroup("internal operations").union(aei.getGroup("potentially derived methods")));
			
			// check if there is any usage anywhere
			if(externalUsages.size()+internalUsages.size()+subclassingAccessors.size() == 0) {
				neverAccessed.add(feature);
				continue;
			}
			
			// check if it just seems to be local
			if(externalUsages.size()+subclassingAccessors.size() == 0) {
				seeminglyLocal.add(feature);
				continue;
			}
			
			// check if it just seems to be hierarchy data
			if(externalUsages.size() == 0) {
				seeminglyHierarchy.add(feature);
			}
		}
		
		// Protected members are checked only for never accessed and seemingly local; they never
		// reach the hierarchy group.
		candidates = tempGroup.applyFilter("is protected");
		
		for(Iterator iterator = candidates.iterator(); iterator.hasNext();) {
			AbstractEntityInterface feature = (AbstractEntityInterface) iterator.next();
			GroupEntity usages = feature.getGroup("incoming accessing model operations").union(feature.getGroup("incoming caller model operations"));
			GroupEntity internalUsages = usages.intersect(aei.getGroup("internal operations"));
			GroupEntity subclassingAccessors = usages.intersect(aei.getGroup("potentially derived methods"));
			GroupEntity externalUsages = usages.exclude(aei.getGroup("internal operations").union(aei.getGroup("potentially derived methods")));
			
			// check if there is any usage anywhere
			if(externalUsages.size()+internalUsages.size()+subclassingAccessors.size() == 0) {
				neverAccessed.add(feature);
				continue;
			}
			
			// check if it just seems to be local
			if(externalUsages.size()+subclassingAccessors.size() == 0) {
				seeminglyLocal.add(feature);
			}
		}
		
		out[0] = neverAccessed;
		out[1] = seeminglyLocal;
		out[2] = seeminglyHierarchy;
		
		return out;
	}
}
