package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;

/**
 * The overview pyramid of a system: size and complexity (NOP, NOC, NOM, LOC, CYCLO), coupling
 * (CALLS, FANOUT) and inheritance (average number of direct descendants, average hierarchy
 * height), with the ratios between neighbouring counts. Only model (non-library) elements count.
 */
public class OverviewPyramid {

	private GroupEntity packages;
	private GroupEntity classes;
	private GroupEntity operations;
	private double loc;
	private double cyclo;
	private double calls;
	private double fanout;
	private double avgNdd;
	private double avgHit;

	public void initMembers(AbstractEntityInterface system) {
		packages = system.getGroup("package group").applyFilter("is model").distinct();
		classes = system.getGroup("class group").applyFilter("is model").distinct();
		operations = system.getGroup("method group").union(system.getGroup("function group")).applyFilter("is model").distinct();
		loc = 0;
		cyclo = 0;
		calls = 0;
		fanout = 0;
		for (AbstractEntityInterface operation : operations.getElements()) {
			loc += operation.getNumericalPropertyAsDouble("LOC");
			cyclo += operation.getNumericalPropertyAsDouble("CYCLO");
			// distinct operations called by this one, and the classes they belong to
			calls += operation.getGroup("outgoing called operations").distinct().size();
			fanout += operation.getNumericalPropertyAsDouble("OCDO");
		}
		double children = 0;
		for (AbstractEntityInterface aClass : classes.getElements()) {
			children += aClass.getNumericalPropertyAsDouble("NOCHLD");
		}
		avgNdd = classes.size() == 0 ? 0 : children / classes.size();
		avgHit = system.getNumericalPropertyAsDouble("AHH");
	}

	public GroupEntity getNOP() {
		return packages;
	}

	public GroupEntity getNOC() {
		return classes;
	}

	public GroupEntity getNOM() {
		return operations;
	}

	public double getLOC() {
		return loc;
	}

	public double getCYCLO() {
		return cyclo;
	}

	public double getCALLS() {
		return calls;
	}

	public double getFANOUT() {
		return fanout;
	}

	public double getAVG_NDD() {
		return avgNdd;
	}

	public double getAVG_HIT() {
		return avgHit;
	}

	/**
	 * The pyramid as an HTML table: inheritance on top, size and complexity on the left (each ratio
	 * beside the two counts it divides), coupling on the right. Ratios with statistical thresholds
	 * are coloured blue (low), green (average) or red (high).
	 */
	public String buildHTMLPyramid(AbstractEntityInterface system, ILinkVisitor visitor) {
		initMembers(system);
		DecimalFormat f = new DecimalFormat("0.00");
		StringBuilder t = new StringBuilder();
		t.append(new HTMLString("Overview Pyramid").section().toString());
		t.append("<table cellspacing=\"1\" cellpadding=\"3\">");
		// columns: ratio, name, value | value, name, ratio
		t.append("<tr><td></td>").append(cell("NDD", f.format(avgNdd), true)).append(cell("AHH", f.format(avgHit), true))
				.append("<td></td></tr>");
		t.append("<tr>").append(ratio(packages.size(), classes.size(), "NOC_NOP", f))
				.append(cell("NOP", link(packages, visitor, "Packages"), false)).append("<td colspan=\"3\"></td></tr>");
		t.append("<tr>").append(ratio(classes.size(), operations.size(), "NOM_NOC", f))
				.append(cell("NOC", link(classes, visitor, "Classes"), false)).append("<td colspan=\"3\"></td></tr>");
		t.append("<tr>").append(ratio(operations.size(), loc, "LOC_NOM", f))
				.append(cell("NOM", link(operations, visitor, "Operations"), false))
				.append(cellRight("NOM", String.valueOf(operations.size())))
				.append(ratio(operations.size(), calls, "OCIO_NOM", f)).append("</tr>");
		t.append("<tr>").append(ratio(loc, cyclo, null, f)).append(cell("LOC", String.valueOf((int) loc), false))
				.append(cellRight("CALLS", String.valueOf((int) calls))).append(ratio(calls, fanout, null, f)).append("</tr>");
		t.append("<tr><td></td>").append(cell("CYCLO", String.valueOf((int) cyclo), false))
				.append(cellRight("FANOUT", String.valueOf((int) fanout))).append("<td></td></tr>");
		t.append("</table>");
		return t.toString();
	}

	private static String link(GroupEntity group, ILinkVisitor visitor, String title) {
		return new HTMLString().link(group, visitor, title).toString();
	}

	private static String cell(String name, String value, boolean inheritance) {
		String color = inheritance ? "#e8e8ff" : "#f0f0f0";
		return "<td bgcolor=\"" + color + "\">" + name + "</td><td bgcolor=\"" + color + "\" align=\"right\">" + value + "</td>";
	}

	private static String cellRight(String name, String value) {
		return "<td bgcolor=\"#fff0e0\" align=\"right\">" + value + "</td><td bgcolor=\"#fff0e0\">" + name + "</td>";
	}

	/**
	 * The cell of numerator / denominator; thresholdKey names the LOW/AVG/HIGH thresholds of the
	 * ratio (null when there are none).
	 */
	private static String ratio(double denominator, double numerator, String thresholdKey, DecimalFormat f) {
		if (denominator == 0) {
			return "<td align=\"right\">-</td>";
		}
		double value = numerator / denominator;
		String color = "black";
		if (thresholdKey != null) {
			double low = Threshold.getThreshold(thresholdKey + "_LOW");
			double high = Threshold.getThreshold(thresholdKey + "_HIGH");
			color = value < low ? "blue" : value > high ? "red" : "green";
		}
		return "<td align=\"right\"><font color=\"" + color + "\">" + f.format(value) + "</font></td>";
	}
}
