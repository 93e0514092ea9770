/*
 * Builds the full HTML explanation of a Feature Envy finding for a method or a function.
 * generateHTMLContent hands off to operationFE, which writes the flaw introduction and a message
 * about heavy use of external data. It then adds an attention table built by usedExternalData,
 * holding the external-data tree link and the source view. Next comes a section from
 * connectionToDefinitionClass for methods or connectionToDefinitionModule for functions, showing
 * how little the entity uses its own container's data. It ends with the applies-to and ignore
 * section. Both connection methods call usagesOfInternaAttributes only when some internal data is
 * accessed, and horizontal lines separate the sections.
 */
package com.allenex.commons.plugins.featureenvy;

import static com.allenex.metameta.utils.html.HTMLString.bold;
import static com.allenex.metameta.utils.html.HTMLString.groupTypeName;
import static com.allenex.metameta.utils.html.HTMLString.italic;
import static com.allenex.metameta.utils.html.HTMLString.plural;

import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.UsagesUtil;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Content provider named "FeatureEnvy" for method and function entities; apart from
 * serialVersionUID it has no fields, so every call builds its HTML from the entity's groups and
 * properties alone.
 */
public class DetailFeatureEnvy extends AbstractContentProvider
{

  private static final long serialVersionUID = 4350205776358640470L;

  public DetailFeatureEnvy()
  {
    super("FeatureEnvy", 
          new String[] { "method", "function" });
  }

  /**
   * Public entry that generateHTMLContent delegates to; each builder call's returned value is kept
   * by reassignment, and the output order is introduction and message, external-data table,
   * container section, applies-to section.
   */
  public HTMLString operationFE(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {

	  // The introduction is only the receiver of messageInfo below; result is later replaced by
	  // message.attentionTable, so the introduction reaches the output through message.
	  HTMLString result = DesignFlawUtil.printFlawIntroduction(aei, "Feature Envy", linkVisitor);
	  
	  String entityType = HTMLString.entityTypeName(aei);
	  GroupEntity usedEntities = aei.getGroup("external data accessed");
	  // For a one-element container group, the type name goes through plural() to fit the "one or
	  // more external" wording.
	  GroupEntity usedContainer = usedEntities.getPropertyAsGroup("container", true);
	  // The opening text and the bold phrase take their wording from groupTypeName of the used
	  // entities and of their containers, so the message adapts to whatever kind of data and
	  // container is involved.
	  HTMLString message = result.messageInfo(new HTMLString("The "+entityType)
	                      		.append(bold(" heavily uses " + groupTypeName(usedEntities)
                            + " from one or more external "
                            + (usedContainer.size() == 1 ? plural(groupTypeName(usedContainer)) : groupTypeName(usedContainer))))
	                      		.append(new HTMLString(", directly or via accessor operations.  Furthermore, in accessing external data, the "+entityType+" is intensively using data from at least one external capsule."))
	                      	).newline();
	  

	  
	  HTMLString extraInfo = new HTMLString();
    extraInfo = extraInfo.append(usedExternalData(aei, linkVisitor));
    // Only methods get the Encapsulation View link; functions get the external-data text alone.
    if(aei.hasEntityType("method"))
      extraInfo = extraInfo.link(new HTMLString("Look at the ").append(bold("Encapsulation View")),
                      LinkActionTypes.VISUALISATION, linkVisitor, 
                      new Object[] { aei.container(), "CapsuleMap", "MemberEncapsulationInternal", aei})
                      .append(" to see the usage patterns of the external data accessed.").newline();

    // The attention table places the external-data links under the message, and the line after it
    // separates this part from the container section.
    result = message.attentionTable(extraInfo)
        .hline();

    // Methods are measured against their class, functions against their module.
    if (aei.hasEntityType("method"))
      result = result.append(connectionToDefinitionClass(aei, linkVisitor));
    else
      result = result.append(connectionToDefinitionModule(aei, linkVisitor));

	  result = result.hline();

	  // The spaced name "Feature Envy" is shown as the flaw's display name, while the same name
	  // with spaces removed, "FeatureEnvy", is the key passed to QDIUtil to look up impacted
	  // quality concerns.
	  result = result.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw("Feature Envy", 
	      QDIUtil.getImpactedQualityConcerns("Feature Envy".replaceAll(" ", "")), linkVisitor, aei));

	  return result;
	}

