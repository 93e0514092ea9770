/*
 * Static helpers that turn design-flaw detection into scores and HTML report rows for a quality
 * model. Each flaw name is used as a filter condition on an entity or on the group of its
 * sub-entities of one type. The matching entities are wrapped in QDIGroup objects, each carrying a
 * severity. That severity comes from quality-model values found by QualityModelFinderVisitor and,
 * while useSeverities holds, from each entity's own "Severity <flaw>" property. Concern scores add
 * up group severities from getDesignFlaws and may divide the total by the model's weight sum.
 * Every method reads the shared useSeverities flag, and once ignoreSeverities clears it nothing
 * here sets it back.
 */
package com.allenex.infusion.plugins.qdi;

import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.IHistory;
import com.allenex.metameta.abstractions.entities.ITransition;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;
import com.allenex.model.meta.activator.Activator;
import com.allenex.quality.visitors.DesignFlawWrapper;
import com.allenex.quality.visitors.QualityModelFinderVisitor;
import com.allenex.quality.visitors.QualityModelWeightComputerVisitor;
import com.allenex.qualityModel.Attribute;
import com.allenex.qualityModel.QualityElement;
import com.allenex.qualityModel.QualityModel;
import com.allenex.qualityModel.SimpleQualityElement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Different utilities for computing qualities
 */

public class QDIUtil {
	
	//documentation for quality concerns
	public static final String COMPLEXITY_DEF=
		"Score reflects the difficulty in grasping program design entities and their relationships.";
	public static final String COUPLING_DEF=
		"Score reflects the degree of interdependency between design entities at various levels of granularity.";
	public static final String COHESION_DEF=
		"Score reflects the lack of relatedness between the constituent parts of system design entities at various levels of granularity.";
	public static final String INHERITANCE_DEF=
		"Score reflects deficiencies of the generalization-specialization relations, " +
		  "as well as the quality of mapping between domain concepts and abstractions in the system's design.";
	public static final String ENCAPSULATION_DEF=
		"Score reflects deficiencies in the way data and associated behavior are enclosed within design abstractions, as well as the quality " +
		  "of the separation between interfaces and corresponding implementation.";
	/**
	 * This text and the next three describe design properties, while the texts above and
	 * TESTING_DEF below describe what a score reflects.
	 */
	public static final String CHANGEABILITY_DEF=
		"The presence of design characteristics that allow the incorporation of changes as " +
		"well as new requirements into a design.";
	public static final String UNDERSTANDABILITY_DEF=
		"The presence of design characteristics that allow it to be easily learned and " +
		"comprehended.";
	public static final String REUSABILITY_DEF=
		"The presence of design characteristics that allow a design to be reapplied to a " +
		"new problem, without significant effort.";
	public static final String TESTABILITY_DEF=
		"The presence of design characteristics that allow it to uncover defects in " +
		"software. Software testability supports the testing process and facilitates " +
		"the creation of better quality software.";
	public static final String TESTING_DEF=
		"Score reflects the degree to which the production code lends itself to be tested as well as the degree to which the structure of the test code itself is favorable to maintenance activities.";
	
	/**
	 * While true, each flawed entity counts with its numeric "Severity <flaw>" property and
	 * getScore divides by the weight sum. When false, each entity counts as 1 and getScore returns
	 * the raw sum.
	 */
	private static boolean useSeverities = true;
	
	/**
	 * One-way switch: no method in this class restores the flag, so it changes every later score
	 * and severity computed through this class.
	 */
	public static void ignoreSeverities(){useSeverities = false;}
	
	/**
	 * Retrieves all possible design flaws for a single entity
	 * and checks which design flaws can apply to the entity.
	 * @param aei the entity
	 * @param isTest
	 * @return a collection of applicable design flaws for the entity
	 */
	public static Collection<String> getAllFlawsForEntity(AbstractEntityInterface aei, boolean isTest){
		String entityType = aei.getEntityType().getName();
		Collection<String> applicableFlaws = new ArrayList<String>();
		// The candidate flaws come only from the entity's own type name, with isTest choosing the
		// test or the production flaw set.
		Collection<String> availableFlaws =
			FastQualityModelUtil.retrieveAvailableFlawsForEntityType(entityType, isTest);
		for(String flaw : availableFlaws){
			// The flaw name itself is the condition tested, so the result keeps the order of
			// availableFlaws and holds only flaws this entity satisfies.
			if(aei.satisfiesCondition(flaw))
				applicableFlaws.add(flaw);
		}
		return applicableFlaws;
	}
	
