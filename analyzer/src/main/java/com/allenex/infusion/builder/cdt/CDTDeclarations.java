/*
 * Builds the model's namespaces, types, class members, functions and global variables from CDT
 * syntax trees; walk handles one unit in one phase, and base specifiers collected while types are
 * built are turned into inheritance only when linkBases is called. The unit and phase fields hold
 * the current walk for declaration, owned and global. State shared across walks (function IDs with
 * a recorded definition, namespaces by key, pending base specifiers), together with the builder's
 * types and attributes maps keyed by binding, keeps an element met from several units from being
 * built twice. Each recorded definition is queued on builder.definitions with its function for
 * body measurement.
 */
package com.allenex.infusion.builder.cdt;

import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ExplicitlyDefinedType;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.GenericClass;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.TemplateParameterType;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypedefDecorator;
import com.allenex.memoria.core.Union;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.*;
import org.eclipse.cdt.core.dom.ast.cpp.*;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier.ICPPASTBaseSpecifier;

/**
 * Walks the declarations of the translation units in three phases: 0 types, namespaces and
 * class members; 1 definitions of functions and global variables; 2 the prototypes and extern
 * declarations of what has no definition. A declaration is taken from the unit of its own file,
 * or from any unit for a header reached only through includes (the first one wins).
 */
class CDTDeclarations {

	private final CDTModelBuilder builder;
	/**
	 * Element IDs, as strings, of functions whose definition has been recorded; the first
	 * definition found keeps the body.
	 */
	private final Set<String> defined = new HashSet<String>();
	/**
	 * Namespaces by N: plus qualified name, so namespace blocks reopened in other files or units
	 * share one Namespace object.
	 */
	private final Map<String, Namespace> namespaces = new HashMap<String, Namespace>();
	/**
	 * Pairs of a class and one of its base specifiers, filled while types are built and consumed
	 * by linkBases.
	 */
	private final List<Object[]> bases = new ArrayList<Object[]>();
	private IASTTranslationUnit unit;
	private int phase;

	CDTDeclarations(CDTModelBuilder builder) {
		this.builder = builder;
	}

	/**
	 * The unit and phase are kept in fields because owned and global read them during this walk.
	 */
	void walk(IASTTranslationUnit unit, int phase) {
		this.unit = unit;
		this.phase = phase;
		for (IASTDeclaration declaration : unit.getDeclarations())
			declaration(declaration, null);
	}

	/**
	 * A node without a model file is never owned. Otherwise it is owned when its file is the
	 * unit's own file, or when the file's statute is anything but STATUTE_MODEL; the key checks
	 * elsewhere drop the copies met in later units.
	 */
	private boolean owned(IASTNode node) {
		File file = builder.fileOf(node);
		if (file == null)
			return false;
		return file.getFullName().equals(unit.getFilePath()) || file.getStatute() != ModelElement.STATUTE_MODEL;
	}

