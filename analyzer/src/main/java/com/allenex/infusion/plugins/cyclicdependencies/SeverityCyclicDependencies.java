/*
 * Computes a severity for a subsystem flagged as Cyclic Dependencies, and 0.0 otherwise. It
 * compares the subsystem's IF with that of every other member of its strongly connected component
 * in the subsystem graph. It counts the members with higher IF and keeps the largest gap.
 * SeverityMap grades both numbers, and the two grades are averaged with the gap counted twice.
 */
package com.allenex.infusion.plugins.cyclicdependencies;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class SeverityCyclicDependencies extends PropertyComputer {

	private static final long serialVersionUID = -9045566653879380359L;

	public SeverityCyclicDependencies() {
		super("Severity Cyclic Dependencies", "Severity of Cyclic Dependencies [severity]", "subsystem", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (!aei.getBooleanProperty("Cyclic Dependencies")) {
			return new ResultEntity(0.0);
		} else {
			double instability = aei.getNumericalPropertyAsDouble("IF");
			Node sysnode = new Node(aei);
			Graph graph = GraphUtil.buildGraph(aei, "system", "subsystem group", "fanout subsystems");
			ArrayList<AbstractNode> conComp = graph.findStrongConnectedComponents(sysnode);
			// Removes the subsystem's own node so the loop compares only the other members of its
			// component.
			conComp.remove(sysnode);
			int countViolations = 0;
			double gapViolations = 0;
			for (AbstractNode node : conComp) {
				AbstractEntityInterface subsys = ((Node) node).getAbstractEntity();
				double instability2 = subsys.getNumericalPropertyAsDouble("IF");
				// Only a strictly higher IF counts as a violation. gapViolations keeps the largest
				// positive gap and stays 0 when no member is more unstable.
				if (instability2 > instability) {
					countViolations++;
					double gap = instability2 - instability;
					if (gap > gapViolations) {
						gapViolations = gap;
					}
				}
			}
			int severityNumber = SeverityMap.getInstance().getGrade("SDP_NUMBER", countViolations);
			int severityGap = SeverityMap.getInstance().getGrade("SDP_GAP", gapViolations);

			// Integer division truncates the weighted average. For example, a count grade of 4 and
			// a gap grade of 2 give (4+4)/3 = 2.
			int severity = (severityNumber + 2 * severityGap) / 3;
			return new ResultEntity(severity);
		}
	}
}