	/**
	 * 
	 * @param aei
	 * @param isTest
	 * @param time_window : true meaning since_last_version, false meaning since_first_version
	 * @return
	 */
	public static Collection<QDIGroup> getAllNewFlawsForEntityRecursively(AbstractEntityInterface aei,
			boolean isTest, boolean time_window){
		Collection<QDIGroup> allFlawsRecursively  = new ArrayList<QDIGroup>();
		AbstractEntityInterface system = 
			DefaultModelRepository.getModelRepository().getSystem();
		IHistory history = system.getHistory();
		// Without a system history nothing can be compared, so even the entity's own flaws are not
		// reported.
		if(history == null){
			return allFlawsRecursively;
		}
		// The version of the first transition returned by getTransitions is treated as the last
		// version, and an empty transition collection would make the [0] access throw.
		String last_version = history.getTransitions().toArray(new ITransition[]{})[0].getVersion().toString();
		String first_version= history.getFirstTransitionKey();
		// The entity's own flaws are reported with no history check, and every resulting QDIGroup
		// references the same one-element originalGE.
		Collection<String> designFlaws = QDIUtil.getAllFlawsForEntity(aei, isTest);
		GroupEntity originalGE = new GroupEntity(new ArrayList());
		originalGE.add(aei);
		for(String concern : designFlaws){
			QDIGroup curr = new QDIGroup(concern, originalGE, getSeverities(concern, originalGE, isTest));
			allFlawsRecursively.add(curr);
		}
		//now for the design flaws that apply to this entity regardless of their original 
		//definition, check to see which flaws have an entity that can apply to them
		ArrayList<EntityType> subEntities =
			EntityTypeManager.getRecursiveAllSubEntityTypesFor(aei.getEntityType());
		for(EntityType entityType : subEntities){
				Collection<String> curFlaws =
				FastQualityModelUtil.retrieveAvailableFlawsForEntityType(entityType.getName(), isTest);
			
			if (curFlaws.size()>0){
				// Holds the entities of that sub-type under aei, and the filter below narrows it
				// to those with the flaw.
				GroupEntity entityTypeGroup = aei.getSimpleGroup(entityType.getName()+" group", isTest);
				for(String flaw : curFlaws){
					GroupEntity flawedEntities = entityTypeGroup.applyFilter(flaw);
					GroupEntity newFlawedEntities = new GroupEntity(new ArrayList());
					for(int i=0; i<flawedEntities.size(); i++){
						AbstractEntityInterface entity = flawedEntities.getElementAt(i);
						// Entities with no history of their own cannot be judged new, so they are
						// left out of both time windows.
						if(entity.hasHistory()){
							if(time_window){
								addNewSinceLastVersion(last_version, flaw, newFlawedEntities, entity);
							}else{
								addNewSinceFirstVersion(first_version, flaw, newFlawedEntities, entity);
							}
						}
					}
					// A flaw whose flawed entities were all filtered out by the history check
					// yields no group.
					if(newFlawedEntities.size() > 0){
						QDIGroup curr = new QDIGroup(flaw, newFlawedEntities, getSeverities(flaw, newFlawedEntities, isTest));
						allFlawsRecursively.add(curr);
					}
				}
			}
		}
		return allFlawsRecursively;
	}
	
	/**
	 * Adds the entity unless its first-version transition records the flaw with a value other than
	 * "false". Trace: no transition gives add, a transition without the flaw event gives add, an
	 * event printing "false" gives add, and an event printing "true" gives skip.
	 */
	private static void addNewSinceFirstVersion(String first_version,
			String flaw, GroupEntity newflawedEntities, AbstractEntityInterface entity) {
		ITransition t = entity.getHistory().findTransition(first_version);
		if(t!=null){
			if(t.containsEvent(flaw)){
				Object value = t.findEvent(flaw).getChangedPropertyValue();
				if(value.toString().equals("false")) //it was not flawed in the first version
					newflawedEntities.add(entity);
			}
			else newflawedEntities.add(entity); //it was not flawed in the first version and not even existent
		}
		else newflawedEntities.add(entity);
	}

	/**
	 * Adds the entity only when the last-version transition exists, holds an event for this flaw,
	 * and that event's value prints as "true". In every other case, including a missing
	 * transition, nothing is added.
	 */
	public static void addNewSinceLastVersion(String last_version,
			String flaw, GroupEntity newflawedEntities,AbstractEntityInterface entity ) {
		ITransition t = entity.getHistory().findTransition(last_version);
		if(t!=null){
			if(t.containsEvent(flaw)){
				Object value = t.findEvent(flaw).getChangedPropertyValue();
				if(value.toString().equals("true")) //it was previously flawed
					newflawedEntities.add(entity);
			}
		}
	}
	
