/*
 * Summarizes every design flaw found recursively under the entity. It shows a linked "Design
 * flaws" heading with the total flaw count, then a linked "Flawed entities" heading with the size
 * of the merged group of flawed entities.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Overall extends AbstractContentProvider {

    private static final long serialVersionUID = -7304882336097661347L;

    public Overall () {
	super("Overall", new String[] { "system","subsystem" });
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	HTMLString overall = new HTMLString();	    
	Collection<QDIGroup> qdiColl = QDIUtil.getAllFlawsForEntityRecursively(aei);
	// The flaw count adds group sizes, so an entity in two groups counts twice. The group is
	// rebuilt with union and distinct on each pass, and its final size is the flawed-entity count
	// shown.
	int flaws = 0;
	GroupEntity group = new GroupEntity(new ArrayList<>());
	for(QDIGroup qdi:qdiColl){
	    GroupEntity entityGroup = qdi.getGroup();
	    flaws +=entityGroup.size();
	    group = group.union(entityGroup).distinct();
	}
	List<String> freeText = new ArrayList<String>();	
	freeText.add("Quality Deficit Index");
	// Both links open views through OPEN_VIEW_LINK with null extra parameters:
	// "aggregatedDesignFlaws" for flaws and "mixedFlawedEntities" for entities. The counts are
	// shown at font size 4 under headings at font size 5.
	overall = overall.
		append(new HTMLString().link("Design flaws", LinkActionTypes.OPEN_VIEW_LINK, view, new Object[]{aei, "aggregatedDesignFlaws", null}).fontSize(5)).newline().
		append(new HTMLString("" + Integer.toString(flaws)).fontSize(4)).newlines(2).
		append(new HTMLString().link("Flawed entities", LinkActionTypes.OPEN_VIEW_LINK, view, new Object[]{aei, "mixedFlawedEntities", null}).fontSize(5)).newline().
		append(new HTMLString("" + Integer.toString(group.size())).fontSize(4));
	
		return overall;

}
}
