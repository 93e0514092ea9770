/*
 * Viewer filter that matches entity names against a case-insensitive regular expression built from
 * the user's search text.
 */
package com.allenex.infusion.views;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Class contains a search text filter. The filter can be used by any viewer.
 */
public class NameFilter extends ViewerFilter {

    /**
     * Regular expresion search string
     */
    private String searchText = ".*.*";

    /**
     * Filter criteria
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
	// Every element is assumed to be an AbstractEntityWrapper; any other element type fails this
	// cast.
	AbstractEntityWrapper wrapper = (AbstractEntityWrapper) element;
	AbstractEntityInterface e = wrapper.getEntity();
	String name = e.getName();
	// The default pattern and setSearchText("") both give a four-character pattern, so only an
	// empty search has this length and then every element passes. For example, "ab" becomes
	// ".*ab.*", which has six characters.
	if (".*.*".length() == searchText.length() ) {
	    return true;
	} else {
	    try {
		return name.toLowerCase().matches(searchText.toLowerCase());
	    } catch (PatternSyntaxException ex) {
		// Search text that is not a valid regular expression, such as "(", hides every element
		// instead of throwing.
		return false;
	    }
	}
    }

    public void setSearchText(String searchText) {
	// The text is wrapped so that it matches anywhere in the name, and regex characters typed by
	// the user keep their meaning.
	this.searchText = ".*" + searchText + ".*";
    }
}
