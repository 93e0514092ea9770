/*
 * Decides which entity kinds may act as containers and which kinds may appear under a given
 * reference kind. The constructor fills a static map from each container kind to its allowed
 * contained kinds and remembers the reference kind. isContainedEntityAllowed first requires the
 * candidate to pass isContainerEntityAllowed, then looks the candidate up in the reference kind's
 * list.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.metamodel.Languages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainedAndContainerEntitiesHelper {
    
    /**
     * Shared by every instance and refilled by each constructor call, so the system entry follows
     * the configure_subsystems setting as it was at the most recent construction.
     */
    static private Map<String, List<String>> acceptedEntities = new HashMap<String, List<String>>();
    
    private String referenceEntity;
    
    public ContainedAndContainerEntitiesHelper(String referenceEntity) {
        
        if (UICustomizationManager.findBooleanProperty("configure_subsystems"))
            acceptedEntities.put("system", Arrays.asList("subsystem", "package", "file", "class", "module", "function", "variable"));
        else
            acceptedEntities.put("system", Arrays.asList("package", "file", "class", "module", "function", "variable"));
            
        acceptedEntities.put("subsystem", Arrays.asList("package", "file", "class", "module", "function", "variable"));
            
        acceptedEntities.put("package", Arrays.asList("file", "class", "module", "function", "variable"));
        // Only the file entry lists method and attribute alongside the module-level kinds.
        acceptedEntities.put("file", Arrays.asList("class", "module", "function", "variable", "method", "attribute"));
        
        acceptedEntities.put("class", Arrays.asList("method", "attribute"));
        acceptedEntities.put("module", Arrays.asList("function", "variable"));
        
        this.referenceEntity = referenceEntity;
    }

    public boolean isContainedEntityAllowed(String certainEntity) {
        // Example: with reference class, the candidate method gives true in a Java model but false
        // in a C model, because method is rejected as a container for C. A reference kind with no
        // map entry, such as method, allows nothing.
        if (isContainerEntityAllowed(certainEntity) &&
                acceptedEntities.get(referenceEntity) != null &&
                acceptedEntities.get(referenceEntity).contains(certainEntity)) {
            return true;
        }
        return false;
    }
    
    /**
     * The parameter shadows the field, so this checks the kind it is given, not the one passed to
     * the constructor.
     */
    public boolean isContainerEntityAllowed(String referenceEntity) {
        if (referenceEntity.equals("subsystem")) {
            return UICustomizationManager.findBooleanProperty("configure_subsystems");
        }
        if (referenceEntity.equals("inheritance relation")) {
            return false;
        }
        if (referenceEntity.equals("annotation")) {
            return false;
        }
        if (referenceEntity.equals("annotation instance")) {
            return false;
        }
        if (referenceEntity.equals("file")) {
            return false;
        }
        if (referenceEntity.equals("local variable")) {
            return false;
        }
        if (referenceEntity.equals("parameter")) {
            return false;
        }
		// When no repository exists, the language checks are skipped and only the fixed rejections
		// above apply.
		if (DefaultModelRepository.getModelRepository() != null) {
			if (DefaultModelRepository.getModelRepository().getLanguage().equals(Languages.TYPE_C)
					&& referenceEntity.equals("method")) {
				return false;
			}

			if (DefaultModelRepository.getModelRepository().getLanguage().equals(Languages.TYPE_JAVA)) {
				if (referenceEntity.equals("variable")) {
					return false;
				}
				if (referenceEntity.equals("function")) {
					return false;
				}
				if (referenceEntity.equals("module")) {
					return false;
				}
			}
		}
        return true;
    }
}
