/*
 * Callback told when a project load ends, with the built System, project name, import time and
 * status.
 */
package com.allenex.infusion.gui.loadlistener;

import org.eclipse.core.runtime.IStatus;

public interface ILoadProjectListener
{
	public void finished(final com.allenex.memoria.core.System system, final String projectName,  final long metaModelImportTime, final IStatus returnedStatus);
}
