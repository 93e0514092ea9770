package com.allenex.memoria.core;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.allenex.metameta.metamodel.Languages;

/**
 * The analysed project: root of the containment (subsystems) and owner of the language
 * namespaces. Its scope is null.
 */
public class System extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the generic model builder (or the snapshot loader), never by a language builder.
	 */
	public Languages theLanguage;

	private ModelElementList<Subsystem> subsystems = new ModelElementList<Subsystem>();

	private ArrayList<Namespace> namespaces = new ArrayList<Namespace>();

	private ArrayList<String> versionNames = new ArrayList<String>();

	/*
	 * The shared "unknown" elements of this model, written with the snapshot so that restore()
	 * can bind the static accessors to the loaded instances.
	 */
	private File unknownFile;
	private Class unknownClass;
	private Subsystem unknownSubsystem;
	private Namespace unknownNamespace;
	private Location unknownLocation;

	public System(String projectName) {
		super(projectName);
		setStatute(STATUTE_MODEL);
	}

	public ModelElementList<Subsystem> getSubsystems() {
		return subsystems;
	}

	public void addSubsystem(Subsystem subsystem) {
		if (!subsystems.contains(subsystem))
			subsystems.add(subsystem);
		if (subsystem.getSystem() == null)
			subsystem.setSystem(this);
	}

	public void addNamespace(Namespace namespace) {
		if (!namespaces.contains(namespace))
			namespaces.add(namespace);
	}

	public Collection<Namespace> getNamespaces() {
		return namespaces;
	}

	/**
	 * Names of the model versions in this system's history, oldest first.
	 */
	public List<String> getVersionNames() {
		return versionNames;
	}

	@Override
	public ModelElement getScope() {
		return null;
	}

	@Override
	public String getFullName() {
		return getName();
	}

	/**
	 * Walks the whole model: namespaces, subsystems (down to calls and accesses), the folder of
	 * the unknown file that holds primitives and library types, then the unknown namespace if used.
	 */
	@Override
	public void accept(IModelVisitor visitor) {
		acceptAll(namespaces, visitor);
		acceptAll(new ArrayList<Subsystem>(subsystems), visitor);
		File unknown = File.peekUnknownFile();
		if (unknown != null && unknown.getPackage() != null)
			unknown.getPackage().accept(visitor);
		else if (unknown != null)
			unknown.accept(visitor);
		// last: elements without a namespace get the unknown one when the walk asks for it
		Namespace unknownNamespace = Namespace.peekUnknownNamespace();
		if (unknownNamespace != null && !namespaces.contains(unknownNamespace))
			unknownNamespace.accept(visitor);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		unknownFile = File.peekUnknownFile();
		unknownClass = Class.peekUnknownClass();
		unknownSubsystem = Subsystem.peekUnknownSubsystem();
		unknownNamespace = Namespace.peekUnknownNamespace();
		unknownLocation = Location.peekUnknownLocation();
		out.defaultWriteObject();
	}

	/**
	 * Called after the model was read back from a snapshot: the static "unknown" accessors return
	 * the instances of the loaded model again.
	 */
	public void restore() {
		File.bindUnknownFile(unknownFile);
		Class.bindUnknownClass(unknownClass);
		Subsystem.bindUnknownSubsystem(unknownSubsystem);
		Namespace.bindUnknownNamespace(unknownNamespace);
		Location.bindUnknownLocation(unknownLocation);
		if (versionNames == null)
			versionNames = new ArrayList<String>();
	}

	/**
	 * Drops what the static parts of the model still hold of this system (the unknown elements,
	 * the design-flaw exclusions) and its cached properties and groups, so it can be collected.
	 */
	public static void unloadSystemFromMemory(System system) {
		if (system != null)
			system.clearDictionaires();
		File.clearStaticUnknownFile();
		Class.bindUnknownClass(null);
		Subsystem.resetUnknownSubsystem();
		Namespace.bindUnknownNamespace(null);
		Location.clearUnknownLocation();
		ModelElement.clearExcludedElementsWithDesignFlaws();
	}
}
