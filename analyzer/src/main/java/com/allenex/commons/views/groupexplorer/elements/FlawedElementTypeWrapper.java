/*
 * Tree node that labels one kind of flawed element with how many there are; it carries no entity
 * of its own, and its children are attached from outside.
 */
package com.allenex.commons.views.groupexplorer.elements;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;

import java.util.ArrayList;
import java.util.List;

public class FlawedElementTypeWrapper implements GroupViewElement {

    private String name;
    private GroupViewElement parent;
    private List<GroupViewElement> children;
    private int howMany;

    /**
     * Only the name counts for hash and equality, so nodes of the same type with different counts
     * are equal, and addChildIfNotAdded keeps just the first.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FlawedElementTypeWrapper other = (FlawedElementTypeWrapper) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    public FlawedElementTypeWrapper(String name, int howMany) {
        this.name = name;
        this.howMany = howMany;
    }


    /**
     * Pluralizes the name with HTMLString, capitalizes its first letter and appends the count: if
     * plural yields "methods" and howMany is 3, the label is "Methods: 3". An empty plural string
     * makes substring throw.
     */
    public String getName() {
        String result = HTMLString.plural(name);
        return result.substring(0, 1).toUpperCase() + result.substring(1) + ": " + howMany;
    }


    public void setParent(GroupViewElement parent) {
        this.parent = parent;
    }


    public void addChild(GroupViewElement child) {
        if (children == null) {
            children = new ArrayList<GroupViewElement>();
        }
        children.add(child);
    }


    public boolean hasChildren() {
        if (children == null) {
            return false;
        }
        if (children.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Live list, null until a child is added.
     */
    public List<GroupViewElement> getChildren() {
        return children;
    }


    public GroupViewElement getParent() {
        return parent;
    }


    public AbstractEntityInterface getEntity() {
        return null;
    }


    /**
     * Returns the type name whatever property is asked for.
     */
    public String getValue(String propertyName) {
        return name;
    }


    public void addChildIfNotAdded(GroupViewElement child) {
        if (children == null) {
            children = new ArrayList<GroupViewElement>();
        }
        if (!children.contains(child)) {
            children.add(child);
        }
    }

}
