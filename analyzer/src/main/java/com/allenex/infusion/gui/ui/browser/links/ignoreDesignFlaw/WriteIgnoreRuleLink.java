/*
 * A link tied to an entity that, when executed, asks each listener to write an ignore rule for
 * that entity and its named design flaw; the link itself changes no state. Its descriptor joins
 * the class name with the flaw name, spaces turned to underscores. visitLink dispatches to
 * IWriteIgnoreRuleLink visitors. getIgnoredEntities returns the same repository list that
 * DesignFlawIgnoreLink fills.
 */
package com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.ModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class WriteIgnoreRuleLink  extends LinkWithEntity
{
	private final String designFlawFilterName;
	public static boolean loadedFromdat=false;

	public WriteIgnoreRuleLink(AbstractEntityInterface aei, String designFlawFilterName)
	{
		super(aei);
		this.designFlawFilterName = designFlawFilterName;
	}
	
	@Override
	public String descriptor()
	{
		// Same scheme as DesignFlawIgnoreLink, so the two links for one flaw differ only in the
		// class-name prefix.
		return getClass().getSimpleName() + "_" + this.designFlawFilterName.replaceAll(" ", "_");
	}
	
	@Override
	public void execute() 
	{
		
		for (ILinkExecutedListener listener : linkExecutedListeners)
		{
			listener.writeIgnoreRuleToRulesFileExecuted(referedEntity, designFlawFilterName);
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IWriteIgnoreRuleLink))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IWriteIgnoreRuleLink)visitor).visit(this);

	}

	public static ArrayList<ModelElement> getIgnoredEntities() 
	{

		// Returns the repository's live list itself, so callers see later additions.
		return DefaultModelRepository.getModelRepository().entitiesWithFilteredDesignFlaws;
	}
	

}
