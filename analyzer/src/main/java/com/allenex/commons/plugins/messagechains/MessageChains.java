/*
 * Flags a method as a Message Chain when its body contains three consecutive usages, sorted by
 * source position, that each have a receiver. In such a run, each usage's accessed element must be
 * the receiver of the next one. All three accessed elements must belong to the method's external
 * data, and their result types must all differ. getSortedUsages and check are public and static,
 * so the detail views can rerun exactly the same detection.
 */
package com.allenex.commons.plugins.messagechains;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.LocationWithReceiver;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public class MessageChains extends FilteringRule {

	private static final long serialVersionUID = 4289827169290277970L;
	/**
	 * Every chain window is exactly this many consecutive usages long.
	 */
	private static final int CHAIN_LENGHT = 3;  

	public MessageChains() {
		super ( new Descriptor("Message Chains", " Client method asks one object for another object, which the client then asks for yet another object, which the client then asks for yet another another object, and so on"
				,"method")
				);
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface e) {
		Function function = (Function)e;
		ArrayList<Location> locList = new ArrayList<Location>();
		
		// Functions without a body never match.
		if (function.getBody() == null)
			return false;
		
		GroupEntity gE = e.getGroup("external data accessed");
		Location[] array = getSortedUsages(function,locList);
		// A null array means the body has no calls and no accesses.
		if (array != null){
			for (int i = 0; i < array.length - 2; i++){
				if ( check(i, array , gE) != null){
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * Appends every instance location of each call and then of each access into the caller's list,
	 * which is mutated, and returns them sorted by start character. For example, starts of 40, 12
	 * and 25 come back as 12, 25, 40.
	 */
	public static Location[] getSortedUsages(Function e, ArrayList<Location> locationList){
		ModelElementList callList = e.getBody().getCallList();
		ModelElementList accessList = e.getBody().getAccessList();
		
		if (callList.size() == 0 && accessList.size() == 0){
			return null;
		}
		
		Iterator<NamedModelElement> it = callList.iterator();
		while (it.hasNext()){
			Call c = (Call) it.next();
				for (Location l : c.getInstanceList()){
					locationList.add(l);
				}
		}
		
		Iterator<NamedModelElement> ita = accessList.iterator();
		while (ita.hasNext()){
			Access c = (Access) ita.next();
				for (Location l : c.getInstanceList()){
					locationList.add(l);
				}
		}

		Location[] array = new Location[locationList.size()];
		for (int i = 0; i <array.length; i++){
			array[i] = locationList.get(i);
		}
		
		Arrays.sort(array, new Comparator<Location>() {
			@Override
			public int compare (Location a, Location b){
				return a.getStartChar() - b.getStartChar();
			}
		});

		return array;
		
	}
	
	/**
	 * Requires i + 2 < array.length. For usages i, i+1 and i+2 accessing m1, m2 and m3, the
	 * receiver of m2 must be m1 and the receiver of m3 must be m2. Every check runs for each pair
	 * without stopping early; any failure leaves found false.
	 */
	public static ArrayList<Location> check (int i, Location[] array, GroupEntity gE){
		for (int k = i; k < i+ CHAIN_LENGHT; k++){
			if (!(array[k] instanceof LocationWithReceiver)){
				return null;

			}
		}
		boolean found = true;
		for (int j = i; j < i+ CHAIN_LENGHT - 1; j++){
			LocationWithReceiver e = (LocationWithReceiver) array[j];
			LocationWithReceiver f = (LocationWithReceiver) array[j+1];
			if (e.getAccessed() != f.getReceiver()){
				found = false;
			}
			if (!gE.isInGroup(e.getAccessed())){
				found = false;
			}
			if (!gE.isInGroup(f.getAccessed()))	{
				found = false;
			}
			// Only variable-receiver and method-receiver kinds can form a chain.
			if (e.getKind() != Location.Kind.VARIABLE_RECEIVER && e.getKind() != Location.Kind.METHOD_RECEIVER)
				found = false;
			if (f.getKind() != Location.Kind.VARIABLE_RECEIVER && f.getKind() != Location.Kind.METHOD_RECEIVER)
				found = false;
		}
		if (found){
			boolean diffType = true;
			ArrayList<Location> locList = new ArrayList<Location>();
			GroupEntity gE2 = new GroupEntity (new ArrayList<AbstractEntityInterface>());
			for (int k = 0; k < CHAIN_LENGHT;k++){
				locList.add(array[i+k]);
				// A method contributes its return type and an attribute its declared type. Other
				// elements add nothing, which keeps the count below three.
				NamedModelElement full = ((LocationWithReceiver)array[i+k]).getAccessed();
				if (full instanceof Method){
					gE2.add(((Method)full).getReturnType());
				}  
				
				
				if (full instanceof Attribute){
					gE2.add(((Attribute)full).getType());
				}
			}
			// Types A, B, A give two distinct types, not three, so the window is rejected.
			if (gE2.distinct().size() == CHAIN_LENGHT){
				diffType = true;
			}
			else {
				diffType = false;
				return null;
			}
			if (diffType){
				return locList;
			}
			return null;
		} else {
			return null;
		}		
	}

}
