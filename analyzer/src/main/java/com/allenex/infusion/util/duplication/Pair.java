/*
 * Pair of two longs compared by value: equality checks both fields, and the hash is
 * first*31+second cut to int, so (1, 2) hashes to 33.
 */
package com.allenex.infusion.util.duplication;

/**
 * A line range (first line, last line), compared by value.
 */
class Pair
{
	private final long first;
	private final long second;

	Pair(long first, long second)
	{
		this.first = first;
		this.second = second;
	}

	long getFirst()
	{
		return first;
	}

	long getSecond()
	{
		return second;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Pair && ((Pair) o).first == first && ((Pair) o).second == second;
	}

	@Override
	public int hashCode()
	{
		return (int) (first * 31 + second);
	}
}
