/*
 * Dialog that lists every metric of one entity in a four-column table. For each property computer
 * named by the entity's type and the accepted plugins, it reads the entity's value and the
 * computer's info text. The info text is split into a description and a bracketed quality
 * category. Rows are sorted by category priority, then by acronym, and each value is shown with
 * grouping and at most two decimals. The priorities live in a static map that each constructor
 * fills.
 */
package com.allenex.commons.ui.dialogs;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.export.activator.CoreActivator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.utils.html.HTMLString;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class MetricsDialog extends TitleAreaDialog {	
		
	private AbstractEntityInterface entity;
	/**
	 * Shared by all dialogs; every constructor puts the same five entries again, and a category
	 * absent from it counts as priority 0 in compareTo.
	 */
	private static Map<String,Integer> priorities = new HashMap<String,Integer>();
	
	/**
	 * One table row. Its ordering uses the outer static priority map.
	 */
	private class TableCell implements Comparable<TableCell> {
		private final String categories;
		private final String acronym;
		private final String description;
		private final String value;

		public TableCell(String categories, String acronym, String description, String value) {
			this.categories = categories;
			this.acronym = acronym;
			this.description = description;
			this.value = value;
		}

		@Override
		public int compareTo(TableCell other) {
			Integer priority= priorities.get(categories);
			Integer otherPriority = priorities.get(other.categories);
			// A category missing from the map, such as "-" or a combined string, counts as
			// priority 0 and puts this row first.
			if (priority == null) priority = 0;
			if (otherPriority == null) otherPriority = 0;
			// This compares Integer objects with ==, which matches equal priorities here because 0
			// to 5 are boxed through Integer.valueOf's cache of -128 to 127.
			if (priority == otherPriority) {
				return acronym.compareTo(other.acronym);
			} else {
				// Values range from 0 to 5, so the subtraction cannot overflow. Example:
				// Complexity (1) against Coupling (3) gives -2, which puts Complexity first.
				return priority-otherPriority;
			}
		}
	}

	
	public MetricsDialog(Shell parentShell, AbstractEntityInterface entity) {
		super(parentShell);
		// Sets the row order of the known categories: Complexity first, then Encapsulation,
		// Coupling, Inheritance and Cohesion last.
		priorities.put("Complexity", 1);
		priorities.put("Encapsulation", 2);
		priorities.put("Coupling", 3);
		priorities.put("Inheritance", 4);
		priorities.put("Cohesion", 5);
		this.entity = entity;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("Essential Metrics");
		ImageDescriptor descriptor = ImageUtil.getImageDescriptor("properties.gif");
		Image image = descriptor.createImage();
		int width = image.getBounds().width;
		int height = image.getBounds().height;
		// The title image is a new image built from the icon's data scaled to twice its width and
		// height, so the original can be disposed on the next line.
		setTitleImage(ImageUtil.ownedImage(parent, new Image(image.getDevice(), image.getImageData().scaledTo(width*2, height*2))));
		image.dispose();
		setMessage("Essential metrics for "+HTMLString.entityTypeName(entity)+" "+entity.getName());
		
		Composite parentComp = (Composite) super.createDialogArea(parent);
		parentComp.setLayout(new GridLayout());
		
		Composite composite = new Composite(parentComp, SWT.NONE);
		GridData gidata = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gidata);

		// Create the table columnlayout to which we will set the columns , set the weight and
		// set the table in the column layout.
		TableColumnLayout columnLayout = new TableColumnLayout();
		composite.setLayout(columnLayout);

		// create and set the tableviewer
		final TableViewer tv = new TableViewer (composite,  SWT.BORDER | SWT.MULTI);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 200;
		tv.getTable().setLayoutData(data);

		final String cols[] = new String[]{"Quality Concern","Metric Acronym", "Metric Name", "Value"};
		// The weights are relative: they sum to 135, so "Metric Name" gets 70/135, about 52% of
		// the width, and "Value" gets about 11%.
		final int weights[] = new int[] {25, 25, 70, 15 };

		// create the columns
		for(int i = 0; i<cols.length; i++) {
			TableViewerColumn viewCol = new TableViewerColumn (tv,  SWT.NONE);
			viewCol.getColumn().setText (cols[i]);
			viewCol.getColumn().setResizable(true);
			columnLayout.setColumnData(viewCol.getColumn(), new ColumnWeightData (weights[i]));
		}

		tv.getTable().setHeaderVisible(true);

		EntityType type = entity.getEntityType();

		ArrayList<String> ids = type.nameAllPropertyComputers(CoreActivator.getDefault().acceptedPlugins());
		List<TableCell> tableCells = new ArrayList<TableCell>();
		for (String id : ids) {
			PropertyComputer propComp = type.findPropertyComputer(id);
			// The value string is later fed to Double.parseDouble, so it must be numeric text or
			// building the table throws.
			String value = entity.getNumericalPropertyAsString(propComp.getDescriptorObject().getName());
			String info = propComp.getDescriptorObject().getInfo();
			String categories;
			String description;
			// Example: the info "Weighted Method Count [Complexity]" gives categories "Complexity"
			// and description "Weighted Method Count ", which keeps its trailing space.
			if (info.contains("[") && info.contains("]")) {
				categories = info.substring(info.indexOf("[")).replace("[", "").replace("]", "").trim();
				description = info.substring(0, info.indexOf("["));
			} else {
				// "-" marks a metric with no bracketed category; it has no priority entry, so it
				// sorts first.
				categories = "-";
				description = info;
			}
			TableCell tableCell = new TableCell(categories, propComp.getDescriptorObject().getName(), description, value);		
			tableCells.add(tableCell);
		}
		Collections.sort(tableCells);
		for (TableCell tc : tableCells) {
			TableItem item = new TableItem(tv.getTable(), SWT.NULL);
			item.setText(0, tc.categories);
			item.setText(1, tc.acronym);
			item.setText(2, tc.description);
			double d = Double.parseDouble(tc.value);
			// Pattern "#,###.##" adds grouping and rounds to at most two decimals: 12345.678 shows
			// as "12,345.68" and 3.0 as "3".
			DecimalFormat df = new DecimalFormat("#,###.##"); 
			item.setText(3,df.format(d));
		}

		tv.getTable().pack(); // re-layout the table
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button is OK, and it is the default; there is no Cancel.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}
	
	
}