  /**
   * Chooses one of four messages: NOA 0 with constant attributes gives "defines only constants",
   * NOA 0 without them gives "does not define any attributes", NOA above 0 with no internal data
   * accessed gives "uses none", and otherwise "weakly connected" plus the browse link from
   * usagesOfInternaAttributes.
   */
  private HTMLString connectionToDefinitionClass(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {
    AbstractEntityInterface container = aei.container();

    HTMLString message = new HTMLString();
    // With no attributes, the message depends on whether the class still has constant attributes.
    double attributeCount = container.getNumericalPropertyAsDouble("NOA");
    HTMLString extraInfo = new HTMLString();
    // Exact comparison with 0.0; any positive attribute count, such as 1.0, takes the else branch.
    if (attributeCount == 0)
    {
      if (container.getGroup("constant attributes").size() != 0)
      {
        message = new HTMLString("The class that contains "+aei.getName()+" defines only constants.").newline();
      }
      else
      {
        message = new HTMLString("The class that contains "+aei.getName()+" does not define any attributes.").newline();
      }
    }
    else
    {
      // Attributes exist but none are read, so "none" is shown and no browse link is added.
      GroupEntity accessedData = aei.getGroup("internal data accessed");
      if (accessedData.size() == 0)
      {
        message = new HTMLString(aei.getName() + " uses ").append(HTMLString.bold("none"))
            .append(" of the attributes that " + container.getName() + " defines.").newline();
      }
      else
      {
        message = new HTMLString(aei.getName() + " is weakly connected to its containing class in terms of data usage.")
            .newline();
        extraInfo = extraInfo.append(usagesOfInternaAttributes(aei, linkVisitor, accessedData));
      }
    }

    // The chosen message is wrapped by messageInfo on a fresh HTMLString, and the links follow in
    // a separate attention table.
    HTMLString result = new HTMLString().messageInfo(message).newline();

    // The Internals View and source links are added in every branch, even when extraInfo is still
    // empty.
    result = result.attentionTable(extraInfo.link(new HTMLString("Look at the ").append(bold("Internals View")),
                      LinkActionTypes.VISUALISATION, linkVisitor, 
                      new Object[] { aei.container(), "CapsuleMap", "MemberCohesionInternal", aei})
                    .append(" to get the complete picture of the method's connection to other methods "
                    + "and data in its containing class.").newline()
                    .showSourceCode(new HTMLString("Examine the ").append(bold("source code"))
                    , aei, linkVisitor).append(" to see the exact context of each dependency."));
    
    return result;
  }

  /**
   * Module counterpart of connectionToDefinitionClass, used for functions.
   */
  private HTMLString connectionToDefinitionModule(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {
    AbstractEntityInterface container = aei.container();

    HTMLString message = new HTMLString();
    // Module variables are counted by NOV instead of NOA. Modules get no Internals View link, only
    // the source code link.
    double attributeCount = container.getNumericalPropertyAsDouble("NOV");
    HTMLString extraInfo = new HTMLString();
    // Unlike the class version, a module with no variables gives a single message; constants are
    // not checked here.
    if (attributeCount == 0)
    {
      message = new HTMLString("The containing module of "+aei.getName()+" does not define any variables.").newline();
    }
    else
    {
      GroupEntity accessedData = aei.getGroup("internal data accessed");
      if (accessedData.size() == 0)
      {
        message = new HTMLString(aei.getName() + " uses ").append(HTMLString.bold("none"))
            .append(" of the variables that " + container.getName() + " defines.").newline();
      }
      else
      {
        message = new HTMLString(aei.getName() + " is weakly connected to its containing module in terms of data usage.")
            .newline();
        extraInfo = extraInfo.append(usagesOfInternaAttributes(aei, linkVisitor, accessedData));
      }
    }

    HTMLString result = new HTMLString().messageInfo(message).newline();
    // extraInfo holds content only when some internal data was accessed, so in the other two cases
    // the table contains just the source code link.
    result = result.attentionTable(
        extraInfo.showSourceCode(new HTMLString("Examine the ").append(bold("source code")), aei, linkVisitor)
            .append(" to see the exact context of each dependency."));
    return result;
  }

  /**
   * Builds one link that opens a double tree view: the container's accessor operations on the left
   * and its internal data on the right. The two relation names passed with it connect the two
   * trees in each direction.
   */
  private HTMLString usagesOfInternaAttributes(AbstractEntityInterface aei, ILinkVisitor linkVisitor,
      GroupEntity groupEntitiesOfInterest)
  {
    AbstractEntityInterface container = aei.container();
    // Accessors are all internal operations of the container that touch any of its internal data,
    // not just this one.
    GroupEntity accessors = container.getGroup("internal data")
        .getGroup("internal operations accessing data");
    HTMLString result = new HTMLString();
    // Tree title naming the accessor type and the container, shown above the double tree.
    String title = "The tree to the left displays all internal " + HTMLString.groupTypeName(accessors)
        + " accessing this data, while the tree to the right displays the internal data that " + container.getName()
        + " defines";
    ColorFilter colorFilter = new ColorFilter();
    // The accessed attributes are highlighted in the right tree (1), as the message text says; the
    // analysed entity is marked in the left tree (0).
    colorFilter.addAccessedBlueEntities(groupEntitiesOfInterest, 1);
    colorFilter.addInfoEntity(aei, 0);
    // The argument order is left group, right group, left-to-right relation, right-to-left
    // relation, color filter, title and view name; usedExternalData uses the same order.
    result = result.link(new HTMLString("Browse the ").append(bold("usage of internal attributes")),
                    LinkActionTypes.OPEN_DOUBLE_MLT_LINK, linkVisitor, 
                    new Object[] { accessors, container.getGroup("internal data"), "internal data accessed",
                                                "internal operations accessing data", colorFilter, title,
                                                "Usage of internal attributes"})
        .append(" in order to understand how the " + HTMLString.entityTypeName(aei) + " depends on its containing "
            + HTMLString.entityTypeName(container) + ", in terms of data.")
        .append(" Note: internal data accessed by " + aei.getName()
            + " is highlighted in the tree on the right hand side.").newline();

    return result;
  }

  /**
   * Produces two links: a double tree of the external data and every operation accessing it, and a
   * source view limited to the entity's external accesses.
   */
  private HTMLString usedExternalData(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {
    HTMLString result = new HTMLString();

    GroupEntity usedEntities = aei.getGroup("external data accessed");
    // A single accessor can touch several used entities, so duplicates are removed.
    GroupEntity accessors = usedEntities.getGroup("external operations accessing data").distinct();
    // Groups the distinct containers of the used entities, as the containers-property call is
    // given true; its size picks singular or plural wording below.
    GroupEntity parentsOfUsedEntities = usedEntities.getPropertyAsGroup("container", true);
    String entityType = HTMLString.entityTypeName(aei);
    
    // Data Class and Data Module providers are merged, so classes and modules are both flagged as
    // warnings in the tree.
    GroupEntity dataClasses = (usedEntities.getPropertyAsGroup("container", true).applyFilter("Data Class"));
    dataClasses = dataClasses.union(usedEntities.getPropertyAsGroup("container", true).applyFilter("Data Module"));
    String title1 = "The tree to the left displays all " + HTMLString.groupTypeName(accessors)
        + " accessing the same " + HTMLString.groupTypeName(usedEntities)
        + ", while the tree to the right displays the external "+ 
        HTMLString.groupTypeName(usedEntities) + " accessed by " + aei.getName();
    ColorFilter colorFilter1 = new ColorFilter();
    // Data Class or Data Module containers get warning highlighting in the right tree (1), and the
    // analysed entity gets info highlighting in the left tree (0).
    colorFilter1.addWarningEntities(dataClasses, 1);
    colorFilter1.addInfoEntity(aei, 0);
    
    // Wording depends on the number of provider containers: with two or more the note reads "are"
    // and "they", with one it reads "is a" and "it".
    result = result.link(new HTMLString("Browse ").append(bold("used external " + HTMLString.groupTypeName(usedEntities))),
                            LinkActionTypes.OPEN_DOUBLE_MLT_LINK, linkVisitor, 
                            new Object[] { accessors, usedEntities, "external data accessed",
                                                        "external operations accessing data", colorFilter1, title1,
                                                        "Used external " + HTMLString.groupTypeName(usedEntities)})
        .append(" to better understand what external data is used, and who else is using it. Notes:")
        .append(italic("(i)"))
        .append(" if the data provider " + HTMLString.groupTypeName(parentsOfUsedEntities)
            + (parentsOfUsedEntities.size() > 1 ? " are " : " is a ") + " Data "
            + HTMLString.capitalize(HTMLString.groupTypeName(parentsOfUsedEntities))
            + (parentsOfUsedEntities.size() > 1 ? " they" : " it")
            + " will be highlighted within the tree on the right, as these are strong indicators that ")
        .append(HTMLString.bold("data and operations need to be reorganized")).append("; ").append(italic("(ii)"))
        .append(" the current " + entityType
            + " is highlighted in the tree to the left, allowing you to easily spot it among client "
            + HTMLString.groupTypeName(accessors) + ".")
        .newline();

    // Only accesses at these location kinds are collected for the source view; any other kind is
    // left out.
    ArrayList<Location.Kind> contextCondition = new ArrayList<Location.Kind>();
    contextCondition.add(Location.Kind.NO_RECEIVER);
    contextCondition.add(Location.Kind.VARIABLE_RECEIVER);
    contextCondition.add(Location.Kind.NORMAL);
    contextCondition.add(Location.Kind.UNKNOWN_RECEIVER);
    // Collects the locations where aei accesses the used entities, keeping only the four location
    // kinds listed above; the untyped List is passed directly to showSourceCode.
    List externalAccesses = 
      UsagesUtil.getExternalCallsAndAccesses(aei, usedEntities, contextCondition);
    
    // Passing the collected locations limits the source view to those external accesses, unlike
    // the plain source link in the container sections.
    result = result.showSourceCode(new HTMLString("Examine the usage of external "
                + HTMLString.groupTypeName(usedEntities) + " on the ").append(bold("source code")),  
                                      aei, externalAccesses, "Used external " + HTMLString.groupTypeName(usedEntities)
                ,linkVisitor)
        .append(" to see the usage patterns of the external data accessed.").newline();

    return result;
  }

  /**
   * Delegates wholly to operationFE, so both entry points produce the same HTML.
   */
  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
  {
	  return operationFE(aei, linkVisitor);
  }
}
