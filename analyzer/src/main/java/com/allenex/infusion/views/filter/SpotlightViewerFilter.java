/*
 * Filters a tree of GroupViewElement nodes so that an element shows when it, a descendant or an
 * ancestor matches the entity matcher. In uncached mode, select walks the element's whole subtree.
 * It records matches in visibleNodes, marks every ancestor of a match in visibleParents and counts
 * matched entities in the counter. After enableCache, visibility comes only from those two maps
 * plus an ancestor lookup, with no new matching. The cache therefore depends on an earlier
 * uncached pass having visited the elements.
 */
package com.allenex.infusion.views.filter;

import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.infusion.views.group.EntityTypeCounter;
import com.allenex.infusion.views.group.IEntityCounter;

import java.util.HashMap;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SpotlightViewerFilter extends ViewerFilter {

	private IEntityMatcher entityMatcher;
	/**
	 * Elements whose own entity matched; its key set is what matchedElements returns.
	 */
	private HashMap<GroupViewElement, Boolean> visibleNodes;
	/**
	 * Every ancestor of a matched element; only read on the cached path.
	 */
	private HashMap<GroupViewElement, Boolean> visibleParents;
	/**
	 * Once set, checkVisibility never calls the matcher again; nothing here clears it.
	 */
	private boolean isCachedEnabled = false;
	private EntityTypeCounter counter;

	public SpotlightViewerFilter(IEntityMatcher entityMatcher) {
		this.entityMatcher = entityMatcher;
		this.counter = new EntityTypeCounter();
		this.visibleNodes = new HashMap<GroupViewElement, Boolean>();
		this.visibleParents = new HashMap<GroupViewElement, Boolean>();
	}
	
	public Set<GroupViewElement> matchedElements() {
		return visibleNodes.keySet();
	}
	
	public Set<GroupViewElement> visibleParents() {
		return visibleParents.keySet();
	}

	public void enableCache() {
		isCachedEnabled = true;
	}
	
	public IEntityCounter getCounter() {
		return counter;
	}
	
	/**
	 * The cast assumes the viewer only passes GroupViewElement objects; parentElement is unused
	 * because ancestors are reached through getParent.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		GroupViewElement currentElement = (GroupViewElement)element;
		return checkVisibility(currentElement);
	}

	private boolean checkVisibility(GroupViewElement currentElement) {
		
		boolean isVisible = false;
		
		if(isCachedEnabled) {
			return chechVisibilityFromCache(currentElement);
		} else {
			// An element already recorded as a match returns at once, so it is neither matched nor
			// counted a second time on a later select.
			if(visibleNodes.get(currentElement) == Boolean.TRUE) {
				return true;
			}
				
		}
		
		// Besides answering, isVisible records the match, its ancestors and the count as side
		// effects.
		isVisible = isVisible(currentElement);
		
		if(currentElement.getChildren() != null) {
			// Every child is visited even after one matches, so one call fills the maps and
			// counter for the whole subtree.
			for (GroupViewElement child : currentElement.getChildren()) {
				if(checkVisibility(child)) { // IMPORTANT to make the assignement
											// afterwards so that we avoid
											// short-circuting the call
					isVisible = true;
				}
			}
		}
		if(isVisible) {
			return true;
		}
		
		
		// With no match in itself or below, an element still shows when some ancestor matched,
		// such as the members of a matched group.
		return areParentVisible(currentElement);
		
	}
	
	/**
	 * Cached path: visible if it matched, if it contains a match, or if an ancestor matched;
	 * children are not searched.
	 */
	private boolean chechVisibilityFromCache(GroupViewElement currentElement) {
		if(visibleNodes.get(currentElement) == Boolean.TRUE) {
			return true;
		}
		if(visibleParents.get(currentElement) == Boolean.TRUE) {
			return true;
		}
		return areParentVisible(currentElement);
	}

	/**
	 * Climbs getParent to the root, checking only visibleNodes, so merely containing a match does
	 * not make an ancestor's other children visible.
	 */
	private boolean areParentVisible(GroupViewElement currentElement) {
		GroupViewElement parent = currentElement;
		while((parent = parent.getParent()) != null) {
			if(visibleNodes.get(parent) == Boolean.TRUE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On a match, the element and each ancestor up to the root are recorded, and the entity is
	 * counted once for this call.
	 */
	private boolean isVisible(GroupViewElement currentElement) {
		if(entityMatcher.match(currentElement.getEntity())) {
			visibleNodes.put(currentElement, true);
			GroupViewElement parent = currentElement;
			while((parent = parent.getParent()) != null) {
				visibleParents.put(parent, true);
			}
			
			counter.count(currentElement.getEntity());
			
			return true;
		}
		
		return false;
	}

}
