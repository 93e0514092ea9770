/*
 * Writes the model as FAMIX 2.1 MSE by supplying the visit methods that MSEExporter's single walk
 * of the system calls. Each visit first checks isDuplicated, so an element reached twice, such as
 * a class also met as an ancestor, is written once. Exported classes record their full name in
 * classMap, and type and superclass references resolve through it. Inheritance, invocation and
 * access entities take generated ids from counter. Metrics are written only for classes with
 * statute 1 and for functions that have a body.
 */
package com.allenex.infusion.util;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.AnnotationInstance;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.GenericClass;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Module;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Primitive;
import com.allenex.memoria.core.Subsystem;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypedefDecorator;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.ResultEntity;

import java.util.List;

/**
 * Writes a FAMIX 2.1 MSE model (the form CodeCity reads): a Moose.Model whose entities are
 * Namespace, Package, Class, Method, Function, Attribute, GlobalVariable, FormalParameter,
 * LocalVariable, InheritanceDefinition, Invocation and Access; containment is "belongsTo",
 * references are "(idref: n)". Modules, files, primitives and annotations have no 2.1 entity.
 */
public class FAMIX21MSEExporter extends MSEExporter {

	public FAMIX21MSEExporter(com.allenex.memoria.core.System system) {
		super(system);
	}

	@Override
	public void printHeader() {
		// The model entity takes the first generated id, so counter moves past it before any other
		// generated entity is written.
		printEntityHeader("Moose.Model", counter++);
		printProperty("name", system.getName());
		// Opens the list that holds every later entity; the two closing parentheses of printFooter
		// close this list and then the model entity.
		write("\t(entity\n");
	}

	@Override
	public void printFooter() {
		write("))\n");
	}

	@Override
	protected void printRef(String refName, Long value) {
		// Unlike the base printRef, a null id writes nothing, so an optional owner that is missing
		// leaves no reference at all.
		if (value != null)
			write("\t(" + refName + " (idref: " + value + "))\n");
	}

	public void visitSubsystem(Subsystem element) {
	}

	public void visitNamespace(Namespace element) {
		if (isDuplicated(element.getElementID()))
			return;
		printEntityHeader("FAMIX.Namespace", element.getElementID());
		// Parts of a qualified name are joined by "::", so "a.b" is written as "a::b".
		printProperty("name", element.getFullName().replace(".", "::"));
		printEntityFooter();
	}

	public void visitPackage(com.allenex.memoria.core.Package element) {
		if (isDuplicated(element.getElementID()))
			return;
		printEntityHeader("FAMIX.Package", element.getElementID());
		printProperty("name", element.getName().replace(".", "::"));
		printEntityFooter();
	}

	public void visitFile(File element) {
	}

	public void visitModule(Module element) {
	}

	public void visitTypedefDecorator(TypedefDecorator element) {
		printClass(element);
	}

	public void visitClass(com.allenex.memoria.core.Class element) {
		// A class whose full name matches an annotation type collected by scanModel is skipped,
		// since annotations have no 2.1 entity.
		if (!isAnnotation(element))
			printClass(element);
	}

	public void visitGenericClass(GenericClass element) {
		printClass(element);
	}

	public void visitPrimitive(Primitive element) {
	}

	public void visitAnnotation(Annotation element) {
	}

	public void visitAnnotationInstance(AnnotationInstance element) {
	}

