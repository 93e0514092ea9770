/*
 * Declares one method returning an IFlattable, taking a showVirtualGroupLevels flag.
 */
package com.allenex.commons.views.groupexplorer;

public interface IFlattable
{
	public IFlattable createFlattable(boolean showVirtualGroupLevels);
}
