package com.allenex.ignore;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.IModelVisitor;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.memoria.utils.HtmlPageCleaner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ignore-rules file (.ign) and its application to a model. The file is read line by line:
 * <pre>
 * # a comment
 * God Class: org.acme.Order
 * Feature Envy: org.acme.Order.total(int)
 * begin duplication
 *     for (Item item : items)
 *         sum += item.getPrice();
 * end duplication
 * </pre>
 * "&lt;design flaw&gt;: &lt;entity full name&gt;" ignores that flaw on every entity with that full
 * name (the text before the first colon is the flaw). The lines between "begin duplication" and
 * "end duplication" are one ignored duplication chain: the code text whose duplicates are ignored.
 * Blank lines and lines starting with # are skipped.
 */
public class IgnoreRules {

	private static final String BEGIN_DUPLICATION = "begin duplication";
	private static final String END_DUPLICATION = "end duplication";

	/** The system the rules were last applied to, the flaws they marked there and their chains. */
	private static com.allenex.memoria.core.System lastSystem;
	private static List<Object[]> lastMarks = new ArrayList<Object[]>();
	private static ArrayList<String> lastChains = new ArrayList<String>();

	/** flaw name -> entity full names, in file order */
	private final Map<String, List<String>> ignoredFlaws = new HashMap<String, List<String>>();
	private final ArrayList<String> ignoredDuplicationChains = new ArrayList<String>();
	private final ArrayList<String> problems = new ArrayList<String>();

	/**
	 * Reads the rules and applies them to the system: the flaws named are marked ignored on their
	 * entities (as the "Ignore the design flaw" link does), after the marks of the previous
	 * application to the same system are taken back. The chains are kept for
	 * {@link #getIgnoredDuplicationChains(com.allenex.memoria.core.System)}. A null stream is an
	 * empty file. Malformed lines and unknown entities are reported on System.err and in
	 * {@link #getProblems()}.
	 */
	public static synchronized IgnoreRules apply(InputStream in, com.allenex.memoria.core.System system) throws IOException {
		IgnoreRules rules = new IgnoreRules();
		if (in != null)
			rules.read(in);
		if (system == null)
			return rules;

		List<ModelElement> touched = new ArrayList<ModelElement>();
		if (lastSystem == system) {
			for (Object[] mark : lastMarks) {
				((ModelElement) mark[0]).removeDesignFlaw((String) mark[1]);
				touched.add((ModelElement) mark[0]);
			}
		}
		lastSystem = system;
		lastMarks = new ArrayList<Object[]>();
		lastChains = rules.ignoredDuplicationChains;

		Map<String, List<NamedModelElement>> byName = rules.findEntities(system);
		for (Map.Entry<String, List<String>> rule : rules.ignoredFlaws.entrySet()) {
			String flaw = rule.getKey();
			for (String name : rule.getValue()) {
				List<NamedModelElement> entities = byName.get(name);
				if (entities == null) {
					rules.problems.add("No entity named \"" + name + "\" for the ignored design flaw \"" + flaw + "\"");
					continue;
				}
				for (NamedModelElement entity : entities) {
					// a flaw ignored before (by hand) stays ignored when the rule goes away
					if (entity.getExcludedDesignFlaws().contains(flaw))
						continue;
					entity.addDesignFlaw(flaw);
					lastMarks.add(new Object[] { entity, flaw });
					touched.add(entity);
				}
			}
		}

		ArrayList<ModelElement> filtered = DefaultModelRepository.getModelRepository().entitiesWithFilteredDesignFlaws;
		for (ModelElement element : touched) {
			if (element.getExcludedDesignFlaws().isEmpty())
				filtered.remove(element);
			else if (!filtered.contains(element))
				filtered.add(element);
			element.clearDictionaires();
		}
		if (!touched.isEmpty())
			HtmlPageCleaner.cleanAll();
		for (String problem : rules.problems)
			System.err.println("Ignore rules: " + problem);
		return rules;
	}

	/**
	 * The duplication chains of the rules last applied to this system (empty for another system).
	 */
	public static synchronized ArrayList<String> getIgnoredDuplicationChains(com.allenex.memoria.core.System system) {
		if (system == null || system != lastSystem)
			return new ArrayList<String>();
		return new ArrayList<String>(lastChains);
	}

	public ArrayList<String> getIgnoredDuplicationChains() {
		return ignoredDuplicationChains;
	}

	public List<String> getProblems() {
		return Collections.unmodifiableList(problems);
	}

	private void read(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		StringBuilder chain = null;
		int lineNumber = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			String text = line.trim();
			if (chain != null) {
				if (text.equalsIgnoreCase(END_DUPLICATION)) {
					if (chain.length() > 0)
						ignoredDuplicationChains.add(chain.toString());
					chain = null;
				} else {
					if (chain.length() > 0)
						chain.append('\n');
					chain.append(line);
				}
				continue;
			}
			if (text.length() == 0 || text.startsWith("#"))
				continue;
			if (text.equalsIgnoreCase(BEGIN_DUPLICATION)) {
				chain = new StringBuilder();
				continue;
			}
			int colon = text.indexOf(':');
			String flaw = colon > 0 ? text.substring(0, colon).trim() : "";
			String entity = colon > 0 ? text.substring(colon + 1).trim() : "";
			if (flaw.length() == 0 || entity.length() == 0) {
				problems.add("Line " + lineNumber + ": expected \"<design flaw>: <entity full name>\" but found \"" + text + "\"");
				continue;
			}
			List<String> names = ignoredFlaws.get(flaw);
			if (names == null) {
				names = new ArrayList<String>();
				ignoredFlaws.put(flaw, names);
			}
			if (!names.contains(entity))
				names.add(entity);
		}
		if (chain != null)
			problems.add("Line " + lineNumber + ": \"" + BEGIN_DUPLICATION + "\" without \"" + END_DUPLICATION + "\"");
	}

	/**
	 * The entities of the system (itself included) whose full name a rule names, by full name.
	 */
	private Map<String, List<NamedModelElement>> findEntities(com.allenex.memoria.core.System system) {
		final Map<String, List<NamedModelElement>> found = new HashMap<String, List<NamedModelElement>>();
		final Set<String> wanted = new HashSet<String>();
		for (List<String> names : ignoredFlaws.values())
			wanted.addAll(names);
		if (wanted.isEmpty())
			return found;
		final Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		// every visit method of the walk hands its element here
		IModelVisitor collector = (IModelVisitor) Proxy.newProxyInstance(IModelVisitor.class.getClassLoader(),
				new java.lang.Class<?>[] { IModelVisitor.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class)
							return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
									: method.getName().equals("hashCode") ? Integer.valueOf(java.lang.System.identityHashCode(proxy)) : "IgnoreRules collector";
						if (args != null && args.length == 1)
							collect(args[0], wanted, seen, found);
						return null;
					}
				});
		collect(system, wanted, seen, found);
		system.accept(collector);
		return found;
	}

	private static void collect(Object element, Set<String> wanted, Map<Object, Boolean> seen, Map<String, List<NamedModelElement>> found) {
		if (!(element instanceof NamedModelElement) || seen.put(element, Boolean.TRUE) != null)
			return;
		NamedModelElement named = (NamedModelElement) element;
		String name = named.getFullName();
		if (name == null || !wanted.contains(name))
			return;
		List<NamedModelElement> list = found.get(name);
		if (list == null) {
			list = new ArrayList<NamedModelElement>();
			found.put(name, list);
		}
		list.add(named);
	}
}