	private void printClass(DataAbstraction type) {
		if (isDuplicated(type.getElementID()))
			return;
		// Recorded right after the duplicate check, so later references to any class of this full
		// name use this id.
		classMap.put(type.getFullName(), type.getElementID());
		printEntityHeader("FAMIX.Class", type.getElementID());
		printProperty("name", type.getName());
		if (type.getNamespace() != null)
			printRef("belongsTo", type.getNamespace().getElementID());
		if (type.getFile() != null && type.getFile().getPackage() != null)
			printRef("packagedIn", type.getFile().getPackage().getElementID());
		if (type instanceof com.allenex.memoria.core.Class)
			printPropertyWhenTrue("isAbstract", ((com.allenex.memoria.core.Class) type).isAbstract());
		printPropertyWhenTrue("isInterface", type.isInterface());
		// Any statute other than 1 marks the class as a stub; only statute 1 gets metrics and a
		// line count.
		printPropertyWhenTrue("stub", type.getStatute() != 1);
		if (type.getStatute() == 1) {
			printMetric(type, "NOM");
			printMetric(type, "NOA");
			printMetric(type, "WMC");
			printProperty("NOL", Double.valueOf(type.getNumberOfLines()));
		}
		printEntityFooter();
		// Each ancestor gets its own InheritanceDefinition, then goes through printClass; the
		// recursion climbs the whole ancestor chain, and isDuplicated keeps each class to one
		// entity.
		for (DataAbstraction ancestor : type.getAncestorsList()) {
			if (ancestor == null)
				continue;
			printEntityHeader("FAMIX.InheritanceDefinition", counter++);
			printRef("subclass", type.getElementID());
			// An ancestor not yet exported is missing from classMap, so its own element id is
			// used, which is the id printClass below exports it with.
			printRef("superclass", findCorrectSuperClassID(ancestor));
			printEntityFooter();
			printClass(ancestor);
		}
	}

	public void visitMethod(Method element) {
		// Methods with no owning scope are left out, as belongsTo below needs its id.
		if (isDuplicated(element.getElementID()) || element.getScope() == null)
			return;
		printEntityHeader("FAMIX.Method", element.getElementID());
		printFunctionInfo(element);
		printRef("belongsTo", element.getScope().getElementID());
		printProperty("accessControlQualifier", accessOf(element.isPublic(), element.isProtected(), element.isPrivate()));
		printPropertyWhenTrue("hasClassScope", element.isStatic());
		printPropertyWhenTrue("isAbstract", element.isAbstract());
		printPropertyWhenTrue("isConstructor", element.isConstructor());
		// isAccessor gives false when the condition cannot be evaluated.
		printPropertyWhenTrue("isPureAccessor", isAccessor(element));
		printFunctionMetrics(element);
		printEntityFooter();
	}

	public void visitGlobalFunction(GlobalFunction element) {
		if (isDuplicated(element.getElementID()))
			return;
		printEntityHeader("FAMIX.Function", element.getElementID());
		printFunctionInfo(element);
		if (element.getNamespace() != null)
			printRef("belongsTo", element.getNamespace().getElementID());
		printFunctionMetrics(element);
		printEntityFooter();
	}

	private void printFunctionInfo(Function function) {
		printProperty("name", function.getName());
		String signature = convertFullMethodNameToCDIF(function.getFullName());
		int paren = signature.indexOf('(');
		// The last dot is searched only before the parenthesis, so "p.C.f(a.T)" becomes
		// "p.C.f(a::T)" and then "f(a::T)"; a name with no parenthesis keeps the text after its
		// last dot, or all of it when there is none.
		printProperty("signature", signature.substring(signature.lastIndexOf('.', paren < 0 ? signature.length() : paren) + 1));
		printDeclaredClass(function.getReturnType());
		printPropertyWhenTrue("stub", function.getStatute() != 1);
	}

	private void printFunctionMetrics(Function function) {
		// Functions without a body get no metrics; printMetric also drops any metric that is
		// missing, not a Double, or throws.
		if (function.getBody() != null) {
			printMetric(function, "LOC");
			printMetric(function, "CYCLO");
			printMetric(function, "NOPAR");
		}
	}

	public void visitAttribute(Attribute element) {
		// printVariable leaves the entity open, so these extra properties go in before this method
		// closes it.
		if (!printVariable("FAMIX.Attribute", element, element.getScope()))
			return;
		printProperty("accessControlQualifier", accessOf(element.isPublic(), element.isProtected(), element.isPrivate()));
		printPropertyWhenTrue("hasClassScope", element.isStatic());
		printEntityFooter();
	}

	public void visitGlobalVar(GlobalVariable element) {
		if (isDuplicated(element.getElementID()))
			return;
		printEntityHeader("FAMIX.GlobalVariable", element.getElementID());
		printProperty("name", element.getName());
		if (element.getNamespace() != null)
			printRef("belongsTo", element.getNamespace().getElementID());
		printDeclaredClass(element.getType());
		printEntityFooter();
	}