	/**
	 * Retrieves all possible design flaws for a single entity
	 * and checks which design flaws can apply to the entity.
	 * @param aei the entity
	 * @param isTest 
	 * @return a collection of applicable design flaws for the entity
	 */
	public static Collection<QDIGroup> 
	getAllFlawsForEntityRecursively(AbstractEntityInterface aei, boolean isTest){
		// Same collection as getAllNewFlawsForEntityRecursively but without any history filter, so
		// every currently flawed sub-entity is reported.
		Collection<QDIGroup> allFlawsRecursively =
			new ArrayList<QDIGroup>();
		Collection<String> designFlaws = QDIUtil.getAllFlawsForEntity(aei, isTest);
		
		GroupEntity originalGE = new GroupEntity(new ArrayList());
		originalGE.add(aei);
		for(String concern : designFlaws){
			QDIGroup curr = new QDIGroup(concern, originalGE, getSeverities(concern, originalGE, isTest));
			allFlawsRecursively.add(curr);
		}
		//now for the design flaws that apply to this entity regardless of their original 
		//definition, check to see which flaws have an entity that can apply to them
		ArrayList<EntityType> subEntities =
			EntityTypeManager.getRecursiveAllSubEntityTypesFor(aei.getEntityType());
		for(EntityType entityType : subEntities){
				Collection<String> curFlaws =
				FastQualityModelUtil.retrieveAvailableFlawsForEntityType(entityType.getName(), isTest);
			
			if (curFlaws.size()>0){
				GroupEntity entityTypeGroup = aei.getSimpleGroup(entityType.getName()+" group", isTest);
				for(String flaw : curFlaws){
					GroupEntity flawedEntities = entityTypeGroup.applyFilter(flaw);
					
					// Sub-types with no entity matching the flaw produce no empty group.
					if (flawedEntities.size()>0){
						QDIGroup curr = new QDIGroup(flaw, flawedEntities, getSeverities(flaw, flawedEntities, isTest));
						allFlawsRecursively.add(curr);
					}
				}
			}
		}
		return allFlawsRecursively;
	}
	
	/**
	 * Sums over every quality model in the test or production set, one per language type. For each
	 * wrapper matching both the filter name and the group's element type, it adds value ×
	 * impactClass × entity severity for each entity. Example: value 2, impact class 3, entity
	 * severities 1 and 4 give 6 + 24 = 30; a second model with the same match would add it again.
	 */
	private static double getSeverities(String filterName, GroupEntity ge, boolean isTest) {
		double severities = 0;
		for (QualityModel qModel : (isTest ? FastQualityModelUtil.getTestQualityModels()
				: FastQualityModelUtil.getQualityModels()).values()) {
			// The visitor built for "Quality" is replaced by one for "TestQuality" when isTest, so
			// only that concern's flaws are searched.
			QualityModelFinderVisitor qFinderVisitor = new QualityModelFinderVisitor("Quality");
			if (isTest)
				qFinderVisitor = new QualityModelFinderVisitor("TestQuality");
			qFinderVisitor.doSwitch(qModel);
			Map<DesignFlawWrapper, Double> designFlawMap = qFinderVisitor.getDesignFlawMap();
			for (DesignFlawWrapper dfw : designFlawMap.keySet()) {
				if (dfw.getFilterName().equals(filterName) &&
						dfw.getAppliesTo().equals(ge.getEntityTypeOfElements().getName())) {
					double value = designFlawMap.get(dfw);
					double impactClass = dfw.getImpactClass();
					for (Iterator<AbstractEntityInterface> iter = ge.iterator(); iter.hasNext(); ) {
						AbstractEntityInterface curEntity = iter.next();
						double localSeverity = 1;
						// With severities ignored each entity adds value × impactClass, so the sum
						// then grows with the group size.
						if (useSeverities) {
							localSeverity =
		        				(double)
		        				curEntity.getNumericalPropertyAsDouble("Severity " + filterName);

						}
						
						severities += value*impactClass * localSeverity;
					}
					
				}
			}
		}
		return severities;
	}

