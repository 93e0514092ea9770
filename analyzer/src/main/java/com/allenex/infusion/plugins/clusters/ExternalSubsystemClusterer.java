/*
 * Groups the classes and modules inside an entity by the outside capsules that use them, so that
 * components reached by the same set of clients fall into one lattice concept. The components are
 * the lattice attributes, the distinct fan-in capsules of those components are the objects, and
 * FANINForSubsystem relates each client to the components it fans out to. All three hooks share
 * the lazily filled relevantEntities group, so any of them may run first. Only concepts with both
 * clients and components are kept, and toHTML turns them into one browsable link.
 */
package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Allows to find interface functions of a module / class and map them to sibling classes / modules.
 */
public class ExternalSubsystemClusterer extends Clusterer {
    /** Classes and modules of the analyzed entity */
    private GroupEntity relevantEntities = null;

    /**
     * Creates an ExternalSubsystemClusterer instance that is suitable for the given entity
     *
     * @param aEntity The entity to be analyzed.
     */
    public ExternalSubsystemClusterer(AbstractEntityInterface aEntity) {
        super(aEntity);
    }

    @Override
    protected ArrayList<AbstractEntityInterface> _attributes() {
        // The group is filled once here and reused by _entities and relationBuilder, which call
        // this method to fill it when it is still null.
        if (relevantEntities == null) {
            // All components of this module/class.
            relevantEntities = theEntity.getGroup("class group").union(theEntity.getGroup("module group"));
        }
        return relevantEntities.getElements();
    }

    @Override
    protected ArrayList<AbstractEntityInterface> _entities() {
        if (relevantEntities == null) {
            // When this runs first, _attributes() already sets the field, and this GroupEntity
            // built from its elements then replaces it with the same members.
            relevantEntities = new GroupEntity(_attributes());
        }
        // The capsules that use surrogates (Services) of the attributes
        return relevantEntities.getGroup("fanin capsules").distinct().getElements();

    }

    @Override
    public ArrayList<Concept> _relevantConcepts() {
        ArrayList<Concept> relevantConcepts = new ArrayList<Concept>();
        EList<Concept> concepts = getLattice().getConcepts();
        for (Iterator<Concept> it = concepts.iterator(); it.hasNext();) {
            Concept c = it.next();
            EList<?> objects = c.getExtent();
            // A concept is kept only when it has at least one client in its extent and at least
            // one component in its intent, so the top concept with an empty intent is dropped by
            // the same rule.
            EList<?> predicates = c.getIntent();

            // Only non-empty concepts
            if ((c == getLattice().getTop() && predicates.size() < 1) || (objects.size() < 1) || predicates.size() < 1) {
                continue;
            }
            relevantConcepts.add(c);
        }
        return relevantConcepts;
    }

    protected GroupBuilder relationBuilder() {

        if (relevantEntities == null) {
            relevantEntities = new GroupEntity(_attributes());
        }
        // Each client is related only to its fan-out capsules that are also in relevantEntities,
        // so its use of capsules outside this entity does not shape the lattice.
        return new FANINForSubsystem(theEntity, relevantEntities);
    }

    @Override
    public HTMLString toHTML(ILinkVisitor aLinkVisitor) {

        Collections.sort(relevantConcepts(), new ConceptEntitySizeComparator());

        // namesList gathers the services of every kept concept and is used only to name their group
        // type in the link text.
        GroupEntity namesList = new GroupEntity(new ArrayList<AbstractEntityInterface>());

        for (Concept c : relevantConcepts()) {
            ArrayList<AbstractEntityInterface> attrs = getAttributes(c, true);
            for (AbstractEntityInterface aei : attrs) {
                namesList.add(aei);
            }
        }
        HTMLString result = new HTMLString();

        Map<String, GroupEntity> attrMap = new HashMap<String, GroupEntity>();
        Map<String, GroupEntity> entityMap = new HashMap<String, GroupEntity>();
        for (Concept c : relevantConcepts()) {
            ArrayList<AbstractEntityInterface> attr = getAttributes(c, true);
            // Both maps are keyed by the concept title, so if two concepts share a title only the
            // later one's components and clients remain.
            attrMap.put(getConceptTitleForTree(c), new GroupEntity(attr));

            ArrayList<AbstractEntityInterface> obj = getEntities(c, true);
            entityMap.put(getConceptTitleForTree(c), new GroupEntity(obj));

        }
        // The link carries both maps, which pair each cluster's components with its clients. It is
        // followed by a sentence that names the entity type and the component type.
        result =
                result.newline().append(new HTMLString().link(new HTMLString("Browse the")
                        .append(HTMLString.bold(" Cohesive service clusters")),
                        attrMap, entityMap, "", "", null, "Clusters of " + HTMLString.groupTypeName(namesList)
                                + " accessed from outside", aLinkVisitor, new ArrayList<String>(), "Cohesive service clusters"
                        )).append(
                " of this " + HTMLString.entityTypeName(theEntity) + ", namely the groups of "
                        + HTMLString.groupTypeName(namesList) + " that are exclusively used by disjoint groups of clients.");

        return result;

    }

    /**
     * A fresh empty list is returned on each call, so the cluster tree gets no parent entries.
     */
    public ArrayList<String> getParentsForTree() {
        return new ArrayList<String>();
    }
}
