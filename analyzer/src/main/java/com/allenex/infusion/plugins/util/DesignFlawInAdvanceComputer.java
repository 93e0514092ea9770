/*
 * Fills the model repository's design-flaw cache by checking every flaw rule that applies to each
 * entity type against each entity of that type. It first marks the cache as not computed and
 * clears it. It then gathers regular flaw names, and test flaw names when the model has test code,
 * for the system type and all its recursive subtypes. The system entity is checked directly, and
 * other types through their project groups via addFlawsToCache, while a 45-unit progress budget is
 * spread across all of them. The computed flag turns true only after both passes finish.
 */
package com.allenex.infusion.plugins.util;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class is used to build all the flaws cache for the whole model.
 *
 */
public class DesignFlawInAdvanceComputer {
    public void computeDesignProblemsInAdvance(com.allenex.memoria.core.System _model, IProgressMonitor _progressMonitor) {

        // The flag is lowered before clearing, so readers can tell that the cache is incomplete
        // while it is rebuilt.
        DefaultModelRepository.getModelRepository().designFlawsComputedState = false;
        DefaultModelRepository.getModelRepository().clearDesignFlaws();
        int progressMonitorWorkUnit = 45;
        // A TreeMap with no comparator needs EntityType keys that are Comparable, and it iterates
        // the types in their sorted order.
        Map<EntityType, Collection<String>> regularFlawsToBeComputed = new TreeMap<EntityType, Collection<String>>();
        Map<EntityType, Collection<String>> testFlawsToBeComputed = new TreeMap<EntityType, Collection<String>>();
        // We add the design flaws for "System" if we find rules for it.
        Collection<String> entityRegularFlaws = FastQualityModelUtil.findAvailableFlawsForEntityType("system");
        if (entityRegularFlaws != null && entityRegularFlaws.size() > 0) {
            // System flaws are keyed by the model's own entity type, which the loop below
            // recognises by the name "system".
            regularFlawsToBeComputed.put(_model.getEntityType(), entityRegularFlaws);
        }

            ArrayList<EntityType> entityTypes = EntityTypeManager.getRecursiveAllSubEntityTypesFor(_model.getEntityType());
            for (EntityType entityType : entityTypes) {
                entityRegularFlaws = FastQualityModelUtil.findAvailableFlawsForEntityType(entityType.getName());
                if (entityRegularFlaws != null && entityRegularFlaws.size() > 0) {
                    regularFlawsToBeComputed.put(entityType, entityRegularFlaws);
                }
                // Test flaw rules are only gathered when the repository reports test code, so
                // without it the second pass has nothing to do.
                if (DefaultModelRepository.getModelRepository().hasTestCode()) {
                    Collection<String> entityTestFlaws = FastQualityModelUtil.retrieveAvailableFlawsForEntityType(entityType.getName(),
                            true);
                    if (entityTestFlaws != null && entityTestFlaws.size() > 0) {
                        testFlawsToBeComputed.put(entityType, entityTestFlaws);
                    }
                }
            }

        // Example: 3 regular and 2 test entries give 45 / 5 = 9 units each. With both maps empty
        // this is Infinity, but then neither loop runs.
        double ratioProgress = progressMonitorWorkUnit
                / (regularFlawsToBeComputed.size() + (double) testFlawsToBeComputed.size());

        for (EntityType entityType : regularFlawsToBeComputed.keySet()) {
            _progressMonitor.setTaskName("Checking for " + entityType.getName() + " design flaws...");
            String entityTypeName = entityType.getName();
            GroupEntity allProjectGroup = null;

            Collection<String> designFlaws = regularFlawsToBeComputed.get(entityType);

            if (entityTypeName.equals("system")) {
                double currentProgressState = 0;

                // this is done as we want to use the work(int n) function from the ProgressMonitor. Otherwise no progressBar.
                double ratioProgressForDesignFlaw = ratioProgress / designFlaws.size();

                for (String designFlawType : designFlaws) {
                    // Computation of design flaw.
                    if (_model.getBooleanProperty(designFlawType)) {
                        // So this entity has this design flaw.
                        DefaultModelRepository.getModelRepository().addDesignFlawEntity(designFlawType, _model);
                    }
                    // This is just for progressBar update.
                    currentProgressState += ratioProgressForDesignFlaw;
                    // worked() takes whole units, so fractions build up: 2.25 reports 2 and keeps
                    // 0.25 for the next step, and exactly 1.0 waits until it exceeds 1.
                    if (currentProgressState > 1) {
                        int workUnitValue = (int) currentProgressState;
                        _progressMonitor.worked(workUnitValue);
                        currentProgressState = currentProgressState - workUnitValue;
                    }
                }
            } else {
                // Groups are looked up by type name plus " group"; the test group is fetched here
                // only to size the progress share.
                allProjectGroup = (GroupEntity) _model.getGroup(entityTypeName + " group");
                GroupEntity allProjectTestGroup = (GroupEntity) _model.getTestGroup(entityTypeName + " group");

                double currentProgressState = 0;
                ArrayList<AbstractEntityInterface> elements = allProjectGroup.getElements();

                // The denominator counts both regular and test elements, although only the regular
                // elements are checked in this call.
                double ratioProgressForDesignFlaw = ratioProgress / (elements.size() + allProjectTestGroup.size());

                // currentProgressState is passed by value, so any fraction left at the end of the
                // call is not carried back here.
                addFlawsToCache(_progressMonitor, designFlaws, elements, currentProgressState, ratioProgressForDesignFlaw, false);
            }
        }

        // Second pass: checks test flaws against the elements of the test group only.
        for (EntityType entityType : testFlawsToBeComputed.keySet()) {
            _progressMonitor.setTaskName("Checking for test " + entityType.getName() + " design flaws...");
            String entityTypeName = entityType.getName();
            GroupEntity allProjectGroup = null;
            Collection<String> designFlaws = testFlawsToBeComputed.get(entityType);
            allProjectGroup = (GroupEntity) _model.getGroup(entityTypeName + " group");
            GroupEntity allProjectTestGroup = (GroupEntity) _model.getTestGroup(entityTypeName + " group");
            double currentProgressState = 0;
            ArrayList<AbstractEntityInterface> elements = allProjectTestGroup.getElements();

            double ratioProgressForDesignFlaw = ratioProgress / (allProjectGroup.size() + allProjectTestGroup.size());
            addFlawsToCache(_progressMonitor, designFlaws, elements, currentProgressState, ratioProgressForDesignFlaw, true);
        }

        // Set only after both passes have filled the cache.
        DefaultModelRepository.getModelRepository().designFlawsComputedState = true;
        java.lang.System.gc();
    }

    /**
     * Checks every flaw name as a boolean property of each element and files the element under
     * that flaw name when the property is true. Progress advances once per element, using the same
     * whole-unit carry as the system case.
     */
    private void addFlawsToCache(IProgressMonitor _progressMonitor, Collection<String> designFlaws,
            ArrayList<AbstractEntityInterface> elements, double currentProgressState, double ratioProgressForDesignFlaw, boolean isTest) {
        for (AbstractEntityInterface element : elements) {
            // here the elements of all the groups will be treated and for each flaw we store
            // it if the result is true
            for (String designFlawType : designFlaws) {
                if (element.getBooleanProperty(designFlawType)) {
                    // The cast requires every group element to be an AbstractEntity at runtime;
                    // otherwise it throws ClassCastException.
                    DefaultModelRepository.getModelRepository().addDesignFlawEntity(designFlawType, (AbstractEntity) element);
                }
            }
            // This is just for progressBar update.
            currentProgressState += ratioProgressForDesignFlaw;
            if (currentProgressState > 1) {
                int workUnitValue = (int) currentProgressState;
                _progressMonitor.worked(workUnitValue);
                currentProgressState = currentProgressState - workUnitValue;
            }
        }
    }
}
