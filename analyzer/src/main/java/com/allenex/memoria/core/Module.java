package com.allenex.memoria.core;

/**
 * The procedural part of a C/C++ file: its free functions and global variables. Its scope is the
 * file.
 */
public class Module extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private ModelElementList<Function> functions = new ModelElementList<Function>();

	private ModelElementList<GlobalVariable> variables = new ModelElementList<GlobalVariable>();

	private double numberOfLines;

	public Module(String name) {
		super(name);
	}

	/**
	 * A module named after the file and attached to it.
	 */
	public Module(File file) {
		super(file.getName());
		file.setModule(this);
	}

	public File getFile() {
		return (File) scope;
	}

	public ModelElementList<Function> getFunctionsList() {
		return functions;
	}

	/**
	 * Adds a function of this module; its scope becomes this module.
	 */
	public void addFunction(Function function) {
		if (!functions.contains(function))
			functions.add(function);
		function.setScope(this);
	}

	public ModelElementList<GlobalVariable> getVariablesList() {
		return variables;
	}

	public void addVariable(GlobalVariable variable) {
		if (!variables.contains(variable))
			variables.add(variable);
		variable.setScope(this);
	}

	public double getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(double numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	@Override
	public String getFullName() {
		File file = getFile();
		return file != null && file.getFullName() != null ? file.getFullName() : getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitModule(this);
		acceptAll(functions, visitor);
		acceptAll(variables, visitor);
	}
}
