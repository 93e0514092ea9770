package com.allenex.memoria.core;

/**
 * A source folder of a subsystem (not a language package: see Namespace). Its scope is the
 * subsystem.
 */
public class Package extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private ModelElementList<File> files = new ModelElementList<File>();

	public Package(String name) {
		super(name);
	}

	public ModelElementList<File> getFileList() {
		return files;
	}

	public void addFile(File file) {
		if (!files.contains(file))
			files.add(file);
		if (file.getPackage() == null)
			file.setPackage(this);
	}

	public Subsystem getSubsystem() {
		return (Subsystem) scope;
	}

	public void setSubsystem(Subsystem subsystem) {
		scope = subsystem;
	}

	/**
	 * Subsystem name and folder name, as the model repository keys the package.
	 */
	public String getUniqueName() {
		Subsystem subsystem = getSubsystem();
		return subsystem != null ? subsystem.getName() + "." + getName() : getName();
	}

	@Override
	public String getFullName() {
		return getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitPackage(this);
		acceptAll(files, visitor);
	}
}
