/*
 * Writes an XML quality report that lists the model system's entities that have design flaws.
 * `write` creates the file and walks the subsystem, file, capsule, method and function groups.
 * Each group gets a list of `TagParametersCommand` objects, and the list grows from one group kind
 * to the next; together they compute the attributes of each entity's tag. `writeEntityData` emits
 * an entity element only when at least one flaw condition holds, with one nested `designFlaw`
 * element per flaw. Flaw commands, impacts and categories are cached in static maps that persist
 * across calls, and source paths are resolved through the workspace project named after the
 * repository's system.
 */
package com.allenex.infusion.batch;

import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.IEntityWithLocation;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProvider;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class HudsonReport {

	private static final String MAIN_TAG = "qualityModel";
	private static final String ENTITY_TAG = "entity";
	private static final String DESIGN_FLAW_TAG = "designFlaw";
	/**
	 * Indentation unit: entity tags are indented once and flaw tags twice.
	 */
	private static final String OFFSET = "\t";

	/**
	 * Produces the attributes of one entity's tag. An implementation may return null, and
	 * `startTag` then adds nothing for it; the anchor command does this for entities without a
	 * location.
	 */
	private interface TagParametersCommand {
		public List<TagParameter> computeParameters(
				AbstractEntityInterface entity);
	}

	/**
	 * Name/value pair for one attribute. A null value makes `startTag` leave the attribute out.
	 */
	private static class TagParameter {

		private String name;
		private String value;

		public TagParameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	private static class DesignFlawParameterCommand implements
			TagParametersCommand {

		/**
		 * Holds one command per flaw name, created lazily by `getCommand` and reused for every
		 * entity and every later `write` call.
		 */
		public static final Map<String, DesignFlawParameterCommand> DESIGN_FLAWS_COMMANDS = new HashMap<String, DesignFlawParameterCommand>();
		public static final Map<String, Double> DESIGN_FLAWS_IMPACTS = new HashMap<String, Double>();
		public static final Map<String, String> DESIGN_FLAWS_CATEGORIES = new HashMap<String, String>();

		private String designFlawDescriptor;

		public DesignFlawParameterCommand(String designFlawDescriptor) {
			this.designFlawDescriptor = designFlawDescriptor;
		}

		/**
		 * Always yields four attributes in this fixed order: type, severity, impact and
		 * categories.
		 */
		public List<TagParameter> computeParameters(
				AbstractEntityInterface entity) {
			List<TagParameter> list = new ArrayList<TagParameter>();
			list.add(new TagParameter("type", getType()));
			list.add(new TagParameter("severity", Integer
					.toString(getSeverity(entity))));
			list.add(new TagParameter("impact", Double
					.toString(getImpact(entity.getEntityType().getName()))));
			list.add(new TagParameter("categories", getCategories()));
			return list;
		}

		private String getType() {
			// Strips the spaces, so "God Class" becomes "GodClass". This spaceless form is also
			// the key passed to `QDIUtil` for categories.
			return designFlawDescriptor.replaceAll(" ", "");
		}

		private int getSeverity(AbstractEntityInterface entity) {
			// Keeps the spaces of the descriptor, so the property read is for example "Severity
			// God Class".
			return entity.getNumericalPropertyAsInteger("Severity "
					+ designFlawDescriptor);
		}

		private double getImpact(String entityName) {
			// Impacts are cached by flaw descriptor alone, so `QDIUtil` is consulted once per
			// descriptor.
			Double toReturn = DESIGN_FLAWS_IMPACTS.get(designFlawDescriptor);
			if (toReturn == null) {
				toReturn = QDIUtil.getProblemImpact(designFlawDescriptor,
						entityName);
				DESIGN_FLAWS_IMPACTS.put(designFlawDescriptor, toReturn);
			}
			return toReturn;
		}

		private String getCategories() {

			// Built once per descriptor and cached.
			String categories = DESIGN_FLAWS_CATEGORIES.get(designFlawDescriptor);
			if (categories == null) {
				Map<String, Integer> map = QDIUtil
						.getDesignFlawCategories(getType());
				categories = "";
				// Concatenates each entry as "name:value:". For example, entries A→2 and B→5 give
				// "A:2:B:5:", with a trailing colon, in the map's key iteration order; an empty
				// map gives "".
				for (String categoryName : map.keySet()) {
					categories += categoryName + ":" + map.get(categoryName)
							+ ":";
				}
				DESIGN_FLAWS_CATEGORIES.put(designFlawDescriptor, categories);
				return categories;
			}
			return categories;
		}

		/**
		 * Returns the cached command for this name, or creates and caches one.
		 */
		public static DesignFlawParameterCommand getCommand(
				String designFlawName) {
			DesignFlawParameterCommand toReturn = DESIGN_FLAWS_COMMANDS
					.get(designFlawName);
			if (toReturn == null) {
				toReturn = new DesignFlawParameterCommand(designFlawName);
				DESIGN_FLAWS_COMMANDS.put(designFlawName, toReturn);
			}
			return toReturn;
		}
	}

	/**
	 * Base for commands that add exactly one attribute. Subclasses supply `computeValue`, and a
	 * null result drops the attribute.
	 */
	private abstract static class SingleTagParameterCommand implements
			TagParametersCommand {

		private String parameterName;

		public SingleTagParameterCommand(String parameterName) {
			this.parameterName = parameterName;
		}

		public String getParameterName() {
			return parameterName;
		}

		public List<TagParameter> computeParameters(
				AbstractEntityInterface toProcess) {

			ArrayList<TagParameter> list = new ArrayList<TagParameter>(1);
			list.add(new TagParameter(parameterName, computeValue(toProcess)));
			return list;
		}

		public abstract String computeValue(AbstractEntityInterface toProcess);
	}

	/**
	 * If the file cannot be created, or the writer cannot be opened, the stack trace is printed
	 * and nothing further is written.
	 */
	public void write(final com.allenex.memoria.core.System system, String filePath) {

		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		PrintWriter writer = null;

		try {

			// The encoding name is fixed so the output matches the XML declaration's default of
			// UTF-8.
			writer = new PrintWriter(file, "UTF-8");

			writer.println("<?xml version=\"1.0\"?>");
			writer.println(startTag(MAIN_TAG));

			Collection<TagParametersCommand> commands = new ArrayList<TagParametersCommand>();
			// These three base commands apply to every group, including subsystems.
			commands.add(new SingleTagParameterCommand("type") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					return toProcess.translate(toProcess.getEntityType()
							.getName());
				}
			});
			commands.add(new SingleTagParameterCommand("name") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					return toProcess.getStringProperty("name");
				}
			});
			commands.add(new SingleTagParameterCommand("factor") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					// A system entity is its own owner; any other entity is scaled by its system.
					// For example, TOTALLOC 20000 gives 1000/20000 = 0.05. Because the division is
					// in double, a TOTALLOC of 0 yields "Infinity" rather than an exception.
					final AbstractEntityInterface owner = (toProcess instanceof com.allenex.memoria.core.System) ? toProcess
							: toProcess.belongsTo("system");
					return Double.toString((double) 1000
							/ owner.getNumericalPropertyAsInteger("TOTALLOC"));
				}
			});

			GroupEntity group = system.getGroup("subsystem group");
			writeEntityGroup(group, writer, commands, OFFSET);

			// add the package and path parameters
			ArrayList<TagParametersCommand> fileCommands = new ArrayList<TagParametersCommand>(
					commands);
			fileCommands.add(new SingleTagParameterCommand("package") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					// Assumes every file entity belongs to a package; a null owner here would
					// throw.
					return toProcess.belongsTo("package").getName();
				}
			});
			fileCommands.add(new SingleTagParameterCommand("path") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					return getSourceCodePath(toProcess);
				}
			});

			group = system.getGroup("file group");
			writeEntityGroup(group, writer, fileCommands, OFFSET);

			// capsules use the same parameters as files
			ArrayList<TagParametersCommand> capsuleCommands = new ArrayList<TagParametersCommand>(
					fileCommands);
			group = system.getGroup("capsule group");
			writeEntityGroup(group, writer, capsuleCommands, OFFSET);

			// add the container, beginLine and endLine parameters
			ArrayList<TagParametersCommand> methodCommands = new ArrayList<TagParametersCommand>(
					capsuleCommands);
			methodCommands.add(new SingleTagParameterCommand("container") {
				@Override
				public String computeValue(AbstractEntityInterface toProcess) {
					return toProcess.belongsTo("capsule").getName();
				}
			});

			// Adds two attributes at once, or none when `computeAnchors` returns null.
			methodCommands.add(new TagParametersCommand() {
				public List<TagParameter> computeParameters(
						AbstractEntityInterface toProcess) {
					int[] anchors = computeAnchors(toProcess);
					List<TagParameter> list = null;
					if (anchors != null) {
						list = new ArrayList<TagParameter>(2);
						list.add(new TagParameter("beginLine", Integer
								.toString(anchors[0])));
						list.add(new TagParameter("endLine", Integer
								.toString(anchors[1])));
					}
					return list;
				}
			});

			// Methods and functions share one command list, so both carry container, package, path
			// and line attributes.
			group = system.getGroup("method group");
			writeEntityGroup(group, writer, methodCommands, OFFSET);

			group = system.getGroup("function group");
			writeEntityGroup(group, writer, methodCommands, OFFSET);

			// The root element is closed only on the normal path. The finally block still closes
			// the writer after a failure, leaving an unterminated document.
			writer.println(endTag(MAIN_TAG));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

	}

	private void writeEntityGroup(GroupEntity group, PrintWriter writer,
			Collection<TagParametersCommand> commands, String offset) {

		// Elements that are not entities are skipped silently.
		Collection<?> elements = group.getElements();
		for (Object curr : elements) {
			if (!(curr instanceof AbstractEntityInterface)) {
				continue;
			}
			writeEntityData((AbstractEntityInterface) curr, writer, commands,
					offset);
		}
	}

	private void writeEntityData(AbstractEntityInterface entity,
			PrintWriter writer, Collection<TagParametersCommand> commands,
			String offset) {

		// Flaw tags are buffered, so the entity start tag, which needs all attributes, is printed
		// first, and entities with no flaws print nothing.
		String designFlaws = "";
		int numDesignFlaws = 0;
		ArrayList<String> designFlawNames = new ArrayList<String>(FastQualityModelUtil
				.findAvailableFlawsForEntityType(entity.getEntityType()
						.getName()));
		for (String designFlawName : designFlawNames) {
			if (entity.satisfiesCondition(designFlawName)) {
				// Each flaw tag already ends with a line separator, so the `println` below adds
				// one blank line after the list.
				designFlaws += offset
						+ offset
						+ createDesignFlawTag(designFlawName, entity, writer);
				numDesignFlaws++;
			}
		}

		if (numDesignFlaws > 0) {
			writer.println(offset + startTag(ENTITY_TAG, entity, commands));
			writer.println(designFlaws);
			writer.println(offset + endTag(ENTITY_TAG));
		}
	}

	private String createDesignFlawTag(String flawId,
			AbstractEntityInterface entity, PrintWriter writer) {

		DesignFlawParameterCommand parametersCommand = DesignFlawParameterCommand
				.getCommand(flawId);
		// Uses the type's "Short Detail" HTML for this flaw as the element text. If that element
		// is missing, the `designFlaw` element is empty.
		IHTMLContentProvider flawElement = entity.getEntityType()
				.findHTMLElement("Short Detail " + flawId);
		HTMLString valueString;
		if (flawElement == null) {
			valueString = new HTMLString();
		} else {
			valueString = flawElement.generateHTMLContent(entity, null);
		}
		// The HTML content is XML-escaped, so it appears as text, not as nested markup.
		return startTag(DESIGN_FLAW_TAG, entity, parametersCommand)
				+ escapeString(valueString.toString()) + endTag(DESIGN_FLAW_TAG)
				+ System.getProperty("line.separator");
	}

	private String startTag(String tagName, AbstractEntityInterface entity,
			TagParametersCommand tagParamsCommand) {
		Collection<TagParametersCommand> commands = new ArrayList<TagParametersCommand>(
				1);
		commands.add(tagParamsCommand);
		return startTag(tagName, entity, commands);
	}

	private String startTag(String tagName, AbstractEntityInterface entity,
			Collection<TagParametersCommand> tagParamsCommands) {

		// Each attribute is followed by a space, giving for example `<entity type="x" name="y" >`;
		// with no attributes the result is `<entity >`.
		String toReturn = "<" + tagName + " ";
		List<TagParameter> tagParameters = new LinkedList<TagParameter>();
		for (TagParametersCommand command : tagParamsCommands) {
			List<TagParameter> params = command.computeParameters(entity);
			// a command may have no parameters for this entity
			if (params != null) {
				tagParameters.addAll(params);
			}
		}
		for (Iterator<TagParameter> it = tagParameters.iterator(); it.hasNext();) {
			TagParameter currParam = it.next();
			String value = currParam.getValue();
			// Attributes with null values are left out, for example path when the source file is
			// not found in the workspace.
			if (value != null) {
				toReturn += formatParameter(currParam.getName(), value) + " ";
			}
		}
		return toReturn + ">";
	}

	private String startTag(String tag) {
		return "<" + tag + ">";
	}

	private String endTag(String tag) {
		return "</" + tag + ">";
	}

	private String formatParameter(String paramName, String paramValue) {
		return paramName + "=" + "\"" + escapeString(paramValue) + "\"";
	}

	private String escapeString(String toEscape) {
		return StringEscapeUtils.escapeXml(toEscape);
	}

	// computes the first and last source line of the entity
	private static int[] computeAnchors(AbstractEntityInterface entity) {

		// Null is returned when the entity has no location, when its file is unknown, or when its
		// source code is unavailable.
		int[] toReturn = null;

		if (!(entity instanceof IEntityWithLocation)) {
			return toReturn;
		}
		Location location = ((IEntityWithLocation) entity).getLocation();
		com.allenex.memoria.core.File file = location.getFile();
		if (file == null || file.equals(com.allenex.memoria.core.File.getUnknownFile())) {
			return toReturn;
		}

		int firstLine = 1;
		int lastLine = 1;
		int beginColumn = 0;
		int endColumn = 0;
		int lastNewLine = 0;
		String code = ModelUtil.getSourceCode(file);

		int firstChar = location.getStartChar();
		int lastChar = location.getEndChar();
		if (code != null) {
			// Scans characters before `lastChar`; this requires `lastChar` to be within the code's
			// length, or `charAt` throws. For "a\nb\nc" with `firstChar` 2 and `lastChar` 4, the
			// newlines at 1 and 3 give `firstLine` 2 and `lastLine` 3, both 1-based.
			for (int i = 0; i < lastChar; i += 1) {
				if (code.charAt(i) == '\n') {
					// A newline at or before `firstChar` pushes the start to a later line.
					if (i <= firstChar) {
						firstLine += 1;
					}

					if (i <= lastChar) {
						lastLine += 1;
					}

					lastNewLine = i;
				}
				if (i == firstChar) {
					beginColumn = i - lastNewLine;
				}
			}

			endColumn = lastChar - lastNewLine;
			if (endColumn > 0) {
				endColumn--;
			}
			if (beginColumn > 0) {
				beginColumn--;
			}

			toReturn = new int[2];
			toReturn[0] = firstLine;
			toReturn[1] = lastLine;
		}

		return toReturn;
	}

	/**
	 * Resolves the entity's model file to an OS-specific absolute path inside the matching
	 * workspace project. Null is returned if there is no file, the file is unknown, no project
	 * matches, or the file does not exist there.
	 */
	private static String getSourceCodePath(AbstractEntityInterface entity) {

		com.allenex.memoria.core.File file = getEntityFile(entity);

		if (file == null || file.equals(com.allenex.memoria.core.File.getUnknownFile())) {
			return null;
		}

		// The model's full name is read as a portable, slash-separated path relative to the
		// project.
		IPath path = Path.fromPortableString(file.getFullName());
		IFile fileToCheck = null;

		IProject project = getProject();
		if (project != null) {
			fileToCheck = project.getFile(path);
			if (fileToCheck != null && fileToCheck.exists()) {
				return fileToCheck.getRawLocation().toOSString();
			}
		}
		return null;
	}

	/**
	 * Located entities use their location's file and file entities are returned as themselves; any
	 * other entity gives null.
	 */
	private static com.allenex.memoria.core.File getEntityFile(AbstractEntityInterface entity) {

		com.allenex.memoria.core.File file = null;

		if (entity instanceof IEntityWithLocation) {
			file = ((IEntityWithLocation) entity).getLocation().getFile();
		} else if (entity instanceof com.allenex.memoria.core.File) {
			file = (com.allenex.memoria.core.File) entity;
		}
		return file;
	}

	private static IProject getProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] projects = workspace.getRoot().getProjects(8);
		for (int i = 0; i < projects.length; i++) {
			// Picks the first workspace project whose name equals the repository system's name;
			// null if none matches.
			if (projects[i].getName().equals(
					DefaultModelRepository.getModelRepository().getSystem().getName())) {
				return projects[i];
			}
		}
		return null;
	}
}
