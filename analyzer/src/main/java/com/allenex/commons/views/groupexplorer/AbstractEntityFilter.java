/*
 * Filters a JFace tree by a search text. With no text, every element passes. A leaf passes when
 * its name contains the text, ignoring case. An element with children passes when any leaf at any
 * depth below it passes, whatever its own name. setSearchText must get non-null text.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class AbstractEntityFilter extends ViewerFilter
{
	
	private String searchString;

	public void setSearchText(String s)
	{
		this.searchString = s.trim();

	}

	public boolean select(Viewer viewer, Object parentElement, Object element2)
	{
		if (searchString == null || searchString.length() == 0)
		{
			return true;

		}
		
		GroupViewElement comp = (GroupViewElement) element2;
				
		// groups are shown when any leaf below them matches
		if(comp.getChildren()!= null && !comp.getChildren().isEmpty())
		{
			return hasLeafChildren(comp);
		}
		
		if (matchCondition(comp))
		{
			return true;
		}
		
		
		return false;
	}
	
	private boolean matchCondition(GroupViewElement comp)
	{
		// The text is wrapped as a regular expression, so "foo" becomes .*foo.* and matches
		// "MyFooBar". Regex characters in the text keep their regex meaning.
		Pattern p = Pattern.compile(".*" + searchString + ".*", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(comp.getName());
		if ( m.matches())
		{
			return true;
		}
		return false;
	}

	private boolean hasLeafChildren(GroupViewElement comp)
	{
		// Walks breadth-first over a copy, so removing and appending never touch the element's own
		// child list; it stops at the first matching leaf.
		ArrayList<GroupViewElement> cc = new ArrayList<GroupViewElement>(comp.getChildren());
		while(cc != null && !cc.isEmpty())
		{			
			GroupViewElement c = (GroupViewElement) cc.remove(0);
			if(c.getChildren()!= null &&  !c.getChildren().isEmpty()){
				cc.addAll(c.getChildren());
			}
			else{
				if (matchCondition(c)){
					return true;
				}
				
			}
		}
		return false;		
	}
}
