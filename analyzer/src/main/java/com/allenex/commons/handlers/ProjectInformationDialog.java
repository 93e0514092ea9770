/*
 * Title-area dialog that summarizes the loaded system in a two-column grid: its name, source
 * location, total lines of code and load time. When a workspace project has the same name as the
 * system, the dialog also shows that project's .classpath file in a read-only scrolling text box.
 * The location and load time come in through the constructor. The name and the metric are read
 * from the repository's current system while the dialog area is built. Only an OK button is
 * offered.
 */
package com.allenex.commons.handlers;

import com.allenex.commons.ui.util.UIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.System;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ProjectInformationDialog extends TitleAreaDialog 
{
	private long timeInMillis;
	private String location;

	public ProjectInformationDialog(Shell parentShell, String location, long timeInMillis) 
	{
		super(parentShell);
		this.location = location;
		this.timeInMillis = timeInMillis;
	}

	@Override
	protected void setShellStyle(int newShellStyle) 
	{
	    // Adds resize and maximize to whatever style the base dialog requests, so the classpath
	    // box can be enlarged.
	    super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		setTitle("Project information");		
		
		// Precondition: the repository must hold a system, since its name and metric are read
		// directly; ShowProjectInformationHandler enables itself only when one is loaded.
		System system = DefaultModelRepository.getModelRepository().getSystem();		  
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite subContainer = new Composite(container, SWT.None);
		subContainer.setLayout(new GridLayout(2, false));
		subContainer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1 ,1));

		Label nameLabel = new Label(subContainer, SWT.None);
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		nameLabel.setText("Name:");
		
		Label nameValueLabel = new Label(subContainer, SWT.None);
		nameValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		nameValueLabel.setText(system.getName());

		Label pathLabel = new Label(subContainer, SWT.None);
		pathLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		pathLabel.setText("Location:");
		
		Label pathValueLabel = new Label(subContainer, SWT.None);
		pathValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		pathValueLabel.setText(location);

		Label linesOfCodeLabel = new Label(subContainer, SWT.None);
		linesOfCodeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		linesOfCodeLabel.setText("Total lines of code:");

		Label linesOfCodeValueLabel = new Label(subContainer, SWT.None);
		linesOfCodeValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		// The TOTALLOC value is truncated to int before locale-aware formatting, so 12345.7 shows
		// as "12,345" in an English locale.
		linesOfCodeValueLabel.setText(NumberFormat.getInstance().format((int) system.getNumericalPropertyAsDouble("TOTALLOC")));

		Label loadingTimeLabel = new Label(subContainer, SWT.None);
		loadingTimeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));
		loadingTimeLabel.setText("Time to load the system:");

		Label loadingTimeValueLabel = new Label(subContainer, SWT.None);
		loadingTimeValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1 ,1));		
		loadingTimeValueLabel.setText(UIUtil.millisToString(timeInMillis));

		// Checks each workspace project. The classpath section is added only for a project whose
		// name equals the system name, so a system with no matching project shows no classpath.
		for ( IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects() )
		{
			if ( project.getName().equals(system.getName())) 
			{
				// we have found our project
				
				// add classpath information
				Composite composite = new Composite(container, SWT.None);
				composite.setLayout(new GridLayout(1, false));
				composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1 ,1));

				Label classpathLabel = new Label(composite, SWT.None);
				classpathLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1 ,1));
				classpathLabel.setText("Classpath:");
				
			    StyledText styledText = new StyledText(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			    styledText.setEditable(false);
				styledText.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, true, true, 1 ,1) );
				styledText.setText(readClasspathConfig());
			}
		}
		
		return area;
	}


	@Override
	protected Point getInitialSize() 
	{
		// Keeps the computed width but caps the starting height at 400 pixels; for example, a
		// computed 300x650 opens as 300x400.
		return new Point(super.getInitialSize().x, Math.min(400, super.getInitialSize().y) );
	}
	
	private String readClasspathConfig() {
		
		// Resolves the project again from the system name. A missing .classpath file, or a
		// CoreException or IOException while reading it, yields an empty string.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getProject(DefaultModelRepository.getModelRepository().getSystem().getName()).getFile(".classpath");
		if ( file.exists() )
		{
			InputStream in = null;
			try {
				in = file.getContents();
				BufferedReader reader = new BufferedReader( new InputStreamReader(in));
				String resultText = "";
				String line;
				
				while ( (line = reader.readLine()) != null ) 
				{
					// Lines are rejoined with "\n" whatever the file's own line endings were, so
					// the text ends with a newline.
					resultText = resultText + line + "\n";
				}

				return resultText;
				
			} catch (CoreException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally on every path, including the early return with
				// the file's text.
				if ( in != null )
				{
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return "";
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
