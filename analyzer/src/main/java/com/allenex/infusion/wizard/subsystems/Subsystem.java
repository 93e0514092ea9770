package com.allenex.infusion.wizard.subsystems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A subsystem being defined on the subsystem page: a name and the folders/files allocated to it.
 * An element belongs to at most one subsystem; adding it here takes it out of its previous one.
 */
public class Subsystem {

    private String name;
    private final Set<FolderElement> elements = new LinkedHashSet<FolderElement>();

    public Subsystem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The key of the subsystem maps: the upper-cased name. */
    public String getID() {
        return name.toUpperCase();
    }

    public void rename(String newName) {
        this.name = newName;
    }

    public Set<FolderElement> getElements() {
        return elements;
    }

    public void addElement(FolderElement element) {
        Subsystem previous = element.getContainerSubsystem();
        if (previous != null && previous != this) {
            previous.removeElement(element);
        }
        elements.add(element);
        element.setContainerSubsystem(this);
    }

    public void addElements(Collection<? extends FolderElement> newElements) {
        for (FolderElement element : new ArrayList<FolderElement>(newElements)) {
            addElement(element);
        }
    }

    public void removeElement(FolderElement element) {
        if (elements.remove(element)) {
            element.setContainerSubsystem(null);
        }
    }

    public void clearSubsystem() {
        for (FolderElement element : elements) {
            element.setContainerSubsystem(null);
        }
        elements.clear();
    }

    @Override
    public String toString() {
        return name;
    }
}
