/*
 * Builds, once and lazily, a registry of plugin and link-action factory instances by scanning
 * class files rather than by configuration. The first call to any public lookup goes through
 * registry(), which runs load(). load() lists the class resources, parses each header, and walks
 * superclass and interface names to find candidates. It then instantiates the candidates and files
 * each plugin under kind, entity type and name. The lookups only read that map afterwards; the
 * factories are kept in a separate list sorted by class depth.
 */
package com.allenex.metameta.abstractions.managers;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleWiring;

import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.abstractions.plugins.operators.AggregationOperator;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperator;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.utils.html.IHTMLContentProvider;
import com.allenex.metameta.utils.links.ILinkActionFactory;

/**
 * Finds the plugins by itself. At first use it lists the classes of the bundle (or class folder or
 * jar) that holds the framework, reads each class file's header to find the public concrete
 * subclasses of AbstractPlugin and the implementations of ILinkActionFactory, and creates one
 * instance of each through its public no-arg constructor. Plugins are kept by kind, entity type
 * name and plugin name, in class-name order; of two plugins with the same key the first stays.
 * Nothing of it is serialized.
 */
public class PluginRegistry {

	public static final String PROPERTY = "property";
	public static final String FILTER = "filter";
	public static final String GROUP = "group";
	public static final String FILTERING_OPERATOR = "filtering operator";
	public static final String AGGREGATION_OPERATOR = "aggregation operator";
	public static final String HTML = "html";
	public static final String OTHER = "other";

	/**
	 * Internal names use slashes, as class-file headers do, so these roots can be compared
	 * directly with the names read by ClassHeader.
	 */
	private static final String PLUGIN_ROOT = AbstractPlugin.class.getName().replace('.', '/');
	private static final String FACTORY_ROOT = ILinkActionFactory.class.getName().replace('.', '/');
	private static final String OWN_PACKAGE = "com/allenex/metameta/";

	/** kind -> entity type -> plugin name -> plugin. */
	private static Map<String, Map<String, LinkedHashMap<String, AbstractPlugin>>> plugins;

	/**
	 * Filled and sorted during load(); ResourceManager uses its first element as the application's
	 * factory.
	 */
	private static List<ILinkActionFactory> linkActionFactories;

	private PluginRegistry() {
	}

	/** The plugin of that kind, entity type and name, or null. */
	public static AbstractPlugin find(String kind, String entityTypeName, String name) {
		// Each level may be missing; any gap yields null rather than an exception.
		Map<String, LinkedHashMap<String, AbstractPlugin>> byType = registry().get(kind);
		LinkedHashMap<String, AbstractPlugin> byName = byType == null ? null : byType.get(entityTypeName);
		return byName == null ? null : byName.get(name);
	}

	/** The first plugin of that kind and name for any entity type, or null. */
	public static AbstractPlugin findAnyType(String kind, String name) {
		Map<String, LinkedHashMap<String, AbstractPlugin>> byType = registry().get(kind);
		if (byType == null) return null;
		// byType is a HashMap, so when several entity types share the name, which one wins follows
		// its iteration order.
		for (LinkedHashMap<String, AbstractPlugin> byName : byType.values()) {
			if (byName.containsKey(name)) return byName.get(name);
		}
		return null;
	}

	/** The names of the plugins of that kind for the type, limited to accepted when given. */
	public static ArrayList<String> names(String kind, String entityTypeName, Set<String> accepted) {
		ArrayList<String> result = new ArrayList<String>();
		Map<String, LinkedHashMap<String, AbstractPlugin>> byType = registry().get(kind);
		LinkedHashMap<String, AbstractPlugin> byName = byType == null ? null : byType.get(entityTypeName);
		if (byName == null) return result;
		// The order is the insertion order of register(), which is class-name order, because
		// load() iterates a TreeMap.
		for (String name : byName.keySet()) {
			if (accepted == null || accepted.contains(name)) result.add(name);
		}
		return result;
	}

	/** The link-action factories found, the most derived class first. */
	public static synchronized List<ILinkActionFactory> getLinkActionFactories() {
		// Called only to force loading; the list field is read after registry() has filled it.
		registry();
		return linkActionFactories;
	}

	/**
	 * Synchronized, so concurrent first callers load only once; every lookup passes through here.
	 */
	private static synchronized Map<String, Map<String, LinkedHashMap<String, AbstractPlugin>>> registry() {
		if (plugins == null) load();
		return plugins;
	}

