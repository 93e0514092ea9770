/*
 * Steps through the dependency cycles among an entity's subsystems. The first getNextCycle call
 * builds the subsystem graph, collects all cycles from the entity's node and sorts them by length.
 * Later calls, and getPreviousCycle, move a cursor over that sorted list, and status reports where
 * the cursor is. hasNext, hasPrevious and status read the cycle list, so getNextCycle must have
 * run first.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PackageDependencyModelProvider
{
	private final AbstractEntityInterface entity;
	private Graph graph;
	private ArrayList<ArrayList<AbstractNode>> allCycles;
	/**
	 * Zero-based cursor into allCycles; status shows it one-based.
	 */
	private int currentCycle;

	public PackageDependencyModelProvider(AbstractEntityInterface aei)
	{
		entity = aei;
		graph = null;
	}

	public ArrayList<AbstractNode> getNextCycle()
	{
		if (entity != null)
		{
			if (graph == null)
			{
				graph = GraphUtil
						.buildGraph(entity, "system", "subsystem group",
								"fanout subsystems");
				allCycles = graph.findAllCycles(new Node(entity));
				// Sorting by size puts the shortest cycles first: cycles of lengths 3, 2 and 5
				// come out as 2, 3, 5.
				Collections.sort(allCycles,
						new Comparator<ArrayList<AbstractNode>>()
						{
							public int compare(ArrayList<AbstractNode> first,
									ArrayList<AbstractNode> second)
							{
								return first.size() - second.size();
							}
						});
				currentCycle = 0;

				return allCycles.get(currentCycle);
			}
			else if (allCycles.size() - 1 > currentCycle)
			{
				currentCycle++;
				return allCycles.get(currentCycle);
			}
		}
		// An empty list is returned when no entity was given or when the cursor already sits on
		// the last cycle.
		return new ArrayList<AbstractNode>();
	}

	public ArrayList<AbstractNode> getPreviousCycle()
	{
		if (entity != null && currentCycle > 0)
		{
			currentCycle--;
			return allCycles.get(currentCycle);
		}

		return new ArrayList<AbstractNode>();
	}

	public boolean hasNext()
	{
		if (allCycles.size() - currentCycle != 1)
			return true;
		else
			return false;
	}

	public boolean hasPrevious()
	{
		if (currentCycle != 0)
		{
			return true;
		}
		else
			return false;
	}

	public ArrayList<AbstractNode> reset()
	{
		currentCycle = -1;
		return new ArrayList<AbstractNode>();
	}

	public String status()
	{
		// Counts at or above this limit are reported as "more than 500 cycles" rather than as the
		// exact number.
		int maxAllowedCycles = 500;

		String result = "Cycle " + Integer.toString(currentCycle + 1)
				+ " out of ";
		if (allCycles.size() < maxAllowedCycles)
			result += Integer.toString(allCycles.size()) + " cycles";
		else
			result += "more than " + maxAllowedCycles + " cycles";

		return result;
	}
}
