/*
 * Holds a duplication together with a processed flag; the duplication is fixed at construction,
 * while the flag can be changed at any time through setProcessed.
 */
package com.allenex.infusion.util.duplication;

import com.allenex.duplication.Duplication;

/**
 * A self duplication with the mark SelfDuplicationProcessor sets while grouping.
 */
class Auxiliary
{
	private final Duplication duplication;
	private boolean processed;

	Auxiliary(Duplication duplication, boolean processed)
	{
		this.duplication = duplication;
		this.processed = processed;
	}

	Duplication getDuplication()
	{
		return duplication;
	}

	boolean isProcessed()
	{
		return processed;
	}

	void setProcessed(boolean processed)
	{
		this.processed = processed;
	}
}