	/**
	 * Namespaces, linkage blocks such as extern "C" and templates are unwrapped before the
	 * ownership check, so each inner declaration is checked against its own file.
	 */
	private void declaration(IASTDeclaration declaration, Namespace namespace) {
		if (declaration instanceof ICPPASTNamespaceDefinition) {
			ICPPASTNamespaceDefinition definition = (ICPPASTNamespaceDefinition) declaration;
			Namespace inner = namespace;
			String name = definition.getName().toString();
			// An unnamed namespace adds no level: its members keep the enclosing namespace.
			if (name.length() > 0) {
				String key = "N:" + CDTModelBuilder.qualifiedName(definition.getName().resolveBinding());
				inner = namespaces.get(key);
				if (inner == null) {
					inner = builder.repo.addNamespace(key, new Namespace(name, namespace));
					namespaces.put(key, inner);
					// The package comes from the file of the first block met for this key.
					File file = builder.fileOf(definition);
					if (file != null)
						inner.setPackage(file.getPackage());
				}
			}
			for (IASTDeclaration member : definition.getDeclarations())
				declaration(member, inner);
			return;
		}
		if (declaration instanceof ICPPASTLinkageSpecification) {
			for (IASTDeclaration member : ((ICPPASTLinkageSpecification) declaration).getDeclarations())
				declaration(member, namespace);
			return;
		}
		if (declaration instanceof ICPPASTTemplateDeclaration) {
			declaration(((ICPPASTTemplateDeclaration) declaration).getDeclaration(), namespace);
			return;
		}
		if (!owned(declaration))
			return;
		File file = builder.fileOf(declaration);
		// Phase decides what is taken: function definitions only in phase 1; in phase 0 the types
		// and typedefs of simple declarations, including methods defined inside class bodies,
		// which composite records; in later phases the non-typedef declarators go to global, which
		// filters by phase itself.
		if (declaration instanceof IASTFunctionDefinition) {
			if (phase == 1)
				function((IASTFunctionDefinition) declaration, file, namespace);
		} else if (declaration instanceof IASTSimpleDeclaration) {
			IASTSimpleDeclaration simple = (IASTSimpleDeclaration) declaration;
			if (phase == 0) {
				Type type = typeSpecifier(simple.getDeclSpecifier(), file, null, namespace);
				if (simple.getDeclSpecifier().getStorageClass() == IASTDeclSpecifier.sc_typedef)
					typedefs(simple, type, file, null, namespace);
			} else if (simple.getDeclSpecifier().getStorageClass() != IASTDeclSpecifier.sc_typedef) {
				for (IASTDeclarator declarator : simple.getDeclarators())
					global(simple, declarator, file, namespace);
			}
		}
	}

	/** Types of a declaration specifier (structs, unions, classes, enums); the type declared, or null. */
	private Type typeSpecifier(IASTDeclSpecifier specifier, File file, DataAbstraction outer, Namespace namespace) {
		// A key already in builder.types returns the stored type, so re-walking a header yields
		// the first object built. Specifiers that declare no struct, union, class or enum return
		// null.
		if (specifier instanceof IASTCompositeTypeSpecifier)
			return composite((IASTCompositeTypeSpecifier) specifier, file, outer, namespace);
		if (specifier instanceof IASTEnumerationSpecifier) {
			IASTEnumerationSpecifier enumeration = (IASTEnumerationSpecifier) specifier;
			String key = CDTModelBuilder.typeKey(enumeration.getName().resolveBinding(), enumeration);
			if (builder.types.containsKey(key))
				return builder.types.get(key);
			// An enum becomes a Class flagged as enum; each enumerator becomes a public static
			// const final attribute typed by the enum itself, stored under its variableKey so
			// accesses to it in bodies resolve.
			com.allenex.memoria.core.Class type = new com.allenex.memoria.core.Class(name(enumeration));
			builder.keepType(key, type);
			type.setEnum(true);
			place(type, enumeration, file, outer, namespace);
			for (IASTEnumerationSpecifier.IASTEnumerator enumerator : enumeration.getEnumerators()) {
				Attribute attribute = new Attribute(enumerator.getName().toString());
				attribute.setStatic(true);
				attribute.setConst(true);
				attribute.setFinal(true);
				attribute.setPublic(true);
				attribute.setType(type);
				attribute.setLocation(builder.location(enumerator));
				attribute.setNameRange(builder.location(enumerator.getName()));
				String attributeKey = CDTModelBuilder.variableKey(enumerator.getName().resolveBinding(), enumerator);
				builder.attributes.put(attributeKey, builder.repo.addAttribute(attributeKey, attribute));
				type.addAttribute(attribute);
			}
			return type;
		}
		return null;
	}

