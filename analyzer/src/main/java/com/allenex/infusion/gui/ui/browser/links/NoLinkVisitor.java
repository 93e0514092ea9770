package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.infusion.gui.ui.browser.links.comparatorlink.ComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.comparatorlink.IComparatorLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.duplicationlink.DuplicationLink;
import com.allenex.infusion.gui.ui.browser.links.duplicationlink.IDuplicationLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.GotoPageLink;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.IGotoPageLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.GraphLink;
import com.allenex.infusion.gui.ui.browser.links.graphviewlink.IGraphViewLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink.GroupWithMetricLink;
import com.allenex.infusion.gui.ui.browser.links.groupWithSeveritylink.IGroupWithSeverityLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.grouplink.GroupLink;
import com.allenex.infusion.gui.ui.browser.links.grouplink.IGroupLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.groupsWithStrings.GroupsWithStrings;
import com.allenex.infusion.gui.ui.browser.links.groupsWithStrings.IGroupsWithStringsLinkVisitor;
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
import com.allenex.infusion.gui.ui.browser.links.opendoublemlt.IOpenDoubleMLTLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.opendoublemlt.OpenDoubleMLTLink;
import com.allenex.infusion.gui.ui.browser.links.openviewlink.IOpenViewLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.openviewlink.OpenViewLink;
import com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink.ISelfDuplicationComparatorLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.selfduplicationcomparatorlink.SelfDuplicationComparatorLink;
import com.allenex.infusion.gui.ui.browser.links.sourcelink.ISourceLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.sourcelink.SourceLink;
import com.allenex.infusion.gui.ui.browser.links.visualizationlink.IVisualizationLinkVisitor;
import com.allenex.infusion.gui.ui.browser.links.visualizationlink.VisualizationLink;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;

import java.io.File;

public class NoLinkVisitor extends BaseLinkVisitor implements
		IGotoPageLinkVisitor, IGroupLinkVisitor, IGraphViewLinkVisitor,
		IVisualizationLinkVisitor, IImageMapLinkVisitor, IHelpLinkVisitor,
		IDesignFlawIgnoreLink, IMultipleLinkVisitor, IComparatorLinkVisitor,
		IGroupWithSeverityLinkVisitor, ISelfDuplicationComparatorLinkVisitor,
		IOpenViewLinkVisitor, IOpenDoubleMLTLinkVisitor,
		IGroupsWithStringsLinkVisitor,ISourceLinkVisitor,IWriteIgnoreRuleLink, IDuplicationLinkVisitor {

	
	/**
	 * Joins two parent-folder steps, then results and temp, with the platform separator. On Unix
	 * this gives ../../results/temp and on Windows ..\..\results\temp. The value is the same on
	 * every call.
	 */
	public String imagesPath() {
		return new StringBuilder().append("..").append(File.separator).append("..")
				.append(File.separator).append("results").append(File.separator)
				.append("temp").toString();
	}

	protected HTMLString defaultVisit(AbstractLinkAction theLink) {
		HTMLString theString = new HTMLString();
		theString.appendHTML("<a href=http://");
		theString.append(theLink.getAddress());
		theString.appendHTML(" style=\"text-decoration:none\">");
		theString.append(theLink.getDisplayedName());
		theString.appendHTML("</a>");
		return theString;
	}

	/**
	 * Each visit below is the same one-line delegation to the shared defaultVisit. To change how a
	 * single link kind renders, replace that one body here. Editing defaultVisit would change
	 * every kind at once.
	 */
	@Override
	public HTMLString visit(GotoPageLink theLink) {
		return defaultVisit(theLink);
	}

	public HTMLString visit(MultipleLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(GroupLink theLink) {
		return defaultVisit(theLink);
	}



	public HTMLString visit(GraphLink theLink) {
		return defaultVisit(theLink);
	}

	public HTMLString visit(HelpLink theLink) {
		return defaultVisit(theLink);
	}


	@Override
	public HTMLString visit(VisualizationLink theLink) {
		return defaultVisit(theLink);
	}

	public HTMLString visit(ComparatorLink theLink) {
		return defaultVisit(theLink);
	}

	public HTMLString visit(SelfDuplicationComparatorLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(ImageMapLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(DesignFlawIgnoreLink theLink) {
		return defaultVisit(theLink);
	}



	@Override
	public HTMLString visit(GroupWithMetricLink theLink) {
		return defaultVisit(theLink);
	}

	/**
	 * Returns a constant. Nothing about the links visited changes the answer.
	 */
	@Override
	public boolean shouldCache() {
		return true;
	}

	/**
	 * The argument is never read, so every entity, null included, is reported as linkable.
	 */
	@Override
	public boolean shouldLink(AbstractEntityInterface theEntity) {
		return true;
	}

	@Override
	public HTMLString visit(OpenViewLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(OpenDoubleMLTLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(GroupsWithStrings theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(SourceLink theLink) {
		return defaultVisit(theLink);
	}
	
	@Override
	public HTMLString visit(DuplicationLink theLink) {
		return defaultVisit(theLink);
	}

	@Override
	public HTMLString visit(WriteIgnoreRuleLink theLink) {
		return defaultVisit(theLink);
	}


}
