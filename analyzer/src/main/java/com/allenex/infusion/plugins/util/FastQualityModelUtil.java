package com.allenex.infusion.plugins.util;

import com.allenex.IQualityModelProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.quality.visitors.DesignFlawWrapper;
import com.allenex.quality.visitors.DesignFlawWrapperFactory;
import com.allenex.quality.visitors.QualityModelVisitor;
import com.allenex.qualityModel.DesignFlaw;
import com.allenex.qualityModel.QualityElement;
import com.allenex.qualityModel.QualityModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;

/**
 * Lookups into the quality models contributed through the "com.allenex.qualitymodel" extension
 * point.
 */
public class FastQualityModelUtil {
    /**
     * Each call builds a new provider instance through reflection.
     */
    public static HashMap<TypeOfLanguage, QualityModel> getQualityModels() {
        return getQualityModelProvider().getQualityModels();
    }

    public static HashMap<TypeOfLanguage, QualityModel> getTestQualityModels() {
        return getQualityModelProvider().getTestQualityModels();
    }

    /**
     * Retrieve the provider of quality models.
     *
     * @return The the provider of quality models.
     */
    private static IQualityModelProvider getQualityModelProvider() {
        // Only the first contribution that can be instantiated is used. Failures are printed and
        // the next contribution is tried, and null is returned if none succeeds.
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement[] config = registry.getConfigurationElementsFor("com.allenex.qualitymodel");
        for (int i = 0; i < config.length; i++) {
            IConfigurationElement element = config[i];
            try {
                return (IQualityModelProvider) Class.forName(element.getAttribute("class")).newInstance();
            } catch (InvalidRegistryObjectException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Perform clear quality model extension point(s).
     */
    public static void clearQualityModels() {
        // Unlike the lookup, this clears the models on a new instance of every contributed
        // provider.
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement[] config = registry.getConfigurationElementsFor("com.allenex.qualitymodel");

        for (int i = 0; i < config.length; i++) {
            IConfigurationElement element = config[i];
            try {
                IQualityModelProvider provider = (IQualityModelProvider) Class.forName(element.getAttribute("class"))
                        .newInstance();
                provider.clearQualityModels();
            } catch (InvalidRegistryObjectException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks into the quality models in order to find the available flaws that correspond to the given entity type and
     * test/regular.
     *
     * @param _entityType entity type.
     * @param _testDesignFlaw test design flaw or not.
     * @return design flaw names.
     */
    public static Set<String> retrieveAvailableFlawsForEntityType(String _entityType, boolean _testDesignFlaw) {
        Set<String> flawNames = new HashSet<String>();
        HashMap<TypeOfLanguage, QualityModel> qualityModels = getQualityModels();
        // When the test flag is set, the test models replace the regular ones instead of being
        // added to them. The set merges flaw names repeated across languages.
        if (_testDesignFlaw)
            qualityModels = getTestQualityModels();
        if (qualityModels != null) {
            for (QualityModel qualityModel : qualityModels.values()) {
                flawNames.addAll(findAvailableFlawsForEntityType(qualityModel, _entityType, _testDesignFlaw));
            }
        }
        return flawNames;
    }

    /**
     * Return the names of all design flaws in the given quality model that apply to the given entity type.
     *
     * @param _qualityModel Quality model that contains the ruleAttributes.
     * @param _entityType Entity type name.
     * @param _testDesignFlaw If the design flaws refer to test entities or not.
     * @return The names of all the flaw filters that apply on the given entity type.
     */
    private static List<String> findAvailableFlawsForEntityType(QualityModel _qualityModel, String _entityType,
            boolean _testDesignFlaw) {
        List<String> flawNames = new ArrayList<String>();
        List<DesignFlawWrapper> wrappers = findAllAvailableFlaws(_qualityModel);
        for (DesignFlawWrapper designFlawWrapper : wrappers) {
            String appliesTo = designFlawWrapper.getAppliesTo();
            // appliesTo must match the entity type name exactly and must not be null. The test
            // flag must also match, so a regular query never returns test flaws.
            if (appliesTo.equals(_entityType) && designFlawWrapper.isTestDesignFlaw() == _testDesignFlaw) {
                flawNames.add(designFlawWrapper.getFilterName());
            }
        }
        return flawNames;
    }

    /**
     * Return the names of all design flaws (in all the available quality models) that apply to the given entity type.
     *
     * @param _entityType Entity type name.
     * @return The names of all the flaw filters that apply on the given entity type.
     */
    public static Collection<String> findAvailableFlawsForEntityType(String _entityType) {
        return retrieveAvailableFlawsForEntityType(_entityType, false);
    }

    public static Collection<DesignFlawWrapper> getAllTestDesignFlawNames() {
        // The HashSet collapses wrappers that are equal by their equals and hashCode.
        Set<DesignFlawWrapper> flaws = new HashSet<DesignFlawWrapper>();
        for (QualityModel model : getTestQualityModels().values()) {
            flaws.addAll(FastQualityModelUtil.findAllAvailableFlaws(model));
        }
        return flaws;
    }

    public static Collection<DesignFlawWrapper> findAllAvailableFlaws() {
        Set<DesignFlawWrapper> flaws = new HashSet<DesignFlawWrapper>();

        for (QualityModel model : getQualityModels().values()) {
            flaws.addAll(FastQualityModelUtil.findAllAvailableFlaws(model));
        }

        // Test flaws are included only when the repository has test code.
        if (DefaultModelRepository.getModelRepository().hasTestCode()) {
            for (QualityModel model : getTestQualityModels().values()) {
                flaws.addAll(FastQualityModelUtil.findAllAvailableFlaws(model));
            }
        }

        return flaws;
    }

    /**
     * Find the design flaws present in the quality model.
     *
     * @param _qualityModel Quality model that contains the flaws information.
     * @return List of wrappers for the design flaws found in the quality model.
     */
    private static List<DesignFlawWrapper> findAllAvailableFlaws(QualityModel _qualityModel) {
        List<DesignFlawWrapper> flawNames = new ArrayList<DesignFlawWrapper>();
        Iterator<QualityElement> iterator = _qualityModel.getQualityElements().iterator();
        while (iterator.hasNext()) {
            QualityElement flaw = iterator.next();
            if (flaw instanceof DesignFlaw) {
                DesignFlaw df = (DesignFlaw) flaw;
                boolean isTestRule = false;
                // Only the exact string "true" marks a test rule. A null or any other value gives
                // a regular rule.
                if (df.getTest() != null && df.getTest().equals("true")) {
                    isTestRule = true;
                }
                DesignFlawWrapper wrapper = DesignFlawWrapperFactory.createObject(df.getDesignflaw(), df.getAppliesTo(), df.getImpact(),
                        isTestRule);
                flawNames.add(wrapper);
            }
        }
        return flawNames;
    }

    private static List<String> extractConcerns(HashMap<TypeOfLanguage, QualityModel> qualityModels) {
        List<String> concerns = new ArrayList<String>();
        for (QualityModel qualityModel : qualityModels.values()) {
            QualityModelVisitor visitor = new QualityModelVisitor();
            visitor.doSwitch(qualityModel);
            List<String> qualityConcerns = visitor.getQualityConcerns();
            // The first model's list is copied as it is. Later models add only concerns not seen
            // yet, so first-seen order is kept.
            if (concerns.isEmpty()) {
                concerns.addAll(qualityConcerns);
            } else {
                for (String qc : qualityConcerns) {
                    if (!concerns.contains(qc))
                        concerns.add(qc);
                }
            }
        }
        return concerns;
    }

    /**
     * Returns a
     * list of all available quality concerns found in the quality models.
     *
     * @return available quality concerns
     */
    public static List<String> getQualityConcerns() {
        List<String> concerns = new ArrayList<String>();
        concerns.addAll(extractConcerns(getQualityModels()));
        // The test concerns are appended without checking for duplicates, so a concern defined in
        // both regular and test models appears twice.
        if (DefaultModelRepository.getModelRepository().hasTestCode()) {
            concerns.addAll(extractConcerns(getTestQualityModels()));
        }
        return concerns;
    }

}