	private static String name(IASTNode specifier) {
		IASTNode parent = specifier.getParent();
		String name = specifier instanceof IASTCompositeTypeSpecifier ? ((IASTCompositeTypeSpecifier) specifier).getName().toString()
			: ((IASTEnumerationSpecifier) specifier).getName().toString();
		// an unnamed struct takes the name of its typedef
		if (name.length() == 0 && parent instanceof IASTSimpleDeclaration && ((IASTSimpleDeclaration) parent).getDeclarators().length > 0)
			name = ((IASTSimpleDeclaration) parent).getDeclarators()[0].getName().toString();
		// Example: typedef struct { int x; } Point; names the struct Point, and struct { int x; }
		// p; names it p, since the first declarator of any declaration is used; with neither the
		// type is <anonymous>.
		return name.length() > 0 ? name : "<anonymous>";
	}

	/**
	 * The name range uses the name when it has a file location, else the whole specifier. The
	 * statute is copied from the file, and a type nested in another is added to that type instead
	 * of to the file.
	 */
	private void place(ExplicitlyDefinedType type, IASTNode specifier, File file, DataAbstraction outer, Namespace namespace) {
		type.setLocation(builder.location(specifier));
		IASTName name = specifier instanceof IASTCompositeTypeSpecifier ? ((IASTCompositeTypeSpecifier) specifier).getName()
			: specifier instanceof IASTEnumerationSpecifier ? ((IASTEnumerationSpecifier) specifier).getName() : null;
		type.setNameRange(builder.location(name != null && name.getFileLocation() != null ? name : specifier));
		type.setNamespace(namespace);
		type.setStatute(file.getStatute());
		if (type instanceof DataAbstraction)
			((DataAbstraction) type).setNumberOfLines(CDTModelBuilder.lines(specifier));
		if (outer != null)
			outer.addType(type);
		else
			file.addType(type);
	}

	private Type composite(IASTCompositeTypeSpecifier specifier, File file, DataAbstraction outer, Namespace namespace) {
		IBinding binding = specifier.getName().resolveBinding();
		String key = CDTModelBuilder.typeKey(binding, specifier);
		if (builder.types.containsKey(key))
			return builder.types.get(key);
		if (specifier.getKey() == IASTCompositeTypeSpecifier.k_union) {
			Union union = new Union(name(specifier));
			builder.keepType(key, union);
			place(union, specifier, file, outer, namespace);
			// a union holds no members in the model: the types declared in it go where it goes
			for (IASTDeclaration member : specifier.getMembers())
				if (member instanceof IASTSimpleDeclaration)
					typeSpecifier(((IASTSimpleDeclaration) member).getDeclSpecifier(), file, outer, namespace);
			return union;
		}
		// The specifier's parent is the simple declaration and its parent the template
		// declaration: a class template becomes a GenericClass with one parameter type per type
		// template parameter; other template parameter kinds are not modelled.
		IASTNode parent = specifier.getParent().getParent();
		com.allenex.memoria.core.Class type;
		if (parent instanceof ICPPASTTemplateDeclaration) {
			GenericClass generic = new GenericClass(name(specifier));
			for (ICPPASTTemplateParameter parameter : ((ICPPASTTemplateDeclaration) parent).getTemplateParameters()) {
				if (parameter instanceof ICPPASTSimpleTypeTemplateParameter) {
					TemplateParameterType parameterType = new TemplateParameterType(((ICPPASTSimpleTypeTemplateParameter) parameter).getName().toString());
					parameterType.setStatute(file.getStatute());
					generic.addTemplateParameter(parameterType);
				}
			}
			type = generic;
		} else {
			type = new com.allenex.memoria.core.Class(name(specifier));
		}
		// Registered before the members are read, so nested lookups and later walks by the same
		// key get this object.
		builder.keepType(key, type);
		boolean isClass = specifier.getKey() == ICPPASTCompositeTypeSpecifier.k_class;
		// Any key but class counts as a structure; unions have already returned above.
		type.setStructure(!isClass);
		place(type, specifier, file, outer, namespace);
		if (specifier instanceof ICPPASTCompositeTypeSpecifier) {
			// Bases are only queued here, because the base type may be built later or in another
			// unit.
			for (ICPPASTBaseSpecifier base : ((ICPPASTCompositeTypeSpecifier) specifier).getBaseSpecifiers())
				bases.add(new Object[] { type, base });
		}
		// Members start private in a class and public in a struct; each access label sets the
		// visibility of the members after it.
		int visibility = isClass ? ICPPASTVisibilityLabel.v_private : ICPPASTVisibilityLabel.v_public;
		for (IASTDeclaration member : specifier.getMembers()) {
			if (member instanceof ICPPASTVisibilityLabel) {
				visibility = ((ICPPASTVisibilityLabel) member).getVisibility();
				continue;
			}
			// A member template is handled as its inner declaration.
			if (member instanceof ICPPASTTemplateDeclaration)
				member = ((ICPPASTTemplateDeclaration) member).getDeclaration();
			if (member instanceof IASTFunctionDefinition) {
				IASTFunctionDefinition definition = (IASTFunctionDefinition) member;
				// An inline method definition has its definition recorded now, during phase 0,
				// unlike out-of-class definitions, which wait for phase 1.
				Function method = method(definition.getDeclSpecifier(), definition.getDeclarator(), type, visibility);
				if (method != null)
					define(method, definition, false);
			} else if (member instanceof IASTSimpleDeclaration) {
				IASTSimpleDeclaration simple = (IASTSimpleDeclaration) member;
				Type nested = typeSpecifier(simple.getDeclSpecifier(), file, type, namespace);
				// the fields of an anonymous union are fields of the type around it
				if (nested instanceof Union && simple.getDeclarators().length == 0)
					for (IASTDeclaration field : ((IASTCompositeTypeSpecifier) simple.getDeclSpecifier()).getMembers())
						if (field instanceof IASTSimpleDeclaration)
							for (IASTDeclarator declarator : ((IASTSimpleDeclaration) field).getDeclarators())
								attribute((IASTSimpleDeclaration) field, declarator, type, visibility);
				// A typedef inside a class is placed in that class, and its declarators do not
				// become members.
				if (simple.getDeclSpecifier().getStorageClass() == IASTDeclSpecifier.sc_typedef) {
					typedefs(simple, nested, file, type, namespace);
					continue;
				}
				// The remaining declarators become methods or attributes with the current
				// visibility.
				for (IASTDeclarator declarator : simple.getDeclarators()) {
					if (isFunction(declarator))
						method(simple.getDeclSpecifier(), (IASTFunctionDeclarator) declarator, type, visibility);
					else
						attribute(simple, declarator, type, visibility);
				}
			}
		}
		return type;
	}

