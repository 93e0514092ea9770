/*
 * Groups source folders (Package elements) under the system and keeps each folder's scope pointing
 * back at its subsystem. Names are rewritten once, at construction. A single unknown subsystem is
 * made lazily and kept in a static field, where it can be peeked, rebound after a load or reset
 * for a new model.
 */
package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A group of folders of the system (configured or named after a source folder). The reserved
 * configuration names IGNORED_FOLDERS and TEST_FOLDERS are named "subsystem_IGNORED_FOLDERS" and
 * "subsystem_TEST_FOLDERS", the names the subsystem groups look for.
 */
public class Subsystem extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	public static final String UNKNOWN_SUBSYSTEM_NAME = "unknown_subsystem";

	private static Subsystem unknownSubsystem;

	private ModelElementList<Package> packages;

	public Subsystem(String name, ModelElementList packages) {
		super(reservedName(name));
		// A null list becomes an empty one; a given list is kept itself, not copied.
		this.packages = packages != null ? (ModelElementList<Package>) packages : new ModelElementList<Package>();
		// Every initial package is bound to this subsystem, replacing any earlier scope, whereas
		// addPackage below leaves an existing scope alone.
		for (Package pkg : new ArrayList<Package>(this.packages))
			pkg.setSubsystem(this);
	}

	private static String reservedName(String name) {
		if ("IGNORED_FOLDERS".equals(name) || "TEST_FOLDERS".equals(name))
			return "subsystem_" + name;
		return name;
	}

	public ModelElementList<Package> getPackages() {
		return packages;
	}

	public void addPackage(Package pkg) {
		if (!packages.contains(pkg))
			packages.add(pkg);
		if (pkg.getScope() == null)
			pkg.setSubsystem(this);
	}

	public System getSystem() {
		return (System) scope;
	}

	public void setSystem(System system) {
		scope = system;
	}

	@Override
	public String getFullName() {
		return getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitSubsystem(this);
		acceptAll(packages, visitor);
	}

	public static Subsystem getUnknownSubsystem() {
		if (unknownSubsystem == null) {
			// Made on first request with the next element ID; after resetUnknownSubsystem the
			// following call builds a fresh one.
			unknownSubsystem = new Subsystem(UNKNOWN_SUBSYSTEM_NAME, new ModelElementList<Package>());
			unknownSubsystem.setStatute(STATUTE_LIBRARY);
		}
		return unknownSubsystem;
	}

	public static void resetUnknownSubsystem() {
		unknownSubsystem = null;
	}

	static Subsystem peekUnknownSubsystem() {
		return unknownSubsystem;
	}

	static void bindUnknownSubsystem(Subsystem subsystem) {
		unknownSubsystem = subsystem;
	}
}
