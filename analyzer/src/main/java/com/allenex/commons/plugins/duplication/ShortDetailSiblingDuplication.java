/*
 * Builds an HTML explanation for a method whose code is duplicated in methods of sibling classes.
 * generateHTMLContent reads the duplication list stored on the method and filters it through
 * getMethodsWithSiblingDuplication. It groups the matching methods by their class as bullets, then
 * appends details for the Blob Operation and Shotgun Surgery design problems. Whether two classes
 * are siblings is decided by areSiblings, which compares the hierarchies built by
 * relatedSiblingClasses.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class ShortDetailSiblingDuplication extends ShortDetail
{

  private static final long serialVersionUID = 7233394332355625155L;

  public ShortDetailSiblingDuplication()
  {
    super("Short Detail Sibling Duplication", "method");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {
    HTMLString result = new HTMLString();
    
    DuplicationList duplications = getDuplicationList(aei);
    // Without a duplication list there is nothing to report, so empty HTML is returned and no
    // design-problem details are added.
    if (duplications == null) return result;
    
    GroupEntity siblings = getMethodsWithSiblingDuplication(duplications, aei);
    // Only a count of exactly one takes the singular wording; any other count, zero included, uses
    // the plural.
    if (siblings.size() == 1)
      result = result.append("This method has duplication with the following method from a sibling class:");
    else
      result = result.append("This method has duplication with the following methods from sibling classes:");
    
    java.util.List<HTMLString> categories = categorizeBasedOnContainer(siblings, "class", "method group", true);
    result = result.strings2Bullets(categories);
        
    java.util.List<HTMLString> problemsList = buildDesignProblemsDetails(aei, new String[]{"Blob Operation", "Shotgun Surgery"});
    return appendDesignProblemsDetails("method", 1, problemsList, result);
  }

  @SuppressWarnings("unchecked")
  private DuplicationList getDuplicationList(AbstractEntityInterface aei)
  {
    // Returns null both when the property is absent and when it holds something other than a
    // DuplicationList, so the caller needs only one null check.
    ResultEntity val = aei.getProperty("#DUPLICATION#");
    if (val == null) { return null; }
    if (!(val.getValue() instanceof DuplicationList)) { return null; }
    DuplicationList result = (DuplicationList) val.getValue();
    
    return result;
  }
  
  public static GroupEntity getMethodsWithSiblingDuplication(DuplicationList duplicationSet, AbstractEntityInterface aei)
  {
    GroupEntity result = new GroupEntity(new ArrayList<AbstractEntityInterface>());
    
    AbstractEntityInterface aeiClass = aei.belongsTo("class");
    for (int i = 0; i < duplicationSet.size(); i++) 
    {
      // The duplicate code's entity is cast to MethodEntity via Object so the compiler accepts the
      // cast; any other entity type throws ClassCastException here.
      AbstractEntityInterface duplicate = ((MethodEntity) (Object) duplicationSet.get(i).getDuplicateCode().getEntity())
          .getMethod();
      if (duplicate.getEntityType().getName().equals("method") && areSiblings(duplicate.belongsTo("class"), aeiClass))
      {
        result.add(duplicate);
      }
    }
    // A method is added once for each duplication that names it, so distinct() is applied to the
    // collected group before it is returned.
    return result.distinct();
  }

  private static boolean areSiblings(AbstractEntityInterface class1, AbstractEntityInterface class2)
  {
    // A class is not its own sibling
    if (class1.equals(class2)) return false;
    // Two classes count as siblings when their hierarchies overlap: if A and B both extend C, then
    // C is in both sets. A class and its own base also match, since the base appears in both sets.
    GroupEntity relatedClasses1 = relatedSiblingClasses(class1);
    GroupEntity relatedClasses2 = relatedSiblingClasses(class2);
    if (relatedClasses1.intersect(relatedClasses2).size() > 0) return true;
    return false;
  }

  private static GroupEntity relatedSiblingClasses(AbstractEntityInterface class1) 
  {
    // The hierarchy holds the class itself plus all its base and derived types, keeping only those
    // types that satisfy "is model".
    GroupEntity result = class1.getGroup("all base types>>is model");
    result = result.union(class1.getGroup("all derived types>>is model"));
    result.add(class1);
    return result;
  }
}