	/**
	 * Alpha is read from preferences with default 0. Procedural systems use only the procedural
	 * model. Object-oriented or mixed systems use the object-oriented model, and C++ blends
	 * (1−alpha)·OO + alpha·procedural. Example: alpha 0.25, OO 4, procedural 8 give 3 + 2 = 5. If
	 * neither check holds the result is 0.
	 */
	public static double getProblemImpact(String designFlaw, String appliesTo) {
		double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha",0);
		double alphaComponent = 0;
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			return findImpact(designFlaw, appliesTo, TypeOfLanguage.PROCEDURAL);
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha)){
			alphaComponent = findImpact(designFlaw, appliesTo, TypeOfLanguage.OBJECT_ORIENTED);
			if (DefaultModelRepository.getModelRepository().isCpp()){
				double betaComponent = findImpact(designFlaw, appliesTo, TypeOfLanguage.PROCEDURAL);
				alphaComponent = (1-alpha)*alphaComponent+ alpha*betaComponent;
			}
		}
		return alphaComponent;
	}
	
	/**
	 * Same language selection and blend as the two-argument overload, but isTest makes both
	 * lookups use the test quality models and the "TestQuality" concern.
	 */
	public static double getProblemImpact(String designFlaw, String appliesTo, boolean isTest) {
		double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha",0);
		double alphaComponent = 0;
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			return findImpact(designFlaw, appliesTo, TypeOfLanguage.PROCEDURAL, isTest);
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha)){
			alphaComponent = findImpact(designFlaw, appliesTo, TypeOfLanguage.OBJECT_ORIENTED, isTest);
			if (DefaultModelRepository.getModelRepository().isCpp()){
				double betaComponent = findImpact(designFlaw, appliesTo, TypeOfLanguage.PROCEDURAL, isTest);
				alphaComponent = (1-alpha)*alphaComponent+ alpha*betaComponent;
			}
		}
		return alphaComponent;
	}
	
	
	/**
	 * Returns the value of the first wrapper, in the map's iteration order, whose filter name and
	 * applies-to type both match. It returns 0 when none match. Unlike getSeverities, no impact
	 * class or entity severity is applied.
	 */
	private static double findImpact(String designFlaw, String appliesTo,
			TypeOfLanguage typeOfLanguage, boolean isTest) {
		HashMap<TypeOfLanguage, QualityModel> qModels =
			FastQualityModelUtil.getQualityModels();
		
		if (isTest)
			qModels = FastQualityModelUtil.getTestQualityModels();
		
		QualityModel qualityModel =
			 qModels.get(typeOfLanguage);
		
		 String qualityConcern= "Quality";
		 if (isTest)
			qualityConcern = "Test" + qualityConcern;
		 QualityModelFinderVisitor qFinderVisitor =  new QualityModelFinderVisitor(qualityConcern);
		 qFinderVisitor.doSwitch(qualityModel);
		 Map<DesignFlawWrapper, Double> designFlawMap = qFinderVisitor.getDesignFlawMap();
		 for(DesignFlawWrapper dfw : designFlawMap.keySet()){
			 if (dfw.getFilterName().equals(designFlaw) &&
					 dfw.getAppliesTo().equals(appliesTo)){
				 return designFlawMap.get(dfw);
			 }
		 }
		 return 0;
	}

	/**
	 * Checks the quality model 
	 * @param designFlaw
	 * @param appliesTo
	 * @return the impact of the design flaw on the system design quality
	 */
	private static double findImpact(String designFlaw, String appliesTo, 
			TypeOfLanguage qualityModelType){
		 // Production-only form of the lookup above, always searching the "Quality" concern of the
		 // chosen language's model.
		 QualityModel qualityModel =
			FastQualityModelUtil.getQualityModels().get(qualityModelType);
		 QualityModelFinderVisitor qFinderVisitor =
			 new QualityModelFinderVisitor("Quality");	 
		 qFinderVisitor.doSwitch(qualityModel);
		 Map<DesignFlawWrapper, Double> designFlawMap = qFinderVisitor.getDesignFlawMap();
		 for(DesignFlawWrapper dfw : designFlawMap.keySet()){
			 if (dfw.getFilterName().equals(designFlaw) &&
					 dfw.getAppliesTo().equals(appliesTo)){
				 return designFlawMap.get(dfw);
			 }
		 }
		 return 0;
	}
	
	/**
	 * The weight sum is an int at least 1, so the division is in double arithmetic and never
	 * divides by zero. Example: unweighted 12.0 and weight sum 5 give 2.4.
	 */
	public static double getWeightedScore(AbstractEntityInterface aei,
			String qualityName,
			TypeOfLanguage languageType, boolean isTest){
		double unweightedScore = getUnweightedScore(aei, qualityName, languageType, isTest); 
		double weightSum =
			getWeightSum(qualityName, languageType, isTest);
		return unweightedScore/weightSum;
	}
	
	public static double getUnweightedScore(AbstractEntityInterface aei,
						String qualityName,
						TypeOfLanguage languageType, boolean isTest){
		// isSystem is passed as true, so severities of flawed sub-entities count toward the score
		// as well as the entity's own flaws.
		Collection<QDIGroup> unweightedDesignFlaws = getDesignFlaws(aei, qualityName, languageType, true, isTest);
		double score = 0;
		for(QDIGroup g : unweightedDesignFlaws){
			score+= g.getSeverity();
		}
		return score;
	}
	
	public static double getScore(AbstractEntityInterface aei,
			String qualityName,
			TypeOfLanguage languageType, boolean isTest){
		// The flag decides both how each entity counts and whether the total is divided by the
		// model's weight sum.
		if (QDIUtil.useSeverities)
			return getWeightedScore(aei, qualityName, languageType, isTest);
		else	return getUnweightedScore(aei, qualityName, languageType, isTest);
	}
	
	private static int getWeightSum(String qualityName,
			TypeOfLanguage languageType, boolean isTest) {
		QualityModel model = null; 
		
		HashMap<TypeOfLanguage, QualityModel> models =
			FastQualityModelUtil.getQualityModels();
		
		if (isTest) 
			models = FastQualityModelUtil.getTestQualityModels();
		
		model = models.get(languageType);
		QualityModelWeightComputerVisitor visitor =
			new QualityModelWeightComputerVisitor(qualityName);
		visitor.doSwitch(model);
		// The visitor sums the weights under qualityName in the chosen model.
		int weightSum = visitor.getWeigthSum();
		//prevent division by zero
		if (weightSum == 0) weightSum = 1;
		return weightSum;
	}
	
	/**
	 * Finds all system design flaws, each restricted to the flawed entities
	 * that are also contained in the group entity.
	 * @param dfe the group entity
	 * @return the design flaws that have at least one entity in the group
	 */
	public static Collection<QDIGroup> getAllSystemDesignFlawsContainedOnlyInGroup(GroupEntity dfe) {
		// Flawed entities come from the repository's getFlawedEntities lists for each flaw and
		// sub-type of the system, not from applying filters here. Only the production flaw lookup
		// is used.
		AbstractEntityInterface system = DefaultModelRepository.getModelRepository().getSystem();
		Collection<QDIGroup> allFlawsRecursively =
			new ArrayList<QDIGroup>();
		ArrayList<EntityType> subEntities =
			EntityTypeManager.getRecursiveAllSubEntityTypesFor(system.getEntityType());
		for(EntityType entityType : subEntities){
				Collection<String> curFlaws =
					FastQualityModelUtil.findAvailableFlawsForEntityType(entityType.getName());
			
			if (curFlaws.size()>0){
				for(String flaw : curFlaws){
					ArrayList subset = 
						DefaultModelRepository.getModelRepository().getFlawedEntities(flaw, entityType.getName());
					if (subset != null && subset.size()>0){
						GroupEntity flawedEntities = new GroupEntity(subset);
						// Keeps only flawed entities that also belong to dfe, and the severity is
						// then computed on this reduced group.
						flawedEntities = flawedEntities.intersect(dfe);
						if (flawedEntities.size()>0){
							QDIGroup curr = new QDIGroup(flaw, flawedEntities, getSeverities(flaw, flawedEntities));
							allFlawsRecursively.add(curr);						
						}
					}
				}
			}
		}
		return allFlawsRecursively;
	}
	/**
	 * The entity's own flaws use the test flaw set when it satisfies "is test". Sub-type flaws use
	 * findAvailableFlawsForEntityType with no test split, and all severities come from the
	 * production models.
	 */
	public static Collection<QDIGroup> 
	getAllFlawsForEntityRecursively(AbstractEntityInterface aei){
		Collection<QDIGroup> allFlawsRecursively  = new ArrayList<QDIGroup>();
		Collection<String> designFlaws = getAllFlawsForEntity(aei,aei.satisfiesCondition("is test"));
		GroupEntity originalGE = new GroupEntity(new ArrayList());
		originalGE.add(aei);
		for(String concern : designFlaws){
			QDIGroup curr = new QDIGroup(concern, originalGE, getSeverities(concern, originalGE));
			allFlawsRecursively.add(curr);
		}
		//now for the design flaws that apply to this entity regardless of their original 
		//definition, check to see which flaws have an entity that can apply to them
		ArrayList<EntityType> subEntities =
			EntityTypeManager.getRecursiveAllSubEntityTypesFor(aei.getEntityType());
		for(EntityType entityType : subEntities){
				Collection<String> curFlaws =
				FastQualityModelUtil.findAvailableFlawsForEntityType(entityType.getName());
			
			if (curFlaws.size()>0){
				// For the whole system the repository's stored lists stand in for filtering a
				// "<type> group".
				if(!aei.equals(DefaultModelRepository.getModelRepository().getSystem())){
					//the aei is not the whole system
					GroupEntity entityTypeGroup = aei.getGroup(entityType.getName()+" group");
					for(String flaw : curFlaws){
						GroupEntity flawedEntities = entityTypeGroup.applyFilter(flaw);
						
						if (flawedEntities.size()>0){
							QDIGroup curr = new QDIGroup(flaw, flawedEntities, getSeverities(flaw, flawedEntities));
							allFlawsRecursively.add(curr);
						}
					}
				}else{
					//the aei is the whole system, ask repository directly for the flaws
					for(String flaw : curFlaws){
						ArrayList subset = 
							DefaultModelRepository.getModelRepository().getFlawedEntities(flaw, entityType.getName());
						if (subset != null && subset.size()>0){
							GroupEntity flawedEntities = new GroupEntity(subset);
							
							QDIGroup curr = new QDIGroup(flaw, flawedEntities, getSeverities(flaw, flawedEntities));
							allFlawsRecursively.add(curr);
							
						}
					}
				}
			}
		}
		return allFlawsRecursively;
	}
	
	/**
	 * Production-only severity sum with no impact class. Example: value 2 and entity severities 1
	 * and 4 give 2 + 8 = 10, and each further matching model adds again.
	 */
	private static double getSeverities(String filterName, GroupEntity ge) {
		double severities = 0;
		for (QualityModel qModel : FastQualityModelUtil.getQualityModels().values()) {
			QualityModelFinderVisitor qFinderVisitor = new QualityModelFinderVisitor("Quality");
			qFinderVisitor.doSwitch(qModel);
			Map<DesignFlawWrapper, Double> designFlawMap = qFinderVisitor.getDesignFlawMap();
			for (DesignFlawWrapper dfw : designFlawMap.keySet()) {
				if (dfw.getFilterName().equals(filterName) &&
						dfw.getAppliesTo().equals(ge.getEntityTypeOfElements().getName())) {
					double value = designFlawMap.get(dfw);	
					//multiply this design flaw value with the sum of each severity for that particular
					//design flaw
					for (Iterator<AbstractEntityInterface> iter = ge.iterator(); iter.hasNext(); ) {
						AbstractEntityInterface curEntity = iter.next();
						double localSeverity = 1;
						if (useSeverities) {
							localSeverity =
		        				(double)
		        				curEntity.getNumericalPropertyAsDouble("Severity " + filterName);
						}
						
						severities += value * localSeverity;
					}
					
				}
			}
		}
		return severities;
	}
	
	/**
	 * Gets the design flaws for a certain entity.
	 * @param aei
	 * @param qualityNames
	 * @return
	 */
	public static Collection<QDIGroup> getDesignFlaws(AbstractEntityInterface aei,
			TypeOfLanguage type, boolean isSystem, String ...qualityNames){
		// No concern gives an empty list and one concern delegates directly, always with
		// production models.
		if (qualityNames.length == 0){
			return new ArrayList<QDIGroup>();
		}
		if (qualityNames.length == 1){
			return getDesignFlaws(aei, qualityNames[0], type, isSystem, false);
		}
		List< Collection<QDIGroup>> designFlaws = new ArrayList<Collection<QDIGroup>>();
		for (String quality : qualityNames){
			Collection<QDIGroup> curr = getDesignFlaws(aei, quality,type, isSystem, false);
			designFlaws.add(curr);
		}
		Map<String, QDIGroup> distinctDesignFlaws =
			new HashMap<String, QDIGroup>();
		for(Collection<QDIGroup> designFlawLists : designFlaws){
			for(Iterator<QDIGroup> dfGroups = 
				designFlawLists.iterator(); dfGroups.hasNext(); ){
				QDIGroup group = dfGroups.next();
				// Groups are merged by rule name alone, and the first group met wins. Lists follow
				// the order of qualityNames, so a later concern's group for the same rule is
				// dropped. The HashMap values returned are not sorted by severity.
				if (!distinctDesignFlaws.containsKey(group.getRule())){
					distinctDesignFlaws.put(group.getRule(), group);
				}
			}
		}
		return distinctDesignFlaws.values();
	}
	
	/**
	 * Gets the design flaws for a single quality concern + all sub elements of the entity plus
	 * the entities that are actually implied in one of the design flaws.
	 * @param qualityName
	 * @return A collection of design flaws that implicate a subset of aei, for a quality concern
	 * or a collection sharing the same properties (if isSystem == true)
	 */
	public static Collection<QDIGroup> getDesignFlaws(AbstractEntityInterface aei,
			String qualityName, TypeOfLanguage languageType, boolean isSystem, boolean isTest){
		// isTest picks the test or production model for languageType, and the visitor collects the
		// flaws that model ties to qualityName.
		HashMap<TypeOfLanguage, QualityModel> models =
			FastQualityModelUtil.getQualityModels();
		
		if (isTest) 
			models = FastQualityModelUtil.getTestQualityModels();
		
		QualityModel model = models.get(languageType); 
		QualityModelFinderVisitor visitor =
			new QualityModelFinderVisitor(qualityName);
		visitor.doSwitch(model);
		Map<DesignFlawWrapper, Double> designFlawMap = visitor.getDesignFlawMap();
		List<QDIGroup> designFlaws =
			new ArrayList<QDIGroup>();
		// Sub-types are computed once and reused for every wrapper.
		ArrayList<EntityType> entityTypes =
			EntityTypeManager.getRecursiveAllSubEntityTypesFor(aei.getEntityType());
		for(DesignFlawWrapper dfw : designFlawMap.keySet()){
			double localSeverity = 0;
			double value = designFlawMap.get(dfw);
			String filterName = dfw.getFilterName();
			//prima data sa luam instantele
			if (dfw.getAppliesTo().equals(aei.getEntityType().getName())){
				if (aei.satisfiesCondition(filterName)){
					GroupEntity options =
				      new GroupEntity(new ArrayList());
				    options.add(aei);
				    //retrieve severity
				    localSeverity = 1;
				    if (useSeverities)
				        localSeverity =
				        	(double)
				        	aei.getNumericalPropertyAsDouble("Severity " + filterName);
					localSeverity = value* localSeverity;
					// Whether a group is new is decided by QDIGroup.equals. When an equal group is
					// already listed, this severity is added to each equal listed group instead of
					// creating a second one.
					if (!designFlaws.contains(new QDIGroup(filterName, options, localSeverity))){	
						designFlaws.add(new QDIGroup(filterName, options, localSeverity));
					}else{
						//update mode
						for(QDIGroup qdi : designFlaws){
							if (qdi.equals(new QDIGroup(filterName, options, localSeverity))){
								double oldSeverity = qdi.getSeverity();
								oldSeverity+= localSeverity;
								qdi.setSeverity(oldSeverity);
							}
						}
					}
				}
			}
			else{
				// Without isSystem, wrappers aimed at any other entity type are ignored, so only
				// aei's own flaws are reported.
				if (isSystem){
				for(EntityType entityType : entityTypes){
					if (dfw.getAppliesTo().equals(entityType.getName())){	
					    GroupEntity entityTypeGroup =
				          aei.getSimpleGroup(entityType.getName() +
				        		  " group", isTest); 
					    
					    GroupEntity flawedSubgroup =
					    	entityTypeGroup.applyFilter(filterName);
					    if (flawedSubgroup.size() > 0){
					    	// Each flawed entity is registered with the repository under the flaw
					    	// name and contributes value × its severity. The group built for every
					    	// entity is the whole flawedSubgroup. If QDIGroup.equals matches those
					    	// groups, value 2 and severities 3 and 5 give one group with 6, then
					    	// 16.
					    	for (Iterator<AbstractEntity> iter = flawedSubgroup.iterator(); iter.hasNext(); ) 
							{
								AbstractEntity curEntity = iter.next();
								DefaultModelRepository.getModelRepository().addDesignFlawEntity(dfw.getFilterName(), curEntity);
								double severity = 1;
								if (useSeverities)
									severity =
										(double)
										curEntity.getNumericalPropertyAsDouble("Severity " + filterName);
								double qDISeverity = value*severity;
						    	if (!designFlaws.contains(new QDIGroup(filterName, flawedSubgroup, qDISeverity))){
						    		designFlaws.add(new QDIGroup(filterName, flawedSubgroup, qDISeverity));
						    	}
						    	else{
						    		for(QDIGroup qdi : designFlaws){
										if (qdi.equals(new QDIGroup(filterName, flawedSubgroup, qDISeverity))){
											double oldSeverity = qdi.getSeverity();
											oldSeverity+= qDISeverity;
											qdi.setSeverity(oldSeverity);
										}
									}
						    	}
							}
					    }
					  
					}
				}
			   }
			}
		}
		// Arguments are compared in reverse, so the most severe groups come first.
		Collections.sort(designFlaws, new Comparator<QDIGroup>(){
			public int compare(QDIGroup arg0, QDIGroup arg1) {
				return Double.compare(arg1.getSeverity(), arg0.getSeverity());
			}
		});
		return designFlaws;
	}
	
	/**
	 * Builds one row per group: a linked rule name with the member count, then the severity as a
	 * link to the same group. An empty collection yields a positive heading message instead of a
	 * table.
	 */
	public static HTMLString computeTableForFlaws(ILinkVisitor visitor, Collection<QDIGroup> designFlaws) {
		if (designFlaws.size() > 0) {
			ArrayList<List<HTMLString>> htmlStrings = new ArrayList<List<HTMLString>>();
			for (QDIGroup dpw : designFlaws) {
				List<HTMLString> row = new ArrayList<HTMLString>();
				// Takes the type name from the first member, so every group passed in must be
				// non-empty.
				EntityType t = dpw.getGroup().getElementAt(0).getEntityType();
				List<String> contextTbl = new ArrayList<String>();
				contextTbl.add(dpw.getRule());
				// The extra "ARC" context entry is added only when the system has history.
				if(DefaultModelRepository.getModelRepository().getSystem().hasHistory())
					contextTbl.add("ARC");
				row.add(
						(new HTMLString()).linkWithMetrics(
								dpw.getRule(),
								dpw.getGroup(),
								contextTbl,
								visitor,
								dpw.getRule(),
								"",
								null).space().
								append("(").append(dpw.getGroup().size() + " " + HTMLString.match(dpw.getGroup().size(),t.getName()))
								.append(")")
								);
				DecimalFormat df = new DecimalFormat("#.#");
				double severity = dpw.getSeverity();
				String displayString = "";
				// Whole severities print without decimals, and others use one optional decimal.
				// Example: 7.0 shows "7", 2.46 shows "2.5", and 3.04 shows "3".
				if (severity == (int) severity)
					displayString = String.valueOf((int) severity);
				else  displayString = df.format(dpw.getSeverity());
				row.add((new HTMLString()).link
		        		(displayString,
		                 LinkActionTypes.GROUP_WITH_METRICS_LINK,
		                 visitor,
		                 new Object [] {dpw.getGroup(), contextTbl}));
		        
				htmlStrings.add(row);
			}

			List< HTMLString> columnNames =
				new ArrayList<HTMLString>();
			columnNames.add(new HTMLString("Design Flaw"));
			columnNames.add(new HTMLString("Deficit Impact"));
			
			HTMLString tableHtml = 
				(new HTMLString()).stringsToTable(400, htmlStrings, columnNames);
			return tableHtml;
		} else {
			return (new HTMLString()).msgPositive("No design flaws!").heading2();
		}
	}
	
	/**
	 * Uses the same alpha-based language choice as getProblemImpact. For C++ the procedural
	 * weights are merged into the object-oriented map, adding them where a category exists in
	 * both. Example: {A:2} and {A:1, B:3} give {A:3, B:3}. The result is null when neither
	 * language check holds.
	 */
	public static Map<String,Integer> getDesignFlawCategories(String concern){
		Map<String,Integer> impactedCategories = null;
		double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha",0);
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			impactedCategories = findDesignFlawCategories(concern, TypeOfLanguage.PROCEDURAL);
		else if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha)){
			impactedCategories = findDesignFlawCategories(concern, TypeOfLanguage.OBJECT_ORIENTED);
			if (DefaultModelRepository.getModelRepository().isCpp()){
				Map<String, Integer> betaImpact = findDesignFlawCategories(concern, TypeOfLanguage.PROCEDURAL);
				//put all values that are not there
				for(String imp : betaImpact.keySet()){
					if (impactedCategories.containsKey(imp)){
						impactedCategories.put(imp, impactedCategories.get(imp) + betaImpact.get(imp));
					}
					else impactedCategories.put(imp, betaImpact.get(imp));
				}
			}
		}
		return impactedCategories;
	}
	
	public static List<String> getImpactedQualityConcerns(String concern){
		List<String> result = new ArrayList<String>();
		Map<String,Integer> impactedCategories = getDesignFlawCategories(concern);
		// Results follow the order of getQualityConcerns, keeping only top-level concerns present
		// as keys in the category map.
		for(String top_level : FastQualityModelUtil.getQualityConcerns()){
			if(impactedCategories.containsKey(top_level)) result.add(top_level);
		}
		return result;
	}
	
	/**
	 * Returns null when no model exists for the language. Otherwise it maps the name of each
	 * simple quality element that has a relation to the concern onto that attribute's weight. A
	 * later element with the same name overwrites an earlier one.
	 */
	private static Map<String, Integer> findDesignFlawCategories(String concern, TypeOfLanguage language) {
		QualityModel qModel = FastQualityModelUtil.getQualityModels().get(language);
		Map<String, Integer> impactedCategories = new HashMap<String, Integer>();
		if (qModel == null) return null;
		for(QualityElement qualityElement : qModel.getQualityElements()){
			if (qualityElement instanceof SimpleQualityElement){
				//the element is a design flaw element
				SimpleQualityElement designFlaw = (SimpleQualityElement)qualityElement;
				for(Attribute att : designFlaw.getAttributes()){
					// Spaces are removed from the concern before comparing, so "Data Class"
					// matches a relation named "DataClass".
					if (att.getRelation().getName().equals(concern.replaceAll(" ",""))){
						String flawDesignCategory = designFlaw.getName();
						impactedCategories.put(flawDesignCategory, att.getWeight());
						//only the first matching attribute counts
						break;
					}
				}
			}
		}
		return impactedCategories;
	}

	/**
	 * @return a GroupEntity with all the capsules that are flawed.
	 */
	public static GroupEntity getFlawedCapsules() {
		// Starts from every available flaw and the repository's list of entities flagged with it.
		// Class and module entities are added directly, method and function entities contribute
		// their "container" property group, and entities of any other type are ignored.
		Collection<DesignFlawWrapper>	 availableFlaws = 
			FastQualityModelUtil.findAllAvailableFlaws();
		GroupEntity result = new GroupEntity(new ArrayList());
		for(DesignFlawWrapper dfw : availableFlaws){
			String filterName = dfw.getFilterName();
			String appliesTo = dfw.getAppliesTo();
			 ArrayList dfes = 
				DefaultModelRepository.getModelRepository().getFlawedEntities(filterName, appliesTo);
			 GroupEntity allFlawedEntities;
			if (dfes!= null && dfes.size() > 0){
				allFlawedEntities = new GroupEntity(dfes);
				// The element type of the whole list decides the branch, so each repository list
				// is treated as holding entities of one type.
				if (allFlawedEntities.getEntityTypeOfElements().getName().equals("class") || 
						allFlawedEntities.getEntityTypeOfElements().getName().equals("module")){
					//direct flawed entities are classes, that are capsules
					result.addAllDistinct(allFlawedEntities);
				}
				else if (allFlawedEntities.getEntityTypeOfElements().getName().equals("method") ||
						allFlawedEntities.getEntityTypeOfElements().getName().equals("function")){
					//it's a method, that has a property container which indicates a capsule
					 result.addAllDistinct(
							 allFlawedEntities.getPropertyAsGroup("container", true));
					
				}
			}	
		}
		return result;
	}	
}
