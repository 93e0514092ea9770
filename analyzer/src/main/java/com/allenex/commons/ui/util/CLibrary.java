package com.allenex.commons.ui.util;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * The C library of the platform, bound through JNA.
 */
public interface CLibrary extends Library
{
	CLibrary INSTANCE = Native.load("c", CLibrary.class);

	/** The session id of the process with the given pid (0 = this process). */
	int getsid(int pid);
}
