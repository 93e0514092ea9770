package com.allenex.infusion.views;

import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The search-text filter of NameFilter for viewers whose elements are plain Strings (or anything
 * whose toString is its name): the text is a case-insensitive regex matched anywhere in the name.
 */
public class StringFilter extends ViewerFilter {

    private String searchText = "";

    public boolean select(Viewer viewer, Object parentElement, Object element) {
	if (searchText.length() == 0 || element == null) {
	    return true;
	}
	String name = element.toString().toLowerCase();
	try {
	    return name.matches(".*" + searchText + ".*");
	} catch (PatternSyntaxException e) {
	    // a half-typed expression: match the text literally
	    return name.contains(searchText);
	}
    }

    public void setSearchText(String searchText) {
	this.searchText = searchText == null ? "" : searchText.toLowerCase();
    }
}
