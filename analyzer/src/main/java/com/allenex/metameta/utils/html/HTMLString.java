package com.allenex.metameta.utils.html;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.IHistory;
import com.allenex.metameta.abstractions.entities.ITransition;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;

/**
 * A piece of HTML that grows by appending. Text given as a String is escaped; markup goes through
 * appendHTML or the (String, true) constructor. Every instance method changes this string and
 * returns it, so calls chain. Links are created through the ResourceManager's link factory (which
 * registers them under their address) and rendered by the link visitor; without a visitor they are
 * plain text.
 */
public class HTMLString implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three kinds of duplication a design flaw reports.
	 */
	public enum DuplicationType {
		EXTERNAL("External Duplication"),
		INTERNAL("Internal Duplication"),
		SIBLING("Sibling Duplication");

		private final String designProblemName;

		private DuplicationType(String designProblemName) {
			this.designProblemName = designProblemName;
		}

		public String getDesignProblemName() {
			return designProblemName;
		}
	}

	private static final String NEWLINE = "<br>\n";
	private static final String SPACE = "&nbsp;";
	private static final String ERROR_COLOR = "#C00000";
	private static final String POSITIVE_COLOR = "#008000";
	private static final String DESCRIPTION_COLOR = "#5C5858";
	private static final String[] NUMBER_WORDS = { "zero", "one", "two", "three", "four", "five", "six", "seven",
			"eight", "nine", "ten", "eleven", "twelve" };
	private static final String[] IMAGE_FOLDERS = { "html/images/", "icons/", "com/allenex/commons/ui/util/icons/" };

	private final StringBuilder html = new StringBuilder();

	public HTMLString() {
	}

	/**
	 * Escaped text.
	 */
	public HTMLString(String text) {
		html.append(escape(text));
	}

	/**
	 * Markup when isHTML, escaped text otherwise.
	 */
	public HTMLString(String text, boolean isHTML) {
		html.append(isHTML ? String.valueOf(text) : escape(text));
	}

	// ---------------------------------------------------------------- appending

	public HTMLString append(String text) {
		html.append(escape(text));
		return this;
	}

	public HTMLString append(HTMLString other) {
		if (other != null) {
			html.append(other.html);
		}
		return this;
	}

	/**
	 * An HTMLString is appended as markup, anything else as the escaped text of its value.
	 */
	public HTMLString append(Object value) {
		if (value instanceof HTMLString) {
			return append((HTMLString) value);
		}
		return append(String.valueOf(value));
	}

	public HTMLString appendHTML(String markup) {
		if (markup != null) {
			html.append(markup);
		}
		return this;
	}

	public boolean isEmpty() {
		return html.length() == 0;
	}

	@Override
	public String toString() {
		return html.toString();
	}

	// ---------------------------------------------------------------- layout

	public HTMLString newline() {
		return appendHTML(NEWLINE);
	}

	public HTMLString newlines(int count) {
		for (int i = 0; i < count; i++) {
			newline();
		}
		return this;
	}

	/**
	 * Adds count line breaks unless the string is empty or already ends with a line break.
	 */
	public HTMLString newlineIfNeeded(int count) {
		if (html.length() == 0 || html.toString().endsWith(NEWLINE)) {
			return this;
		}
		return newlines(count);
	}

	public HTMLString hline() {
		return appendHTML("<hr>\n");
	}

	public HTMLString space() {
		return appendHTML(SPACE);
	}

	public HTMLString spaces(int count) {
		for (int i = 0; i < count; i++) {
			space();
		}
		return this;
	}

	public HTMLString tab() {
		return spaces(4);
	}

	public HTMLString tabs(int count) {
		for (int i = 0; i < count; i++) {
			tab();
		}
		return this;
	}

	/**
	 * Turns the whole string into a section heading.
	 */
	public HTMLString section() {
		return wrap("<h3>", "</h3>\n");
	}

	public HTMLString heading2() {
		return wrap("<h2>", "</h2>\n");
	}

	public HTMLString fontSize(int size) {
		return wrap("<font size=\"" + size + "\">", "</font>");
	}

	public HTMLString fontColor(String color) {
		return wrap("<font color=\"" + color + "\">", "</font>");
	}

	/**
	 * Keeps the whole string within width pixels.
	 */
	public HTMLString limitWidth(int width) {
		return wrap("<div style=\"max-width:" + width + "px\">", "</div>");
	}

	private HTMLString wrap(String before, String after) {
		html.insert(0, before).append(after);
		return this;
	}

	// ---------------------------------------------------------------- messages

	public HTMLString messageInfo(HTMLString message) {
		return appendHTML("<table style=\"border:1px solid #7BA7E1;background-color:#EEF4FB\" cellpadding=\"4\"><tr><td>")
				.append(message).appendHTML("</td></tr></table>\n");
	}

	public HTMLString msgError(HTMLString message) {
		return appendHTML("<font color=\"" + ERROR_COLOR + "\"><b>").append(message).appendHTML("</b></font>");
	}

	public HTMLString msgError(String message) {
		return msgError(new HTMLString(message));
	}

	public HTMLString msgPositive(HTMLString message) {
		return appendHTML("<font color=\"" + POSITIVE_COLOR + "\"><b>").append(message).appendHTML("</b></font>");
	}

	public HTMLString msgPositive(String message) {
		return msgPositive(new HTMLString(message));
	}

	public HTMLString msgDescription(HTMLString description) {
		return appendHTML("<font color=\"" + DESCRIPTION_COLOR + "\"><i>").append(description).appendHTML("</i></font>");
	}

	public HTMLString msgDescription(String description) {
		return msgDescription(new HTMLString(description));
	}

	/**
	 * A check mark followed by message.
	 */
	public HTMLString messageMarkOk(HTMLString message) {
		return appendHTML("<font color=\"" + POSITIVE_COLOR + "\">&#10004;</font>&nbsp;").append(message);
	}

	/**
	 * A framed box that draws attention to content.
	 */
	public HTMLString attentionTable(HTMLString content) {
		return appendHTML("<table style=\"border:1px solid #E0C060;background-color:#FFF8DC\" cellpadding=\"4\"><tr><td>")
				.append(content).appendHTML("</td></tr></table>\n");
	}

	public static HTMLString warningBox(HTMLString content) {
		return new HTMLString().appendHTML(
				"<table style=\"border:2px solid " + ERROR_COLOR + ";background-color:#FDECEC\" cellpadding=\"6\"><tr><td>")
				.append(content).appendHTML("</td></tr></table>\n");
	}

	// ---------------------------------------------------------------- text helpers

	public static HTMLString bold(String text) {
		return bold(new HTMLString(text));
	}

	public static HTMLString bold(HTMLString content) {
		return new HTMLString().appendHTML("<b>").append(content).appendHTML("</b>");
	}

	public static HTMLString italic(String text) {
		return italic(new HTMLString(text));
	}

	public static HTMLString italic(HTMLString content) {
		return new HTMLString().appendHTML("<i>").append(content).appendHTML("</i>");
	}

	public static HTMLString small(String text) {
		return new HTMLString().appendHTML("<small>").append(text).appendHTML("</small>");
	}

	/**
	 * English plural of the last word: "class" gives "classes", "entity" "entities", "local
	 * variable" "local variables".
	 */
	public static String plural(String word) {
		if (word == null || word.isEmpty()) {
			return word;
		}
		String lower = word.toLowerCase(Locale.ENGLISH);
		if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch")
				|| lower.endsWith("sh")) {
			return word + "es";
		}
		if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
			return word.substring(0, word.length() - 1) + "ies";
		}
		return word + "s";
	}

	public static String capitalize(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * word for one, its plural for any other count.
	 */
	public static String match(int count, String word) {
		return count == 1 ? word : plural(word);
	}

	/**
	 * The English word for 0 to 12, the digits otherwise.
	 */
	public static String numberToString(int number) {
		if (number >= 0 && number < NUMBER_WORDS.length) {
			return NUMBER_WORDS[number];
		}
		return String.valueOf(number);
	}

	/**
	 * The language's word for the type of entity (singular).
	 */
	public static String entityTypeName(AbstractEntityInterface entity) {
		EntityType type = entity.getEntityType();
		return entityTypeName(type == null ? "entity" : type.getName());
	}

	public static String entityTypeName(String entityTypeName) {
		return ResourceManager.getInstance().translate(entityTypeName);
	}

	/**
	 * The language's word for the type of the elements: singular for one element, plural otherwise.
	 */
	public static String groupTypeName(GroupEntity group) {
		EntityType type = group.getEntityTypeOfElements();
		String name = entityTypeName(type == null ? "entity" : type.getName());
		return group.size() == 1 ? name : plural(name);
	}

	/**
	 * The value of a property, numbers with at most decimals decimals.
	 */
	public static String metric(AbstractEntityInterface entity, String propertyKey, int decimals) {
		ResultEntity result = entity.getProperty(propertyKey);
		if (result == null || result.getValue() == null) {
			return "-";
		}
		Object value = result.getValue();
		if (value instanceof Number) {
			StringBuilder pattern = new StringBuilder("0");
			if (decimals > 0) {
				pattern.append('.');
				for (int i = 0; i < decimals; i++) {
					pattern.append('#');
				}
			}
			return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH))
					.format(((Number) value).doubleValue());
		}
		return String.valueOf(value);
	}

	// ---------------------------------------------------------------- lists and tables

	/**
	 * A bullet list of the items; HTMLStrings are taken as markup, anything else as text.
	 */
	public HTMLString strings2Bullets(List<?> items) {
		appendHTML("<ul>\n");
		for (Object item : items) {
			appendHTML("<li>").append(item).appendHTML("</li>\n");
		}
		return appendHTML("</ul>\n");
	}

	public HTMLString stringsToSimpleList(List<?> items, HTMLString separator) {
		boolean first = true;
		for (Object item : items) {
			if (!first) {
				append(separator);
			}
			append(item);
			first = false;
		}
		return this;
	}

	/**
	 * A table of width pixels with a header row and one row per inner list.
	 */
	public HTMLString stringsToTable(int width, List<? extends List<HTMLString>> rows, List<HTMLString> headers) {
		appendHTML("<table width=\"" + width + "\" border=\"1\" cellspacing=\"0\" cellpadding=\"3\" style=\"border-collapse:collapse\">\n");
		if (headers != null && !headers.isEmpty()) {
			appendHTML("<tr>");
			for (HTMLString header : headers) {
				appendHTML("<th align=\"left\">").append(header).appendHTML("</th>");
			}
			appendHTML("</tr>\n");
		}
		for (List<HTMLString> row : rows) {
			appendHTML("<tr>");
			for (HTMLString cell : row) {
				appendHTML("<td valign=\"top\">").append(cell).appendHTML("</td>");
			}
			appendHTML("</tr>\n");
		}
		return appendHTML("</table>\n");
	}

	/**
	 * A table with one column per inner list, the columns separated by vertical lines.
	 */
	public static HTMLString verticalLinesTable(List<? extends List<HTMLString>> columns) {
		HTMLString table = new HTMLString().appendHTML("<table cellspacing=\"0\" cellpadding=\"6\">\n");
		int rows = 0;
		for (List<HTMLString> column : columns) {
			rows = Math.max(rows, column.size());
		}
		for (int r = 0; r < rows; r++) {
			table.appendHTML("<tr>");
			for (int c = 0; c < columns.size(); c++) {
				List<HTMLString> column = columns.get(c);
				String border = c < columns.size() - 1 ? " style=\"border-right:1px solid #A0A0A0\"" : "";
				table.appendHTML("<td valign=\"top\"" + border + ">");
				if (r < column.size()) {
					table.append(column.get(r));
				}
				table.appendHTML("</td>");
			}
			table.appendHTML("</tr>\n");
		}
		return table.appendHTML("</table>\n");
	}

	/**
	 * A bullet list of the entities, each linked, or rendered by its Signature provider when
	 * signature is set.
	 */
	public HTMLString entities2Bullets(List<? extends AbstractEntityInterface> entities, boolean signature,
			ILinkVisitor visitor) {
		return entityBullets(entities, signature, false, visitor);
	}

	/**
	 * A bullet list of the signatures of the entities, followed by their container when
	 * withContainer is set.
	 */
	public HTMLString entities2SignatureBullets(List<? extends AbstractEntityInterface> entities, boolean withContainer,
			ILinkVisitor visitor) {
		return entityBullets(entities, true, withContainer, visitor);
	}

	private HTMLString entityBullets(List<? extends AbstractEntityInterface> entities, boolean signature,
			boolean withContainer, ILinkVisitor visitor) {
		appendHTML("<ul>\n");
		for (AbstractEntityInterface entity : entities) {
			appendHTML("<li>").append(entityText(entity, signature, withContainer, visitor)).appendHTML("</li>\n");
		}
		return appendHTML("</ul>\n");
	}

	/**
	 * The entities joined by separator, each linked or rendered by its Signature provider.
	 */
	public HTMLString entities2List(List<? extends AbstractEntityInterface> entities, String separator,
			boolean signature, ILinkVisitor visitor) {
		return entityList(entities, separator, signature, false, visitor);
	}

	/**
	 * The signatures of the entities joined by separator, each followed by its container when
	 * withContainer is set.
	 */
	public HTMLString entities2SignatureList(List<? extends AbstractEntityInterface> entities, String separator,
			boolean withContainer, ILinkVisitor visitor) {
		return entityList(entities, separator, true, withContainer, visitor);
	}

	private HTMLString entityList(List<? extends AbstractEntityInterface> entities, String separator,
			boolean signature, boolean withContainer, ILinkVisitor visitor) {
		boolean first = true;
		for (AbstractEntityInterface entity : entities) {
			if (!first) {
				append(separator);
			}
			append(entityText(entity, signature, withContainer, visitor));
			first = false;
		}
		return this;
	}

	/**
	 * The names of the entities joined by separator, without links.
	 */
	public HTMLString entities2SimpleList(List<? extends AbstractEntityInterface> entities, HTMLString separator) {
		boolean first = true;
		for (AbstractEntityInterface entity : entities) {
			if (!first) {
				append(separator);
			}
			append(entity.getName());
			first = false;
		}
		return this;
	}

	private static HTMLString entityText(AbstractEntityInterface entity, boolean signature, boolean withContainer,
			ILinkVisitor visitor) {
		HTMLString text = new HTMLString();
		HTMLString rendered = null;
		if (signature && entity.hasPage("Signature")) {
			rendered = entity.generateHTMLCodeWithoutLinks("Signature", visitor);
		}
		if (rendered == null || rendered.isEmpty()) {
			text.link(entity, visitor);
		} else {
			text.append(rendered);
		}
		if (withContainer) {
			ResultEntity container = entity.getProperty("container");
			if (container != null && container.getValue() instanceof AbstractEntityInterface) {
				text.append(" (").link((AbstractEntityInterface) container.getValue(), visitor).append(")");
			}
		}
		return text;
	}

	// ---------------------------------------------------------------- links

	/**
	 * Appends the link of type built from args, showing text.
	 */
	public HTMLString link(HTMLString text, LinkActionTypes type, ILinkVisitor visitor, Object... args) {
		if (visitor == null) {
			return append(text);
		}
		return appendLink(ResourceManager.getLinkAction(type, args), text, visitor);
	}

	public HTMLString link(String text, LinkActionTypes type, ILinkVisitor visitor, Object... args) {
		return link(new HTMLString(text), type, visitor, args);
	}

	/**
	 * Appends a link to the page of entity, showing its name; a group shows its size.
	 */
	public HTMLString link(AbstractEntityInterface entity, ILinkVisitor visitor) {
		if (entity == null) {
			return this;
		}
		HTMLString text = new HTMLString(entity instanceof GroupEntity ? String.valueOf(((GroupEntity) entity).size())
				: entity.getName());
		return link(text, LinkActionTypes.PAGE, visitor, entity);
	}

	/**
	 * Appends a link showing the size of group that opens it with title.
	 */
	public HTMLString link(GroupEntity group, ILinkVisitor visitor, String title) {
		return link(new HTMLString(String.valueOf(group.size())), group, null, title, visitor);
	}

	/**
	 * Appends a link showing text that opens group with its entities coloured by filter.
	 */
	public HTMLString link(HTMLString text, GroupEntity group, ColorFilter filter, String title, ILinkVisitor visitor) {
		return link(text, LinkActionTypes.PAGE, visitor, group, "", Boolean.FALSE, filter, title, title);
	}

	/**
	 * Appends a link that opens the named groups as the roots of one tree, coloured by filter.
	 */
	public HTMLString link(HTMLString text, Map<String, GroupEntity> groups, ColorFilter filter, String statusText,
			ILinkVisitor visitor, AbstractEntityInterface referenceEntity) {
		return link(text, LinkActionTypes.GROUP_WITH_STRINGS_AT_ROOT, visitor, groups, filter, statusText, referenceEntity);
	}

	/**
	 * Appends a link that opens the left and right named groups side by side.
	 */
	public HTMLString link(HTMLString text, Map<String, GroupEntity> leftGroups, Map<String, GroupEntity> rightGroups,
			String leftName, String rightName, ColorFilter filter, String label, ILinkVisitor visitor,
			ArrayList<String> sources, String header) {
		return link(text, LinkActionTypes.OPEN_DOUBLE_MLT_LINK, visitor, leftGroups, rightGroups, leftName, rightName,
				filter, label, sources, header);
	}

	/**
	 * Appends a link that shows group with the metrics, headed by header.
	 */
	public HTMLString linkWithMetrics(HTMLString text, GroupEntity group, List<String> metrics, ILinkVisitor visitor,
			String header, String message, String secondaryId) {
		return link(text, LinkActionTypes.GROUP_WITH_METRICS_LINK, visitor, group, metrics, header, message, secondaryId);
	}

	public HTMLString linkWithMetrics(HTMLString text, GroupEntity group, String metric, ILinkVisitor visitor,
			String header, String message, String secondaryId) {
		List<String> metrics = new ArrayList<String>();
		metrics.add(metric);
		return linkWithMetrics(text, group, metrics, visitor, header, message, secondaryId);
	}

	public HTMLString linkWithMetrics(String text, GroupEntity group, List<String> metrics, ILinkVisitor visitor,
			String header, String message, String secondaryId) {
		return linkWithMetrics(new HTMLString(text), group, metrics, visitor, header, message, secondaryId);
	}

	/**
	 * Appends a link that shows the duplication of reference with the entities of group.
	 */
	public HTMLString linkWithDuplication(HTMLString text, GroupEntity group, AbstractEntityInterface reference,
			DuplicationType type, ILinkVisitor visitor, String header) {
		return link(text, LinkActionTypes.DUPLICATION_LINK, visitor, group, reference, type, header);
	}

	/**
	 * Appends a link that shows the source code of entity.
	 */
	public HTMLString showSourceCode(HTMLString text, AbstractEntityInterface entity, ILinkVisitor visitor) {
		return link(text, LinkActionTypes.SOURCE_LINK, visitor, entity);
	}

	/**
	 * Appends a link that shows the source code of entity with the given lines marked.
	 */
	public HTMLString showSourceCode(HTMLString text, AbstractEntityInterface entity, List lines, String query,
			ILinkVisitor visitor) {
		return link(text, LinkActionTypes.SOURCE_LINK, visitor, entity, lines, query);
	}

	public HTMLString mailTo(String address) {
		return appendHTML("<a href=\"mailto:" + escape(address) + "\">").append(address).appendHTML("</a>");
	}

	/**
	 * One tab of a tab bar (see makeTabs): the active tab as bold text, the others as links to the
	 * page pageName of entity.
	 */
	public static HTMLString htmlTab(AbstractEntityInterface entity, ILinkVisitor visitor, String pageName, String title,
			String active) {
		HTMLString tab = new HTMLString();
		if (title.equals(active)) {
			tab.appendHTML("<td style=\"border:1px solid #A0A0A0;border-bottom:none;background-color:#FFFFFF\">")
					.append(bold(title));
		} else {
			tab.appendHTML("<td style=\"border:1px solid #C0C0C0;background-color:#E8E8E8\">")
					.link(new HTMLString(title), LinkActionTypes.PAGE, visitor, entity, pageName, Boolean.TRUE);
		}
		return tab.appendHTML("</td>");
	}

	/**
	 * Turns a sequence of htmlTab cells into a tab bar.
	 */
	public HTMLString makeTabs() {
		return wrap("<table cellspacing=\"0\" cellpadding=\"4\"><tr>", "</tr></table>");
	}

	private HTMLString appendLink(AbstractLinkAction link, HTMLString text, ILinkVisitor visitor) {
		if (link == null) {
			return append(text);
		}
		link.setDisplayedName(new HTMLString().append(text));
		return append(link.accept(visitor));
	}

	/**
	 * "(since &lt;version&gt;)": the last version in which the flaw flawName of entity changed,
	 * or the first of versions when its history never records a change.
	 */
	public HTMLString printSinceWhen(AbstractEntityInterface entity, String flawName, List<String> versions,
			ILinkVisitor visitor) {
		String since = null;
		IHistory history = entity.getHistory();
		if (history != null) {
			Collection<ITransition> transitions = history.getTransitions();
			if (transitions != null) {
				for (ITransition transition : transitions) {
					if (transition.containsEvent(flawName)) {
						since = String.valueOf(transition.getVersion());
						break;
					}
				}
			}
		}
		if (since == null && versions != null && !versions.isEmpty()) {
			since = versions.get(0);
		}
		if (since == null) {
			return this;
		}
		return append("(since ").append(bold(since)).append(")");
	}

	// ---------------------------------------------------------------- images

	/**
	 * The icon of the entity, as written by the icon repository to icons/&lt;icon id&gt;.png.
	 */
	public HTMLString image(AbstractEntityInterface entity) {
		int iconId = entity.getIconID();
		String path = "icons" + File.separator + iconId + ".png";
		// no image where the repository wrote none (the NoIconRepository gives every element index 0)
		if (iconId < 0 || !new File(path).isFile()) {
			return this;
		}
		return absoluteImage(path, entityTypeName(entity));
	}

	/**
	 * The image file at path (relative to the working folder), with the alternative text alt.
	 */
	public HTMLString absoluteImage(String path, String alt) {
		File file = new File(path).getAbsoluteFile();
		return appendHTML("<img src=\"" + file.toURI() + "\" alt=\"" + escape(alt) + "\" border=\"0\">");
	}

	/**
	 * The shipped image called name, with the alternative text alt; the text alone when no such image
	 * ships.
	 */
	public HTMLString findImage(String name, String alt) {
		URL url = null;
		for (String folder : IMAGE_FOLDERS) {
			url = HTMLString.class.getClassLoader().getResource(folder + name);
			if (url != null) {
				break;
			}
		}
		if (url == null) {
			return append(alt);
		}
		try {
			url = FileLocator.toFileURL(url);
		} catch (IOException | RuntimeException | LinkageError e) {
			// keep the class-path URL
		}
		return appendHTML("<img src=\"" + url.toExternalForm() + "\" alt=\"" + escape(alt) + "\" title=\""
				+ escape(alt) + "\" border=\"0\">");
	}

	// ---------------------------------------------------------------- output

	/**
	 * Writes the string as an HTML document to the file at path.
	 */
	public void toFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		String content = html.toString();
		if (!content.trim().toLowerCase(Locale.ENGLISH).startsWith("<html")) {
			content = "<html>\n<head><meta charset=\"UTF-8\"></head>\n<body>\n" + content + "\n</body>\n</html>\n";
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(content);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + path, e);
		}
	}

	static String escape(String text) {
		String value = String.valueOf(text);
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
