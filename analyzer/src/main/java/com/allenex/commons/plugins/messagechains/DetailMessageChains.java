/*
 * Builds the detail HTML page for a method flagged with Message Chains. generateHTMLContent hands
 * off to operationMC, which puts together the flaw introduction, a short explanation, an attention
 * table and the applies-to/ignore section. The attention table starts with the content from
 * usedExternalData, followed by a link to the encapsulation visualisation. usedExternalData reads
 * the method's "external data accessed" group and builds a two-tree browse link whose color filter
 * highlights Data Class or Data Module containers and the method itself. It then reruns the
 * MessageChains detection over the method's sorted usages to collect the chain locations shown in
 * the source-code view.
 */
package com.allenex.commons.plugins.messagechains;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;

public class DetailMessageChains extends AbstractContentProvider {

	private static final long serialVersionUID = 4927396697031386521L;

	public DetailMessageChains() {
		super("MessageChains", "method");
	}
	
	/**
	 * The Encapsulation View link receives the entity's container, the view names and the entity
	 * itself as its arguments. The quality-concern lookup uses the flaw name with its spaces
	 * removed, that is "MessageChains".
	 */
	public HTMLString operationMC (AbstractEntityInterface entity, ILinkVisitor invocator){
		HTMLString introduction = DesignFlawUtil.printFlawIntroduction(entity,"Message Chains", invocator);
		String myType = HTMLString.entityTypeName(entity);
			return introduction.messageInfo(new HTMLString("The "+ myType).append(
					" uses one object to access another object, then uses the obtained object to access another object, and so on, all objects having different types. ")).newline().attentionTable(
							new HTMLString().append(usedExternalData(entity, invocator))
							.link(new HTMLString("Look at the ").append(HTMLString.bold("Encapsulation View")), LinkActionTypes.VISUALISATION, invocator, new Object[]{entity.container(), "CapsuleMap", "MemberEncapsulationInternal", entity})
							.append(" to see the usage patterns of the external data accessed.").newline())
				.hline().append(
				DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Message Chains", QDIUtil.getImpactedQualityConcerns("Message Chains".replaceAll(" ", "")), invocator, entity));
}
	

	
	private HTMLString usedExternalData (AbstractEntityInterface eIntf, ILinkVisitor invocator){
		HTMLString message = new HTMLString();
		GroupEntity gE = eIntf.getGroup("external data accessed");
		// distinct() drops repeated methods, so a client that accesses several of the same data
		// items appears only once in the left tree.
		GroupEntity accessingGE = gE.getGroup("external operations accessing data").distinct();
		GroupEntity containerGEs = gE.getPropertyAsGroup("container", true);
		String currentType = HTMLString.entityTypeName(eIntf);
		// Keeps only those containers of the accessed data that are Data Class or Data Module
		// entities; these are the ones the filter marks as warnings.
		GroupEntity containerDataModule = gE.getPropertyAsGroup("container", true).applyFilter("Data Class").union(gE.getPropertyAsGroup("container", true).applyFilter("Data Module"));

		String title = "The tree to the left displays all " + HTMLString.groupTypeName(accessingGE) + " accessing the same " + HTMLString.groupTypeName(gE) + ", the tree to the right displays the external " + HTMLString.groupTypeName(gE) + " accessed by " + eIntf.getName();
		ColorFilter filter = new ColorFilter();
		// Data containers get warning highlighting at level 1, and the method itself gets info
		// highlighting at level 0, so it can be spotted among the other clients.
		filter.addWarningEntities(containerDataModule, 1);
		filter.addInfoEntity(eIntf, 0);
		
		// The order of the link arguments matters: the accessing group, the accessed group, the
		// two group names used to navigate between the trees, the filter, the title and the label.
		message = message.link(new HTMLString("Browse the ").append(HTMLString.bold("used external " + HTMLString.capitalize(HTMLString.groupTypeName(gE)))), LinkActionTypes.OPEN_DOUBLE_MLT_LINK, invocator, 
				new Object[]{
							accessingGE, 
							gE, 
							"external data accessed", 
							"external operations accessing data", 
							filter, 
							title, 
							"Used external " + HTMLString.groupTypeName(gE)
							}
				)
		.append(" to better understand what external data is used, and who else is using it. Notes:")
		.append(HTMLString.italic("(i)")).append(" if the data provider " + HTMLString.groupTypeName(containerGEs) + ((containerGEs.size() > 1)? " are ": " is a ") + " Data " + HTMLString.capitalize(HTMLString.groupTypeName(containerGEs)) + ((containerGEs.size() > 1)? " they": " it") + " will be highlighted within the tree on the right, as this is a strong indicator that ").append(HTMLString.bold("data and operations need to be reorganized")).append("; ")
		.append(HTMLString.italic("(ii)")).append(" the current "+ currentType +" is highlighted in the tree to the left, allowing you to easily spot it among client "+HTMLString.groupTypeName(accessingGE)+".").newline();
		
		ArrayList<Location.Kind> types = new ArrayList<Location.Kind>();
		types.add(Location.Kind.METHOD_RECEIVER);
		types.add(Location.Kind.VARIABLE_RECEIVER);
		ArrayList<Location> locList = new ArrayList<Location>();
		ArrayList<Location> chain = new ArrayList<Location>();
			// The entity is cast to Function, and the empty locList is filled by getSortedUsages
			// as a side effect.
			Location[] array = MessageChains.getSortedUsages((Function)eIntf,locList);
			GroupEntity dataEntities = eIntf.getGroup("external data accessed");
			// Each i starts a window of three consecutive usages; stopping at length - 2 keeps i +
			// 2 inside the array. Windows overlap, so a location can be added to chain more than
			// once.
			for (int i = 0; i< array.length - 2; i++){
				ArrayList<Location> block = MessageChains.check(i, array , dataEntities);
				if ( block != null){
					chain.addAll(block);
				}
			}
		// The collected chain locations become the highlighted positions in the source-code view
		// of the method.
		message = message.showSourceCode(new HTMLString("Examine ").append(
				HTMLString.groupTypeName(gE)
				).append(" involved in Message Chains in the ").append(HTMLString.bold("source code")),eIntf , chain, 
				"Used external " + HTMLString.groupTypeName(gE) ,invocator).append(" to see where each message chain originates.").newline();

		
		return message;
	}
	
	public HTMLString generateHTMLContent(AbstractEntityInterface entity,
			ILinkVisitor invocator) {
		return operationMC(entity, invocator);
	}

}
