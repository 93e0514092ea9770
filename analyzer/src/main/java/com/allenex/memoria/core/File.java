package com.allenex.memoria.core;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A source file. getFullName() is the path the source is read from; the scope is the folder
 * (Package). A C/C++ file has a Module for its free functions and globals.
 */
public class File extends NamedModelElement implements TypeContainer {

	private static final long serialVersionUID = 1L;

	public static final String UNKNOWN_FILE_NAME = "unknown_file";

	private static File unknownFile;

	private String fullName;

	private Module module;

	private ArrayList<Type> containedTypes = new ArrayList<Type>();

	private ArrayList<File> includes = new ArrayList<File>();

	private HashSet<Method> methodDefinitions = new HashSet<Method>();

	private double numberOfLines;

	/**
	 * @param fullName the path of the file; the name is its last segment
	 */
	public File(String fullName) {
		this(lastSegment(fullName), fullName);
	}

	/**
	 * A file of the analysed source: statute 1 (set another statute before adding it to the
	 * repository for a library file).
	 */
	public File(String name, String fullName) {
		super(name);
		this.fullName = fullName;
		setStatute(STATUTE_MODEL);
	}

	private static String lastSegment(String path) {
		if (path == null)
			return null;
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	public Package getPackage() {
		return (Package) scope;
	}

	public void setPackage(Package pkg) {
		scope = pkg;
	}

	public boolean hasModule() {
		return module != null;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
		if (module != null)
			module.setScope(this);
	}

	public ArrayList<Type> getContainedTypes() {
		return containedTypes;
	}

	/**
	 * Adds a top-level type declared in this file; the type's scope becomes this file.
	 */
	public void addType(Type type) {
		if (!containedTypes.contains(type))
			containedTypes.add(type);
		type.setScope(this);
	}

	public ArrayList<File> getIncludes() {
		return includes;
	}

	public void addInclude(File file) {
		if (!includes.contains(file))
			includes.add(file);
	}

	/**
	 * C++ methods defined in this file outside their class body.
	 */
	public HashSet<Method> getMethodDefinitions() {
		return methodDefinitions;
	}

	public void addMethodDefinition(Method method) {
		methodDefinitions.add(method);
	}

	public double getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(double numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitFile(this);
		if (module != null)
			module.accept(visitor);
		acceptAll(new ArrayList<Type>(containedTypes), visitor);
	}

	/**
	 * The file that owns primitives and the types, classes and functions nothing else declares.
	 * It has a Module and sits in an "unknown" folder of the unknown subsystem; statute 3.
	 */
	public static File getUnknownFile() {
		if (unknownFile == null) {
			File file = new File(UNKNOWN_FILE_NAME, UNKNOWN_FILE_NAME);
			file.setStatute(STATUTE_LIBRARY);
			unknownFile = file;
			Module module = new Module(file);
			module.setStatute(STATUTE_LIBRARY);
			Package pkg = new Package("unknown_package");
			pkg.setStatute(STATUTE_LIBRARY);
			Subsystem.getUnknownSubsystem().addPackage(pkg);
			pkg.addFile(file);
		}
		return unknownFile;
	}

	/**
	 * Forgets the unknown file (and the unknown class inside it); the next call creates new ones.
	 */
	public static void clearStaticUnknownFile() {
		unknownFile = null;
		Class.bindUnknownClass(null);
	}

	static File peekUnknownFile() {
		return unknownFile;
	}

	static void bindUnknownFile(File file) {
		unknownFile = file;
	}
}
