/*
 * Collapses self duplications into groups linked by exactly matching line ranges and counts one
 * representative per group. The constructor keeps only self duplications and drops repeats in
 * either orientation; each kept entry carries a processed flag shared by getPrimaryDuplications,
 * checkTransitively and getConnectedTo. Both public queries clear the flags before and after use,
 * so they can run in any order.
 */
package com.allenex.infusion.util.duplication;

import com.allenex.duplication.CodeFragment;
import com.allenex.duplication.Duplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelfDuplicationProcessor
{

	private List<Auxiliary> selfDuplications;
	
	
	public SelfDuplicationProcessor(List<Duplication> ll)
	{
		selfDuplications = new ArrayList<Auxiliary>();
		
		for (Duplication duplication : ll)
		{
			if ( duplication.isSelfDuplication() )
			{
				// Example: 10-20 paired with 40-50 and a later 40-50 paired with 10-20 match in
				// swapped roles, so only the first is kept.
				if ( !exists(duplication, selfDuplications) )
					selfDuplications.add(new Auxiliary(duplication, false) );
			}
		}
	}
	
	private void reset()
	{
		for (Auxiliary aux : selfDuplications)
			aux.setProcessed(false);
	}
	
	
	private boolean exists(Duplication duplication, List<Auxiliary> selfDupl)
	{
		long dcBegin  = duplication.getDuplicateCode().getBeginLine();
		long dcEnd    = duplication.getDuplicateCode().getEndLine();
		long refBegin = duplication.getReferenceCode().getBeginLine();
		long refEnd   = duplication.getReferenceCode().getEndLine();
		
		for (Auxiliary aux : selfDupl)
		{
			long beginSD = aux.getDuplication().getDuplicateCode().getBeginLine();
			long endSD   = aux.getDuplication().getDuplicateCode().getEndLine();
			long refSD   = aux.getDuplication().getReferenceCode().getBeginLine();
			long eRefSD  = aux.getDuplication().getReferenceCode().getEndLine();
			
			if ((dcBegin == beginSD && dcEnd == endSD && refBegin == refSD && refEnd == eRefSD) ||
					(dcBegin == refSD && dcEnd == eRefSD && refBegin == beginSD && refEnd == endSD))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Example: D1 pairs 10-20 with 40-50, D2 pairs 40-50 with 70-80, D3 pairs 100-105 with
	 * 200-205; D1 and D2 share 40-50 and form one group, so the result is D1's copied length plus
	 * D3's.
	 */
	public int processSelfDuplications()
	{
		int result = 0;
		
		List<Duplication> primDupli = getPrimaryDuplications();
		
		for (Duplication duplication : primDupli)
		{
			result += duplication.copiedLength();
		}
		
		return result;
	}
	

	public List<Duplication> getPrimaryDuplications()
	{
		reset();
		
		List<Duplication> resultList = new ArrayList<Duplication>();
		
		for (Auxiliary processFragment : selfDuplications)
		{
			// The first unprocessed entry seeds a group and becomes its representative; entries
			// reached from it are marked and never seed another.
			if (!processFragment.isProcessed())
			{
				Set<Pair> pairSet = new HashSet<Pair>();
				
				Duplication duplication = processFragment.getDuplication();
				pairSet.add(new Pair(duplication.getDuplicateCode().getBeginLine(), duplication.getDuplicateCode().getEndLine()));
				pairSet.add(new Pair(duplication.getReferenceCode().getBeginLine(), duplication.getReferenceCode().getEndLine()));
				processFragment.setProcessed(true);
				
				checkTransitively(selfDuplications, pairSet);
				
				resultList.add(duplication);
			}
		}
		
		reset();
		
		return resultList;
	}
	

	/**
	 * Repeats full passes until one adds nothing, since a range added late in a pass can link
	 * entries skipped earlier in it; an entry joins when either range is in the set, and its other
	 * range is added.
	 */
	private void checkTransitively(List<Auxiliary> selfDupl, Set<Pair> pairSet)
	{
		while (true)
		{
			boolean somethingNew = false;
			
			for (Auxiliary aux : selfDupl)
			{
				if (!aux.isProcessed())
				{
					CodeFragment innerCodeFragment = aux.getDuplication().getDuplicateCode();
					CodeFragment outerCodeFragment = aux.getDuplication().getReferenceCode();
					
					long dcBegin  = innerCodeFragment.getBeginLine();
					long dcEnd    = innerCodeFragment.getEndLine();
					long refBegin = outerCodeFragment.getBeginLine();
					long refEnd   = outerCodeFragment.getEndLine();
					
					
					if (checkExists(dcBegin, dcEnd, pairSet))
					{
						pairSet.add(new Pair(refBegin, refEnd));
						somethingNew = true;
						aux.setProcessed(true);
					}
					
					if (checkExists(refBegin, refEnd, pairSet))
					{
						pairSet.add(new Pair(dcBegin, dcEnd));
						somethingNew = true;
						aux.setProcessed(true);
					}

				}
			}
			
			if (!somethingNew)
				break;
		}
	}
	
	
	private boolean checkExists(long dcBegin, long dcEnd, Set<Pair> pairSet)
	{
		for (Pair pair : pairSet)
		{
			// Ranges must be equal; overlapping but unequal ranges do not link.
			if (pair.getFirst() == dcBegin  &&  pair.getSecond() == dcEnd)
			{
				return true;
			}
		}
		return false;
	}



	/**
	 * Returns every entry in the given duplication's group, itself included when it is in the
	 * list, without repeats and in no set order.
	 */
	public List<Duplication> getConnectedTo(Duplication duplication)
	{
		reset();
		
		for (Auxiliary processFragment : selfDuplications)
		{
			if	(processFragment.getDuplication().equals(duplication))
				processFragment.setProcessed(true);
		}
		
		Set<Duplication> result = new HashSet<Duplication>();
		Set<Pair> pairSet = new HashSet<Pair>();
		
		pairSet.add(new Pair(duplication.getDuplicateCode().getBeginLine(), duplication.getDuplicateCode().getEndLine()));
		pairSet.add(new Pair(duplication.getReferenceCode().getBeginLine(), duplication.getReferenceCode().getEndLine()));
		
		checkTransitively(selfDuplications, pairSet);
	
		for (Auxiliary processFragment : selfDuplications)
		{
			if (processFragment.isProcessed())
			{
				result.add(processFragment.getDuplication());
			}
		}

		reset();

		return new ArrayList<Duplication>(result);
	}
	
}
