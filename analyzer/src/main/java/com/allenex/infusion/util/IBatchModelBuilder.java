/*
 * Declares a builder that loads a project's model in one compute call, from its id, base
 * directory, charset, subsystem configuration and sources, returning an IStatus.
 */
package com.allenex.infusion.util;

import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.util.ILinkVisitorProvider;

import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;

public interface IBatchModelBuilder {
	public IStatus compute(String projectId, String baseDirectory, String charset, SubsystemConfiguration subsystemConfig,
			InputStream in, String compressedFilePath, ArrayList<String> classesToParse, ILinkVisitorProvider linkVisitorProvider);

	/**
	 * Registers a load-project listener with this builder.
	 */
	public void addListener(ILoadProjectListener lpl);
}
