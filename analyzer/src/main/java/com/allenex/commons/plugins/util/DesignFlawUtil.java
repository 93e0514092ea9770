/*
 * Builds the HTML text that explains a design flaw found on a model entity: an opening sentence,
 * the severity with a link to its evolution graph, the design properties it impacts, the estimated
 * refactoring effort, and links for ignoring it. Flaw-specific values are read from entity
 * properties whose names are built from the flaw name, such as "Severity " + name and "Refactoring
 * Effort " + name. The parts that depend on history take their version list from the system held
 * by the default model repository.
 */
package com.allenex.commons.plugins.util;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ITransition;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;

public class DesignFlawUtil {

    /**
     * Uses the abbreviation as the flaw name too, so the history lookup searches for the
     * abbreviated name.
     */
    public static HTMLString printFlawIntroduction(AbstractEntityInterface aei, String flawAbbr, ILinkVisitor lv) {
        return printFlawIntroduction(aei, flawAbbr, flawAbbr, lv);
    }

    /**
     * Yields text like "Foo is affected by GC because:", with the since-when part between the flaw
     * and "because:" only when the entity has history.
     */
    public static HTMLString printFlawIntroduction(AbstractEntityInterface aei, String flawAbbr, String flawName, ILinkVisitor lv) {
        HTMLString intro = new HTMLString().append(new HTMLString(aei.getName() + " is affected by ").msgError(new HTMLString(flawAbbr, true))).space();
        if (aei.hasHistory()) {
            intro = intro.append(intro.printSinceWhen(aei, flawName, DefaultModelRepository.getModelRepository().getSystem().getVersionNames(), lv))
                .space();
        }

        return intro.append("because:");

    }