	private static boolean isFunction(IASTDeclarator declarator) {
		// int (*fp)(int) has an outer function declarator holding a nested one, so it is a pointer
		// and not a function.
		return declarator instanceof IASTFunctionDeclarator && declarator.getNestedDeclarator() == null;
	}

	private static void visibility(int visibility, Attribute attribute, Function function) {
		// Exactly one flag is true when the value is one of the three label constants. The
		// attribute is set when given, otherwise the function, which must then be non-null.
		boolean isPublic = visibility == ICPPASTVisibilityLabel.v_public;
		boolean isProtected = visibility == ICPPASTVisibilityLabel.v_protected;
		boolean isPrivate = visibility == ICPPASTVisibilityLabel.v_private;
		if (attribute != null) {
			attribute.setPublic(isPublic);
			attribute.setProtected(isProtected);
			attribute.setPrivate(isPrivate);
		} else {
			function.setPublic(isPublic);
			function.setProtected(isProtected);
			function.setPrivate(isPrivate);
		}
	}

	private void attribute(IASTSimpleDeclaration declaration, IASTDeclarator declarator, DataAbstraction owner, int visibility) {
		// The binding comes from the innermost name, so int (*p)[3] yields p. Non-fields are
		// skipped, and a key already in builder.attributes is not added again.
		IBinding binding = innermost(declarator).getName().resolveBinding();
		if (!(binding instanceof IField))
			return;
		String key = CDTModelBuilder.variableKey(binding, declarator);
		if (builder.attributes.containsKey(key))
			return;
		Attribute attribute = new Attribute(binding.getName());
		IASTDeclSpecifier specifier = declaration.getDeclSpecifier();
		attribute.setStatic(specifier.getStorageClass() == IASTDeclSpecifier.sc_static);
		attribute.setConst(specifier.isConst());
		// Final mirrors const.
		attribute.setFinal(specifier.isConst());
		visibility(visibility, attribute, null);
		attribute.setType(builder.typeOf(((IField) binding).getType(), declarator));
		// The location spans the whole declaration only when it declares a single name.
		attribute.setLocation(builder.location(declaration.getDeclarators().length == 1 ? declaration : declarator));
		attribute.setNameRange(builder.location(innermost(declarator).getName()));
		builder.attributes.put(key, builder.repo.addAttribute(key, attribute));
		owner.addAttribute(attribute);
	}

