/*
 * Produces the short prose summary of a Schizophrenic Module: a fixed description, then a sentence
 * giving the number of schizophrenic clusters and the size of the largest one, then a numbered
 * list of related flaws. The largest-cluster size is recomputed from a new SchizoClusterer rather
 * than read from a property. buildRelatedDesignProblemsDetails gathers module-level and
 * function-level flaws, and appendDesignProblemsDetails from ShortDetail renders them.
 */
package com.allenex.commons.plugins.schizophrenicmodule;

import com.googlecode.erca.clf.Concept;
import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.plugins.clusters.SchizoClusterer;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailSchizophrenicModule extends ShortDetail {

  private static final long serialVersionUID = 2103500387653300420L;

  public ShortDetailSchizophrenicModule() {
    super("Short Detail Schizophrenic Module", "module");
  }

  @Override
  public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
    // phrase1:
    HTMLString result = new HTMLString().append("The ")
        .append(HTMLString.bold("public interface of the module is large and used non-cohesively"))
        .append(" by client " + "operations")
        .append(" i.e., disjoint groups of client " + "capsules")
        .append(" use disjoint fragments of the module interface in an exclusive fashion.")
        .newlines(2);


    int sizeOfLargestCluster = getSizeOfLargestCluster(aei);
    // The count is concatenated as a double, so a count of 3 reads "3.0"; the word is the singular
    // "function" only when the largest cluster has exactly 1 member.
    result = result
        .append(new StringBuilder(
            "In particular the interface of the module can be split in "
                + aei.getNumericalPropertyAsDouble("Number Of Schizophrenic Clusters"))
                    .append(" separate clusters, the largest consisting of " + sizeOfLargestCluster)
                    .append(" public " + (sizeOfLargestCluster == 1 ? "function" : HTMLString.plural("function")))
                    .append(".").toString());

    // I. II. III...
    result = appendDesignProblemsDetails("module", 2, buildRelatedDesignProblemsDetails(aei), result);


    return result;
  }


  /**
   * Module-level God Module and Blob Module details come first, followed by Blob Operation and
   * Shotgun Surgery details for members of the function group; the capacity of 2 is only an
   * initial size.
   */
  private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface aei) {
    List<HTMLString> result = new ArrayList<HTMLString>(2);
    result.addAll(buildDesignProblemsDetails(aei,
        new String[] { "God Module", "Blob Module" }, "it is a"));
    result.addAll(buildChildrenDesignProblemsDetails(aei,
        new String[] { "Blob Operation", "Shotgun Surgery" },
        aei.getGroup("function group"), "function"));

    return result;
  }


  /**
   * Returns the greatest attribute count among the clusterer's relevant concepts, so sizes 3, 5
   * and 2 give 5; with no relevant concepts it returns 0.
   */
  public static int getSizeOfLargestCluster(AbstractEntityInterface aei) {
    SchizoClusterer pc = new SchizoClusterer(aei);
    ArrayList<Concept> cpts = pc.relevantConcepts();

    int largest = 0;
    for (Concept concept : cpts) {
      int size = pc.getAttributes(concept, true).size();
      if (size > largest) {
        largest = size;
      }
    }

    return largest;
  }

}