    /**
     * Requires a non-empty version list, since the last element is read as the latest version, and
     * an entity with history, since getHistory() is dereferenced directly.
     */
    public static HTMLString printSeverityInfo(AbstractEntityInterface aei, String flawName, List<String> versions, ILinkVisitor lv) {

        boolean manual = false;
        boolean found = false;

        String latestVersion = versions.get(versions.size() - 1);
        ITransition trans = aei.getHistory().findTransition(latestVersion);
        if (trans != null) {

            // An event named exactly after the flaw in the latest transition marks it as manual,
            // which suppresses the evolution link; a "Severity " event marks a change in severity.
            if (trans.findEvent(flawName) != null) {
                manual = true;
            }
            if (trans.findEvent("Severity " + flawName) != null) {
                found = true;
            }
        }
        double currentSeverity = aei.getNumericalPropertyAsDouble("Severity " + flawName);
        HTMLString s = new HTMLString().messageInfo(new HTMLString("The severity of the " + flawName + " is: " + currentSeverity));
        HTMLString b = null;

        if (!manual) {
            if (found) {
                // The previous versions are all but the latest, so the comparison is against the
                // value held before the current transition.
                List<String> vs = versions.subList(0, versions.size() - 1);

                String sv = aei.getHistory().searchForLatestValueinVersions("Severity " + flawName, vs);
                double ec = aei.getNumericalPropertyAsDouble("Severity " + flawName);
                // The trend link appears only for a positive current severity; at zero or below,
                // only the severity line is returned.
                if (ec > 0) {

                    Double csv = null;
                    try {
                        // A null or non-numeric stored value throws here and is caught below,
                        // leaving b null. Example: stored "3.0" with current 5.0 gives "increase";
                        // current 3.0 or lower gives "decrease", so an equal value counts as a
                        // decrease.
                        csv = Double.parseDouble(sv);
                        if (csv != null) {
                            if (ec > csv.doubleValue())
                                b = new HTMLString().link(new HTMLString("Explore the Evolution Graph"), LinkActionTypes.ACTION_LINK, lv, aei,
                                    "Severity " + flawName).append(" to see the ").msgError("increase").append(" of severity in relation to size.");
                            else
                                b = new HTMLString().link(new HTMLString("Explore the Evolution Graph"), LinkActionTypes.ACTION_LINK, lv, aei,
                                    "Severity " + flawName).append(" to see the ").msgPositive("decrease").append(" of severity in relation to size.");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // With no severity event in the latest transition, the link uses neutral wording
                // with no increase or decrease.
                b = new HTMLString().link(new HTMLString("Explore the Evolution Graph"), LinkActionTypes.ACTION_LINK, lv, aei,
                    "Severity " + flawName).append(" to see the evolution of severity in relation to size.");
            }
        }

        // The link is placed in an attention table on a new line, below the severity value.
        if (b != null)
            s = s.newline().attentionTable(b);
        return s;
    }

    /**
     * Output order is: impacted properties, severity info, the ignore block marked as OK, then the
     * refactoring effort last.
     */
    public static HTMLString appliesToAndIgnoreDesignFlaw(String name, List<String> properties, ILinkVisitor lv, AbstractEntityInterface entity) {

        HTMLString ret = new HTMLString();
        HTMLString impPro = new HTMLString();

        // Entities flagged as test code skip the impacts line, so impPro stays empty unless
        // history adds severity info.
        if (!entity.getBooleanProperty("is test")){
            impPro = new HTMLString().messageInfo(
                new HTMLString(name + " impacts: ").append(impactedDesignProperties(properties, lv, entity))
            ).hline();
        }

        if (entity.hasHistory()) {
            impPro = impPro.append(printSeverityInfo(entity, name, DefaultModelRepository.getModelRepository().getSystem().getVersionNames(), lv))
                .hline();
        }

        // Effort is shown only when the entity type has a computer for that property, so flaws
        // without an estimate add nothing here.
        if (entity.getEntityType().findPropertyComputer("Refactoring Effort " + name) != null) {
            ret = ret.hline().append("The refactoring effort required to eliminate this design flaw is estimated to be: ")
                .msgPositive(Integer.toString(entity.getNumericalPropertyAsInteger("Refactoring Effort " + name))).hline();
        }
        HTMLString ignore = new HTMLString().link(HTMLString.bold("Ignore the design flaw"), LinkActionTypes.IGNORE_DESIGN_FLAW, lv, entity, name)
            .append(
                ", if you have reasons to consider that it is not really an issue. " + "You can ").append(HTMLString.bold("undo this"))
            .append(" at any time from the ").append(HTMLString.bold(new HTMLString("Inspect"))).append(new HTMLString("&rarr;", true))
            .append(HTMLString.bold("Ignored Design Flaws")).append("  menu entry.");

        // Requires at least one "com.allenex.core.identity" extension, because [0] throws on an
        // empty array. Only the first element's moniker is checked.
        if (Platform.getExtensionRegistry().getConfigurationElementsFor("com.allenex.core.identity")[0].getAttribute("moniker").contains("hfusion")) {
            // Offers a persistent ignore rule in addition to the plain ignore link, only when the
            // moniker contains "hfusion".
            HTMLString ignoreIFile = new HTMLString().link(HTMLString.bold("Add an ignore rule "), LinkActionTypes.WRITE_IGNORE_RULE, lv, entity, name)
                .append("for this particular design problem instance. It will be persisted in the ignore file.");
            ignore = ignore.newline().append(ignoreIFile);
        }

        return impPro.messageMarkOk(ignore.newline()).append(ret);
    }

    /**
     * Joins the property names with ", " in list order; for example ["Coupling", "Cohesion"] gives
     * "Coupling, Cohesion", and an empty list gives empty HTML.
     */
    private static HTMLString impactedDesignProperties(List<String> properties2, ILinkVisitor lv, AbstractEntityInterface entity) {
        HTMLString s = new HTMLString();
        String[] properties = properties2.toArray(new String[properties2.size()]);
        for (int i = 0; i < properties.length; i++) {
            List<String> pr = new ArrayList<String>();
            pr.add(properties[i]);
            s = s.append(new HTMLString(properties[i]));
            if (i < properties.length - 1)
                s = s.append(", ");
        }
        return s;
    }


}
