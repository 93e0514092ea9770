/*
 * Exports the visible contents of a group tree viewer to an HTML table on disk. saveGroupView
 * schedules a background job that prepares the output folder and file. The job then hands the
 * widget reading to the UI thread. There, each root row is rendered column by column with its
 * descendants indented beneath it, and icons are copied as PNG files into an icons subfolder. The
 * job reports success before that UI work has run.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.utils.html.HTMLString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class SaveToHtmlCommand
{

	public SaveToHtmlCommand()
	{
		
	}

	public void saveGroupView(final TreeViewer viewer, final String outputPath)
	{		
		
		Job job = new Job("Saving view content to HTML file ...")
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				IStatus status = Status.OK_STATUS;
				// A null path writes nothing, yet the job still returns OK.
				if(outputPath !=null){
					final File folder = new File(outputPath);
					if(!folder.exists()){
						folder.mkdirs();
					}
					// The file is named after the folder itself: the path out/report yields
					// out/report/report.html.
					final File file = new File(folder.getAbsolutePath(), folder.getName()+".html");
					if(!file.exists()){
						try
						{
							file.createNewFile();
						}
						catch (IOException e)
						{
							e.printStackTrace();
							return Status.CANCEL_STATUS;
						}		
				    	    											
					}
					
					// the tree widget is read on the UI thread
					Display.getDefault().asyncExec(new Runnable()
					{
						
							 
						@Override
						public void run()
						{	
							// Files left in the icons folder by an earlier export to the same
							// place are deleted before new ones are written.
							File iconF = new File(folder, "icons");
							
							if(iconF.exists()){
								File[] oldIcons = iconF.listFiles();
								for (File file : oldIcons)
								{
									file.delete();
								}
								
							}
							else{
								iconF.mkdir();					    
							}
							
							TreeColumn[] columns = viewer.getTree().getColumns();
							List<HTMLString> headers = new ArrayList<HTMLString>();
							for (int i=0; i < columns.length; i++)
							{
								headers.add(new HTMLString(columns[i].getText()));	
							}
						
							List<List<HTMLString>> tree = new ArrayList<List<HTMLString>>();
							TreeItem[] roots = viewer.getTree().getItems();
							for (TreeItem treeItem : roots)
							{
								
								List<HTMLString> colStrings = new ArrayList<HTMLString>();
								// Each table cell holds one column of a root row, followed by that
								// column's text for all of the row's descendants.
								for (int column = 0; column < columns.length; column++)
								{
									HTMLString treeRoot = printItem(folder,iconF,treeItem, column);																	
									HTMLString childRoots = addItems(folder,iconF, 1, column, treeItem, treeRoot);
									colStrings.add(treeRoot.newline().append(childRoots));
								}
								tree.add(colStrings);								
							}
							
							
						    HTMLString hs = new HTMLString();
						    int size = 1000;
						    hs = hs.stringsToTable(size,tree,headers);
							hs.toFile(file.getAbsolutePath());
							
						}
					});
				}
				return status;
			}

			
		};		
		job.schedule();
	}

	private HTMLString addItems(File targetFileFolder,File iconTargetFileFolder,int treeLevel,int columnNumber, TreeItem treeItem, HTMLString toBeAdded)
	{
		// The level is raised before use, so with the caller's starting value of 1, direct
		// children of a root are indented 10 spaces and grandchildren 15.
		treeLevel++;
		HTMLString s1= new HTMLString();
		TreeItem[] roots = treeItem.getItems();
		for (TreeItem root : roots)
		{
			HTMLString clonedToBeAdded = s1.spaces(5*treeLevel);
			clonedToBeAdded = clonedToBeAdded.append(printItem(targetFileFolder,iconTargetFileFolder,root, columnNumber));
			s1=clonedToBeAdded.newline().append(addItems(targetFileFolder,iconTargetFileFolder, treeLevel, columnNumber, root, s1));									
		}
		return s1;
	}
	
	private HTMLString printItem(File targetFileFolder,File iconTargetFileFolder, TreeItem treeItem, int columnNumber)
	{				
		Object data = treeItem.getData();
		String value = "";
		
		HTMLString hs = new HTMLString();
		if (data instanceof AbstractEntityWrapper)
		{
			AbstractEntity entity = ((AbstractEntityWrapper) data).getEntity();
			// Icons are exported only in column 0, for wrapper rows whose entity has a
			// non-negative icon id.
			if (entity != null && entity.getIconID() >= 0 && columnNumber == 0)
			{						
				Image icon = (Image) IconRepository.getInstance().repository.getIcon(entity.getIconID());
				if (icon != null)
				{	
					ImageLoader loader = new ImageLoader();
					loader.data = new ImageData[] { icon.getImageData() };							
					
					File png = new File(iconTargetFileFolder, entity.getIconID()+".png");
																			
					try
					{
						// Each icon id is written at most once per export: the icons folder was
						// emptied first, and later rows find the file already present.
						if (!png.exists()){
							png.createNewFile();
							loader.save(png.getAbsolutePath(), SWT.IMAGE_PNG);									
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					
					// The image is referenced by a path relative to the HTML file, with the entity
					// type name passed alongside it.
					hs = hs.absoluteImage("icons"+File.separator+entity.getIconID()+".png", entity.getEntityType().getName());
					
				}
			}
		}
		
		// The cell text is read from the tree item as displayed, so it is whatever the label
		// provider produced for that column.
		value = treeItem.getText(columnNumber);				
		hs = hs.append(value);
		return hs;
		
	}

}
