/*
 * Exports a model's quality results into a folder. It writes report.xml holding the Quality
 * Deficit Index of the system and of each "model subsystem" member with nonzero TOTALLOC, then the
 * design problems flagged on the system itself and on its contained entities, and finally renders
 * two HTML pages beside it. The XML is built as strings by helpers that share startTag, endTag and
 * text, and is written once through a UTF-8 PrintWriter. execute drives the whole sequence and
 * reports I/O failures by printing stack traces.
 */
package com.allenex.infusion.util;

import com.allenex.infusion.gui.ui.browser.links.NoLinkVisitor;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CreateXMLCommand {

	private final String folderName;
	/**
	 * Entity that supplies every report value, group and page; it is fully qualified because
	 * java.lang.System is also used here for console output and line separators.
	 */
	private final com.allenex.memoria.core.System system;

	public CreateXMLCommand(com.allenex.memoria.core.System system, String folderName) {
		this.system = system;
		this.folderName = folderName;
	}

	/**
	 * A path that exists as a plain file is refused; otherwise missing directories are created and
	 * report.xml, qdi_page.html and overview.html are written inside. The XML sections go in a
	 * fixed order under one design_flaws root: QDI entries, the system's own problems, then the
	 * problems of contained entities.
	 */
	public void execute() {
		File folder = new File(folderName);
		try {
			if (folder.exists() && !folder.isDirectory()) {
				System.out.println("-xml argument should be an existing folder path e.g.: -xml C:\\Documents\\");
				return;
			}
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// mkdirs reports failure only through its return value, so existence is tested again
			// here.
			if (folder.exists()) {
				File reportFile = new File(folder, "report.xml");
				if (!reportFile.exists()) {
					reportFile.createNewFile();
				}
				PrintWriter fw = new PrintWriter(reportFile, "UTF-8");
				fw.println("<?xml version=\"1.0\"?>");
				fw.println(startTag("design_flaws"));
				fw.print(printQDi(system));
				fw.print(designProblems(system));
				fw.print(containedDesignProblems(system));
				fw.println(endTag("design_flaws"));
				fw.close();
				File htmlFile = new File(folder, "qdi_page.html");
				if (!htmlFile.exists()) {
					htmlFile.createNewFile();
				}
				// The page named "Overview" goes to qdi_page.html, the file that every qdi element
				// points to.
				system.getPage("Overview", new NoLinkVisitor()).toFile(htmlFile.getAbsolutePath());

				File overviewHtmlFile = new File(folder, "overview.html");
				if (!overviewHtmlFile.exists()) {
					overviewHtmlFile.createNewFile();
				}
				system.getPage(new NoLinkVisitor()).toFile(overviewHtmlFile.getAbsolutePath());
			} else {
				System.out.println("Input folder could not be created, XML file not exported");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The system's own entry is always written, even when its TOTALLOC is 0, in which case
	 * normalize yields 0. Subsystems with a TOTALLOC of 0 are left out entirely.
	 */
	private String printQDi(AbstractEntityInterface system) {
		String result = printEntityQDI(system, system.getNumericalPropertyAsDouble("TOTALLOC"));
		for (AbstractEntityInterface subsystem : system.getGroup("subsystem group").applyFilter("model subsystem")) {
			double totalAllocated = subsystem.getNumericalPropertyAsDouble("TOTALLOC");
			if (totalAllocated != 0) {
				result += printEntityQDI(subsystem, totalAllocated);
			}
		}
		return result;
	}

	/**
	 * Builds one qdi element. The normalized value is the index per thousand of TOTALLOC,
	 * formatted to at most three decimals: QDI 5 over 3000 gives 1.6667, written as "1.667".
	 */
	private String printEntityQDI(AbstractEntityInterface entity, double totalAllocated) {
		String result = "";

		NumberFormat formatter = new DecimalFormat("#.###");
		result += startTag("qdi") + System.getProperty("line.separator");

		// qdi properties
		double qdi = entity.getNumericalPropertyAsDouble("Quality Deficit Index");
		result += startTag("entity_type") + entity.translate(entity.getEntityType().getName()) + endTag("entity_type");
		result += startTag("entity_name") + text(entity.getName()) + endTag("entity_name");
		result += startTag("qdi_value") + formatter.format(qdi) + endTag("qdi_value");
		double normQDI = normalize(qdi, totalAllocated);
		result += startTag("qdi_normalized") + formatter.format(normQDI) + endTag("qdi_normalized");
		result += startTag("qdi_page") + "qdi_page.html" + endTag("qdi_page");
		result += startTag("overview") + "overview.html" + endTag("overview");

		result += endTag("qdi");
		return result;
	}

	/**
	 * An element is emitted only if the entity is true for at least one flaw available to its
	 * type. Flaw names are sorted, so design_problem lines come out alphabetically. A scope tag is
	 * added for each of system, subsystem, file and class the entity belongs to. If no flag is
	 * true, the partly built string is thrown away and "" is returned.
	 */
	private String designProblems(AbstractEntityInterface entity) {
		String result = "";
		Collection<String> badPatterns = FastQualityModelUtil.findAvailableFlawsForEntityType(entity.getEntityType().getName());
		if (badPatterns.size() > 0) {
			ArrayList<String> l = new ArrayList<String>(badPatterns);
			Collections.sort(l);
			result += startTag("element") + System.getProperty("line.separator");
			result += startTag("entity_type") + entity.translate(entity.getEntityType().getName()) + endTag("entity_type");
			result += startTag("entity_name") + text(entity.getStringProperty("name")) + endTag("entity_name");

			AbstractEntityInterface system = entity.belongsTo("system");
			AbstractEntityInterface subsystem = entity.belongsTo("subsystem");
			AbstractEntityInterface file = entity.belongsTo("file");
			AbstractEntityInterface clazz = entity.belongsTo("class");

			if (system != null) {
				result += startTag("system_scope") + text(system.getName()) + endTag("system_scope");
			}
			if (subsystem != null) {
				result += startTag("subsystem_scope") + text(subsystem.getName()) + endTag("subsystem_scope");
			}
			if (file != null) {
				result += startTag("file_scope") + text(file.getName()) + endTag("file_scope");
			}
			if (clazz != null) {
				result += startTag("class_scope") + text(clazz.getName()) + endTag("class_scope");
			}
			int counter = 0;
			for (String s : l) {
				if (entity.getBooleanProperty(s) == true) {
					result += startTag("design_problem") + s + endTag("design_problem");
					counter++;
				}
			}
			if (counter > 0) {
				result += endTag("element");
			} else
				result = "";
		}
		return result;
	}

	/**
	 * Walks every sub-entity type reachable from the entity's type and takes the entity's group
	 * named "<type> group". Each filter of that type whose name starts with "model " narrows the
	 * group in turn. designProblems output is then appended for every remaining member, with
	 * progress printed per type.
	 */
	private String containedDesignProblems(AbstractEntityInterface entity) {
		String result = "";
		ArrayList<EntityType> childrenList = EntityTypeManager.getRecursiveAllSubEntityTypesFor(entity.getEntityType());
		for (EntityType type : childrenList) {
			System.out.println("Checking for design flaws at " + type.getName() + " level");
			GroupEntity group = entity.getGroup(type.getName() + " group");
			for (String filter : EntityTypeManager.getAllFiltersForName(type.getName())) {
				if (filter.startsWith("model ")) {
					group = group.applyFilter(filter);
				}
			}
			for (AbstractEntityInterface containedEntity : group) {
				result += designProblems(containedEntity);
			}
		}
		return result;
	}

	/** A name as element text: the ampersand is escaped first, so the entities added for "<" and ">" are not escaped again. */
	private String text(String name) {
		return name.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	private String startTag(String name) {
		return "<" + name + ">";
	}

	/**
	 * Start tags carry no line break and end tags end with the platform separator, so each
	 * element, or each element's closing tag, ends its own line.
	 */
	private String endTag(String name) {
		return "</" + name + ">" + System.getProperty("line.separator");
	}

	/**
	 * A zero total maps to 0.0 instead of being divided by.
	 */
	private double normalize(double entityQDI, double totalAllocated) {
		if (totalAllocated == 0)
			return 0.0;
		else
			return (entityQDI / totalAllocated) * 1000;
	}

}