	private static void load() {
		plugins = new HashMap<String, Map<String, LinkedHashMap<String, AbstractPlugin>>>();
		linkActionFactories = new ArrayList<ILinkActionFactory>();
		ClassLoader loader = AbstractPlugin.class.getClassLoader();
		TreeMap<String, ClassHeader> headers = new TreeMap<String, ClassHeader>();
		for (String resource : listClassResources()) {
			// Bundle listings may start with a slash, which ClassLoader resource names must not
			// have.
			String resourceName = resource.startsWith("/") ? resource.substring(1) : resource;
			try (InputStream in = loader.getResourceAsStream(resourceName)) {
				if (in == null) continue;
				ClassHeader header = ClassHeader.read(in);
				// Keyed by internal name so that reaches() can follow supertypes among the scanned
				// classes.
				if (header != null) headers.put(header.name, header);
			} catch (IOException e) {
				// an unreadable class file is not a plugin
			}
		}
		for (ClassHeader header : headers.values()) {
			// Skips non-public, abstract, interface, annotation and enum classes, nested classes
			// (a '$' in the name), and anything under the framework's own package.
			if (!header.isConcretePublic() || header.name.indexOf('$') >= 0 || header.name.startsWith(OWN_PACKAGE)) continue;
			// A class may be both a plugin and a factory; the instance is then registered in both
			// places.
			boolean plugin = reaches(header.name, PLUGIN_ROOT, headers, 0);
			boolean factory = reaches(header.name, FACTORY_ROOT, headers, 0);
			if (!plugin && !factory) continue;
			Object instance = instantiate(loader, header.name.replace('/', '.'));
			if (instance instanceof AbstractPlugin) register((AbstractPlugin) instance);
			if (instance instanceof ILinkActionFactory) linkActionFactories.add((ILinkActionFactory) instance);
		}
		// Orders the deepest class hierarchy first. A factory extending Object directly has depth
		// 2 (itself plus Object), and a subclass of it has depth 3, so the subclass comes first.
		// List.sort is stable, so equal depths keep class-name order.
		linkActionFactories.sort((a, b) -> depth(b.getClass()) - depth(a.getClass()));
	}

	private static int depth(Class<?> c) {
		int d = 0;
		for (Class<?> k = c; k != null; k = k.getSuperclass()) d++;
		return d;
	}

	/** True when the class extends or implements target, as far as the class files tell. */
	private static boolean reaches(String name, String target, Map<String, ClassHeader> headers, int depth) {
		// The depth cap ends the search on a cyclic or very long chain of names.
		if (name == null || depth > 50) return false;
		if (name.equals(target)) return true;
		ClassHeader header = headers.get(name);
		// Supertypes outside the scanned classes, such as library or JDK types, have no header, so
		// the search stops there with false.
		if (header == null) return false;
		if (reaches(header.superName, target, headers, depth + 1)) return true;
		for (String itf : header.interfaces) {
			if (reaches(itf, target, headers, depth + 1)) return true;
		}
		return false;
	}

	private static Object instantiate(ClassLoader loader, String className) {
		try {
			// Loads the class without initializing it; static initializers run only when
			// newInstance is called.
			Class<?> c = Class.forName(className, false, loader);
			Constructor<?> constructor = c.getConstructor();
			return constructor.newInstance();
		} catch (NoSuchMethodException e) {
			// A candidate without a public no-arg constructor is skipped without a message.
			return null;
		} catch (Throwable e) {
			// Any other failure, including an exception thrown by the constructor or an
			// initializer, is printed and the candidate is skipped.
			System.err.println("Plugin " + className + " could not be created: " + e);
			return null;
		}
	}

	private static void register(AbstractPlugin plugin) {
		String kind;
		// The first matching type decides the kind, so a class that is both a PropertyComputer and
		// a FilteringRule is filed only as a property.
		if (plugin instanceof PropertyComputer) kind = PROPERTY;
		else if (plugin instanceof FilteringRule) kind = FILTER;
		else if (plugin instanceof GroupBuilder) kind = GROUP;
		else if (plugin instanceof FilteringOperator) kind = FILTERING_OPERATOR;
		else if (plugin instanceof AggregationOperator) kind = AGGREGATION_OPERATOR;
		else if (plugin instanceof IHTMLContentProvider) kind = HTML;
		else kind = OTHER;
		String name = plugin.getDescriptorObject().getName();
		Map<String, LinkedHashMap<String, AbstractPlugin>> byType = plugins.get(kind);
		if (byType == null) {
			byType = new HashMap<String, LinkedHashMap<String, AbstractPlugin>>();
			plugins.put(kind, byType);
		}
		// The plugin is filed once under each of its entity types; a descriptor with no types
		// registers nothing beyond the empty kind map.
		for (String typeName : plugin.getDescriptorObject().getEntityTypeNames()) {
			LinkedHashMap<String, AbstractPlugin> byName = byType.get(typeName);
			if (byName == null) {
				byName = new LinkedHashMap<String, AbstractPlugin>();
				byType.put(typeName, byName);
			}
			AbstractPlugin known = byName.get(name);
			// The first class in name order keeps the slot. If classes a.X and b.Y both give
			// property "NOM" for "class", a.X is kept and b.Y is reported.
			if (known == null) byName.put(name, plugin);
			else System.err.println("Plugin " + plugin.getClass().getName() + " ignored: " + known.getClass().getName() + " already gives " + kind + " \"" + name + "\" for \"" + typeName + "\"");
		}
	}

