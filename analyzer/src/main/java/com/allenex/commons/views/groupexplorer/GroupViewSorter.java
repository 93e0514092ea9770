/*
 * Orders rows of a group tree table for the column and direction set through doSort; the viewer
 * applies the order through compare. Column 0 orders by name. Rows for flawed element types are
 * ranked by how many sub entity types their type has. When a reference group is given, rows whose
 * entity belongs to it come first. Other columns order numerically, largest first, summing leaf
 * values for rows with children; direction 1 reverses the result.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.DuplicationWrapper;
import com.allenex.commons.views.groupexplorer.elements.FlawedElementTypeWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.commons.views.groupexplorer.elements.QDIGroupWrapper;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class GroupViewSorter extends ViewerSorter
{

	private int column;

	private int direction;

	/**
	 * Reference group for column 0. Once set, it persists through later doSort calls that do not
	 * pass one, until it is replaced.
	 */
	private GroupEntity firstEntities;

	public GroupViewSorter()
	{
		

	}

	/**
	 * Every doSort variant except the one taking a direction resets direction to 0, the unreversed
	 * order.
	 */
	public void doSort(int column)
	{
		this.direction = 0;
		this.column = column;
	}

	public void doSort(int column, GroupEntity firstEntities)
	{
		this.direction = 0;
		this.column = column;
		this.firstEntities = firstEntities;
	}

	public void doSort(int column, int direction)
	{
		this.direction = direction;
		this.column = column;
	}

	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int rc = 0;
		
		TreeViewer viewerTree = (TreeViewer) viewer;
		ITreeContentProvider cp = (ITreeContentProvider) viewerTree.getContentProvider();
		GroupViewElement comp1 = (GroupViewElement) e1;
		GroupViewElement comp2 = (GroupViewElement) e2;
		switch (column)
		{
		case 0:				
			if (comp1 instanceof QDIGroupWrapper && comp2 instanceof QDIGroupWrapper)
			{
				QDIGroupWrapper csw1 = (QDIGroupWrapper) comp1;
				QDIGroupWrapper csw2 = (QDIGroupWrapper) comp2;				
				int impact = -(int)Math.floor( csw1.getImpact()-csw2.getImpact());				
			}
			
			if (comp1 instanceof FlawedElementTypeWrapper && comp2 instanceof FlawedElementTypeWrapper)
			{
				String entity1Name = ((FlawedElementTypeWrapper) comp1).getName().toLowerCase();
				String entity2Name = ((FlawedElementTypeWrapper) comp2).getName().toLowerCase();
				
				if(entity1Name.equals(entity2Name)){
					return 0;
				}
				
				// Types with more recursive sub types come first: if the first has 5 and the
				// second 2, b-a is -3 and the first sorts ahead. These returns skip the direction
				// flip at the end.
				int a = EntityTypeManager.getRecursiveAllSubEntityTypesFor(EntityTypeManager.getEntityTypeForName(entity1Name)).size();
				int b = EntityTypeManager.getRecursiveAllSubEntityTypesFor(EntityTypeManager.getEntityTypeForName(entity2Name)).size();
				return b-a;
								
			}			

			AbstractEntityInterface entity1 = comp1.getEntity();
			AbstractEntityInterface entity2 = comp2.getEntity();

			// Without a reference group, or when either row has no entity, only names decide.
			if (firstEntities != null && entity1 != null && entity2 != null)
			{				

				// Group members sort ahead of non-members. Within each side, names are compared
				// case-sensitively with String.compareTo.
				if (isInGroup( entity1) && isInGroup( entity2))
				{
					String name1 = comp1.getName();
					String name2 = comp2.getName();
					rc = name1.compareTo(name2);
				}
				else if (isInGroup( entity1) && !isInGroup( entity2))
				{
					rc = -1;
				}
				else if (!isInGroup( entity1) && isInGroup( entity2))
				{
					rc = 1;
				}				
				else
				{
					String name1 = comp1.getName();
					String name2 = comp2.getName();
					rc = name1.compareTo(name2);
				}
			}
			else
			{
				rc = comp1.getName().compareTo(comp2.getName());
			}
			break;

		default:
			// A column index past the tree's last column leaves rc at 0, so every pair counts as
			// equal.
			if (viewerTree.getTree().getColumnCount() > column)
			{
				String columnLabel = viewerTree.getTree().getColumn(column).getText();				

				if (comp1 instanceof QDIGroupWrapper && comp2 instanceof QDIGroupWrapper)
				{
					QDIGroupWrapper csw1 = (QDIGroupWrapper) comp1;
					QDIGroupWrapper csw2 = (QDIGroupWrapper) comp2;
					// The impacts are compared, then negated, so the larger impact comes first.
					int a = Double.compare(csw1.getImpact(), csw2.getImpact());
					rc = -a;
				}				
				else if (comp1 instanceof DuplicationWrapper&& comp2 instanceof DuplicationWrapper)
				{
					rc = comp1.getName().compareTo(comp2.getName());
				}					
				else if (cp.hasChildren(comp1) && cp.hasChildren(comp2))
				{
					// Rows with children compare by the sum of their leaf values, negated so the
					// larger sum comes first. Sums 3.0 and 5.0 give compareTo -1, negated to 1, so
					// the 5.0 row leads.
					Double sum1 =getSumValue( cp, comp1, columnLabel);;
					Double sum2 = getSumValue( cp, comp2, columnLabel);					
					rc = -sum1.compareTo(sum2);
				}
				else
				{						
					try
					{
						String name1 = comp1.getValue(columnLabel);
						String name2 = comp2.getValue(columnLabel);
						// A null value or one that does not parse as a number counts as a tie.
						rc = -Double.valueOf(name1).compareTo(Double.valueOf(name2));
					}
					catch (NullPointerException | NumberFormatException ex)
					{
						ex.printStackTrace();
						rc = 0;
					}

				}
			}
			break;
		}
		// direction 1 flips the order
		if (direction == 1)
		{
			// Flipping here reverses every order chosen above, including the impact and sum
			// orders.
			rc = -rc;
		}
		return rc;
	}

	private boolean isInGroup(AbstractEntityInterface entity)
	{
		// An empty reference group makes no entity a member.
		if (firstEntities.size() > 0)
		{
			AbstractEntityInterface first = firstEntities.getElementAt(0);
			// If the entity has the same type as the group's first element, the group itself is
			// asked about membership.
			if (first.getEntityType().getName().compareTo(entity.getEntityType().getName()) == 0)
			{			
				return firstEntities.isInGroup(entity);
			}
			else
			{
				
				// For a different type, the entity's own group must share at least one element
				// with the reference group. That group is named after the first element's type
				// plus " group", so type "class" gives "class group".
				String qdiOfFirst = first.getEntityType().getName();
				qdiOfFirst = qdiOfFirst +  " group";
				
				GroupEntity groupEntity =  entity.getGroup(qdiOfFirst);					
				int size = groupEntity.intersect(firstEntities).size();
				if (size > 0)
				{					
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only AbstractEntityWrapper leaves contribute. Values that are missing or do not parse as a
	 * number add 0, as do other leaves.
	 */
	private Double getSumValue(ITreeContentProvider cp, GroupViewElement viewerElement, String columnLabel )
	{
		Double value = 0.0;
		if (cp.hasChildren(viewerElement))
		{
			Object[] children = cp.getChildren(viewerElement);
			for (Object o1 : children)
			{
				
				if (cp.hasChildren(o1))
				{
					// Nested groups add their own recursive totals, so a row's sum covers every
					// leaf at any depth.
					Double dd = getSumValue(cp, (GroupViewElement) o1, columnLabel);
					value = value + dd;
				}
				else
				{
					if (o1 instanceof AbstractEntityWrapper)
					{
						AbstractEntityWrapper csw = (AbstractEntityWrapper) o1;						
						try
						{
							Double d =  Double.valueOf(csw.getValue(columnLabel));
							value = value+d;
						}
						catch (NullPointerException | NumberFormatException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}
		
		return value;
	}
}
