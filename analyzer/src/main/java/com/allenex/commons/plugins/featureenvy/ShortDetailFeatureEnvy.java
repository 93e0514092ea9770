/*
 * Produces a compact HTML summary of a Feature Envy finding for functions and methods. It writes
 * one explanatory sentence about heavy use of external data. It then lists the used entities as
 * bullets grouped by their capsule, and appends details of related design problems: three
 * duplication kinds and Message Chains.
 */
package com.allenex.commons.plugins.featureenvy;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class ShortDetailFeatureEnvy extends ShortDetail
{

  private static final long serialVersionUID = -3463118669765667694L;

  public ShortDetailFeatureEnvy()
  {
    // Registered for both function and method entities, so entityType below can name either kind.
    super("Short Detail Feature Envy", new String[] { "function", "method" });
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {

    // No links or source views are built here; the summary holds only text, bullets and the design
    // problem details.
    HTMLString result = new HTMLString();
    String entityType = HTMLString.entityTypeName(aei);
    GroupEntity usedEntities = aei.getGroup("external data accessed");
    // For a single provider container, the type name is pluralised to match "one or more
    // external".
    GroupEntity parentsOfUsedEntities = usedEntities.getPropertyAsGroup("container", true);
    // The used entities are grouped by owning capsule, and each group becomes one bullet after
    // "namely:".
    result = result.append("The " + entityType).append(HTMLString.bold(" heavily uses " + HTMLString.groupTypeName(usedEntities)
        + " from one or more external "
        + (parentsOfUsedEntities.size() == 1 ? HTMLString.plural(HTMLString.groupTypeName(parentsOfUsedEntities))
            : HTMLString.groupTypeName(parentsOfUsedEntities))))
        .append(", directly or via accessor operations.")
        .append(" Furthermore, in accessing external data, the " + entityType
            + " is intensively using data from at least one external capsule, namely:")
        .strings2Bullets(
            categorizeBasedOnContainer(usedEntities, "capsule", "regular data", true));

    // Related design problems are appended after the main explanation, using the entity's own type
    // name.
    java.util.List<HTMLString> problemsList = buildDesignProblemsDetails(aei, new String[] { "Internal Duplication",
        "Sibling Duplication", "External Duplication", "Message Chains" });
    return appendDesignProblemsDetails(entityType, 1, problemsList, result);
  }

}
