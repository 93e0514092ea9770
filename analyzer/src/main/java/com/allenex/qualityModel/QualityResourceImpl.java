/*
 * Loads the text form of a quality model into a single QualityModel root in two passes. The first
 * pass reads the lines. It builds design flaws at once and builds simple elements without their
 * attributes. Every name goes into one map that rejects duplicates. The second pass walks the
 * elements in file order and turns each stored attribute text into Attribute objects, which is
 * what lets an attribute name an element declared further down. Each syntax problem becomes an
 * IOException carrying the line number, and doLoad adds the resource URI in front of it.
 */
package com.allenex.qualityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * Reads a quality model from its text form (UTF-8, one declaration per line, blank lines and lines
 * starting with '#' ignored):
 *
 * <pre>
 * flaw &lt;Name&gt; "&lt;filter name&gt;" appliesTo &lt;entity type&gt; impact &lt;int&gt; [test true]
 * element &lt;Name&gt; [: &lt;Name&gt; &lt;weight&gt;, &lt;Name&gt; &lt;weight&gt;, ...]
 * </pre>
 *
 * Attributes may name elements declared further down. The loaded QualityModel is the only root.
 */
public class QualityResourceImpl extends ResourceImpl {

	public QualityResourceImpl(URI uri) {
		super(uri);
	}

	@Override
	protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		QualityModel model;
		try {
			model = parse(inputStream);
		} catch (IOException e) {
			// Puts the resource URI in front of the line-numbered message and keeps the parse
			// error as the cause.
			throw new IOException(getURI() + ": " + e.getMessage(), e);
		}
		// Reached only after the whole file has parsed, so a failed load leaves the contents
		// without a partial model.
		getContents().add(model);
	}

	private static QualityModel parse(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		QualityModel model = new QualityModel();
		Map<String, QualityElement> byName = new HashMap<String, QualityElement>();
		// attribute text of each element, with its line number, resolved once all names are known
		Map<SimpleQualityElement, String> pending = new HashMap<SimpleQualityElement, String>();
		Map<SimpleQualityElement, Integer> pendingLines = new HashMap<SimpleQualityElement, Integer>();
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			line = line.trim();
			// The line is trimmed first, so indented comment lines and lines of only spaces are
			// skipped too.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			QualityElement element;
			// The keyword must be followed by a space, so a bare "flaw" line or a word like
			// "flawX" falls to the error branch.
			if (line.startsWith("flaw ")) {
				element = parseFlaw(tokens(line, lineNumber), lineNumber);
			} else if (line.startsWith("element ")) {
				int colon = line.indexOf(':');
				// The name lies between the 8-character prefix "element " and the colon, trimmed.
				// For example, "element Quality : A 1" gives "Quality", while "element : A 1"
				// gives an empty name, which checkName rejects.
				String name = (colon < 0 ? line.substring(8) : line.substring(8, colon)).trim();
				checkName(name, lineNumber);
				SimpleQualityElement simple = new SimpleQualityElement(name);
				// Only elements with a colon get pending text. If nothing follows the colon,
				// splitting yields one empty part that is skipped, so the element ends with no
				// attributes.
				if (colon >= 0) {
					pending.put(simple, line.substring(colon + 1));
					pendingLines.put(simple, lineNumber);
				}
				element = simple;
			} else {
				throw error(lineNumber, "expected 'flaw' or 'element'");
			}
			// Flaws and elements share one name space, so a flaw and an element with the same name
			// also clash.
			if (byName.put(element.getName(), element) != null)
				throw error(lineNumber, "duplicate name " + element.getName());
			model.getQualityElements().add(element);
		}
		// Runs after the whole file is read, so forward references resolve, and errors report the
		// line that declared the element.
		for (QualityElement element : model.getQualityElements()) {
			if (!pending.containsKey(element))
				continue;
			SimpleQualityElement simple = (SimpleQualityElement) element;
			int number = pendingLines.get(simple);
			for (String part : pending.get(simple).split(",")) {
				String[] words = part.trim().split("\\s+");
				// A blank part splits into one empty word, so empty parts such as the middle one
				// of "A 1,,B 2" are skipped rather than rejected.
				if (words.length == 1 && words[0].isEmpty())
					continue;
				if (words.length != 2)
					throw error(number, "expected '<name> <weight>' but found '" + part.trim() + "'");
				// The lookup finds flaws and elements alike, and an element may name itself or an
				// earlier element, so the graph can contain cycles.
				QualityElement relation = byName.get(words[0]);
				if (relation == null)
					throw error(number, "unknown element " + words[0]);
				simple.getAttributes().add(new Attribute(relation, parseInt(words[1], number)));
			}
		}
		return model;
	}

	/**
	 * A filter name that contains spaces must be quoted to stay one token. For example, flaw
	 * GodClass "God Class" appliesTo class impact 3 gives exactly 7 tokens.
	 */
	private static DesignFlaw parseFlaw(List<String> tokens, int lineNumber) throws IOException {
		// flaw Name "filter" appliesTo type impact n [test value]
		if ((tokens.size() != 7 && tokens.size() != 9) || !tokens.get(3).equals("appliesTo")
				|| !tokens.get(5).equals("impact") || (tokens.size() == 9 && !tokens.get(7).equals("test")))
			throw error(lineNumber, "expected: flaw <Name> \"<filter name>\" appliesTo <type> impact <int> [test true]");
		checkName(tokens.get(1), lineNumber);
		// Any word after "test" is stored as given, so "test false" loads without error and stores
		// "false".
		String test = tokens.size() == 9 ? tokens.get(8) : null;
		return new DesignFlaw(tokens.get(1), tokens.get(2), tokens.get(4), parseInt(tokens.get(6), lineNumber), test);
	}

	/**
	 * Splits at white space; a double-quoted part is one token without its quotes.
	 */
	private static List<String> tokens(String line, int lineNumber) throws IOException {
		// A quote starts a quoted token only at the start of a token. Inside an unquoted word a
		// quote is kept as an ordinary character, because that branch stops only at white space.
		List<String> result = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"') {
				int end = line.indexOf('"', i + 1);
				if (end < 0)
					throw error(lineNumber, "unterminated string");
				result.add(line.substring(i + 1, end));
				// Scanning resumes right after the closing quote, so "a"b yields the two tokens a
				// and b.
				i = end + 1;
			} else {
				int end = i;
				while (end < line.length() && !Character.isWhitespace(line.charAt(end)))
					end++;
				result.add(line.substring(i, end));
				i = end;
			}
		}
		return result;
	}

	private static void checkName(String name, int lineNumber) throws IOException {
		// The whole string must consist of letters, digits or underscores, so names with spaces or
		// hyphens, and the empty name, are rejected.
		if (!name.matches("\\w+"))
			throw error(lineNumber, "invalid name '" + name + "'");
	}

	private static int parseInt(String text, int lineNumber) throws IOException {
		try {
			// Integer.parseInt accepts a leading sign, so negative weights and impacts load;
			// out-of-range values become the "not an integer" error.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw error(lineNumber, "not an integer: " + text);
		}
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw error(...) and the
	 * compiler sees that the branch ends.
	 */
	private static IOException error(int lineNumber, String message) {
		return new IOException("line " + lineNumber + ": " + message);
	}
}
