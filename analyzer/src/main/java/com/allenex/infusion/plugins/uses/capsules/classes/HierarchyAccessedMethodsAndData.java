/*
 * Lists the methods and data a class reaches through its hierarchy, working from the union of its
 * regular and creational methods. HSKHierarchyAccessedClassesAndInterfaces reads this group by its
 * name.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchyAccessedMethodsAndData extends GroupBuilder
{
  public HierarchyAccessedMethodsAndData()
  {
    super("hierarchy accessed methods and data", "", "class");
  }

  public ArrayList buildGroup(AbstractEntityInterface aei)
  {
    GroupEntity methods = aei.getGroup("regular methods").union(aei.getGroup("creational methods"));
    // Accessor methods take part only in the overridden-and-implemented lookup, not in the call or
    // data lookups.
    GroupEntity accessors = aei.getGroup("accessor methods");
    // Three groups are joined: hierarchy methods called, base methods overridden or implemented by
    // methods plus accessors, and hierarchy data accessed. distinct removes entries reached
    // through more than one of them.
    return methods.getGroup("hierarchy methods called").union(methods.union(accessors).getGroup("all base overridden and implemented methods")).union(methods.getGroup("hierarchy data accessed")).distinct().getElements();

  }

  private static final long serialVersionUID = -4426440104806392166L;

}
