/*
 * Declares how a model System is built from a project's sources, with progress reported through an
 * IProgressIncrement, and how a project's file list is extracted.
 */
package com.allenex.core.model.builder;

import com.allenex.core.model.Project;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.metameta.utils.IProgressIncrement;

import java.io.InputStream;
import java.util.List;

public interface IModelBuilder
{
	/**
	 * Builds and returns the model for one subsystem; any failure reaches the caller as an
	 * Exception.
	 */
	public com.allenex.memoria.core.System buildModel(final String projName,
			final SubsystemConfiguration config, final String rootPath, final String encoding,
			final List<String> includes, final List<String> excludes,
			final InputStream st, IProgressIncrement progressIncrementer, final boolean checkSyntax, final boolean errors)
			throws Exception;
	
	public IProgressIncrement getProgressIncrement();
	
	public List<String> extractFileList(final Project project);
}
