/*
 * Tree node for one QDIGroup, labelled with its rule and the size of its group. Its getValue
 * returns the rule for every property name. Descendant AbstractEntityWrappers use that rule to
 * look up their rule-specific severity property.
 */
package com.allenex.commons.views.groupexplorer.elements;

import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

public class QDIGroupWrapper implements GroupViewElement {

    private final QDIGroup qdiGroup;
    private List<GroupViewElement> children;
    private GroupViewElement parent;

    /**
     * Hash and equality combine the group with the parent node, so the same group under two
     * parents gives two distinct nodes. Since setParent changes the hash, the parent has to be set
     * before the wrapper goes into a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((qdiGroup == null) ? 0 : qdiGroup.hashCode());
        result = prime * result + ((getParent() == null) ? 0 : getParent().hashCode());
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
        QDIGroupWrapper other = (QDIGroupWrapper) obj;
        if (qdiGroup == null) {
            if (other.qdiGroup != null)
                return false;
        } else if (!qdiGroup.equals(other.qdiGroup))
            return false;
        if (getParent() == null) {
            if (other.getParent() != null)
                return false;
        } else if (!getParent().equals(other.getParent()))
            return false;
        return true;
    }

    public QDIGroupWrapper(QDIGroup qg) {
        this.qdiGroup = qg;
    }

    /**
     * Rule name and group size, so rule R with 4 members gives "R: 4".
     */
    public String getName() {
        return qdiGroup.getRule() + ": " + qdiGroup.getGroup().size();
    }

    /**
     * Impact is the group's severity as QDIGroup reports it.
     */
    public double getImpact() {
        return qdiGroup.getSeverity();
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


    public List<GroupViewElement> getChildren() {
        return children;
    }


    public GroupViewElement getParent() {
        return parent;
    }


    public AbstractEntityInterface getEntity() {
        return null;
    }


    public String getValue(String propertyName) {
        return qdiGroup.getRule();
    }


    /**
     * Checks for duplicates through the child's equals, unlike addChild.
     */
    public void addChildIfNotAdded(GroupViewElement child) {
        if (children == null) {
            children = new ArrayList<GroupViewElement>();
        }
        if (!children.contains(child)) {
            children.add(child);
        }
        
    }

}
