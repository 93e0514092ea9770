package com.allenex;

import com.allenex.qualityModel.QualityResourceImpl;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Registers the ".quality" file extension with EMF, so a resource set can load quality model
 * files outside of any editor.
 */
public class QualityModelStandaloneSetup {
	public static final String FILE_EXTENSION = "quality";

	/**
	 * Safe to call any number of times: an existing registration for the extension is kept.
	 */
	public void createInjectorAndDoEMFRegistration() {
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent(FILE_EXTENSION,
				(Resource.Factory) QualityResourceImpl::new);
	}
}
