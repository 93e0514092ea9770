/*
 * Supplies the text, icon and background colour for each cell of a group tree table. Column 0
 * shows an entity's name property or its name. Other columns show a leaf's value, looked up by the
 * column's header text. Backgrounds come from a supplied colour filter or, without one, from the
 * set passed to setMatchedElements.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.commons.views.groupexplorer.elements.GroupViewElement;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.PropertyConstants;
import com.allenex.metameta.utils.html.ColorFilter;

import java.util.Set;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class GroupLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider,  PropertyConstants
{
	private TreeViewer viewer;
	/**
	 * Display.getCurrent returns null when called off a UI thread, so these colours take their
	 * device from the thread that builds the provider.
	 */
	private Device device = Display.getCurrent();
	private Color red = new Color(device, 255, 182, 193);
	private Color blue = new Color(device, 193, 209, 255);
	private final ColorFilter colorFilter;
	private Set<GroupViewElement> matchedElements;

	public GroupLabelProvider(TreeViewer viewer, ColorFilter resultColorFilter)
	{
		super();
		this.viewer = viewer;
		this.colorFilter = resultColorFilter;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// Only column 0 of an element that has an entity with a non-negative icon id gets an icon,
		// and only while the icon repository is loaded; otherwise null means no image.
		Image icon = null;
		AbstractEntityInterface entity = ((GroupViewElement) element).getEntity();
		if (entity != null && entity.getIconID() >= 0 && columnIndex == 0)
		{
			if (IconRepository.getInstance().repository != null)
			{
				icon = (Image) IconRepository.getInstance().repository.getIcon(entity.getIconID());
			}
		}
		return icon;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		String label = "";
		GroupViewElement comp = (GroupViewElement) element;

		
		switch (columnIndex)
		{
		case 0:
			if (comp instanceof AbstractEntityWrapper){
				if(comp.getEntity()!= null){
					// A "name" property, when present, takes precedence over the entity's own
					// name. Non-wrapper elements and wrappers without an entity fall back to the
					// element name.
					ResultEntity propertyEntity = comp.getEntity().getProperty("name");
					if(propertyEntity != null){
						label = (String) propertyEntity.getValue(); 
					}
					else{
						label = comp.getEntity().getName();	
					}								
				}
				else{
					return comp.getName();
				}
			}
			else{
				return comp.getName();
			}
			break;
		default:
			ITreeContentProvider cp = (ITreeContentProvider) viewer.getContentProvider();

			// Rows with children stay blank in value columns. Leaves look their value up by the
			// header text, so renaming a column changes which value is shown.
			if (cp.hasChildren(element))
			{
				label = "";
			}
			else
			{
				String columnLabel = viewer.getTree().getColumn(columnIndex).getText();
				label = comp.getValue(columnLabel);

			}

		}
		return label;
	}

	public Color getForeground(Object element, int columnIndex)
	{
		return null;
	}

	public Color getBackground(Object element, int columnIndex)
	{
		AbstractEntityInterface entity = ((GroupViewElement) element).getEntity();
		Color color = null;
		
		if (getColorFilter() != null)
		{
			
			// A filter result of 2 paints the pink background; any other result leaves the
			// default.
			int command = getColorFilter().getColorForEntity(entity);
			
			if (command == 2)
			{
				color = red;
			}
			else if (command == 2)
			{
				color = Display.getCurrent().getSystemColor(29);
			}
		}
		else
		{
			// Matched-element highlighting applies only when no colour filter was given at
			// construction.
			if(matchedElements != null && matchedElements.contains(element)){
				color = blue;
			}
		}
		
		
		
		return color;
	}

	public ColorFilter getColorFilter()
	{
		return this.colorFilter;
	}
	
	
	public void setMatchedElements(Set<GroupViewElement> data)
	{
		this.matchedElements = data;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		matchedElements = null;
	}
}
