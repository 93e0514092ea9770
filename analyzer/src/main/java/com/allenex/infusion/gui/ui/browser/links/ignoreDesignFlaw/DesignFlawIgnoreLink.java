/*
 * A link tied to a model entity that marks a named design flaw as filtered on that entity when
 * executed. It clears the entity's dictionaries and the cleaned HTML pages, then records the
 * entity once in the repository's list of entities with filtered flaws. Each listener is then
 * notified with the entity's "address" property, the entity and a page name. execute sets the
 * static needToSave flag to true, and nothing here clears it. getFilteredEntities exposes the same
 * repository list.
 */
package com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.utils.HtmlPageCleaner;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class DesignFlawIgnoreLink  extends LinkWithEntity
{
	private final String designFlawFilterName;
	/**
	 * Set to the empty string in the constructor and never changed here; passed to listeners
	 * unchanged.
	 */
	private String pageName;
	
	public static boolean needToSave=false;

	public DesignFlawIgnoreLink(AbstractEntityInterface aei, String designFlawFilterName)
	{
		super(aei);
		this.designFlawFilterName = designFlawFilterName;
		this.pageName = "";
	}

	@Override
	public String descriptor()
	{
		// A filter name of "Data Class" gives "DesignFlawIgnoreLink_Data_Class".
		return getClass().getSimpleName() + "_" + this.designFlawFilterName.replaceAll(" ", "_");
	}

	@Override
	public void execute() 
	{

		
		((ModelElement) referedEntity).addDesignFlaw(designFlawFilterName);
		needToSave=true;
		((ModelElement) referedEntity).clearDictionaires();

		HtmlPageCleaner.cleanAll();
		// The contains check keeps the list free of duplicates when one entity has several flaws
		// ignored.
		if(!DefaultModelRepository.getModelRepository().entitiesWithFilteredDesignFlaws.contains((ModelElement) referedEntity))
		{
			DefaultModelRepository.getModelRepository().entitiesWithFilteredDesignFlaws.add((ModelElement) referedEntity);
		}
		
		
		
		// Assumes the "address" property holds a Long; any other value type throws
		// ClassCastException, as does an entity that is not a ModelElement in the casts above.
		Long value = (Long) referedEntity.getProperty("address").getValue();
		for (ILinkExecutedListener listener : linkExecutedListeners)
		{
			listener.executed(value, referedEntity, pageName);
		}
	}
	
	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IDesignFlawIgnoreLink))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IDesignFlawIgnoreLink)visitor).visit(this);

	}

    public static ArrayList<ModelElement> getFilteredEntities()
    {
        return DefaultModelRepository.getModelRepository().entitiesWithFilteredDesignFlaws;
    }

}