	static IASTDeclarator innermost(IASTDeclarator declarator) {
		// Example: for int (*p)[3] the nested declarator is the one holding p.
		while (declarator.getNestedDeclarator() != null)
			declarator = declarator.getNestedDeclarator();
		return declarator;
	}

	/** A method declared in a class body (with or without its body). */
	private Function method(IASTDeclSpecifier specifier, IASTFunctionDeclarator declarator, DataAbstraction owner, int visibility) {
		IBinding binding = declarator.getName().resolveBinding();
		if (!(binding instanceof IFunction))
			return null;
		// The function is created or fetched by the builder under the binding's function key; if
		// it is not a Method it is returned without member flags.
		Function function = builder.addFunction(CDTModelBuilder.functionKey((IFunction) binding, declarator), binding.getName(), owner, null);
		if (!(function instanceof Method))
			return function;
		Method method = (Method) function;
		visibility(visibility, null, method);
		method.setStatic(specifier.getStorageClass() == IASTDeclSpecifier.sc_static);
		// A pure virtual method is both virtual and abstract and makes its owning class abstract.
		boolean pure = declarator instanceof ICPPASTFunctionDeclarator && ((ICPPASTFunctionDeclarator) declarator).isPureVirtual();
		method.setVirtual(pure || (specifier instanceof ICPPASTDeclSpecifier && ((ICPPASTDeclSpecifier) specifier).isVirtual()));
		method.setAbstract(pure);
		if (pure && owner instanceof com.allenex.memoria.core.Class)
			((com.allenex.memoria.core.Class) owner).setAbstract(true);
		method.setConstructor(binding instanceof ICPPConstructor);
		// Destructors are told by a leading ~; operators by an operator or conversion name,
		// checking the last segment of a qualified name.
		method.setDestructor(binding.getName().startsWith("~"));
		IASTName name = declarator.getName();
		if (name instanceof ICPPASTQualifiedName)
			name = ((ICPPASTQualifiedName) name).getLastName();
		method.setOperator(name instanceof ICPPASTOperatorName || name instanceof ICPPASTConversionName);
		signature(method, (IFunction) binding, declarator);
		return method;
	}

	private void signature(Function function, IFunction binding, IASTFunctionDeclarator declarator) {
		// Location and name range are set only when none exists, so the first declaration seen
		// keeps them until define replaces them with the definition's.
		if (function.getLocation() == null) {
			IASTNode whole = declarator.getParent() instanceof IASTSimpleDeclaration || declarator.getParent() instanceof IASTFunctionDefinition
				? declarator.getParent() : declarator;
			function.setLocation(builder.location(whole));
			function.setNameRange(builder.location(declarator.getName()));
		}
		// Constructors and destructors get no return type.
		if (!(binding instanceof ICPPConstructor) && !binding.getName().startsWith("~"))
			function.setReturnType(builder.typeOf(binding.getType().getReturnType(), declarator));
		builder.addParameters(function, declarator);
	}

