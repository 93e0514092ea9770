package com.allenex.memoria.core;

/**
 * A call or access site that also names its receiver (the variable or function whose value the
 * target is reached through, or null) and the accessed element (the variable or function used
 * here). For a.b().c() the site of c has receiver b and the site of b has receiver a.
 */
public class LocationWithReceiver extends Location {

	private static final long serialVersionUID = 1L;

	private ModelElement receiver;

	private NamedModelElement accessed;

	public LocationWithReceiver(File file, int startChar, int endChar, Kind kind, ModelElement receiver,
		NamedModelElement accessed) {
		super(file, startChar, endChar, kind);
		this.receiver = receiver;
		this.accessed = accessed;
	}

	public ModelElement getReceiver() {
		return receiver;
	}

	public NamedModelElement getAccessed() {
		return accessed;
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other) && ((LocationWithReceiver) other).receiver == receiver
			&& ((LocationWithReceiver) other).accessed == accessed;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
