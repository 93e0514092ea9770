/*
 * Builds one HTML line that counts, for each known design flaw, the members of a class or module
 * that show it, and links each count to those members. A class is checked through its method group
 * against method flaws; any other entity is checked through its function group against function
 * flaws. Flaw names are sorted and applied as filters on that group, and only flaws with at least
 * one match are written. When nothing matches, an empty HTMLString is returned, so the view shows
 * nothing.
 */
package com.allenex.infusion.plugins.details.capsules;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A view that summarizes the design flaws found in the members of an entity.
 *
 */
public class ContainedProblems extends AbstractContentProvider {
	private static final long serialVersionUID = -1000185002271188268L;

	public ContainedProblems() {
        super("ContainedProblems", new String[] {"class", "module"});
    }

    public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		Collection<String> flawNames = null;
		GroupEntity flawedEntities = null;

		if(aei.hasEntityType("class")) {
			flawNames = FastQualityModelUtil.findAvailableFlawsForEntityType("method");
			flawedEntities = aei.getGroup("method group");
		} else {
			flawNames = FastQualityModelUtil.findAvailableFlawsForEntityType("function");
			flawedEntities = aei.getGroup("function group");
		}
		
		// The flaw names are copied into a new list and sorted there, so the output order is
		// alphabetical and the collection from the quality model is left unchanged.
		ArrayList<String> displayedFlawNames = new ArrayList<String>(flawNames);
		
		Collections.sort(displayedFlawNames);
		HTMLString list = new HTMLString("Contains: ");
		
		int foundFlaws = 0;
		for(String flawName : displayedFlawNames) {
        	GroupEntity  actualFlaws = flawedEntities.applyFilter(flawName); 
        	if (actualFlaws.size() > 0) {
        		// foundFlaws counts the entries already written, so the comma goes only before the
        		// second and later entries, as in "Contains: 2 x, 1 y".
        		if (foundFlaws != 0) {
        			list = list.append(", ");
        		}
        		list = list.append(new HTMLString().linkWithMetrics(
        				new HTMLString(actualFlaws.size() + " " + flawName), 
        				actualFlaws, flawName, visitor, HTMLString.plural(flawName), null, "flawedEntities"));
        		foundFlaws++;
        	}
        }
        // With no matches, even the "Contains: " label is dropped.
        if(foundFlaws == 0) {
        	return new HTMLString();
        }
        return new HTMLString().newlines(2).append(list).newlines(2);
    }
}