	/** Records the definition whose body is measured (the first one of each function). */
	private void define(Function function, IASTFunctionDefinition definition, boolean outOfClass) {
		String key = String.valueOf(function.getElementID());
		// The element ID lets a function defined in several units keep only its first definition;
		// later ones return here.
		if (!defined.add(key))
			return;
		function.setLocation(builder.location(definition));
		function.setNameRange(builder.location(definition.getDeclarator().getName()));
		// The body is set before queueing because CDTBodyAnalyzer reads it from the function.
		function.setBody(new FunctionBody());
		// Parameters are taken from the definition only when the declaration gave none.
		if (function.getParameterList().isEmpty())
			builder.addParameters(function, definition.getDeclarator());
		// A method defined outside its class is also listed on the file holding the definition.
		if (outOfClass && function instanceof Method)
			builder.fileOf(definition).addMethodDefinition((Method) function);
		// The definition and function are queued as a pair, in the order CDTBodyAnalyzer's
		// constructor takes them.
		builder.definitions.add(new Object[] { definition, function });
	}

	/** A function definition outside a class body: a global function or an out-of-class method. */
	private void function(IASTFunctionDefinition definition, File file, Namespace namespace) {
		IASTFunctionDeclarator declarator = definition.getDeclarator();
		IBinding binding = declarator.getName().resolveBinding();
		if (!(binding instanceof IFunction))
			return;
		String key = CDTModelBuilder.functionKey((IFunction) binding, declarator);
		// An out-of-class method definition is recorded only if its class declared the method
		// during phase 0; otherwise it is dropped.
		if (binding instanceof ICPPMethod) {
			Function method = builder.findFunction(key);
			if (method != null)
				define(method, definition, true);
			return;
		}
		// Prototypes are read only in phase 2, so in phase 1 a global function not yet found under
		// its key is created from its definition; one already found is just defined.
		Function function = builder.findFunction(key);
		if (function == null) {
			function = builder.addFunction(key, binding.getName(), null, file.getModule());
			globalFunction((GlobalFunction) function, definition.getDeclSpecifier(), namespace);
			signature(function, (IFunction) binding, declarator);
		}
		define(function, definition, false);
	}

	private static void globalFunction(GlobalFunction function, IASTDeclSpecifier specifier, Namespace namespace) {
		function.setStatic(specifier.getStorageClass() == IASTDeclSpecifier.sc_static);
		// Non-static global functions are public; static ones, limited to their file, are not.
		function.setPublic(!function.isStatic());
		function.setNamespace(namespace);
	}

	/** A global variable (phase 1: definitions; phase 2: extern declarations) or a prototype (phase 2). */
	private void global(IASTSimpleDeclaration declaration, IASTDeclarator declarator, File file, Namespace namespace) {
		IBinding binding = innermost(declarator).getName().resolveBinding();
		IASTDeclSpecifier specifier = declaration.getDeclSpecifier();
		if (isFunction(declarator)) {
			// Prototypes count only in phase 2 and only when no function has the key yet, so a
			// definition from phase 1 takes precedence; method declarations outside a class are
			// skipped.
			if (phase != 2 || !(binding instanceof IFunction) || binding instanceof ICPPMethod)
				return;
			String key = CDTModelBuilder.functionKey((IFunction) binding, declarator);
			if (builder.findFunction(key) != null)
				return;
			Function function = builder.addFunction(key, binding.getName(), null, file.getModule());
			globalFunction((GlobalFunction) function, specifier, namespace);
			signature(function, (IFunction) binding, (IASTFunctionDeclarator) declarator);
			return;
		}
		// Fields and bindings that are not variables are skipped.
		if (!(binding instanceof IVariable) || binding instanceof IField)
			return;
		// extern without initializer is a declaration, handled in phase 2; every other variable,
		// such as int n = 0; or extern int n = 1;, is a definition handled in phase 1. Since an
		// existing key returns early, an extern declaration creates a variable only when none was
		// stored under that key.
		boolean isExtern = specifier.getStorageClass() == IASTDeclSpecifier.sc_extern && declarator.getInitializer() == null;
		if (isExtern != (phase == 2))
			return;
		String key = CDTModelBuilder.variableKey(binding, declarator);
		if (key == null || builder.repo.findGlobalVariable(key) != null)
			return;
		GlobalVariable variable = builder.repo.addGlobalVariable(key, new GlobalVariable(binding.getName()));
		variable.setStatic(specifier.getStorageClass() == IASTDeclSpecifier.sc_static);
		variable.setConst(specifier.isConst());
		variable.setFinal(specifier.isConst());
		// As with functions, a global variable is public unless static.
		variable.setPublic(!variable.isStatic());
		variable.setNamespace(namespace);
		variable.setType(builder.typeOf(((IVariable) binding).getType(), declarator));
		variable.setLocation(builder.location(declaration.getDeclarators().length == 1 ? declaration : declarator));
		variable.setNameRange(builder.location(innermost(declarator).getName()));
		// The variable is added to the module of the file being walked.
		file.getModule().addVariable(variable);
	}

