/*
 * Builds the "other design flaws" part of a duplication detail page. For a method that also
 * carries Data Clumps, Blob Operation or Intensive Coupling, it writes an info message and then
 * one link per flaw to that flaw's page, each with advice on how the flaw relates to the
 * duplication. The sibling duplication detail page appends this output after its own section. When
 * none of the three flags is set, the result is an empty HTMLString, so callers can append it
 * without checking.
 */
package com.allenex.commons.plugins.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

/**
 * Holds only a static helper and keeps no state.
 */
public class DuplicationUtil {

    /**
     * Returns either an empty fragment, or the message, an attention table of links and a closing
     * rule line. Example: a method with only "Blob Operation" set gets the message, one link to
     * its "BlobOperation" page with the complexity note, and then the rule line.
     */
    public static HTMLString otherDesignProblems(String category, AbstractEntityInterface element,
                                                 ILinkVisitor graphVisitor) {
        // Starting from an empty fragment is what lets the method return nothing visible when no
        // flag is set.
        HTMLString report = new HTMLString();
        // The three boolean properties are read here as a gate and read again below to choose each
        // link. Only methods with at least one of them produce output.
        if ((element.getBooleanProperty("Data Clumps")) || (element.getBooleanProperty("Blob Operation")) || (element.getBooleanProperty("Intensive Coupling"))) {
            // The info message is generic and is written once, whatever number of flags are set.
            report =
                report.messageInfo(new HTMLString("The method ").append(HTMLString.bold("has other design flaws").append(", " +
                                                                                                                  "that" +
                                                                                                                  " are " +
                                                                                                                  "particularly relevant" +
                                                                                                                  " in the " +
                                                                                                                  "context " +
                                                                                                                  "of " +
                                                                                                                  "this " +
                                                                                                                  "problem" +
                                                                                                                  "" + ". " +
                                                                                                                  "" +
                                                                                                                  "In order to properly redesign " +
                                                                                                                  "the " +
                                                                                                                  "method you also need to " +
                                                                                                                  "understand these aspects.")));
            // Links are collected in a separate fragment so that they can all be wrapped in one
            // attention table after the three checks.
            HTMLString others = new HTMLString();
            // count records how many links were written; the table is added only when it is
            // nonzero.
            int count = 0;
            if (element.getBooleanProperty("Data Clumps")) {
                // Links with the PAGE action to the element's "DataClumps" page, the flaw name
                // without its space. The advice points to the operations sharing the same
                // parameter subgroup and suggests extracting a new class. The closing newline
                // keeps the next link on its own line.
                others =
                        others.link(new HTMLString("Check why the method also has ").append(HTMLString.bold("Data Clumps")), LinkActionTypes.PAGE, graphVisitor, new Object[]{element, "DataClumps"}).append(". " +
                                                                                                                                                                                                  "Check " +
                                                                                                                                                                                                  "the " +
                                                                                                                                                                                                  "other " +
                                                                                                                                                                                                  "operations " +
                                                                                                                                                                                                  "that " +
                                                                                                                                                                                                  "share " +
                                                                                                                                                                                                  "the " +
                                                                                                                                                                                                  "same " +
                                                                                                                                                                                                  "subgroup " +
                                                                                                                                                                                                  "of " +
                                                                                                                                                                                                  "parameters " +
                                                                                                                                                                                                  "and " +
                                                                                                                                                                                                  "try " +
                                                                                                                                                                                                  "to " +
                                                                                                                                                                                                  "extract " +
                                                                                                                                                                                                  "a " +
                                                                                                                                                                                                  "part " +
                                                                                                                                                                                                  "of " +
                                                                                                                                                                                                  "the " +
                                                                                                                                                                                                  "functionality to " +
                                                                                                                                                                                                  "a " +
                                                                                                                                                                                                  "new class" +
                                                                                                                                                                                                  ""
                                                                                  + ".").newline();
                // One more link written.
                count++;
            }
            if (element.getBooleanProperty("Blob Operation")) {
                // Targets the "BlobOperation" page and notes that removing the duplication also
                // lowers this operation's complexity; it ends with a newline like the Data Clumps
                // entry.
                others =
                        others.link(new HTMLString("Check why the method also has ").append(HTMLString.bold("Blob " +
                                                                                                                   "Operation")), LinkActionTypes.PAGE, graphVisitor, new Object[]{element, "BlobOperation"}).append(". Removing the duplication will also reduce the complexity of this operation.").newline();
                // One more link written.
                count++;
            }
            // Checked last, so its link comes after the other two in the table.
            if (element.getBooleanProperty("Intensive Coupling")) {
                // Targets the "IntensiveCoupling" page and ties the advice to the case where the
                // duplicated fragment overlaps the coupled code. Unlike the two entries above,
                // this one ends without a newline.
                others =
                        others.link(new HTMLString("Check why the operation has also ").append(HTMLString.bold("Intensive" +
                                                                                                                         " Coupling")), LinkActionTypes.PAGE, graphVisitor, new Object[]{element, "IntensiveCoupling"}).append(". This is highly relevant especially if the duplicated fragment involves the part of the method where the intensive coupling occurs. If this is the case, this is an additional indication that factoring out a higher-level service is a highly recommended." +
                                                                                                                                                                                                                                "" +
                                                                                                                                                                                                                                "");
                count++;
            }
            // The table is added only when at least one link was written. The leading newline
            // separates it from the message.
            if (count != 0) {
                // The whole set of links goes into one attention table after the message.
                report = report.newline().attentionTable(others);
            }
            // The closing rule line is written only in the flagged case. An unflagged method gets
            // no line at all.
            report = report.hline();
        }
        // Either the empty fragment from the start or the full flagged section.
        return report;
    }

}
