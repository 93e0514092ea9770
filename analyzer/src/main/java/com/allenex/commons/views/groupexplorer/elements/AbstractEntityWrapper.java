/*
 * Wraps either an analysis entity or a plain text label as a tree node and turns entity properties
 * into display strings. Parent and child links are set from outside by the content providers.
 * getValue reads entity properties, in one case by way of the nearest QDIGroupWrapper ancestor,
 * and caches most of what it formats.
 */
package com.allenex.commons.views.groupexplorer.elements;

import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AbstractEntityWrapper implements GroupViewElement {
    /**
     * Formatted results per property name, filled by getValue and never cleared.
     */
    private Map<String, String> computedValues = new HashMap<String, String>();

    private AbstractEntity theEntity;
    private GroupViewElement parent;
    private ArrayList<GroupViewElement> children;
    private String message;

    /**
     * Hash and equality depend only on the label and the entity, so two wrappers of the same
     * entity are equal; addChildIfNotAdded relies on this to skip duplicates.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((theEntity == null) ? 0 : theEntity.hashCode());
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
        AbstractEntityWrapper other = (AbstractEntityWrapper) obj;
        if (message == null) {
            if (other.message != null)
                return false;
        } else if (!message.equals(other.message))
            return false;
        if (theEntity == null) {
            if (other.theEntity != null)
                return false;
        } else if (!theEntity.equals(other.theEntity))
            return false;
        return true;
    }

    public AbstractEntityWrapper(String message) {
        this.message = message;
    }

    public AbstractEntityWrapper(AbstractEntity theEntity) {
        this.theEntity = theEntity;
    }

    public String getValue(String propertyName) {
        if (computedValues.containsKey(propertyName)) {
            return computedValues.get(propertyName);
        }
        String result = "";
        // Reads the entity's property named "Severity " plus the rule that the nearest
        // QDIGroupWrapper ancestor returns from getValue, so rule X gives "Severity X"; without
        // such an ancestor it falls through to the branches below.
        if (propertyName.equals("Design Flaw Severity")) {
            QDIGroupWrapper qdiWrapper = findParent();
            if (qdiWrapper != null) {
                double rawValue = theEntity.getNumericalPropertyAsDouble("Severity " + qdiWrapper.getValue(propertyName));
                // The #.## pattern keeps at most two decimals and drops trailing zeros: 3.14159
                // becomes 3.14, and 2.0 becomes 2.
                result = new DecimalFormat("#.##").format(rawValue);
                computedValues.put(propertyName, result);
                return result;

            }
        }
        // A name such as a.b_c splits into group a, operator b and property c, and property c of
        // group "a group" is aggregated with b. The first dot must come before the first
        // underscore, or substring throws. Results from this branch are not cached.
        if (propertyName.contains(".") && propertyName.contains("_")) {
            String aggrProp = propertyName.substring(propertyName.indexOf("_") + 1);
            String group = propertyName.substring(0, propertyName.indexOf("."));
            String aggrOper = propertyName.substring(propertyName.indexOf(".") + 1, propertyName.indexOf("_"));
            Object rawValue = theEntity.getGroup(group + " group").getProperty(aggrProp).aggregate(aggrOper).getValue();
            if (!(rawValue instanceof ArrayList<?>)) {
                if (rawValue instanceof Double) {
                    result = new DecimalFormat("#.##").format(rawValue);
                } else {
                    result = rawValue.toString();
                }
            } else {
                result = "";
            }
            return result;
        }
        // For a plain property, a Double is formatted and any other non-list value shows as empty.
        // For a list, Doubles and ResultEntity values that are Doubles are summed while other
        // items are ignored, so an empty list gives 0.
        Object rawValue = theEntity.getProperty(propertyName).getValue();
        if (!(rawValue instanceof ArrayList<?>)) {
            if (rawValue instanceof Double) {
                result = new DecimalFormat("#.##").format(rawValue);
            } else {
                result = "";
            }
        } else {
            Double val = 0.0;
            if (rawValue instanceof ArrayList<?>) {
                for (Object obj : (ArrayList<?>) rawValue) {
                    if(obj instanceof Double){
                        val = val + (Double)obj;
                    } else if (obj instanceof ResultEntity) {
                        ResultEntity re = (ResultEntity)obj;
                        if(re.getValue() instanceof Double) {
                            val = val + ((Double)re.getValue()).doubleValue();
                        }
                    }
                }
                result = new DecimalFormat("#.##").format(val);
            }
        }
        computedValues.put(propertyName, result);
        return result;
    }

    /**
     * Climbs parent links starting from this node's parent and returns the first QDIGroupWrapper,
     * or null at the top of the chain.
     */
    private QDIGroupWrapper findParent() {
        GroupViewElement parent = this;
        while (true) {
            GroupViewElement newParent = parent.getParent();
            if (newParent instanceof QDIGroupWrapper) {
                return (QDIGroupWrapper) newParent;
            }
            if (newParent == null) {
                return null;  //dead-end :(
            }
            parent = newParent;
        }
    }

    /**
     * Entity name for entity nodes, and the label text otherwise.
     */
    public String getName() {
        if (theEntity != null) {
            return theEntity.getName();
        } else {
            return message;
        }
    }

    public AbstractEntity getEntity() {
        return theEntity;
    }

    public void setParent(GroupViewElement parent) {
        this.parent = parent;
    }

    /**
     * Checks for duplicates through equals, unlike addChild.
     */
    public void addChildIfNotAdded(GroupViewElement child) {
        if (children == null) {
            children = new ArrayList<GroupViewElement>();
        }
        if (!children.contains(child)) {
            children.add(child);
        }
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
     * Live list, null until the first child is added.
     */
    public ArrayList<GroupViewElement> getChildren() {
        return children;
    }

    public GroupViewElement getParent() {
        return parent;
    }

    @Override
    public String toString() {
        if (theEntity != null) {
            return theEntity.getName();
        }
        return super.toString();
    }
}
