/*
 * Represents one group of duplicated code inside a method, built from a primary duplication and
 * the duplications connected to it. getDuplicationLocations maps each fragment's method-relative
 * line range onto absolute character offsets in the source file, reading the file text from its
 * "sourcecode" property. getName reports how many distinct locations this yields, together with
 * the primary's copied length. Child and parent links work as in the other tree elements.
 */
package com.allenex.commons.views.groupexplorer.elements;

import com.allenex.duplication.CodeFragment;
import com.allenex.duplication.Duplication;
import com.allenex.duplication.MethodEntity;
import com.allenex.memoria.core.IEntityWithLocation;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;

public class DuplicationWrapper implements GroupViewElement {
    
    private final Duplication primaryDuplication;
    private final List<Duplication> duplicatedFragments;
    private ArrayList<GroupViewElement> children;
    private GroupViewElement parent;

    public DuplicationWrapper(Duplication primaryDuplication, List<Duplication> duplicatedFragments) {
        this.primaryDuplication = primaryDuplication;
        this.duplicatedFragments = duplicatedFragments;
    }
    
 
    public String getName() {
        // Recomputes all locations, reading source text again, on every call.
        return getDuplicationLocations().size() + " code fragments, consisting of " + primaryDuplication.copiedLength() + " duplicated lines";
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


    public ArrayList<GroupViewElement> getChildren() {
        return children;
    }


    public GroupViewElement getParent() {
        return parent;
    }


    /**
     * The entity is the method that holds the primary's duplicate fragment.
     */
    public AbstractEntityInterface getEntity() {
        return (AbstractEntityInterface)((MethodEntity)primaryDuplication.getDuplicateCode().getEntity()).getMethod();
    }


    public String getValue(String propertyName) {
        return null;
    }
    
    /**
     * Both the duplicate side and the reference side of every connected duplication become
     * locations. A fragment is skipped when its source can't be read or its lines fall outside
     * that source, and ranges already listed are dropped.
     */
    public List<Location> getDuplicationLocations() {
        List<Location> locations = new ArrayList<Location>();
        for (Duplication duplication : this.duplicatedFragments) {
            IEntityWithLocation dupEntity = (IEntityWithLocation)((MethodEntity)duplication.getDuplicateCode().getEntity()).getMethod();
            IEntityWithLocation refEntity = (IEntityWithLocation)((MethodEntity)duplication.getReferenceCode().getEntity()).getMethod();
            Location dupLocation = createLocation(dupEntity, duplication.getDuplicateCode());
            if (dupLocation != null && !exists(dupLocation, locations)) {
                locations.add(dupLocation);
            }
            Location refLocation = createLocation(refEntity, duplication.getReferenceCode());
            if (refLocation != null && !exists(refLocation, locations)) {
                locations.add(refLocation);
            }
        }
        return locations;
    }
    
    /**
     * Two locations match when their start and end characters agree; the file is not compared.
     */
    private boolean exists(Location location, List<Location> locations) {
        for (Location committed : locations) {
            if (committed.getStartChar() == location.getStartChar() && committed.getEndChar() == location.getEndChar()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Cuts the entity's own character range out of the full file text, or returns null when the
     * file has no source text.
     */
    private String getSourceCode(IEntityWithLocation entity) {
        String file = entity.getLocation().getFile().getStringProperty("sourcecode");
        if (file != null) {
            return file.substring(entity.getLocation().getStartChar(), entity.getLocation().getEndChar());
        }
        return null;
    }
    
    /**
     * Fragment lines are used as zero-based line indexes into the method's own text, and both ends
     * map to the start of their line. Example: for a method starting at file offset 1000 whose
     * line index 2 starts 40 characters in, the start is 1040.
     */
    private Location createLocation(IEntityWithLocation entity, CodeFragment duplication) {
        String source = getSourceCode(entity);
        if (source == null) {
            return null;
        }
        Document document = new Document(source);
        try {
            int start = document.getLineOffset((int)duplication.getBeginLine());
            int end = document.getLineOffset((int)duplication.getEndLine());
            
            Location result = new Location(entity.getLocation().getFile());
            result.setStartChar(entity.getLocation().getStartChar() + start);
            result.setEndChar(entity.getLocation().getStartChar() + end);
            return result;
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return null;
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
