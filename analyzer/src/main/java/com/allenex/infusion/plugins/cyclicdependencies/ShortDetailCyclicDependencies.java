/*
 * Builds the short HTML summary for a subsystem caught in cyclic dependencies with other
 * subsystems. connectedTo finds the subsystems in the same strongly connected component as this
 * one over fanout-subsystem edges. weakestSubsystemDependency then picks the one reached through
 * the fewest called operations and turns it into a sentence. That sentence follows the fixed
 * description, and the inherited appendDesignProblemsDetails adds the related design problems. No
 * state is kept between calls, so each call rebuilds the graph.
 */
package com.allenex.infusion.plugins.cyclicdependencies;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailCyclicDependencies extends ShortDetail {

   /** Generated serial version UID. */
   private static final long serialVersionUID = 1935418287323122716L;

   /**
    * Default constructor.
    */
   public ShortDetailCyclicDependencies() {
      // Registers the detail under this name and limits it to entities of type "subsystem".
      super("Short Detail Cyclic Dependencies", new String[] { "subsystem" });
   }

   /**
    * Generates the actual HTMLString, building it from the keys specific to the
    * design problem itself, and from the referenced and referencing design problems, as returned
    * by the respective appendDesignProblemsDetails(..) methods.
    */
   public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
      // The weakest-dependency text is either empty or starts with a space, so it can be appended
      // straight after the newline.
      HTMLString shortDesc = new HTMLString()
                                .append("The subsystem is involved in ")
                                .append(HTMLString.bold("cyclic dependencies with other subsystems"))
                                .append(". This has a negative impact on your ability to develop and maintain subsystems independently.")
                                .newline()
                                .append(weakestSubsystemDependency(aei));
      return appendDesignProblemsDetails("subsystem",
                                         2,
                                         buildRelatedDesignProblemsDetails(aei),
                                         shortDesc);
   }

   private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
      List<HTMLString> list = new ArrayList<HTMLString>(2);
      // Related problems are gathered in a fixed order: SAP Breakers first, then Unstable
      // Dependencies.
      list.addAll(buildDesignProblemsDetails(aei,
                                   new String[] { "SAP Breakers" },
                                   "it has a"));
      list.addAll(buildDesignProblemsDetails(aei,
                                   "Unstable Dependencies",
                                   new HTMLString("it has ")
                                      .append(HTMLString.bold("Unstable Dependencies"))));
      return list;
   }

   private HTMLString weakestSubsystemDependency(AbstractEntityInterface aei) {
      HTMLString result = new HTMLString();
      // distinct() drops duplicates, so a subsystem reached over several cycle edges is weighed
      // once.
      GroupEntity dependencies = new GroupEntity(connectedTo(aei)).distinct();
      // Operations this subsystem calls: its fanout entities plus the hierarchy methods called
      // from its method group.
      GroupEntity fanoutCapsules = aei.getGroup("fanout entities")
                                      .union(aei.getGroup("method group").getGroup("hierarchy methods called"));
      AbstractEntityInterface weakestLink = null;
      GroupEntity weakestLinkIntersect = null;
      boolean weakest = true;
      // Starts at Integer.MAX_VALUE so the first dependency with any called operation becomes the
      // first candidate.
      int intersections = Integer.MAX_VALUE;
      // Example: with overlaps of 3, 1 and 1 in iteration order, the second dependency becomes the
      // weakest with weakest true, and the third ties at 1 and sets weakest to false. An overlap
      // of 0 is never chosen, and it never ties because intersections only holds positive sizes or
      // MAX_VALUE.
      for (AbstractEntityInterface aeiSS : dependencies.getElements()) {
         // The overlap between what this subsystem calls and the operations in the candidate's
         // capsules measures how strongly it depends on that candidate.
         GroupEntity fanoutIntersect = fanoutCapsules.intersect(aeiSS.getGroup("capsule group").getGroup("operation group"));
         // track the weakest link
         if (fanoutIntersect.size() > 0 && fanoutIntersect.size() < intersections) {
            intersections = fanoutIntersect.size();
            weakestLinkIntersect = fanoutIntersect;
            weakestLink = aeiSS;
            weakest = true;
         } else if (fanoutIntersect.size() == intersections) {
            // signal that there may be more contenders for the weakest link
            weakest = false;
         }
      }

      // cope with Java
      String operationLabel = DefaultModelRepository.getModelRepository().isJava() ? "method" : "operation";
      String containerLabel = DefaultModelRepository.getModelRepository().isJava() ? "class" : "capsule";
      
      if (weakestLink != null) {
         // Counts the containers of the overlapping operations, which gives the "of N classes" or
         // "of N capsules" part of the sentence.
         int containerSize = weakestLinkIntersect.getPropertyAsGroup("container", true).size();
         // weakest is false when a later dependency tied the current minimum, so the wording
         // becomes "one of the weakest".
         result = weakest ?
                  result.append(" The weakest dependency is on ") :
                  result.append(" One of the weakest dependencies is on ");
         // With 1 overlapping operation in 1 container, the singular labels and "is" are used.
         // With 3 operations in 2 containers, both labels pass through HTMLString.plural and the
         // verb becomes "are".
         result = result.append(weakestLink.getName())
                        .append(", from which only " + weakestLinkIntersect.size() 
                                + " " + (weakestLinkIntersect.size() == 1 ? operationLabel : HTMLString.plural(operationLabel)) + " of ")
                        .append(containerSize + " "
                                + (containerSize == 1 ? containerLabel : HTMLString.plural(containerLabel)) + " "
                                + (weakestLinkIntersect.size() == 1 ? "is" : "are") + " called.");
      }
      // Empty when no dependency overlaps with any called operation.
      return result;
   }

   /**
    * Returns the entities of the Node instances that the graph reports as connected to this
    * subsystem within its component. Other node kinds are skipped.
    */
   private ArrayList<AbstractEntityInterface> connectedTo(AbstractEntityInterface aei) {
      Node rootNode = new Node(aei);
      // The graph spans the whole system's subsystem group, with edges taken from each subsystem's
      // fanout subsystems.
      Graph graph = GraphUtil.buildGraph(aei,
                                   "system",
                                   "subsystem group",
                                   "fanout subsystems");
      // Nodes in the root's strongly connected component are those that lie on a dependency cycle
      // with it.
      ArrayList<AbstractNode> strongConnectedComponent = graph.findStrongConnectedComponents(rootNode);
      ArrayList<AbstractNode> cycleConnections = graph.getConnectedTo(rootNode, strongConnectedComponent);
      ArrayList<AbstractEntityInterface> result = new ArrayList<AbstractEntityInterface>(cycleConnections.size());
      for (AbstractNode abstractNode : cycleConnections) {
         if (abstractNode instanceof Node) {
            result.add(((Node) abstractNode).getAbstractEntity());
         }
      }
      return result;
   }

}