	public void visitParameter(Parameter element) {
		if (!printVariable("FAMIX.FormalParameter", element, element.getScope()))
			return;
		// The position is 0-based, and 0 when the parameter has no scope or is not found in its
		// list.
		printProperty("position", getParameterPosition(element));
		printEntityFooter();
	}

	public void visitLocalVar(LocalVariable element) {
		if (printVariable("FAMIX.LocalVariable", element, element.getScope()))
			printEntityFooter();
	}

	/** One Access per access site (at least one per access relation). */
	public void visitAccess(Access element) {
		// Only accesses made from a function body are written, since accessedIn needs the function
		// that owns that body.
		if (isDuplicated(element.getElementID()) || !(element.getScope() instanceof FunctionBody))
			return;
		Function accessor = ((FunctionBody) element.getScope()).getScope();
		Variable variable = element.getVariable();
		if (accessor == null || variable == null)
			return;
		// A count of zero or less still yields one Access; a count of 3 gives three identical
		// entities with ids counter, counter+1 and counter+2.
		int sites = Math.max(1, element.getCount());
		for (int i = 0; i < sites; i++) {
			printEntityHeader("FAMIX.Access", counter++);
			printRef("accesses", variable.getElementID());
			printRef("accessedIn", accessor.getElementID());
			printEntityFooter();
		}
	}

	/** One Invocation per call site (at least one per call relation). */
	public void visitCall(Call element) {
		if (isDuplicated(element.getElementID()) || !(element.getScope() instanceof FunctionBody))
			return;
		Function caller = ((FunctionBody) element.getScope()).getScope();
		Function callee = element.getFunction();
		// Calls whose caller, callee or callee scope is unknown are left out.
		if (caller == null || callee == null || callee.getScope() == null)
			return;
		String signature = convertFullMethodNameToCDIF(callee.getFullName());
		int paren = signature.indexOf('(');
		// Same derivation as in printFunctionInfo: the text after the last dot before the
		// parenthesis.
		signature = signature.substring(signature.lastIndexOf('.', paren < 0 ? signature.length() : paren) + 1);
		List<Location> sites = element.getInstanceList();
		// One Invocation per recorded location; a null or empty list still yields one.
		int count = Math.max(1, sites == null ? 0 : sites.size());
		for (int i = 0; i < count; i++) {
			printEntityHeader("FAMIX.Invocation", counter++);
			printRef("invokedBy", caller.getElementID());
			printRef("candidate", callee.getElementID());
			// invokes holds the callee's signature text, while candidate refers to its id.
			printProperty("invokes", signature);
			printEntityFooter();
		}
	}

	/** The header, name, owner and declared type of a variable; false when it was written already. */
	private boolean printVariable(String famixType, Variable element, ModelElement owner) {
		if (isDuplicated(element.getElementID()))
			return false;
		printEntityHeader(famixType, element.getElementID());
		printProperty("name", element.getName());
		// With no owner the overridden printRef writes no belongsTo line.
		printRef("belongsTo", owner == null ? null : owner.getElementID());
		printDeclaredClass(element.getType());
		// Returns with the entity still open: the caller adds its own properties and writes the
		// footer.
		return true;
	}

	private void printDeclaredClass(Type type) {
		// Class types refer to a class id through classMap; other named types, such as primitives,
		// are written by name, and a null or unnamed type writes nothing.
		if (type instanceof DataAbstraction)
			printRef("declaredClass", findCorrectSuperClassID((DataAbstraction) type));
		else if (type instanceof NamedModelElement)
			printProperty("declaredType", ((NamedModelElement) type).getName());
	}

	private void printMetric(ModelElement element, String property) {
		try {
			ResultEntity result = element.getProperty(property);
			// Only Double results are written, and the Double printProperty in turn drops NaN and
			// infinities.
			if (result != null && result.getValue() instanceof Double)
				printProperty(property, (Double) result.getValue());
		} catch (RuntimeException e) {
			// a metric that cannot be computed for this element is left out
		}
	}

	private static String accessOf(boolean isPublic, boolean isProtected, boolean isPrivate) {
		// The first set flag wins in the order public, protected, private; when none is set the
		// result is "package".
		return isPublic ? "public" : isProtected ? "protected" : isPrivate ? "private" : "package";
	}
}