	/** The class files of the bundle, class folder or jar that holds the framework. */
	private static Collection<String> listClassResources() {
		try {
			Bundle bundle = FrameworkUtil.getBundle(AbstractPlugin.class);
			BundleWiring wiring = bundle == null ? null : bundle.adapt(BundleWiring.class);
			// Only the bundle's own resources, searched recursively, are listed.
			if (wiring != null) return wiring.listResources("/", "*.class", BundleWiring.LISTRESOURCES_RECURSE | BundleWiring.LISTRESOURCES_LOCAL);
		} catch (NoClassDefFoundError e) {
			// not running in OSGi
		}
		List<String> result = new ArrayList<String>();
		try {
			CodeSource source = AbstractPlugin.class.getProtectionDomain().getCodeSource();
			URL location = source == null ? null : source.getLocation();
			// Without a code source location, the list is empty and no plugins are found.
			if (location == null) return result;
			// The location is either a class folder, which is walked, or a jar file, whose entries
			// are read.
			File root = new File(location.toURI());
			if (root.isDirectory()) {
				walk(root, "", result);
			} else if (root.isFile()) {
				try (JarFile jar = new JarFile(root)) {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String entry = entries.nextElement().getName();
						if (entry.endsWith(".class")) result.add(entry);
					}
				}
			}
		} catch (Exception e) {
			// On failure the classes gathered so far are still returned.
			System.err.println("Plugins could not be listed: " + e);
		}
		return result;
	}

	private static void walk(File folder, String prefix, List<String> result) {
		File[] files = folder.listFiles();
		if (files == null) return;
		for (File f : files) {
			// The prefix builds slash-separated resource paths relative to the root folder.
			if (f.isDirectory()) walk(f, prefix + f.getName() + "/", result);
			else if (f.getName().endsWith(".class")) result.add(prefix + f.getName());
		}
	}

	/** Name, access flags, superclass and interfaces of a class file, read from its header. */
	private static final class ClassHeader {
		String name;
		int access;
		String superName;
		List<String> interfaces = new ArrayList<String>();

		boolean isConcretePublic() {
			// Requires the public flag and none of the interface, abstract, annotation or enum
			// flags.
			return (access & 0x0001) != 0 && (access & (0x0200 | 0x0400 | 0x2000 | 0x4000)) == 0;
		}

		static ClassHeader read(InputStream stream) throws IOException {
			DataInputStream in = new DataInputStream(stream);
			// Stops at the class-file magic number check; a resource that is not a class yields
			// null and is ignored.
			if (in.readInt() != 0xCAFEBABE) return null;
			// The minor and major version numbers are not needed.
			in.readUnsignedShort();
			in.readUnsignedShort();
			// The pool count is one more than the number of entries; slot 0 is unused, so the loop
			// starts at 1.
			int count = in.readUnsignedShort();
			String[] utf8 = new String[count];
			int[] classIndex = new int[count];
			for (int i = 1; i < count; i++) {
				int tag = in.readUnsignedByte();
				switch (tag) {
				// Only UTF-8 strings and class-name indexes are kept; every other entry is read
				// past by its fixed size.
				case 1: utf8[i] = in.readUTF(); break;
				case 7: classIndex[i] = in.readUnsignedShort(); break;
				case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
				case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
				case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
				// Long and double constants occupy two pool slots, hence the extra increment.
				case 5: case 6: in.readLong(); i++; break;
				// An unknown tag means the rest cannot be parsed, so the class is dropped.
				default: return null;
				}
			}
			ClassHeader header = new ClassHeader();
			header.access = in.readUnsignedShort();
			// The this-class index points to a class entry, which points to the UTF-8 internal
			// name.
			header.name = utf8[classIndex[in.readUnsignedShort()]];
			int superIndex = in.readUnsignedShort();
			// Index 0 means no superclass, which in practice is only the case for
			// java.lang.Object.
			header.superName = superIndex == 0 ? null : utf8[classIndex[superIndex]];
			int interfaceCount = in.readUnsignedShort();
			for (int i = 0; i < interfaceCount; i++) {
				header.interfaces.add(utf8[classIndex[in.readUnsignedShort()]]);
			}
			return header;
		}
	}
}
