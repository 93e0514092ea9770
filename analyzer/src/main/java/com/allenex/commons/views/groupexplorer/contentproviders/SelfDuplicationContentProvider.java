/*
 * Feeds a tree viewer with one method at the root and, below it, one node per group of
 * self-duplications found in that method. getChildren reads the method's duplication list and
 * keeps only the self-duplications. It then lets SelfDuplicationProcessor pick the primary
 * duplications together with those connected to each, and wraps every primary in a
 * DuplicationWrapper whose parent is reported as the root.
 */
package com.allenex.commons.views.groupexplorer.contentproviders;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.DuplicationWrapper;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.DuplicationList;
import com.allenex.infusion.util.duplication.SelfDuplicationProcessor;
import com.allenex.metameta.abstractions.entities.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SelfDuplicationContentProvider implements ITreeContentProvider {

    private final AbstractEntityWrapper method;

    public SelfDuplicationContentProvider(AbstractEntity method) {
        this.method = new AbstractEntityWrapper(method);
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public Object[] getElements(Object inputElement) {
        return new Object[] {method};
    }

    /**
     * Any AbstractEntityWrapper argument yields the root method's results, recomputed on every
     * call, so each expansion builds new wrapper objects; a missing or empty duplication list
     * gives no children.
     */
    @SuppressWarnings("unchecked")
    public Object[] getChildren(Object inputElement) {
        if (inputElement instanceof AbstractEntityWrapper) {
            List<DuplicationWrapper> originalResults = new ArrayList<DuplicationWrapper>();

            DuplicationList duplications = (DuplicationList) method.getEntity().getProperty("#DUPLICATION#").getValue();
            if (duplications == null || duplications.size() == 0) {
                return new Object[0];
            }
            List<Duplication> selfDuplications = new ArrayList<Duplication>();
            for (int i = 0; i < duplications.size(); i++) {
                Duplication duplication = duplications.get(i);
                if (duplication.isSelfDuplication()) {
                    selfDuplications.add(duplication);
                }
            }
            SelfDuplicationProcessor processor = new SelfDuplicationProcessor(selfDuplications);
            for (Duplication primary : processor.getPrimaryDuplications()) {
                originalResults.add(new DuplicationWrapper(primary, processor.getConnectedTo(primary)));
            }
            return originalResults.toArray();
        }
        return null;
    }

    public Object getParent(Object element) {
        if (element instanceof DuplicationWrapper) {
            return method;
        }
        return null;
    }

    /**
     * Only the root is expandable, and duplication nodes are leaves; the root reports children
     * even when getChildren then returns an empty array.
     */
    public boolean hasChildren(Object element) {
        if (element instanceof AbstractEntityWrapper) {
            return true;
        }
        return false;
    }
}
