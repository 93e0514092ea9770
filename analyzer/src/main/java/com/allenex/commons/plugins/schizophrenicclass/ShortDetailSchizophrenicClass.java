/*
 * Produces the short HTML summary for a Schizophrenic Class. It states the interface problem, the
 * number of clusters and the size of the largest cluster, then appends related flaws found on the
 * class itself or on its methods. getSizeOfLargestCluster reruns SchizoClusterer, reading
 * attributes the same way NumberOfSchizophrenicClusters does.
 */
package com.allenex.commons.plugins.schizophrenicclass;

import com.googlecode.erca.clf.Concept;
import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.plugins.clusters.SchizoClusterer;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailSchizophrenicClass extends ShortDetail
{

	private static final long	serialVersionUID	= 2103500387653300420L;

	public ShortDetailSchizophrenicClass()
	{
		super("Short Detail Schizophrenic Class", "class");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface capsule, ILinkVisitor linkGenerator)
	{

		HTMLString description = new HTMLString();

		// The repository is asked separately for each word, but both strings switch together
		// between Java and non-Java wording.
		String clusterName = DefaultModelRepository.getModelRepository().isJava() ? "classes" : "capsules";

		String clientUnits = DefaultModelRepository.getModelRepository().isJava() ? "methods" : "operations";

		description = description.append("The ").append(HTMLString.bold("public interface of the class is large and used non-cohesively"))
				.append(" by client " + clientUnits + " i.e., disjoint groups of client " + clusterName + " use disjoint fragments of the class "
						+ "interface in an exclusive fashion.").newlines(2);

		int sizeOfLargestCluster = getSizeOfLargestCluster(capsule);

		// The count is read as a double and concatenated, so 3 clusters whose largest holds 4
		// methods reads "split in 3.0 separate clusters, the largest consisting of 4 public"
		// followed by the plural method word. A size of 1 uses the singular word.
		HTMLString details = description.append("In particular the interface of the class can be split in "
				+ capsule.getNumericalPropertyAsDouble("Number Of Schizophrenic Clusters")
				+ " separate clusters, the largest consisting of " + sizeOfLargestCluster + " public "
				+ (sizeOfLargestCluster == 1 ? "method" : HTMLString.plural("method")) + ".");

		List<HTMLString> relatedDesignProblems = buildRelatedDesignProblemsDetails(capsule);

		return appendDesignProblemsDetails("class", 2, relatedDesignProblems, details);
	}

	/**
	 * Collects class-level God Class and Blob Class notes with the "it is a" phrasing, followed by
	 * Blob Operation and Shotgun Surgery notes found among the methods in the method group.
	 */
	private List<HTMLString> buildRelatedDesignProblemsDetails(AbstractEntityInterface capsule)
	{
		// The capacity of 2 only sizes the list at the start, and it grows if more details are
		// added.
		List<HTMLString> result = new ArrayList<HTMLString>(2);
		result.addAll(buildDesignProblemsDetails(capsule, new String[] { "God Class", "Blob Class" }, "it is a"));
		result.addAll(buildChildrenDesignProblemsDetails(capsule, new String[] { "Blob Operation", "Shotgun Surgery" }, capsule
				.getGroup("method group"), "method"));
		return result;
	}

	/**
	 * @param capsule Class entity
	 * @return number of methods in the largest interface cluster
	 */
	public static int getSizeOfLargestCluster(AbstractEntityInterface capsule)
	{

		// The same true flag as in NumberOfSchizophrenicClusters keeps this size consistent with
		// the printed cluster count. Unlike that count, no overlap check is made here.
		SchizoClusterer clusterer = new SchizoClusterer(capsule);

		ArrayList<Concept> clusters = clusterer.relevantConcepts();
		// This stays 0 when there are no relevant concepts. For attribute sizes 2, 5 and 3 the
		// largest kept is 5.
		int sizeOfLargestCluster = 0;
		for (Concept cluster : clusters)
		{
			int size = clusterer.getAttributes(cluster, true).size();
			if (size > sizeOfLargestCluster)
			{
				sizeOfLargestCluster = size;
			}
		}
		return sizeOfLargestCluster;
	}
}
