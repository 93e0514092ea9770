/*
 * Clusters the functions of a module by the module variables they reach, either directly or
 * through the functions they call, so that variables used by the same functions fall into one
 * lattice concept. The module's variables are the attributes and its functions are the objects,
 * and GVariablesTransitivelyAccessed supplies each function's variable set. toHTML first flags
 * functions that reach no module variable and variables that no module function accesses directly.
 * It then prints each kept concept with its variables and functions, marking functions already
 * shown earlier.
 */
package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.Entity;
import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

/**
 * Allows to search for dependencies of global variables.
 */
public class GlobalVariableUsageClusterer extends Clusterer {

    /**
     * Creates a GlobalVariableUsageClusterer instance that is suitable for the given Module
     *
     * @param aEntity
     *            The module to be analyzed.
     */
    public GlobalVariableUsageClusterer(AbstractEntityInterface aEntity) {
        super(aEntity);
    }

    @Override
    protected ArrayList<AbstractEntityInterface> _attributes() {
        // Global variables of the module
        return theEntity.contains("variable group").getElements();
    }

    @Override
    protected ArrayList<AbstractEntityInterface> _entities() {
        // functions of the module
        return theEntity.contains("function group").getElements();
    }

    protected GroupBuilder relationBuilder() {
        // A new builder is made on each call. Its buildGroup resets its visited set, so a result
        // never depends on earlier calls.
        return new GVariablesTransitivelyAccessed();
    }

    @Override
    public ArrayList<Concept> _relevantConcepts() {
        // Drop all empty concepts
        ArrayList<Concept> relevantConcepts = new ArrayList<Concept>();
        EList<Concept> concepts = getLattice().getConcepts();
        for (Iterator<Concept> it = concepts.iterator(); it.hasNext();) {
            Concept c = it.next();
            EList<?> objects = c.getExtent();
            // As in ExternalSubsystemClusterer, a concept is kept only with at least one function
            // and at least one variable.
            EList<?> predicates = c.getIntent();
            // Only non-empty concepts
            if ((c == getLattice().getTop() && predicates.size() < 1) || objects.size() < 1 || predicates.size() < 1)
                continue;
            relevantConcepts.add(c);
        }
        return relevantConcepts;
    }

    @Override
    public HTMLString toHTML(ILinkVisitor aLinksVisitor) {
        HTMLString result = new HTMLString("");
        for (AbstractEntityInterface entity : entities()) {
            // buildGroup follows calls transitively, so a function is flagged only when neither it
            // nor any function it reaches touches a variable of this module.
            if (relationBuilder().buildGroup(entity).size() == 0) {
                result =
                        result.link(entity, aLinksVisitor)
                                .msgError(" uses NO VARIABLES from this module!").newline();
            }
        }
        result = result.newlineIfNeeded(1);

        for (AbstractEntityInterface attrib : attributes()) {
            // Only direct accessors that belong to this module's functions count here, whereas the
            // lattice relation also counts accesses reached through calls.
            if (attrib.getGroup("incoming accessing model operations").intersect(new GroupEntity(entities())).getElements()
                    .size() == 0) {
                result =
                        result.link(attrib, aLinksVisitor)
                                .msgError(" is used by NO RELEVANT OPERATIONS from this module!").newline();
            }
        }
        Collections.sort(relevantConcepts(), new ConceptEntitySizeComparator());
        // Holds every function already printed by an earlier concept, in the order the sorted
        // concept list is walked.
        HashSet<Entity> extent = new HashSet<Entity>();
        for (Iterator<Concept> it = relevantConcepts().iterator(); it.hasNext();) {
            Concept concept = it.next();
            HashSet<Entity> extOfConcept = new HashSet<Entity>();
            // Directly determine the extents of the concept that identify distinct columns of the lattice.
            for (Iterator<Entity> iterator = concept.getExtent().iterator(); iterator.hasNext();) {
                Entity entity = iterator.next();
                // Set.add returns false for a function already printed, so extOfConcept keeps only
                // the functions first seen here. Example: after a concept with f1 and f2, a
                // concept with f2 and f3 gets {f3}, while a later concept with only f1 gets an
                // empty set and is skipped.
                if (extent.add(entity))
                    extOfConcept.add(entity);
            }
            // Only show non-empty results
            if (extOfConcept.size() == 0) {
                continue;
            }
            // Display attributes
            if (concept.getSimplifiedExtent().size() != concept.getExtent().size()) {
                // The heading is bold when the simplified extent differs in size from the full
                // extent. Otherwise the heading is shown as a positive message.
                result = result.newline().append(HTMLString.bold("Variables: "));
            } else {
                result = result.newline().msgPositive("Variables: ");
            }
            result =
                    result.entities2SignatureList(getAttributes(concept, true), " ; ", true, aLinksVisitor)
                            .newline();
            // Display odd tuples in bold
            for (Iterator<Entity> iterator = concept.getExtent().iterator(); iterator.hasNext();) {
                Entity entity = iterator.next();
                // The cast relies on _entities supplying only the module's function group as
                // lattice objects.
                Function f = (Function) entitiesMap.get(entity);
                f.getName();
                HTMLString tmpResult = result.tabs(3);
                // Functions first seen in this concept are plain links. Those already listed under
                // an earlier concept, such as f2 in the example above, are wrapped in bold.
                if (extOfConcept.contains(entity)) {
                    tmpResult = tmpResult.link(f, aLinksVisitor);
                } else {
                    tmpResult = tmpResult.append(HTMLString.bold(new HTMLString().link(f, aLinksVisitor)));
                }
                result = tmpResult.newline();
            }
        }
        return result;
    }
}
