package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the non-static methods this method calls on this/super or with no receiver, limited to
 * the class's potentially base methods.
 */
public class HierarchyMethodsCalled extends GroupBuilder
{

	private static final long serialVersionUID = 3301066988906475252L;

	public HierarchyMethodsCalled()
	{
		super("hierarchy methods called", "", new String[]{"method"});
	}

	/**
	 * Methods without a body and accessors give an empty list.
	 */
	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		Method thisMethod = (Method)thisEntity;
		FunctionBody body = thisMethod.getBody();
		GroupEntity inheritedMethods;
		//for extremly simple methods there is no body, we get null then
		if (body == null)
			return new ArrayList();
		//accessors are not processed
		else if (thisEntity.satisfiesCondition("is accessor"))
			return new ArrayList();
		// This list may hold repeats while scanning; they are removed only at the end.
		GroupEntity hierarchyMethodCallList = new GroupEntity(new ArrayList());
		//if this method belongs to the class (it is not destructor or constructor)
		if (thisMethod.hasEntityType("method"))
			inheritedMethods = (GroupEntity)thisMethod.belongsTo("class").getGroup("potentially base methods");
		//creating empty entity to avoid checking for null to avoid messy inheritance code
		else
			inheritedMethods = new GroupEntity(new ArrayList());
		// A call can have several receiver locations, and each matching one adds the called
		// function again.
		Iterator iterator = body.getCallList().iterator();
		while (iterator.hasNext())
		{
			Call call = (Call)iterator.next();
			ArrayList receivers = call.getInstanceList();
			Function called = call.getFunction();
			Iterator receiversIterator = receivers.iterator();
			while (receiversIterator.hasNext())
			{
				Location location = (Location)receiversIterator.next();
//Inherited methods
				//calls on this/super or without receiver
				if (
					(location.getKind() == Location.Kind.THIS_SUPER_RECEIVER) ||
					(location.getKind() == Location.Kind.NO_RECEIVER)) 
				{
					//for non-static methods
					if (called.getStatute() == 1)
					{
						//if the called function is among the potentially base methods
						if (inheritedMethods.isInGroup(called))
						{
							hierarchyMethodCallList.add(called);
						}
					}
				}
			}
		}
		// distinct drops the repeats; intersect keeps only functions also in "outgoing called
		// model operations", so anything that group leaves out is dropped here too.
		hierarchyMethodCallList = hierarchyMethodCallList.distinct().intersect(thisMethod.getGroup("outgoing called model operations"));
		return hierarchyMethodCallList.getElements();
	}
}