	/** Typedefs: an alias of the struct or enum defined in the same declaration, else a TypedefDecorator. */
	private void typedefs(IASTSimpleDeclaration declaration, Type defined, File file, DataAbstraction outer, Namespace namespace) {
		// defined is the parameter here (the type declared by this declaration), not the set of
		// defined functions.
		for (IASTDeclarator declarator : declaration.getDeclarators()) {
			IBinding binding = innermost(declarator).getName().resolveBinding();
			if (!(binding instanceof ITypedef))
				continue;
			String key = CDTModelBuilder.typeKey(binding, declarator);
			// A key already known is kept, so the first unit to reach the typedef wins.
			if (builder.types.containsKey(key))
				continue;
			// Example: typedef struct S {...} S_t; maps S_t's key to the struct itself, while
			// typedef struct S *SP; or typedef int A[3]; gets a TypedefDecorator over the resolved
			// type, placed like a type at its declarator.
			if (defined != null && declarator.getPointerOperators().length == 0 && !isFunction(declarator)
					&& !(declarator instanceof IASTArrayDeclarator)) {
				builder.types.put(key, defined);
				continue;
			}
			TypedefDecorator typedef = new TypedefDecorator(binding.getName(), builder.typeOf(((ITypedef) binding).getType(), declarator));
			builder.keepType(key, typedef);
			place(typedef, declarator, file, outer, namespace);
		}
	}

	/** Inheritance, once every type of every unit is known. */
	void linkBases() {
		for (Object[] entry : bases) {
			DataAbstraction subClass = (DataAbstraction) entry[0];
			ICPPASTBaseSpecifier base = (ICPPASTBaseSpecifier) entry[1];
			IBinding binding = base.getNameSpecifier().resolveBinding();
			// A typedef used as a base name is replaced by the type it names when that type is
			// itself a binding.
			if (binding instanceof ITypedef && ((ITypedef) binding).getType() instanceof IBinding)
				binding = (IBinding) ((ITypedef) binding).getType();
			Type superType = null;
			// Known composite types and template instances are looked up by key; a base not found
			// as a DataAbstraction, such as a template parameter, becomes an unknown type keyed C:
			// plus its name.
			if (binding instanceof ICompositeType || binding instanceof ICPPTemplateInstance)
				superType = builder.types.get(CDTModelBuilder.typeKey(binding, base));
			if (!(superType instanceof DataAbstraction)) {
				String name = binding != null ? CDTModelBuilder.qualifiedName(binding) : base.getNameSpecifier().toString();
				superType = builder.repo.addUnknownType("C:" + name, name);
			}
			InheritanceRelation relation = subClass.addSuperClass((DataAbstraction) superType);
			// A public base leaves both private and protected false; the relation takes the
			// subclass's statute.
			relation.setPrivate(base.getVisibility() == ICPPASTBaseSpecifier.v_private);
			relation.setProtected(base.getVisibility() == ICPPASTBaseSpecifier.v_protected);
			relation.setVirtual(base.isVirtual());
			relation.setStatute(subClass.getStatute());
		}
	}
}
