// Stand-in for CDT managed build UI's "Paths and Symbols" property page (id
// org.eclipse.cdt.managedbuilder.ui.properties.Page_PathAndSymb): edits the include folders and the macros
// (NAME=VALUE) of a C/C++ project's active configuration; OK writes them into every language setting of its
// root folder and saves the project description.
package org.eclipse.cdt.managedbuilder.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.CIncludePathEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.dialogs.PropertyPage;

public class Page_PathAndSymb extends PropertyPage {

	private ICProjectDescription description;
	private org.eclipse.swt.widgets.List includes;
	private org.eclipse.swt.widgets.List macros;

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		includes = createList(composite, "Include folders", "Include folder:");
		macros = createList(composite, "Symbols (NAME=VALUE)", "Symbol (NAME=VALUE):");

		IProject project = getElement() instanceof ICProject ? ((ICProject) getElement()).getProject()
				: Adapters.adapt(getElement(), IProject.class);
		// Only the active configuration is edited here, whereas CDT's page lets the user choose
		// which configuration to edit.
		description = project == null ? null
				: CoreModel.getDefault().getProjectDescriptionManager().getProjectDescription(project, true);
		if (description == null || description.getActiveConfiguration() == null) {
			setErrorMessage("Not a C/C++ project with a configuration.");
			description = null;
			return composite;
		}
		// Only the first language's entries are shown, because OK writes the same lists into every
		// language; CDT's page lists the entries of each language separately.
		ICLanguageSetting[] settings = languageSettings();
		if (settings.length > 0) {
			for (ICLanguageSettingEntry e : settings[0].getSettingEntries(ICSettingEntry.INCLUDE_PATH))
				includes.add(e.getName());
			for (ICLanguageSettingEntry e : settings[0].getSettingEntries(ICSettingEntry.MACRO))
				macros.add(e.getName() + "=" + e.getValue());
		}
		return composite;
	}

	private ICLanguageSetting[] languageSettings() {
		return description.getActiveConfiguration().getRootFolderDescription().getLanguageSettings();
	}

	private org.eclipse.swt.widgets.List createList(Composite parent, String title, final String prompt) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(group,
				SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.verticalSpan = 2;
		gd.heightHint = 120;
		list.setLayoutData(gd);
		Button add = new Button(group, SWT.PUSH);
		add.setText("Add...");
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		add.addListener(SWT.Selection, e -> {
			InputDialog d = new InputDialog(getShell(), title, prompt, "", null);
			if (d.open() == Window.OK && d.getValue().trim().length() > 0)
				list.add(d.getValue().trim());
		});
		Button remove = new Button(group, SWT.PUSH);
		remove.setText("Remove");
		remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		remove.addListener(SWT.Selection, e -> list.remove(list.getSelectionIndices()));
		return list;
	}

	@Override
	public boolean performOk() {
		if (description == null)
			return true;
		List<ICLanguageSettingEntry> includeEntries = new ArrayList<ICLanguageSettingEntry>();
		for (String path : includes.getItems())
			includeEntries.add(new CIncludePathEntry(path, 0));
		List<ICLanguageSettingEntry> macroEntries = new ArrayList<ICLanguageSettingEntry>();
		for (String macro : macros.getItems()) {
			int eq = macro.indexOf('=');
			macroEntries.add(eq < 0 ? new CMacroEntry(macro, "", 0)
					: new CMacroEntry(macro.substring(0, eq), macro.substring(eq + 1), 0));
		}
		// Every language of the root folder gets the same includes and macros, replacing what each
		// had. CDT's page keeps a separate list for each language.
		for (ICLanguageSetting setting : languageSettings()) {
			setting.setSettingEntries(ICSettingEntry.INCLUDE_PATH, includeEntries);
			setting.setSettingEntries(ICSettingEntry.MACRO, macroEntries);
		}
		try {
			CoreModel.getDefault().getProjectDescriptionManager().setProjectDescription(description.getProject(),
					description);
		} catch (CoreException e) {
			setErrorMessage("Could not save the settings: " + e.getMessage());
			return false;
		}
		return true;
	}
}
