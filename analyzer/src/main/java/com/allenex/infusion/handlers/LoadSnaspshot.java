/*
 * Loads a saved snapshot into the model. execute reads the path from the command parameter and
 * delegates to launchResultLoading. That method clears the previous load state and caches,
 * attaches every registered load listener to a DATModelCreator, parses the snapshot, touches the
 * file's modification time and saves the preferences. Failures are wrapped in a RuntimeException,
 * which execute turns into an ExecutionException; ShowResults calls launchResultLoading directly
 * and so receives the RuntimeException.
 */
package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.dataclumps.DataClumpsClusteringResultsSystemwide;
import com.allenex.commons.ui.activator.Activator;
import com.allenex.infusion.configurations.LoaderListener;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.util.DATModelCreator;
import com.allenex.infusion.wizard.LinkVisitorProvider;
import com.allenex.metameta.utils.html.HTMLPage;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Loads a saved analysis snapshot. Its path arrives as the "com.allenex.commons.snapshot"
 * command parameter.
 */
public class LoadSnaspshot extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// A missing parameter yields null, which is passed on to launchResultLoading unchecked.
		String pathToModel = event.getParameter("com.allenex.commons.snapshot");
		
		try {
			launchResultLoading(pathToModel);
		} catch (RuntimeException e) {
			throw new ExecutionException("Failed to load snapshot: " + pathToModel, e);
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	public void launchResultLoading(String pathToModel) {
		final DATModelCreator dmc = new DATModelCreator();
		
		try {

			// Cleanup and cache resets run before parsing, so state from the previously loaded
			// model does not carry over into the new one.
			LoaderListener.INSTANCE.cleanup();

			// Reset the cached clustering results and pages
			DataClumpsClusteringResultsSystemwide.resetClusterer();
			HTMLPage.cleanCachedPages();

			// Make sure the loader is registered
			if (!LoaderListener.list.contains(LoaderListener.INSTANCE))
				LoaderListener.list.add(LoaderListener.INSTANCE);

			// Listeners are attached before parseCodeAndBuildModel runs; a listener added after
			// the parse would not be attached for this load.
			for (ILoadProjectListener loadListener : LoaderListener.list) {
				dmc.addListener(loadListener);
			}

			dmc.parseCodeAndBuildModel(pathToModel, new LinkVisitorProvider(), true);
			
			// set the modification date of the loaded snapshot to the current time
			File snapshotToBeLoadedFile = new File(pathToModel);
			
			// The timestamp is set only when the path names an existing file.
			if(snapshotToBeLoadedFile.exists()) {
				snapshotToBeLoadedFile.setLastModified(new Date().getTime());
			}
			// persist the preferences
			try {
										
				// A failure to save preferences is only printed and does not make the load fail.
				Activator.getDefault().getPreferenceStore().save();
				
			} catch (IOException e) {
					e.printStackTrace();
			}	
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown unchecked so execute can wrap it as an ExecutionException with the snapshot
			// path.
			throw new RuntimeException("Failed to load snapshot: " + pathToModel, e);
		}
	}
}
