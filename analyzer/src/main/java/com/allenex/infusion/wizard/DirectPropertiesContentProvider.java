/*
 * Supplies table rows from an ArrayList of strings. On every getElements call it sorts that list
 * in place by lower-cased comparison, so the caller's list order changes too; for example, [b, A,
 * c] becomes [A, b, c].
 */
package com.allenex.infusion.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DirectPropertiesContentProvider implements IStructuredContentProvider {

  public void dispose() {
	/* no resources for disposal */
  }

  public void inputChanged(final Viewer aViewer, final Object aOldInput, final Object aNewInput) {

  }

  public Object[] getElements(final Object aInputElement) {

	ArrayList<String> inputArray = (ArrayList<String>) aInputElement;
	Collections.sort(inputArray, new Comparator<String>() {
	  public int compare(String l, String r) {
		return l.toLowerCase().compareTo(r.toLowerCase());
	  }
	});

	// return names of the available properties of this type
	return inputArray.toArray(new String[inputArray.size()]);
  }

}
