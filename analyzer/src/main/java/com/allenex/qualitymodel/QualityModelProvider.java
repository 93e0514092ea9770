/*
 * Loads quality models from files named in the plug-in preferences and keys them by language kind,
 * choosing the files from the language of the current model repository. Results are cached in
 * static maps shared by all instances until clearQualityModels resets them. Normal and test models
 * follow the same steps but use different preference keys.
 */
package com.allenex.qualitymodel;

import com.allenex.IQualityModelProvider;
import com.allenex.QualityModelStandaloneSetup;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.metamodel.TypeOfLanguage;
import com.allenex.model.meta.activator.Activator;
import com.allenex.qualityModel.QualityModel;

import java.util.HashMap;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class QualityModelProvider implements IQualityModelProvider {
    /**
     * Null means not yet loaded. Once filled, the map is returned as is, even when empty.
     */
    private static HashMap<TypeOfLanguage, QualityModel> qualityModels;
    private static HashMap<TypeOfLanguage, QualityModel> testQualityModels;

    /**
     * Returns the first root object of the file's resource, or null when loading or casting fails.
     */
    private static QualityModel load(String qualityModelFilename) {
        try {
            // Registers the quality model language with EMF before the resource set is created, so
            // the file can be parsed.
            new QualityModelStandaloneSetup().createInjectorAndDoEMFRegistration();
            ResourceSet resourceSet = new ResourceSetImpl();
            Resource resource = resourceSet.getResource(URI.createFileURI(qualityModelFilename), true);
            // An empty resource makes get(0) throw, and that runtime exception ends in the null
            // return below.
            QualityModel qualityModel = (QualityModel)resource.getContents().get(0);
            return qualityModel;
        }
        catch (WrappedException e) {
            System.out.println(e.getMessage());
        }
        catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
        // A failed load gives null, and callers then leave that language out of the map.
        return null;
    }

    /**
     * Builds the map on first call from the repository's language. C adds one PROCEDURAL entry,
     * C++ can add both PROCEDURAL and OBJECT_ORIENTED, and anything else loads the Java model as
     * OBJECT_ORIENTED.
     */
    public HashMap<TypeOfLanguage, QualityModel> getQualityModels() {
        final IEclipsePreferences preferenceStore = Activator.getDefault().getPreferenceStore();
        // The cache is checked only after the preference store is fetched, so the store lookup
        // happens on every call.
        if (qualityModels != null) return qualityModels;
        // The map is cached before loading. If every load fails, the empty map stays cached until
        // clearQualityModels is called.
        qualityModels = new HashMap<TypeOfLanguage, QualityModel>();

        if (DefaultModelRepository.getModelRepository().isC()) {
            final QualityModel cQualityModel = load(preferenceStore.get("qualityModelFileName_C", ""));
            if (cQualityModel != null)
                qualityModels.put(TypeOfLanguage.PROCEDURAL, cQualityModel);
        }
        else if (DefaultModelRepository.getModelRepository().isCpp()) {
            // C++ projects also load the C model, so procedural code in them gets rated too.
            final QualityModel cQualityModel = load(preferenceStore.get("qualityModelFileName_C", ""));
            if (cQualityModel != null)
                qualityModels.put(TypeOfLanguage.PROCEDURAL, cQualityModel);
            final QualityModel cppQualityModel = load(preferenceStore.get("qualityModelFileName_CPP", ""));
            if (cppQualityModel != null)
                qualityModels.put(TypeOfLanguage.OBJECT_ORIENTED, cppQualityModel);
        }
        else {
            // Any repository that is neither C nor C++ falls through to the Java model.
            final QualityModel javaQualityModel = load(preferenceStore.get("qualityModelFileName_JAVA", ""));
            if (javaQualityModel != null)
                qualityModels.put(TypeOfLanguage.OBJECT_ORIENTED, javaQualityModel);
        }
        return qualityModels;
    }

    /**
     * Mirrors getQualityModels, but reads the test* preference keys and fills its own separate
     * cache.
     */
    public HashMap<TypeOfLanguage, QualityModel> getTestQualityModels() {
        final IEclipsePreferences preferenceStore = Activator.getDefault().getPreferenceStore();
        if (testQualityModels != null) return testQualityModels;
        testQualityModels = new HashMap<TypeOfLanguage, QualityModel>();

        if (DefaultModelRepository.getModelRepository().isC()) {
            final QualityModel cQualityModel = load(preferenceStore.get("testQualityModelFileName_C", ""));
            if (cQualityModel != null)
                testQualityModels.put(TypeOfLanguage.PROCEDURAL, cQualityModel);
        }
        else if (DefaultModelRepository.getModelRepository().isCpp()) {
            final QualityModel cQualityModel = load(preferenceStore.get("testQualityModelFileName_C", ""));
            if (cQualityModel != null)
                testQualityModels.put(TypeOfLanguage.PROCEDURAL, cQualityModel);
            final QualityModel cppQualityModel = load(preferenceStore.get("testQualityModelFileName_CPP", ""));
            if (cppQualityModel != null)
                testQualityModels.put(TypeOfLanguage.OBJECT_ORIENTED, cppQualityModel);
        }
        else {
            final QualityModel javaQualityModel = load(preferenceStore.get("testQualityModelFileName_JAVA", ""));
            if (javaQualityModel != null)
                testQualityModels.put(TypeOfLanguage.OBJECT_ORIENTED, javaQualityModel);
        }
        return testQualityModels;
    }

    /**
     * Forces the next getQualityModels or getTestQualityModels call to reload from the current
     * preferences.
     */
    public void clearQualityModels() {
        qualityModels = null;
        testQualityModels = null;
    }
}
