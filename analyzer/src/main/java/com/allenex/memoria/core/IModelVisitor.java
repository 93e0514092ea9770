package com.allenex.memoria.core;

/**
 * Receives the elements of a model walk started by System.accept. Every element calls the
 * method for its own kind and then passes the visitor on to the elements it contains.
 */
public interface IModelVisitor {

	void visitSubsystem(Subsystem element);

	void visitNamespace(Namespace element);

	void visitPackage(Package element);

	void visitFile(File element);

	void visitModule(Module element);

	void visitTypedefDecorator(TypedefDecorator element);

	void visitClass(Class element);

	void visitGenericClass(GenericClass element);

	void visitPrimitive(Primitive element);

	void visitMethod(Method element);

	void visitGlobalFunction(GlobalFunction element);

	void visitAttribute(Attribute element);

	void visitParameter(Parameter element);

	void visitLocalVar(LocalVariable element);

	void visitGlobalVar(GlobalVariable element);

	void visitAccess(Access element);

	void visitCall(Call element);

	void visitAnnotation(Annotation element);

	void visitAnnotationInstance(AnnotationInstance element);
}
