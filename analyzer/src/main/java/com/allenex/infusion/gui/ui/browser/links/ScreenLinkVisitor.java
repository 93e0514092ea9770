/*
 * Turns link objects into HTML for the screen browser by double dispatch: each link kind calls
 * back its matching visit overload. Every overload except the image-map one hands the link to
 * defaultVisit, which builds a single anchor from the link's address and displayed name. The
 * image-map overload instead emits an AREA element pointing at the entity's page link. shouldCache
 * and shouldLink return true on every call, so this visitor caches and links every entity it is
 * asked about.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.infusion.gui.ui.browser.links.actionlink.ActionLink;
import com.allenex.infusion.gui.ui.browser.links.actionlink.IActionLinkVisitor;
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
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements one visitor interface per link kind, so a single instance can render all of them.
 */
public class ScreenLinkVisitor extends BaseLinkVisitor
								implements IGotoPageLinkVisitor, IActionLinkVisitor,
                                IGroupLinkVisitor, IGraphViewLinkVisitor, IVisualizationLinkVisitor, IImageMapLinkVisitor,
                                IHelpLinkVisitor, IDesignFlawIgnoreLink, IMultipleLinkVisitor, IComparatorLinkVisitor, IGroupWithSeverityLinkVisitor, ISelfDuplicationComparatorLinkVisitor, IOpenViewLinkVisitor, IOpenDoubleMLTLinkVisitor,
                                IGroupsWithStringsLinkVisitor, ISourceLinkVisitor, IDuplicationLinkVisitor, IWriteIgnoreRuleLink {

    /**
     * Builds a path two levels up into results and then temp, using the platform separator; where
     * the separator is a slash, it returns ../../results/temp.
     */
    public String imagesPath() {
        return ".." + File.separator + ".." + File.separator + "results"+ File.separator + "temp";
    }


    // move it to an Utils!
    protected HTMLString defaultVisit(AbstractLinkAction link) {
		HTMLString actionADefault;
        try {
            actionADefault = new HTMLString()
                    .appendHTML("<a href=http://")
                    // TODO: should create a Utils class with URLEncode/URLDecode
                    .append( URLEncoder.encode(link.getAddress().toString(), "UTF-8" ) )
                    .appendHTML(">")
                    .append(link.getDisplayedName())
                    .appendHTML("</a>");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; when
            // it does, the raw address is written without encoding and without the displayed name.
            e.printStackTrace();
            actionADefault = new HTMLString().appendHTML("<a href=http://")
                    .append(link.getAddress())
                    .appendHTML(" >");
        }
        return actionADefault;
    }

    /**
     * Every link kind other than ImageMapLink, GotoPageLink included, goes through the same
     * defaultVisit anchor, so a change to defaultVisit changes the markup for all of them.
     */
    @Override
    public HTMLString visit(GotoPageLink link) {
		return defaultVisit(link);
	}
	
	public HTMLString visit(MultipleLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(GroupLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(GraphLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(HelpLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(VisualizationLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(ComparatorLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(SelfDuplicationComparatorLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(ImageMapLink link) {
		// Starts empty and is returned empty when any guard below fails, so callers get no AREA
		// rather than an error for an incomplete link.
		HTMLString html = new HTMLString();
		// Group entities are left out of the image map, as are links that lack coordinates or an
		// entity; a GroupEntity with coordinates set still yields an empty string.
		if(link.getCoordinates() != null && link.getEntity() != null && !(link.getEntity() instanceof GroupEntity)) {
			// The page link is requested from ResourceManager with the entity as its only
			// argument; the cast assumes the PAGE action type produces a GotoPageLink and throws
			// ClassCastException otherwise.
			GotoPageLink linkAction = (GotoPageLink) ResourceManager
					.getLinkAction(LinkActionTypes.PAGE, new Object[]{link.getEntity()});

			// The AREA takes the page link's address as HREF, the entity name as both ALT and
			// TITLE, and a rectangle whose COORDS are the link's coordinates string as given.
			html.appendHTML("<AREA HREF=\"")
				.append(linkAction.getAddress())
				.appendHTML(
						"\" ALT=\"" + link.getEntity().getName() + "\" TITLE=\""
								+ link.getEntity().getName()
								+ "\" SHAPE=RECT" + " COORDS=\""
								+ link.getCoordinates() + "\"> ");
		}
		
		return html;		
	}

	@Override
	public HTMLString visit(DesignFlawIgnoreLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(GroupWithMetricLink link){
		return defaultVisit(link);
	}
	
	@Override
	public boolean shouldCache() {
		return true;
	}
	
	@Override
	public boolean shouldLink(AbstractEntityInterface entity) {
		return true;
	}

	@Override
	public HTMLString visit(OpenViewLink link) {
		return defaultVisit(link);
	}

	@Override
	public HTMLString visit(OpenDoubleMLTLink link) {
		return defaultVisit(link);
	}

	@Override
	public HTMLString visit(GroupsWithStrings link) {
		return defaultVisit(link);
	}

	@Override
	public HTMLString visit(SourceLink link) {
		return defaultVisit(link);
	}

	@Override
	public HTMLString visit(DuplicationLink link) {
		return defaultVisit(link);
	}

	@Override
	public HTMLString visit(ActionLink link) {
		return defaultVisit(link);
	}
	
	@Override
	public HTMLString visit(WriteIgnoreRuleLink link) {
		return defaultVisit(link);
	}

}
