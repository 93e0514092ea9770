package com.allenex.memoria.core;

/**
 * Hands out element IDs and registers each new element in the bound model repository. IDs start
 * at 1 for every new repository; binding a loaded repository continues after its highest ID, so
 * elements created after a load never reuse an ID.
 */
public final class ModelElementsRepository {

	private static IModelRepository repository;

	private static long nextID = 1;

	private ModelElementsRepository() {
	}

	/**
	 * Starts a new registry for a new model: no repository bound, IDs starting again at 1, and
	 * none of the previous model's "unknown" elements (they would carry its IDs).
	 */
	public static synchronized void addNewModelElementsRepository() {
		repository = null;
		nextID = 1;
		File.clearStaticUnknownFile();
		Subsystem.resetUnknownSubsystem();
		Namespace.bindUnknownNamespace(null);
		Location.clearUnknownLocation();
	}

	public static synchronized void setIModelRepository(IModelRepository modelRepository) {
		repository = modelRepository;
		if (modelRepository != null && modelRepository.getAllModelElements() != null) {
			for (ModelElement element : modelRepository.getAllModelElements()) {
				Long id = element.getElementID();
				if (id != null && id.longValue() >= nextID)
					nextID = id.longValue() + 1;
			}
		}
	}

	public static synchronized IModelRepository getIModelRepository() {
		return repository;
	}

	/**
	 * Gives the element a fresh ID and adds it to the bound repository, if any.
	 */
	static synchronized Long register(ModelElement element) {
		Long id = Long.valueOf(nextID++);
		element.setElementID(id);
		if (repository != null)
			repository.addElement(element);
		return id;
	}
}
