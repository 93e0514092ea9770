/*
 * Builds the short summary for a Message Chains method. It writes the explanation sentence, then a
 * bulleted list of the distinct elements accessed in the detected chains, each with its owning
 * class's name. It finishes with related design problems for three other flaws, using the
 * ShortDetail helpers.
 */
package com.allenex.commons.plugins.messagechains;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.LocationWithReceiver;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Iterator;

public class ShortDetailMessageChains extends ShortDetail{

	private static final long serialVersionUID = 8772146579113264261L;

	public ShortDetailMessageChains() {
		super("Short Detail Message Chains", "method");
	}


	public HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor invocator) {
		HTMLString message = new HTMLString();
		String myType = HTMLString.entityTypeName(entity);
		message = message.append("The "+ myType).append(
		" uses one object to access another object, then uses the obtained object to access another object, and " +
		"so on, all objects having different types.");
		ArrayList<AbstractEntityInterface> chains = getChains(entity);
		ArrayList<HTMLString> list = new ArrayList<HTMLString>();
		Iterator<AbstractEntityInterface> it = chains.iterator();
		while (it.hasNext()){
			AbstractEntityInterface e = it.next();
			// Each bullet shows the element's signature without links and the name of the class it
			// belongs to.
			list.add(new HTMLString().append(e.generateHTMLCodeWithoutLinks("Signature", null)).append(" belonging to class " + e.belongsTo("class").getStringProperty("name")));
		}
		// The bullet heading is added only when at least one chain element was found.
		if (list.size() > 0){
			message = message.append(" The chains consist of the following objects:").strings2Bullets(list);
		}
		String[] flaws = new String[] {
			    "Blob Operation",
			    "Feature Envy",
			    "Intensive Coupling"
			    };
			return 
			appendDesignProblemsDetails(myType,1, buildDesignProblemsDetails(entity, flaws),
					message);
	}
	
	/**
	 * Reruns the MessageChains window check over the sorted usages and collects each accessed
	 * element of every matching window. contains() skips elements already seen, so overlapping
	 * windows add each element once, in first-seen order.
	 */
	private ArrayList<AbstractEntityInterface> getChains (AbstractEntityInterface e){
		ArrayList<Location> locList = new ArrayList<Location>();
		ArrayList<AbstractEntityInterface> list = new ArrayList<AbstractEntityInterface>();
		Location[] array = MessageChains.getSortedUsages((Function)e,locList);
		GroupEntity gE = e.getGroup("external data accessed");
		for (int i = 0; i< array.length - 2; i++){
			ArrayList<Location> block = MessageChains.check(i, array , gE);
			if ( block != null){
				Iterator<Location> it = block.iterator();
				while (it.hasNext()){
					Location lo = it.next();
					if (lo instanceof LocationWithReceiver){
						if (!list.contains(((LocationWithReceiver) lo).getAccessed()))
							list.add(((LocationWithReceiver) lo).getAccessed());
					}
				}
			}
		}
		return list;
	}

}
