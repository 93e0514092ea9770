package com.allenex.duplication;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The duplications of one operation, the value of its "#DUPLICATION#" property.
 */
public class DuplicationList extends ArrayList<Duplication> {

	private static final long serialVersionUID = 4419720617373432188L;

	public DuplicationList() {
		super();
	}

	public DuplicationList(Collection<Duplication> duplications) {
		super(duplications);
	}
}
