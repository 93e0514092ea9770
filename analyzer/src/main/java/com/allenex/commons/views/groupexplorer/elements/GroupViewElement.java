/*
 * Common contract for group explorer tree nodes: a display name, parent and child links set by the
 * tree builder, an optional entity, and per-property display strings.
 */
package com.allenex.commons.views.groupexplorer.elements;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.List;

public interface GroupViewElement {
    
    String getName();

    void setParent(GroupViewElement cluster);

    void addChild(GroupViewElement child);   
    
    boolean hasChildren();

    List<GroupViewElement> getChildren();

    GroupViewElement getParent();

    AbstractEntityInterface getEntity();

    String getValue(String propertyName);

    void addChildIfNotAdded(GroupViewElement child);
    

}
