package com.allenex.memoria.core;

/**
 * What a piece of code does: the calls and accesses it makes (one Call per callee, one Access
 * per variable, each with its sites) and its complexity counts.
 */
public abstract class Body extends ModelElement {

	private static final long serialVersionUID = 1L;

	private ModelElementList<Call> calls = new ModelElementList<Call>();

	private ModelElementList<Access> accesses = new ModelElementList<Access>();

	private double cyclomaticNumber = 1;

	private double numberOfStatements;

	private double maxNestingLevel;

	protected Body() {
		super();
	}

	@Override
	public String getName() {
		return scope instanceof NamedModelElement ? ((NamedModelElement) scope).getName() : "body";
	}

	public ModelElementList<Call> getCallList() {
		return calls;
	}

	public void addCall(Call call) {
		if (!calls.contains(call))
			calls.add(call);
	}

	public ModelElementList<Access> getAccessList() {
		return accesses;
	}

	public void addAccess(Access access) {
		if (!accesses.contains(access))
			accesses.add(access);
	}

	/**
	 * 1 plus the number of decision points.
	 */
	public double getCyclomaticNumber() {
		return cyclomaticNumber;
	}

	public void setCyclomaticNumber(double cyclomaticNumber) {
		this.cyclomaticNumber = cyclomaticNumber;
	}

	public double getNumberOfStatements() {
		return numberOfStatements;
	}

	public void setNumberOfStatements(double numberOfStatements) {
		this.numberOfStatements = numberOfStatements;
	}

	public double getMaxNestingLevel() {
		return maxNestingLevel;
	}

	public void setMaxNestingLevel(double maxNestingLevel) {
		this.maxNestingLevel = maxNestingLevel;
	}

	@Override
	public void accept(IModelVisitor visitor) {
		acceptAll(accesses, visitor);
		acceptAll(calls, visitor);
	}
}
