/*
 * Renders the tab bar for an entity's details page: one leading tab, then one tab for each flaw
 * the entity actually has. The bar marks the tab whose name was last passed to handleParameters.
 * That name is kept in currentlyActive across calls, so handleParameters must run before
 * generateHTMLContent for a new selection to show.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProviderExtension;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements the handling of tabs.
 */
public class EntityOverview extends AbstractContentProvider implements IHTMLContentProviderExtension
{

	private static final long serialVersionUID = -4713499949699027877L;
	
	/* variable: currentlyActive
	 * Name of the tab which is currently active. */
	private String currentlyActive = "Overview";

	/**
	 * Standard constructor.
	 */
	public EntityOverview()
	{
		// Besides the provider name, the superclass receives the entity type names subsystem,
		// package, file, method and function.
		super(EntityOverview.class.getSimpleName(),
				new String[] { "subsystem", "package",
				"file", "method", "function" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
	{
		HTMLString ret = new HTMLString();
		  
		List<String> linkLabels = new ArrayList<String>();

		// get available flaws
		Set<String> flawSet = FastQualityModelUtil.retrieveAvailableFlawsForEntityType(aei.getEntityType().getName(),
																					   aei.getBooleanProperty("is test"));
		ArrayList<String> flaws = new ArrayList<String>(flawSet);
		Collections.sort(flaws);

		// check availability of flaws for the selected entity
		boolean available;
		for (String string : flaws)
		{
			available = aei.getBooleanProperty(string);
			if (available)
			{
				linkLabels.add(string);
			}
		}
		
		if (aei.hasEntityType("subsystem"))
		{
			// Subsystems label the first tab Quality Deficit Index. Because the default active
			// name is Overview, that name is mapped to the new label so the first tab stays
			// active.
			ret = ret.append(HTMLString.htmlTab(aei, linkVisitor, "", "Quality Deficit Index", 
					this.currentlyActive.equals("Overview") ? "Quality Deficit Index" : this.currentlyActive));
		}
		else
		{
			ret = ret.append(HTMLString.htmlTab(aei, linkVisitor, "", "Overview", this.currentlyActive));
		}
		
		for (int i = 0; i < linkLabels.size(); i++)
		{
			String lable = linkLabels.get(i);
			// The view id is the label with spaces removed, so Some Flaw becomes SomeFlaw.
			String viewId = lable.replace(" ","");
			ret = ret.append(HTMLString.htmlTab(aei, linkVisitor, viewId, lable, this.currentlyActive));
		}
		ret = ret.makeTabs();
		ret = ret.newline();

		return ret;

	}

	/**
	 * Set up the method to handle parameters.
	 * 
	 * @param objects
	 *            Objects
	 */
	public void handleParameters(Object... objects)
	{
		// Needs at least one argument with a String first; an empty array throws
		// ArrayIndexOutOfBoundsException and another type throws ClassCastException.
		String previouslyActive = (String) objects[0];
		this.currentlyActive = previouslyActive;
	}
}
