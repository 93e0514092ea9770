/*
 * Feeds the rule tree to a tree viewer from one stored root and ignores the viewer's input object.
 * Children are the two operands of And and Or and the single operand of Not; any other rule is a
 * leaf. Parents are not stored, so getParent and findParent search down from the root each time,
 * compare by equals, and leave their result in the shared found field. The page swaps the root
 * through setRoot and edits operand slots in place.
 */
package com.allenex.infusion.wizard;

import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.AndComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.NotComposedFilteringRule;
import com.allenex.metameta.abstractions.plugins.filters.composed.OrComposedFilteringRule;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FilterContentProvider implements IStructuredContentProvider, ITreeContentProvider {

  /**
   * Top of the tree being edited; the page replaces it when it wraps or replaces the whole tree.
   */
  private FilteringRule root;

  /**
   * Result slot for the recursive search; it is reset to null before every search, so a miss
   * yields null.
   */
  private FilteringRule found = null;

  public FilterContentProvider(final FilteringRule filter) {
	this.root = filter;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
   */
  public Object[] getChildren(final Object aParentElement) {
	FilteringRule rule = (FilteringRule) aParentElement;
	if (rule instanceof AndComposedFilteringRule) {
	  AndComposedFilteringRule androot = (AndComposedFilteringRule) rule;
	  return new FilteringRule[] { androot.getFirstFilter(),
		  androot.getSecondFilter() };
	} else if (rule instanceof OrComposedFilteringRule) {
	  OrComposedFilteringRule orroot = (OrComposedFilteringRule) rule;
	  return new FilteringRule[] { orroot.getFirstFilter(), orroot.getSecondFilter() };
	} else if (rule instanceof NotComposedFilteringRule) {
	  NotComposedFilteringRule notroot = (NotComposedFilteringRule) rule;
	  return new FilteringRule[] { notroot.getFirstFilter() };
	} else {
	  // Leaves, placeholders among them, get an empty array, which hasChildren reads as having no
	  // children.
	  return new FilteringRule[0];
	}
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
   */
  public Object getParent(final Object aElement) {
	if (aElement.equals(root)) {
	  return null;
	} else {
	  FilteringRule rule = (FilteringRule) aElement;
	  found = null;
	  findParent(root, rule);
	  return found;
	}
  }

  /**
   * Public entry used by the page; it returns null when aRule is not found as an operand of any
   * node, as for the root itself.
   */
  public FilteringRule findParent(final FilteringRule aRule) {
	found = null;
	findParent(root, aRule);
	return found;
  }

  /**
   * Checks the direct operands of current before descending. A hit stops that branch, but the
   * caller still searches the remaining siblings, so the last parent met wins. For example, with P
   * equal only to itself, searching And(Not(P), Or(P, Q)) first sets found to Not, then overwrites
   * it with Or.
   */
  private void findParent(final FilteringRule current, final FilteringRule rule) {
	if (current instanceof AndComposedFilteringRule) {
	  AndComposedFilteringRule androot = (AndComposedFilteringRule) current;
	  if (androot.getFirstFilter().equals(rule) || androot.getSecondFilter().equals(rule)) {
		found = current;
		return;
	  }
	  findParent(androot.getFirstFilter(), rule);
	  findParent(androot.getSecondFilter(), rule);
	} else if (current instanceof OrComposedFilteringRule) {
	  OrComposedFilteringRule orroot = (OrComposedFilteringRule) current;
	  if (orroot.getFirstFilter().equals(rule) || orroot.getSecondFilter().equals(rule)) {
		found = current;
		return;
	  }
	  findParent(orroot.getFirstFilter(), rule);
	  findParent(orroot.getSecondFilter(), rule);
	} else if (current instanceof NotComposedFilteringRule) {
	  NotComposedFilteringRule notroot = (NotComposedFilteringRule) current;
	  if (notroot.getFirstFilter().equals(rule)) {
		found = current;
		return;
	  }
	  findParent(notroot.getFirstFilter(), rule);
	}
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
   */
  public boolean hasChildren(final Object aElement) {
	Object[] children = getChildren(aElement);
	return children == null ? false : children.length > 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(final Object aInputElement) {
	// The input argument is ignored; the only top-level element is the current root, so any input
	// value shows the whole tree.
	return new FilteringRule[] { this.root };
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
	/* no resources for disposal */
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
   * java.lang.Object, java.lang.Object)
   */
  public void inputChanged(final Viewer aViewer, final Object aOldInput, final Object aNewInput) {
  }

  /**
   * @return the root
   */
  public FilteringRule getRoot() {
	return root;
  }

  /**
   * @param root the root to set
   */
  public void setRoot(final FilteringRule root) {
	// Does not refresh the viewer; callers re-set its input afterwards.
	this.root = root;
  }

}
