/*
 * Supplies a two-level tree for the restore dialog: the filtered entities from
 * DesignFlawIgnoreLink are the roots, and each root's children are its excluded design-flaw names
 * as strings. getChildren hands out a fresh String object for every name and records in an
 * identity map which entity listed it. getParent uses that record, so two leaves with the same
 * text under different entities still map back to their own entity. Roots and children are read
 * live from the entities on each call.
 */
package com.allenex.commons.handlers.filtering;

import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.memoria.core.ModelElement;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RestoreFilteredFlawsContentProvider implements ITreeContentProvider {
	private ArrayList<String>designFlaws;
	/**
	 * Keyed by object identity, not equals: an ordinary map would merge equal flaw names listed
	 * under different entities into one entry, and the last entity put would win.
	 */
	private IdentityHashMap<String,ModelElement>leafParents=new IdentityHashMap<String,ModelElement>();
	public RestoreFilteredFlawsContentProvider(){
		designFlaws=new ArrayList<String>();
		// Gathers each distinct flaw name across all filtered entities, in first-seen order.
		for(ModelElement me:DesignFlawIgnoreLink.getFilteredEntities()){
			for(String f:me.getExcludedDesignFlaws()){
				if(!designFlaws.contains(f)){
					designFlaws.add(f);
				}
			}
		}
	}
	

	@Override
	public Object[] getChildren(Object parentElement) {
		ArrayList<String>result=new ArrayList<String>();
		if(parentElement instanceof ModelElement){
			ModelElement me=(ModelElement)parentElement;
			for(String s:me.getExcludedDesignFlaws()){
				// The copy gives each leaf its own identity for leafParents; reusing the entity's
				// string would let the same object appear under two parents.
				String leaf=new String(s);
				leafParents.put(leaf,me);
				result.add(leaf);
			}
			return result.toArray();
		}
		// Strings report no children in hasChildren, so a viewer should only ask this for
		// entities.
		return null;
	}

	@Override
	public Object getParent(Object element) {
		// Returns the entity under which this flaw leaf was listed; otherwise the first filtered
		// entity whose excluded list holds this flaw name. The handler relies on this to know
		// which entity to restore.
		if(element instanceof String){
			ModelElement owner=leafParents.get(element);
			if(owner!=null){
				return owner;
			}
			for(ModelElement me:DesignFlawIgnoreLink.getFilteredEntities()){
				for(String df:me.getExcludedDesignFlaws()){
					if(df.equals(element)){
						return me;
					}
				}
			}
			
		} 
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if(element instanceof ModelElement){
			return true;
		}
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// The input object is ignored; the roots always come from the static filtered-entity list.
		return DesignFlawIgnoreLink.getFilteredEntities().toArray();
	}

	@Override
	public void dispose() {
		
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		viewer.refresh();
		
	}

}
