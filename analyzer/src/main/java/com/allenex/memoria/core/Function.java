package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A method or a free function: signature (parameters, return type, declared exceptions), body
 * (null for a declaration without one), the calls that reach it, the comments that belong to it
 * and the types declared in it.
 */
public abstract class Function extends NamedModelElement implements TypeContainer, IEntityWithLocation {

	private static final long serialVersionUID = 1L;

	private FunctionBody body;

	private ModelElementList<Parameter> parameters = new ModelElementList<Parameter>();

	private Type returnType;

	private ArrayList<Call> incomingCalls = new ArrayList<Call>();

	private ArrayList<Type> containedTypes = new ArrayList<Type>();

	private ArrayList<Location> comments = new ArrayList<Location>();

	private ArrayList<Class> exceptions = new ArrayList<Class>();

	private ArrayList<Class> catchedExceptions = new ArrayList<Class>();

	private ArrayList<Class> throwedExceptions = new ArrayList<Class>();

	private Location location;

	private INameRange nameRange;

	protected Function(String name) {
		super(name);
	}

	/**
	 * The body, or null for an abstract method, a prototype or a library function.
	 */
	public FunctionBody getBody() {
		return body;
	}

	/**
	 * Attaches the body; the body's scope (and the scope of its local variables) becomes this
	 * function.
	 */
	public void setBody(FunctionBody body) {
		this.body = body;
		if (body != null)
			body.setScope(this);
	}

	/**
	 * Parameters in declaration order.
	 */
	public ModelElementList<Parameter> getParameterList() {
		return parameters;
	}

	public void addParameter(Parameter parameter) {
		if (!parameters.contains(parameter))
			parameters.add(parameter);
		parameter.setScope(this);
	}

	/**
	 * The return type; null for constructors and destructors.
	 */
	public Type getReturnType() {
		return returnType;
	}

	public void setReturnType(Type returnType) {
		this.returnType = returnType;
	}

	/**
	 * The calls whose callee is this function.
	 */
	public ArrayList<Call> getIncomingCallList() {
		return incomingCalls;
	}

	public void addCall(Call call) {
		if (!incomingCalls.contains(call))
			incomingCalls.add(call);
	}

	public ArrayList<Type> getContainedTypes() {
		return containedTypes;
	}

	/**
	 * Adds a local or anonymous type declared in this function; its scope becomes this function.
	 */
	public void addType(Type type) {
		if (!containedTypes.contains(type))
			containedTypes.add(type);
		type.setScope(this);
	}

	/**
	 * Character ranges of the comments that belong to this function (its doc comment and the
	 * comments inside it).
	 */
	public ArrayList<Location> getComments() {
		return comments;
	}

	public void addComment(Location comment) {
		comments.add(comment);
	}

	/**
	 * Declared exceptions (throws clause).
	 */
	public ArrayList<Class> getExceptionList() {
		return exceptions;
	}

	public void addException(Class exception) {
		if (!exceptions.contains(exception))
			exceptions.add(exception);
	}

	/**
	 * Exception types caught in the body.
	 */
	public ArrayList<Class> getCatchedExceptionList() {
		return catchedExceptions;
	}

	public void addCatchedException(Class exception) {
		if (!catchedExceptions.contains(exception))
			catchedExceptions.add(exception);
	}

	/**
	 * Exception types thrown in the body (throw new X).
	 */
	public ArrayList<Class> getThrowedExceptionList() {
		return throwedExceptions;
	}

	public void addThrowedException(Class exception) {
		if (!throwedExceptions.contains(exception))
			throwedExceptions.add(exception);
	}

	/**
	 * Range of the whole declaration, body included.
	 */
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public INameRange getNameRange() {
		return nameRange;
	}

	public void setNameRange(INameRange nameRange) {
		this.nameRange = nameRange;
	}

	public boolean isStatic() {
		return hasFlag(STATIC);
	}

	public void setStatic(boolean value) {
		setFlag(STATIC, value);
	}

	public boolean isPublic() {
		return hasFlag(PUBLIC);
	}

	public void setPublic(boolean value) {
		setFlag(PUBLIC, value);
	}

	public boolean isProtected() {
		return hasFlag(PROTECTED);
	}

	public void setProtected(boolean value) {
		setFlag(PROTECTED, value);
	}

	public boolean isPrivate() {
		return hasFlag(PRIVATE);
	}

	public void setPrivate(boolean value) {
		setFlag(PRIVATE, value);
	}

	public boolean isPackage() {
		return hasFlag(PACKAGE);
	}

	public void setPackage(boolean value) {
		setFlag(PACKAGE, value);
	}

	public boolean isFinal() {
		return hasFlag(FINAL);
	}

	public void setFinal(boolean value) {
		setFlag(FINAL, value);
	}

	public boolean isAbstract() {
		return hasFlag(ABSTRACT);
	}

	public void setAbstract(boolean value) {
		setFlag(ABSTRACT, value);
	}

	/**
	 * The qualified name followed by the parameter types, for example
	 * "pkg.Cls.m(int, java.lang.String)".
	 */
	@Override
	public String getFullName() {
		String qualifier = getQualifier();
		return (qualifier != null && qualifier.length() > 0 ? qualifier + "." : "") + getName() + "("
			+ getParameterTypeNames() + ")";
	}

	/**
	 * The name of what declares this function (class full name or namespace name).
	 */
	protected String getQualifier() {
		if (scope instanceof Type)
			return ((Type) scope).getFullName();
		return null;
	}

	/**
	 * Parameter type names separated by ", ".
	 */
	public String getParameterTypeNames() {
		StringBuilder names = new StringBuilder();
		for (Parameter parameter : parameters) {
			if (names.length() > 0)
				names.append(", ");
			Type type = parameter.getType();
			names.append(type != null ? type.getFullName() : "?");
		}
		return names.toString();
	}

	/**
	 * Passes the visitor to the parameters, the body (local variables, accesses, calls), the
	 * local types and the annotation instances.
	 */
	protected void acceptContents(IModelVisitor visitor) {
		acceptAll(parameters, visitor);
		if (body != null)
			body.accept(visitor);
		acceptAll(new ArrayList<Type>(containedTypes), visitor);
		acceptAnnotations(visitor);
	}
}
