/*
 * Renders report links as HTML and records, level by level, the pages those links lead to, so a
 * multi-page report can be generated up to a fixed depth. currentStack maps each level from 0 to
 * maxDepth-1 to its pages. The constructor stores the start page as processed, and each navigable
 * visit records its target one level below the current one unless that page is already known. A
 * caller reads a level's unprocessed pages with getLinksToBeProcessed, advances with
 * incrementStack and flags finished pages with markProcessed.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.commons.ui.activator.Activator;
import com.allenex.infusion.gui.ui.browser.links.comparatorlink.ComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.comparatorlink.IComparatorLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.GotoPageLink;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.IGotoPageLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.GraphLink;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.IGraphViewLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink.GroupWithMetricLink;
import com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink.IGroupWithSeverityLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.grouplink.GroupLink;
import com.allenex.infusion.gui.ui.browser.links.grouplink.IGroupLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.helplink.HelpLink;
import com.allenex.infusion.gui.ui.browser.links.helplink.IHelpLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.DesignFlawIgnoreLink;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.IDesignFlawIgnoreLink;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.IWriteIgnoreRuleLink;
import com.allenex.infusion.gui.ui.browser.links.ignoreDesignFlaw.WriteIgnoreRuleLink;
import com.allenex.infusion.gui.ui.browser.links.imagemaplink.IImageMapLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.imagemaplink.ImageMapLink;
import com.allenex.infusion.gui.ui.browser.links.multiplelink.IMultipleLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.multiplelink.MultipleLink;
import com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink.ISelfDuplicationComparatorLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink.SelfDuplicationComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.visualizationlink.IVisualizationLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.visualizationlink.VisualizationLink;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizedReportVisitor extends BaseLinkVisitor implements
		IGotoPageLinkVisitor, IGroupLinkVisitor,IGroupWithSeverityLinkVisitor, IGraphViewLinkVisitor,
		IHelpLinkVisitor, IDesignFlawIgnoreLink,
		IMultipleLinkVisitor, IComparatorLinkVisitor, IVisualizationLinkVisitor,IWriteIgnoreRuleLink,
		ISelfDuplicationComparatorLinkVisitor, IImageMapLinkVisitor {

	/**
	 * Maps a level index to the pages recorded at that level. intialize creates an empty list for
	 * each index below maxDepth, and no other keys are ever added, so get returns null for any
	 * other level.
	 */
	private final Map<Integer,List<OptimizedReportStackElement>> currentStack = new HashMap<Integer,List<OptimizedReportStackElement>>();
	/**
	 * Current rendering level. New targets go to level+1, and only incrementStack changes it after
	 * construction.
	 */
	private int level;
	/**
	 * Output folder that page files and the help image copies are resolved against.
	 */
	private final String path;
	private final int maxDepth;
	private final AbstractEntityInterface rootEntity;
	/**
	 * Read once from the preference store in the constructor. When false, shouldLink accepts every
	 * entity.
	 */
	private boolean shouldOptimize;

	/**
	 * intialize must run before addIfDoesNotExist, since recording looks up the list for the
	 * level. The start entity is stored as processed, so getLinksToBeProcessed never returns it.
	 * If level is maxDepth or more, it is not stored at all.
	 */
	public OptimizedReportVisitor(AbstractEntityInterface rootEntity,
			String path, AbstractEntityInterface entity, String pageName,
			int level, int maxDepth) {
		this.rootEntity  = rootEntity;
		this.path = path;
		this.level = level;
		this.maxDepth = maxDepth;
		intialize();
		addIfDoesNotExist(entity, pageName, level, true);
		shouldOptimize  =  Activator.getDefault().getPreferenceStore().getBoolean("should_optimize");
	}

	private void intialize() {
		for (int i = 0; i < maxDepth; ++i) {
			currentStack.put(i, new ArrayList<OptimizedReportStackElement>());
		}
	}

	

	/**
	 * Writes one AREA element of an image map for a non-group entity with coordinates, and an
	 * empty string otherwise. The target page comes from the page link that ResourceManager gives
	 * for the entity and is recorded one level down. Unlike the anchor visits, the href is written
	 * at every depth, with no last-level check as in defaultVisit.
	 */
	@Override
	public HTMLString visit(ImageMapLink theLink) {
		HTMLString aggregate = new HTMLString();
		AbstractEntityInterface child = theLink.getEntity();
		if (theLink.getCoordinates() != null && child != null
				&& !(child instanceof GroupEntity)) {
			GotoPageLink newLink = (GotoPageLink) ResourceManager.getLinkAction(
					LinkActionTypes.PAGE, child);
			addIfDoesNotExist(newLink.getEntity(), newLink.getPageName(),
					level + 1, false);
			aggregate.appendHTML("<AREA HREF=\"");
			aggregate.append(linkAddress2RelativeFilename(newLink));
			aggregate.appendHTML(new StringBuilder().append("\" ALT=\"")
					.append(theLink.getEntity().getName()).append("\" TITLE=\"")
					.append(theLink.getEntity().getName()).append("\" SHAPE=RECT")
					.append(" COORDS=\"").append(theLink.getCoordinates())
					.append("\"> ").toString());
		}
		return aggregate;
	}



	/**
	 * Like the ComparatorLink visit below, this writes only the displayed name, with no anchor and
	 * nothing recorded.
	 */
	@Override
	public HTMLString visit(SelfDuplicationComparatorLink theLink) {
		return theLink.getDisplayedName();

	}


	@Override
	public HTMLString visit(ComparatorLink theLink) {
		return theLink.getDisplayedName();
	}

	/**
	 * Linked by depth alone through defaultVisit. The target is not recorded, so no page for it is
	 * queued for generation.
	 */
	@Override
	public HTMLString visit(MultipleLink theLink) {
		return defaultVisit(theLink);
	}



	/**
	 * Produces empty markup, as the WriteIgnoreRuleLink visit does.
	 */
	@Override
	public HTMLString visit(DesignFlawIgnoreLink theLink) {
		return new HTMLString();
	}

	/**
	 * Writes a small page showing the help image and returns an anchor to it. The image is copied
	 * into path/imagesPath only when no copy exists yet, so later visits reuse it. For path /out
	 * on Unix the copy goes to /out/../../results/temp/ followed by the file name. Any exception
	 * is printed and swallowed, and the defaultVisit anchor is returned even when the page could
	 * not be written.
	 */
	@Override
	public HTMLString visit(HelpLink theLink) {
		try {
			String fileName = new StringBuilder().append(path)
					.append(File.separator).append(imagesPath())
					.append(File.separator).append(theLink.getFilenameOnly())
					.toString();
			HTMLString theString = new HTMLString();
			// The IMG source uses imagesPath alone, not prefixed with path as the copy target is.
			theString.appendHTML(new StringBuilder("<IMG SRC=\"file:")
					.append(imagesPath()).append(File.separator)
					.append(theLink.getFilenameOnly()).append("\">").toString());
			File theDir = new File(new StringBuilder().append(path)
					.append(File.separator).append(imagesPath()).toString());
			// mkdirs also creates any missing parent folders.
			if (!theDir.exists()) {
				theDir.mkdirs();
			}
			File file = new File(fileName);
			if (!file.exists()) {
				copyfile(theLink.getHelpFileWithFullPath(), fileName);
			}
			theString.toFile(linkAddress2Filename(theLink));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVisit(theLink);
	}

	/**
	 * Copies the file in 1024-byte chunks. The nested finally blocks close the output and then the
	 * input even when writing fails, and the input is still closed if the output cannot be opened.
	 * Errors are printed, not thrown, so callers cannot tell a failed copy from a successful one.
	 */
	private static void copyfile(String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);
			try {
				OutputStream out = new FileOutputStream(f2);
				try {
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at end of stream, which ends the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			System.out.println(new StringBuilder().append(ex.getMessage())
					.append(" in the specified directory.").toString());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Like MultipleLink, linked by depth alone and never recorded.
	 */
	@Override
	public HTMLString visit(GraphLink theLink) {
		return defaultVisit(theLink);
	}


	/**
	 * The entity must be a GroupEntity, or the cast throws ClassCastException. The group is
	 * recorded under page name Severity, which matches the _Severity suffix that
	 * linkAddress2RelativeFilename gives these addresses. A group found on an earlier level is
	 * always linked; otherwise defaultVisit decides by depth.
	 */
	@Override
	public HTMLString visit(GroupWithMetricLink theLink) {
		GroupEntity groupEntity = (GroupEntity)theLink.getEntity();
		addIfDoesNotExist(groupEntity, "Severity", level + 1, false);
		if (doesAlreadyExist(groupEntity,"Severity")) {
			return linkToPage(theLink);
		} else {
			return defaultVisit(theLink);
		}
	}

	/**
	 * Adds the pair only when the level is below maxDepth and the same entity and page name are
	 * not recorded at any level. Because the check spans all levels, a page keeps the first level
	 * it was found at, and a revisit never resets its processed flag. Example: with maxDepth 3, a
	 * target found from level 2 would go to level 3 and is dropped.
	 */
	private void addIfDoesNotExist(AbstractEntityInterface theEntity,
			String pageName, int level, boolean processed) {
		if (level >= maxDepth) {
			return;
		}

		for (List<OptimizedReportStackElement> stack : currentStack.values()) {
			for (OptimizedReportStackElement theElement : stack) {
				if (theElement.getTheEntity().equals(theEntity)
						&& theElement.getPageName().equals(pageName)) {
					return;
				}
			}
		}
		List<OptimizedReportStackElement> currentList = currentStack.get(level);
		currentList.add(new OptimizedReportStackElement(theEntity, pageName,processed ));
		// Stores the same list object again, so the map is unchanged; the add above already
		// updated its content.
		currentStack.put(level, currentList);
	}

	/**
	 * The entity must be a GroupEntity. Group pages use the empty page name, which matches the
	 * GotoPageLink_ prefix their file names are given.
	 */
	@Override
	public HTMLString visit(GroupLink theLink) {
		GroupEntity groupEntity = (GroupEntity)theLink.getEntity();
		addIfDoesNotExist(groupEntity, "", level + 1, false);
		if (doesAlreadyExist(groupEntity, "")) {
			return linkToPage(theLink);
		} else {
			return defaultVisit(theLink);
		}
	}

	/**
	 * Parameters and local variables are written as plain names and never recorded, so no pages
	 * are generated for them. For any other entity, the target is recorded one level down. It is
	 * then linked if it sits on an earlier level or if the depth allows.
	 */
	@Override
	public HTMLString visit(GotoPageLink theLink) {
		if(shouldIgnore(theLink.getEntity().getEntityType().getName()))
			return theLink.getDisplayedName();
		addIfDoesNotExist(theLink.getEntity(), theLink.getPageName(),
				level + 1, false);
		if (doesAlreadyExist(theLink.getEntity(), theLink.getPageName())) {
			return linkToPage(theLink);
		} else {
			return defaultVisit(theLink);
		}
	}

	/**
	 * Compares exact, case-sensitive type names. Any other spelling is not ignored.
	 */
	private  boolean shouldIgnore(String entityType){
		if(entityType.equals("parameter") 
				|| entityType.equals("local variable")){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Searches only levels 0 to level-1, so a page at the current or next level is not found,
	 * including one just added. Example: at level 1, a target first seen now is stored at level 2
	 * and this returns false. A target stored at level 0 returns true.
	 */
	private boolean doesAlreadyExist(AbstractEntityInterface theEntity,
			String pageName) {
		for (int i = 0; i < level; ++i) {
			for (OptimizedReportStackElement theElement : currentStack.get(i)) {
				if (theElement.getTheEntity().equals(theEntity)
						&& theElement.getPageName().equals(pageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * HelpLink uses this folder both under path, for the copy, and alone, for the IMG source.
	 */
	public String imagesPath() {
		return new StringBuilder().append("..").append(File.separator).append("..")
				.append(File.separator).append("results").append(File.separator)
				.append("temp").toString();
	}

	/**
	 * Links only while level is below maxDepth-1, because targets are recorded only at levels
	 * below maxDepth. Example: with maxDepth 3, levels 0 and 1 get anchors and level 2 gets the
	 * bare displayed name.
	 */
	private HTMLString defaultVisit(AbstractLinkAction theLink) {
		if (level < maxDepth - 1) {
			return linkToPage(theLink);
		} else {
			return new HTMLString().append(theLink.getDisplayedName());
		}
	}

	/**
	 * Builds a quoted anchor to the link's relative file name, with the displayed name as text and
	 * no underline.
	 */
	private HTMLString linkToPage(AbstractLinkAction theLink) {
		HTMLString theString = new HTMLString();
		theString.appendHTML("<a href=\"");
		theString.append(linkAddress2RelativeFilename(theLink));
		theString.appendHTML("\" style=\"text-decoration:none\">");
		theString.append(theLink.getDisplayedName());
		theString.appendHTML("</a>");
		return theString;
	}

	/**
	 * Turns a link address into its page's file name. After the class-name swap, every character
	 * that is not an ASCII letter, digit or underscore becomes an underscore, and .html is
	 * appended. For example, the address a.b(c) becomes a_b_c_.html.
	 */
	private String linkAddress2RelativeFilename(AbstractLinkAction theLink) {
		String result = theLink.getAddress().toString();
		// group pages are generated with the GotoPageLink prefix, so map the address onto it
		if(theLink instanceof GroupLink )
			result = result.replace(GroupLink.class.getSimpleName(), GotoPageLink.class.getSimpleName()+"_");
		else if(theLink instanceof GroupWithMetricLink){
			result = result.replace(GroupWithMetricLink.class.getSimpleName(), GotoPageLink.class.getSimpleName()+"_Severity");
		}
		char[] chars = result.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The three ranges are the ASCII digits, upper-case letters and lower-case letters,
			// and 95 is the underscore. replace swaps every occurrence of the character at once,
			// so later repeats find nothing left to change.
			if( ( (chars[i] >= 48 && chars[i] <= 57) |
					(chars[i] >= 65 && chars[i] <= 90) |
					(chars[i] >= 97 && chars[i] <= 122) |
					(chars[i] == 95) ) == false) {
				result = result.replace(chars[i], '_');
			}
		}
		result += ".html";
		return result;
	}

	/**
	 * Recorded with the empty page name, the same key that group pages use. So a visualization and
	 * a group page for one entity count as one recorded page.
	 */
	@Override
	public HTMLString visit(VisualizationLink theLink) {
		AbstractEntityInterface theEntity = theLink.getEntity();
		addIfDoesNotExist(theEntity, "", level + 1, false);
		if (doesAlreadyExist(theEntity, "")) {
			return linkToPage(theLink);
		} else {
			return defaultVisit(theLink);
		}
	}

	/**
	 * Returns a new list of the level's entries that are not yet processed. The entries themselves
	 * are shared, so setProcessed on them shows in the stack. level must be below maxDepth, since
	 * other levels have no list.
	 */
	public List<OptimizedReportStackElement> getLinksToBeProcessed(int level) {
		List<OptimizedReportStackElement> allCurrentStackAtCurrentLevel = currentStack.get(level);
		List<OptimizedReportStackElement> linksToBeProcessed = new ArrayList<OptimizedReportStackElement>();
		for (OptimizedReportStackElement optimizedReportStackElement : allCurrentStackAtCurrentLevel) {
			if(!optimizedReportStackElement.isProcessed()){
				linksToBeProcessed.add(optimizedReportStackElement);
			}
		}
		return linksToBeProcessed;
	}
	
	/**
	 * Moves rendering one level down. Later visits then record targets one level further, and
	 * doesAlreadyExist searches one more level. level is not checked against maxDepth.
	 */
	public void incrementStack() {
		level++;
	}

	/**
	 * Looks only in the current level's list. It must therefore be called once incrementStack has
	 * brought level to where the page was recorded; a page stored elsewhere stays unchanged.
	 */
	public void markProcessed(AbstractEntityInterface entity, String pageName) {
		List<OptimizedReportStackElement> theLinks = currentStack.get(level);
		for (OptimizedReportStackElement optimizedReportStackElement : theLinks) {
			if(optimizedReportStackElement.getTheEntity().equals(entity)
					&& optimizedReportStackElement.getPageName().equals(pageName)){
				optimizedReportStackElement.setProcessed(true);
			}
		}
	}

	/**
	 * Prefixes the relative file name with path and the separator, giving the file that a page is
	 * written to.
	 */
	public String linkAddress2Filename(AbstractLinkAction theLink) {
		String relativeName = linkAddress2RelativeFilename(theLink);
		return new StringBuilder().append(path).append(File.separator)
				.append(relativeName).toString();
	}

	@Override
	public boolean shouldCache() {
		return false;
	}

	/**
	 * When optimization is on and the root is a system, subsystem or package, methods, attributes,
	 * functions and variables are not linkable. Every other pairing is linkable, and so is every
	 * entity when optimization is off. Example: a package root with a method gives false, while a
	 * class root with a method gives true.
	 */
	@Override
	public boolean shouldLink(AbstractEntityInterface theEntity) {
		if(!shouldOptimize){
			return true;
		}
		String entityTypeName = theEntity.getEntityType().getName();
		String rootEntityType = rootEntity.getEntityType().getName();
		if((rootEntityType.equals("system") || rootEntityType.equals("subsystem")
				|| rootEntityType.equals("package")) && (entityTypeName.equals("method")
						|| entityTypeName.equals("attribute") || entityTypeName.equals("function")
						|| entityTypeName.equals("variable"))){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public HTMLString visit(WriteIgnoreRuleLink theLink) {
		return new HTMLString();
	}
}
