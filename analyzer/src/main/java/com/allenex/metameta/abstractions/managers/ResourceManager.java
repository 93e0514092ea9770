package com.allenex.metameta.abstractions.managers;

import java.util.HashMap;
import java.util.List;

import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.utils.dictionaries.DefaultSynonymDict;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkActionFactory;
import com.allenex.metameta.utils.links.LinkActionTypes;

/**
 * The resources of the current model: its language and synonym dictionary (one current instance,
 * replaced for each model), and the links of the pages shown, kept by address.
 */
public class ResourceManager {

	private static ResourceManager instance = new ResourceManager(null);

	private static final HashMap<String, AbstractLinkAction> links = new HashMap<String, AbstractLinkAction>();

	private final Languages language;

	private DefaultSynonymDict synonymDict = new DefaultSynonymDict();

	private ResourceManager(Languages language) {
		this.language = language;
	}

	/** Replaces the current instance by a new one for the language. */
	public static synchronized void createNewinstance(Languages language) {
		instance = new ResourceManager(language);
	}

	/** Creates a new instance for the language, makes it current and returns it. */
	public static synchronized ResourceManager newInstance(Languages language) {
		createNewinstance(language);
		return instance;
	}

	public static synchronized ResourceManager getInstance() {
		return instance;
	}

	public Languages getLanguage() {
		return language;
	}

	public void registerSynonymDict(DefaultSynonymDict dict) {
		synonymDict = dict == null ? new DefaultSynonymDict() : dict;
	}

	/** The language's word for an entity-type name. */
	public String translate(String entityTypeName) {
		return synonymDict.translate(entityTypeName);
	}

	/** Keeps the link under its address, so a click on that address finds it. */
	public static void registerLink(AbstractLinkAction link) {
		synchronized (links) {
			links.put(normalise(link.getAddress().toString()), link);
		}
	}

	/** The link registered under the address, or null. */
	public static AbstractLinkAction getLinkForAddress(String address) {
		synchronized (links) {
			return address == null ? null : links.get(normalise(address));
		}
	}

	/** The form browsers hand addresses back in: lower case, with spaces and angle brackets escaped. */
	private static String normalise(String address) {
		return address.toLowerCase().replace("\u00A0", "&nbsp;").replace(" ", "&nbsp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void clearLinksMap() {
		synchronized (links) {
			links.clear();
		}
	}

	/**
	 * A link of that type for the arguments, made by the link-action factory of the application
	 * (the most derived one found); null when there is none.
	 */
	public static AbstractLinkAction getLinkAction(LinkActionTypes type, Object... args) {
		List<ILinkActionFactory> factories = PluginRegistry.getLinkActionFactories();
		if (factories.isEmpty()) return null;
		return factories.get(0).createLinkAction(type, args);
	}
}
