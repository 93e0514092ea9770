/*
 * Writes the code model held in a memoria System as parenthesised text of FAMIX entities, one
 * visit method per kind of model element. Each visit first asks isDuplicated about the element ID
 * and returns if it reports true; otherwise it writes a block through printEntityHeader,
 * printProperty and printRef lines and printEntityFooter, all on the inherited stream os. Some
 * visits export related elements too, such as ancestors, exception classes, template parameters
 * and annotation types. The entities share the inherited counters and classMap, and anchors,
 * inheritances and exception links take their IDs from the shared counter. printHeader opens the
 * outer parenthesis that printFooter closes, so it must come first and printFooter last.
 */
package com.allenex.infusion.util;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.AnnotationInstance;
import com.allenex.memoria.core.AnnotationProperty;
import com.allenex.memoria.core.AnnotationPropertyValuePair;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ExplicitlyDefinedType;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.GenericClass;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.LocationWithReceiver;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.Module;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Primitive;
import com.allenex.memoria.core.Subsystem;
import com.allenex.memoria.core.TemplateInstance;
import com.allenex.memoria.core.TemplateParameterType;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypedefDecorator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FAMIX30MSEExporter extends MSEExporter {

	public FAMIX30MSEExporter(com.allenex.memoria.core.System system) {
		super(system);
	}
	
	public void visitSubsystem(Subsystem element) {

	}

	/**
	 * Exports a namespace with a dotted name turned into a C++ style path and cut down to its last
	 * slash segment, e.g. "com.foo/bar.baz" becomes "com::foo/bar::baz" and then "bar::baz".
	 */
	public void visitNamespace(Namespace element) {
		if (isDuplicated(element.getElementID()))
			return;
		
		String name = element.getName().replaceAll("\\Q.\\E","::");
		name = (name.substring(name.lastIndexOf("/")+1));
		packageCounter++;
		printEntityHeader("FAMIX.Namespace",element.getElementID());
		
		// The unknown namespace is the root marker, so no parentScope is written for a namespace
		// whose parent is that marker.
		if (!element.getParentNamespace().equals(Namespace.getUnknownNamespace()))	
			printRef("parentScope",element.getParentNamespace().getElementID());
		
		printProperty("name", name);
		printEntityFooter();
	}
	
	public void visitPackage(com.allenex.memoria.core.Package element) {
		if (isDuplicated(element.getElementID()))
			return;
		
		String name = element.getName().replaceAll("\\Q.\\E","::");
		packageCounter++;
		printEntityHeader("FAMIX.Package",element.getElementID());
		printProperty("name", name);
		printEntityFooter();
	}

	public void visitFile(File element) {
		return;

	}

	/**
	 * The parentPackage ref needs a module with a file and a package; a null from either call
	 * throws before the footer is written.
	 */
	public void visitModule(Module element) {
		if (isDuplicated(element.getElementID()))
			return;
		
		moduleCounter++;
		printEntityHeader("FAMIX.Module",element.getElementID());
		printRef("parentPackage",element.getFile().getPackage().getElementID());

		String name;

		name = element.getName();

		printProperty("name", name);

		
		// Metrics are written only when getStatute returns 1. A missing property or a value that
		// is not a Double throws, and the catch skips the rest of the metrics but still reaches
		// the footer.
		if (element.getStatute() == 1) {
			try {
				 printProperty("CPFD",(Double) element.getProperty("CPFD").getValue());
				 printProperty("NOF",(Double) element.getProperty("NOF").getValue());
				 printProperty("NOGF",(Double) element.getProperty("NOGF").getValue());
				 printProperty("NOGV",(Double) element.getProperty("NOGV").getValue());
				 printProperty("TMC",(Double) element.getProperty("TCC").getValue());
				 printProperty("WOC",(Double) element.getProperty("WOC").getValue());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		printEntityFooter();
		
	}
	
	/**
	 * Exports an enum. visitClass sends enums here before its own duplicate check, so this check
	 * is the one that guards enums.
	 */
	public void visitEnum(com.allenex.memoria.core.Class element) {
		if (isDuplicated(element.getElementID()))
			return;

		printEntityHeader("FAMIX.Enum",element.getElementID());

		// For Java the container is the enclosing type or method. A top-level enum gets the first
		// namespace whose package ID matches its file's package, and no container if none matches.
		// For other languages the class namespace is used directly.
		if (DefaultModelRepository.getModelRepository().isJava()) {
			if (element.getScope() instanceof ExplicitlyDefinedType) {
				printRef("container", ((ExplicitlyDefinedType)element.getScope()).getElementID());
			} else if (element.getScope() instanceof Method) {
				printRef("container", ((Method)element.getScope()).getElementID());
			} else if (element.getFile()!=null && element.getFile().getPackage()!=null) {
				for(Namespace namespace : system.getNamespaces()) {
					if (namespace.getPackageID().equals(element.getFile().getPackage().getElementID())) {
						printRef("container", namespace.getElementID());
						break;
					}
				}
			}
		} else {
			printRef("container", element.getNamespace().getElementID());
		}

		printProperty("name", element.getName());
		printEntityFooter();

	}
	
	/**
	 * Writes a type alias as a class-like entity with the full class info (anchor, metrics), then
	 * an aliasedType ref to the decorated type, which must be a ModelElement.
	 */
	public void visitTypedefDecorator(TypedefDecorator element) {
		if (isDuplicated(element.getElementID()))
			return;

		printSimpleClassInfo(element, "TypeAlias");
		
		printRef("aliasedType", ((ModelElement) element.getDecoratedType()).getElementID());
		printEntityFooter();
	}


	/**
	 * Dispatch order matters: enums go to visitEnum first, then the duplicate check runs, then
	 * annotation classes are skipped because visitAnnotation exports them as annotation types.
	 */
	public void visitClass(com.allenex.memoria.core.Class clazz) {
		if (clazz.isEnum()) {
			visitEnum(clazz);
			return;
		}
		if (isDuplicated(clazz.getElementID()))
			return;

		if (isAnnotation(clazz))
			return;

		printSimpleClassInfo(clazz, "Class");
		printEntityFooter();

		// Inheritance records are written after the class footer, so they appear as separate
		// entities that follow the class.
		printClassInheritaince(clazz);
	}

	/**
	 * Parameterised classes get their class entity and inheritances, then one ParameterType per
	 * template parameter and one ParameterizedType per known instantiation, each pointing back to
	 * this class ID.
	 */
	public void visitGenericClass(GenericClass gclass) {
		if (isDuplicated(gclass.getElementID()))
			return;

		printSimpleClassInfo(gclass, "ParameterizableClass");
		printEntityFooter();

		printClassInheritaince(gclass);

		if (gclass.getTemplateParameters() != null)
			printTemplateParameters(gclass.getTemplateParameters(),
					gclass.getElementID());
		if (gclass.getTemplateInstances() != null)
			printTemplateInstances(gclass.getTemplateInstances(),
					gclass.getElementID());
	}

	/**
	 * For each parameter, its ParameterType entity comes before its inheritance entities, so the
	 * parameter ID is already written when they refer to it.
	 */
	private void printTemplateParameters(
			ModelElementList<TemplateParameterType> templateParameters, Long elementID) {
		for (TemplateParameterType itemType : templateParameters) {
			printEntityHeader("FAMIX.ParameterType",itemType.getElementID());
			printProperty("name", itemType.getName());
			printRef("container", elementID);
			printEntityFooter();
			printTemplateParameterInheritaince(itemType);
		}
	}

	private void printTemplateInstances(
			ModelElementList<TemplateInstance> templateInstances, Long elementID) {
		for (TemplateInstance instance : templateInstances) {
			printTemplateInstance(elementID, instance);
		}

	}

	/**
	 * Writes one ParameterizedType whose arguments are the IDs of the instantiation types that are
	 * ModelElements; other types are left out. When the instantiation list is null, no arguments
	 * line is written at all.
	 */
	private void printTemplateInstance(Long elementID,
			TemplateInstance instance) {
		printEntityHeader("FAMIX.ParameterizedType",instance.getElementID());
		printRef("parameterizableClass", elementID);
		ModelElementList<Type> typeInstantiations = instance
				.getTypeInstantiations();
		List<Object> references = new ArrayList<Object>();
		if (typeInstantiations != null) {
			for (Type type : typeInstantiations) {
				if (type instanceof ModelElement)
					references.add(((ModelElement) type).getElementID());
			}
			printContainedElements("arguments", references);
		}
		printEntityFooter();
	}

	/**
	 * Writes every reference on a single line, e.g. name "arguments" and IDs 4 and 9 give
	 * "\t(arguments (ref: 4) (ref: 9))". An empty list gives "\t(arguments)".
	 */
	private void printContainedElements(String referenceName, List<Object> list) {
		try {
			os.write("\t("+ referenceName);
			for (Object obj: list)
				os.write(" (ref: " + obj.toString() + ")");
			os.write(")\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each ancestor, an Inheritance entity is written, then the ancestor is exported if it is
	 * a Class or a TypedefDecorator. Before anything is written, each exported ancestor goes
	 * through isDuplicated in visitClass or visitTypedefDecorator, and that check is all that
	 * stands between this recursion and exporting the same class again.
	 */
	private void printClassInheritaince(com.allenex.memoria.core.Class clazz) {
		for (Iterator iterator = clazz.getAncestorsList().iterator(); iterator
				.hasNext();) {
			// The cast runs before the instanceof test, so an ancestor that is not a
			// DataAbstraction throws here instead of being skipped.
			DataAbstraction type = (DataAbstraction) iterator.next();
			if (!(type instanceof DataAbstraction))
				continue;

			printInheritance(clazz, type);

			if (type instanceof com.allenex.memoria.core.Class)
				visitClass((com.allenex.memoria.core.Class) type);
			else if (type instanceof TypedefDecorator)
				visitTypedefDecorator((TypedefDecorator) type);
		}

	}

	/**
	 * Only two ancestor kinds are handled. A Class ancestor gets an Inheritance and is exported. A
	 * TemplateInstance ancestor gets an Inheritance that uses its own ID, plus a ParameterizedType
	 * tied to its template type. Any other ancestor kind produces no output.
	 */
	private void printTemplateParameterInheritaince(
			TemplateParameterType itemType) {
		for (Iterator iterator2 = itemType.getAncestorsList().iterator(); iterator2
				.hasNext();) {
			DataAbstraction type = (DataAbstraction) iterator2.next();
			if (!(type instanceof DataAbstraction))
				continue;

			if (type instanceof com.allenex.memoria.core.Class) {
				printInheritance(itemType, type);
				visitClass((com.allenex.memoria.core.Class)type);
			} else if (type instanceof TemplateInstance) {
				printTemplateParameterTypeInheritance(itemType, type);
				printTemplateInstance(((TemplateInstance) type)
						.getTemplateType().getElementID(),
						(TemplateInstance) type);
			}
		}

	}


	/**
	 * Writes the header and the shared body of a class-like entity but not its footer, so the
	 * caller can add refs such as aliasedType before closing it. The type must have a file with a
	 * package, or the first line throws.
	 */
	private void printSimpleClassInfo(ExplicitlyDefinedType dType,
			String exportType) {
		com.allenex.memoria.core.Package pkg = dType.getFile().getPackage();

		classCounter++;
		// classMap is keyed by full name, so a later type with the same full name replaces the
		// earlier ID.
		classMap.put(dType.getFullName(), dType.getElementID());
		
		// The anchor is written as its own entity before the class header, with ID counter. The
		// class then refers to that same value, and only after that is counter incremented. Moving
		// the increment earlier would make sourceAnchor point at the wrong ID.
		Location location = dType.getLocation();
		if (location != null) {
			printFileAnchor(counter,dType.getElementID(), location);
			printEntityHeader("FAMIX." + exportType,dType.getElementID());
			printRef("sourceAnchor",counter);
			counter++;
		} else 
			printEntityHeader("FAMIX." + exportType,dType.getElementID());

		// Any statute other than 1 marks the type as a stub, and only types with statute 1 get the
		// metric block further down.
		if (dType.getStatute()!=1)
			printProperty("isStub", true);

		printRef("parentPackage", pkg.getElementID());

		if (DefaultModelRepository.getModelRepository().isJava()) {
			if (dType.getScope() instanceof ExplicitlyDefinedType) {
				printRef("container", ((ExplicitlyDefinedType)dType.getScope()).getElementID());
			} else if (dType.getScope() instanceof Method) {
				printRef("container", ((Method)dType.getScope()).getElementID());
			} else if (dType.getFile()!=null && dType.getFile().getPackage()!=null) {
				for(Namespace namespace : system.getNamespaces()) {
					if (namespace.getPackageID().equals(dType.getFile().getPackage().getElementID())) {
						printRef("container", namespace.getElementID());
						break;
					}
				}
			}
		} else {
			// For non-Java models only Class instances get a container, taken from their
			// namespace; a TypedefDecorator gets none.
			if (dType instanceof com.allenex.memoria.core.Class)
				printRef("container", ((com.allenex.memoria.core.Class)dType).getNamespace().getElementID());
		}
		printProperty("name", dType.getName());

		if (dType instanceof com.allenex.memoria.core.Class) {
			printPropertyWhenTrue("isAbstract", ((com.allenex.memoria.core.Class) dType).isAbstract());
			printPropertyWhenTrue("isInterface", ((com.allenex.memoria.core.Class) dType).isInterface());
		}

		// The block prints properties one by one in a fixed order. The first missing property
		// (null getProperty) or non-Double value throws, and the ones after it are lost for this
		// type; the catch logs the full name so the type can be found.
		try {
			if (dType.getStatute() == 1) {
				 printProperty("AMW",(Double) dType.getProperty("AMW").getValue());
				 printProperty("BOVR",(Double) dType.getProperty("BOVR").getValue());
				 printProperty("BUR",(Double) dType.getProperty("BUR").getValue());
				 printProperty("CPFD",(Double) dType.getProperty("CPFD").getValue());
				 printProperty("CW",(Double) dType.getProperty("CW").getValue());
				 printProperty("CBO",(Double) dType.getProperty("CBO").getValue());
				 printProperty("DIT",(Double) dType.getProperty("DIT").getValue());
				 printProperty("LCOM",(Double) dType.getProperty("LCOM").getValue());
				 printProperty("LCC",(Double) dType.getProperty("LCC").getValue());
				 printProperty("NOAM",(Double) dType.getProperty("NOAM").getValue());
				 printProperty("NOACCM",(Double) dType.getProperty("NOACCM").getValue());
				 printProperty("NAS",(Double) dType.getProperty("NAS").getValue());
				 printProperty("NOA",(Double) dType.getProperty("NOA").getValue());
				 printProperty("NOCHLD",(Double) dType.getProperty("NOCHLD").getValue());
				 printProperty("NOM",(Double) dType.getProperty("NOM").getValue());
				 printProperty("NOVRM",(Double) dType.getProperty("NOVRM").getValue());
				 printProperty("NOPRTA",(Double) dType.getProperty("NOPRTA").getValue());
				 printProperty("NOPRTM",(Double) dType.getProperty("NOPRTM").getValue());
				 printProperty("NOPUBA",(Double) dType.getProperty("NOPUBA").getValue());
				 printProperty("NOPUBM",(Double) dType.getProperty("NOPUBM").getValue());
				 printProperty("PNAS",(Double) dType.getProperty("PNAS").getValue());
				 printProperty("RFC",(Double) dType.getProperty("RFC").getValue());
				 printProperty("SPIDX",(Double) dType.getProperty("SPIDX").getValue());
				 printProperty("TCC",(Double) dType.getProperty("TCC").getValue());
				 printProperty("WOC",(Double) dType.getProperty("WOC").getValue());
			}
		} catch (Throwable e) {
			System.out.println("exception at " + dType.getFullName());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes one Comment entity per list entry with ID Long.MAX_VALUE minus the method ID, e.g.
	 * method 10 gives 9223372036854775797, and a parentScope ref to the method; the comment text
	 * itself is not written.
	 */
	private void printComments(List<String> commentList, long methodID) {

		if (commentList != null && commentList.size() > 0) {
			for (String comment : commentList) {
				printEntityHeader("FAMIX.Comment",
						Long.MAX_VALUE - (methodID));
				printRef("parentScope", methodID);
				printEntityFooter();
			}
		}
	}

	/**
	 * The Inheritance entity takes counter as its ID, then counter is incremented. The superclass
	 * ID comes from findCorrectSuperClassID and not straight from the element.
	 */
	private void printInheritance(DataAbstraction subClass,
			DataAbstraction superClass) {
		printEntityHeader("FAMIX.Inheritance",
				counter++);
		printRef("subclass", subClass.getElementID());

		printRef("superclass", findCorrectSuperClassID(superClass));
		printEntityFooter();
	}

	/**
	 * Same as printInheritance, except the superclass ref is the element ID itself; template
	 * instance ancestors use this path.
	 */
	private void printTemplateParameterTypeInheritance(
			DataAbstraction subClass, DataAbstraction superClass) {
		printEntityHeader("FAMIX.Inheritance",
				counter++);
		printRef("subclass", subClass.getElementID());
		printRef("superclass", superClass.getElementID());
		printEntityFooter();
	}

	/**
	 * Primitive types are named by their full name, not the short name.
	 */
	public void visitPrimitive(Primitive element) {
		if (isDuplicated(element.getElementID()))
			return;

		String name;
		
		printEntityHeader("FAMIX.PrimitiveType",element.getElementID());

		name = element.getFullName();
		printProperty("name", name);
		printEntityFooter();

	}

	/**
	 * Only methods whose scope is a Class are exported; methods of any other scope return without
	 * output, so the parentType cast below always sees a Class.
	 */
	public void visitMethod(Method element) {
		if (isDuplicated(element.getElementID()))
			return;
		
		if (!(element.getScope() instanceof com.allenex.memoria.core.Class))
			return;

		String name;
		String signature;

		functionCounter++;

		Location location = element.getLocation();
		if (location != null) {
			printFileAnchor(counter,element.getElementID(), location);
			printEntityHeader("FAMIX.Method",element.getElementID());
			printRef("sourceAnchor",counter);
			counter++;
		} else 
			printEntityHeader("FAMIX.Method",element.getElementID());

		printRef("parentType", ((DataAbstraction) element.getScope())
				.getElementID());
		if (element.getReturnType() != null)
			printRef("declaredType", ((NamedModelElement) element.getReturnType()).getElementID());
		name = element.getName();
		printProperty("name", name);

		// Builds the signature from the full name, e.g. "pkg.Cls.foo(int,java.lang.String)": the
		// prefix before "(" is "pkg.Cls.foo", its last dot is at 7, so the text from 8 is
		// "foo(int,java.lang.String)". The dots are then replaced, giving
		// "foo(int,java::lang::String)". A full name without "(" makes substring throw.
		String fullName = element.getFullName();
		String parName = fullName.substring(0,fullName.indexOf("("));

		// keep the parameter list, drop the qualifying prefix
		parName = fullName.substring(parName.lastIndexOf(".")+1);

		parName = parName.replaceAll("\\Q.\\E","::"); // change . to ::


		signature = parName;

		printProperty("signature", signature);

		printPropertyWhenTrue("hasClassScope", element.isStatic());

		printPropertyWhenTrue("isPublic", element.isPublic());

		printPropertyWhenTrue("isProtected", element.isProtected());

		printPropertyWhenTrue("isPrivate", element.isPrivate());

		printPropertyWhenTrue("isPackage", element.isPackage());

		printPropertyWhenTrue("isFinal", element.isFinal());

		printPropertyWhenTrue("isVirtual", element.isVirtual());

		printPropertyWhenTrue("isAbstract", element.isAbstract());

		printPropertyWhenTrue("isConstructor", element.isConstructor());

		// isAccessor is inherited; its result is written as isPureAccessor and appears only when
		// true.
		printPropertyWhenTrue("isPureAccessor", isAccessor(element));

		// Metrics are written only for methods with a body, so abstract and interface methods have
		// none. A missing or non-Double property stops the block, and the catch keeps the export
		// going.
		if (element.getBody() != null) {
			element.getStatute();
			try {
				printProperty("ATFD",(Double) element.getProperty("ATFD").getValue());
				printProperty("ALD",(Double) element.getProperty("ALD").getValue());
				printProperty("CYCLO",(Double) element.getProperty("CYCLO").getValue());
				printProperty("DR",(Double) element.getProperty("DR").getValue());
				printProperty("ICDO",(Double) element.getProperty("ICDO").getValue());
				printProperty("ICIO",(Double) element.getProperty("ICIO").getValue());
				printProperty("LOC",(Double) element.getProperty("LOC").getValue());
				printProperty("LOCOMM",(Double) element.getProperty("LOCOMM").getValue());
				printProperty("LDA",(Double) element.getProperty("LDA").getValue());
				printProperty("MAXNESTING",(Double) element.getProperty("MAXNESTING").getValue());
				printProperty("NOAV",(Double) element.getProperty("NOAV").getValue());
				printProperty("NOOC",(Double) element.getProperty("NOOC").getValue());
				printProperty("NOPAR",(Double) element.getProperty("NOPAR").getValue());
				printProperty("OCDO",(Double) element.getProperty("OCDO").getValue());
				printProperty("OCIO",(Double) element.getProperty("OCIO").getValue());
			} catch (Throwable e) {
				System.out.println("exception at " + element.getFullName());
				e.printStackTrace();
			}
		}
		printEntityFooter();

		// The three exception lists are written after the method footer as separate entities, each
		// linked back to the method by its ID.
		printExceptions("FAMIX.DeclaredException", element.getElementID(), element
				.getExceptionList());
		printExceptions("FAMIX.CaughtException", element.getElementID(), element
				.getCatchedExceptionList());
		printExceptions("FAMIX.ThrownException", element.getElementID(), element
				.getThrowedExceptionList());

	}

	/**
	 * Returns the source text of the whole file that holds the location, not just the located
	 * range.
	 */
	private String getSourceCode(Location location) {
		 return ModelUtil.getSourceCode(location.getFile());
	}
	
	/**
	 * Writes a FileAnchor entity with the given ID; the id parameter is not used in the output.
	 */
	private void printFileAnchor(Long counter,Long id, Location location) {
		printEntityHeader("FAMIX.FileAnchor",counter);

		String fileName = location.getFile().getFullName();
		
		// A name starting with "/" loses its first path segment but keeps a leading slash, e.g.
		// "/root/src/A.java" becomes "/src/A.java". Such a name must contain a second "/", or
		// substring(-1) throws.
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
			fileName = fileName.substring(fileName.indexOf("/"));
		}
		
		printProperty("fileName", fileName);
		
		// Line and column numbers are written only for a known file with source text available;
		// otherwise the anchor has just a file name.
		if (!location.getFile().equals(File.getUnknownFile())) {
			String fileSrc = getSourceCode(location);
			int startChar = location.getStartChar();
			int endChar = location.getEndChar();

			int startLine = 1;
			int endLine = 1;
			int startColumn = 0;
			int endColumn = 0;

			int lastNewLine = 0;

			if (fileSrc != null) {
				for (int i = 0; i < endChar; i++) {
					if (fileSrc.charAt(i) == '\n') {
						// newline found
						if (i <= startChar)
							startLine++;
						if (i <= endChar)
							endLine++;
						lastNewLine = i;
					}
					if (i == startChar) {
						startColumn = i - lastNewLine;
					}
				}
				endColumn = endChar - lastNewLine;
				if (endColumn > 0)
					endColumn--;
				if (startColumn > 0)
					startColumn--;
				printProperty("startLine", startLine);
				printProperty("endLine", endLine);
				printProperty("startColumn", startColumn);
				printProperty("endColumn", endColumn);
			}
		}
		
		printEntityFooter();

	}

	/**
	 * For each class in the list, writes an entity of the given FAMIX kind with a fresh counter
	 * ID, linking the method to the exception class, then exports that class through visitClass.
	 */
	private void printExceptions(String string, Long elementID, ArrayList<com.allenex.memoria.core.Class> typeList) {
		for (com.allenex.memoria.core.Class type : typeList) {
			if (!(type instanceof com.allenex.memoria.core.Class))
				continue;

			exceptionCounter++;
			printEntityHeader(string, counter++);
			printRef("definingMethod", elementID);

			printRef("exceptionClass", findCorrectSuperClassID(type));
			
			printEntityFooter();

			visitClass((com.allenex.memoria.core.Class) type);
		}

	}

	/**
	 * Global functions use the same anchor and signature steps as methods. The signature needs a
	 * "(" in the full name, and the return type and scope must be non-null or their refs throw.
	 */
	public void visitGlobalFunction(GlobalFunction element) {
		if (isDuplicated(element.getElementID()))
			return;

		String name = "", signature = "";

		Location location = element.getLocation();
		if (location != null) {
			printFileAnchor(counter,element.getElementID(), location);
			printEntityHeader("FAMIX.Function",element.getElementID());
			printRef("sourceAnchor",counter);
			counter++;
		} else 
			printEntityHeader("FAMIX.Function",element.getElementID());
		
		Location loc = element.getLocation();
		
		name = element.getName();
		printProperty("name", name);
		
		String fullName = element.getFullName();
		String parName = fullName.substring(0,fullName.indexOf("("));
		// keep the parameter list, drop the qualifying prefix
		parName = fullName.substring(parName.lastIndexOf(".")+1);
		parName = parName.replaceAll("\\Q.\\E","::"); // change . to ::
		signature = parName;

		printProperty("signature", signature);

		printRef("parentModule", ((ModelElement) element.getScope()).getElementID());


		printRef("declaredType", ((NamedModelElement) element.getReturnType()).getElementID());

		printRef("parentScope", element.getNamespace().getElementID());
		// The isPublic flag is written for every global function, whatever its declared
		// visibility.
		printPropertyWhenTrue("isPublic", true);

		// Metrics match the method block plus OCIO_POLY, which only global functions report.
		if (element.getBody() != null) {
			element.getStatute();
			try {
				printProperty("ATFD",(Double) element.getProperty("ATFD").getValue());
				printProperty("ALD",(Double) element.getProperty("ALD").getValue());
				printProperty("CYCLO",(Double) element.getProperty("CYCLO").getValue());
				printProperty("DR",(Double) element.getProperty("DR").getValue());
				printProperty("ICDO",(Double) element.getProperty("ICDO").getValue());
				printProperty("ICIO",(Double) element.getProperty("ICIO").getValue());
				printProperty("LOC",(Double) element.getProperty("LOC").getValue());
				printProperty("LOCOMM",(Double) element.getProperty("LOCOMM").getValue());
				printProperty("LDA",(Double) element.getProperty("LDA").getValue());
				printProperty("MAXNESTING",(Double) element.getProperty("MAXNESTING").getValue());
				printProperty("NOAV",(Double) element.getProperty("NOAV").getValue());
				printProperty("NOOC",(Double) element.getProperty("NOOC").getValue());
				printProperty("NOPAR",(Double) element.getProperty("NOPAR").getValue());
				printProperty("OCDO",(Double) element.getProperty("OCDO").getValue());
				printProperty("OCIO",(Double) element.getProperty("OCIO").getValue());
				printProperty("OCIO_POLY",(Double) element.getProperty("OCIO_POLY").getValue());
			} catch (Throwable e) {
				System.out.println("exception at" + element.getFullName());
				e.printStackTrace();
			}
		}
		printEntityFooter();

	}

	/**
	 * Fields of an enum become EnumValue entities; all other fields become Attribute entities with
	 * modifier flags.
	 */
	public void visitAttribute(Attribute element) {
		if (element.getScope().isEnum())
			visitEnumAttribute(element);
		else {
			if (isDuplicated(element.getElementID()))
				return;
			
			attributeCounter++;
			printEntityHeader("FAMIX.Attribute",element.getElementID());

			printProperty("name", element.getName());

			printRef("parentType", element.getScope().getElementID());
	
			printRef("declaredType", ((NamedModelElement) element.getType()).getElementID());
	
			printPropertyWhenTrue("hasClassScope", element.isStatic());
	
			printPropertyWhenTrue("isPublic", element.isPublic());
	
			printPropertyWhenTrue("isProtected", element.isProtected());
	
			printPropertyWhenTrue("isPrivate", element.isPrivate());
	
			printPropertyWhenTrue("isPackage", element.isPackage());
	
			printPropertyWhenTrue("isFinal", element.isFinal());
			
			// Writes every property the entity type can compute, except "Design Flaw Names". Only
			// Double values are written; other value types are skipped without error. A null from
			// getProperty would throw, since nothing catches it here.
			ArrayList<String> l = element.getEntityType().nameAllPropertyComputers();
			
			for (String tmp: l) {
				if (tmp.equals("Design Flaw Names"))
					continue;
				Object obj = element.getProperty(tmp).getValue();
				if (obj instanceof Double)
					printProperty(tmp,((Double)obj).doubleValue());
			}
			
			printEntityFooter();
		}

	}

	private void visitEnumAttribute(Attribute element) {
		if (isDuplicated(element.getElementID()))
			return;

		printEntityHeader("FAMIX.EnumValue",element.getElementID());
		printProperty("name", element.getName());
		printRef("parentEnum", element.getScope().getElementID());
		printEntityFooter();
	}

	/**
	 * getParameterPosition is inherited and gives the position written for the parameter.
	 */
	public void visitParameter(Parameter element) {
		if (isDuplicated(element.getElementID()))
			return;
		
		parameterCounter++;
		printEntityHeader("FAMIX.Parameter",element.getElementID());
		
		String name;
		name = element.getName();
	
		printProperty("name", name);
		printRef("parentBehaviouralEntity", element.getScope().getElementID());
	
		printRef("declaredType", ((NamedModelElement) element.getType()).getElementID());
		printProperty("position", getParameterPosition(element));
		
		printEntityFooter();
	}

	public void visitLocalVar(LocalVariable element) {
		if (isDuplicated(element.getElementID()))
			return;
				
		localVariableCounter++;

		printEntityHeader("FAMIX.LocalVariable",element.getElementID());

		String name = element.getName();
		printProperty("name", name);

		printRef("declaredType", ((NamedModelElement) element.getType()).getElementID());
		
		// The parent is the owning "method" if there is one, else the owning "function". A local
		// variable with neither gets no parentBehaviouralEntity ref.
		Function m = (Function) element.belongsTo("method");
		if (m!=null) {
			printRef("parentBehaviouralEntity", ((Function)element.belongsTo("method")).getElementID());
		} else {
			AbstractEntityInterface f = element.belongsTo("function");
			if (f != null)
				printRef("parentBehaviouralEntity", ((GlobalFunction) f).getElementID());
		}
				
		printEntityFooter();		
	}

	/**
	 * The scope must be a ModelElement, since it is cast for the parentModule ref; the container
	 * is the namespace of the variable.
	 */
	public void visitGlobalVar(GlobalVariable element) {
		if (isDuplicated(element.getElementID()))
			return;

		printEntityHeader("FAMIX.GlobalVariable",element.getElementID());
		printProperty("name", element.getName());

		printRef("declaredType", ((NamedModelElement) element.getType()).getElementID());

		printRef("parentModule", ((ModelElement) element.getScope()).getElementID());

		printRef("container", element.getNamespace().getElementID());
		printEntityFooter();

	}

	/**
	 * With a non-zero count, one Access entity is written per read location (isWrite false) and
	 * then one per write location (isWrite true). With a zero count, a single Access is written
	 * under the element ID with no isWrite flag. Only accesses inside a FunctionBody are exported.
	 */
	public void visitAccess(Access element) {
		if (isDuplicated(element.getElementID()))
			return;

		if (element.getCount() != 0) {

			// Read entries come before write entries, and the order shows in the output. These
			// entities are headed without an ID, unlike the zero-count case.
			for (Iterator iterator2 = element.getReadInstanceList()
					.iterator(); iterator2.hasNext();) {
				Location location = (Location) iterator2.next();
				Body scope = element.getScope();
				if (scope instanceof FunctionBody
						) {
					accessCounter++;
					printEntityHeader("FAMIX.Access");
					printRef("variable", element.getVariable().getElementID());

					printRef("accessor", ((FunctionBody) scope).getScope()
							.getElementID());

					// The receiver ref is written only when the location carries a non-null
					// receiver.
					if (location instanceof LocationWithReceiver
							&& ((LocationWithReceiver) location).getReceiver() != null)
						printRef("receiver", ((LocationWithReceiver) location)
								.getReceiver().getElementID());

					printProperty("isWrite", false);
					printEntityFooter();
				} else {
					// Returns from the whole method, not just this loop, so a scope other than
					// FunctionBody ends the export of this access, including its write entries.
					return;
				}
			}

			for (Iterator iterator2 = element.getWriteInstanceList()
					.iterator(); iterator2.hasNext();) {
				Location location = (Location) iterator2.next();
				Body scope = element.getScope();
				if (scope instanceof FunctionBody
						) {
					accessCounter++;
					printEntityHeader("FAMIX.Access");
					printRef("variable", element.getVariable().getElementID());

					printRef("accessor", ((FunctionBody) scope).getScope()
							.getElementID());
					if (location instanceof LocationWithReceiver
							&& ((LocationWithReceiver) location).getReceiver() != null)
						printRef("receiver", ((LocationWithReceiver) location)
								.getReceiver().getElementID());
					printProperty("isWrite", true);
					printEntityFooter();
				} else {
					return;
				}

			}
		} else {
			Body scope = element.getScope();
			if (scope instanceof FunctionBody
					) {
				accessCounter++;
				printEntityHeader("FAMIX.Access",element.getElementID());
				printRef("variable", element.getVariable().getElementID());

				printRef("accessor", ((FunctionBody) scope).getScope()
						.getElementID());

				printEntityFooter();
			} else {
				return;
			}
		}

	}

	/**
	 * With a non-zero count, one Invocation is written per recorded instance, indexed by i into
	 * getInstanceList, so that list must hold at least getCount entries. With a zero count, a
	 * single Invocation is written without a receiver. Callees with a null scope are skipped in
	 * both cases.
	 */
	public void visitCall(Call element) {
		if (isDuplicated(element.getElementID()))
			return;

		if (element.getCount() != 0) {

			for (int i = 0; i < element.getCount(); i++) {

				if (element.getScope() instanceof FunctionBody) {
					if (((Call) element).getFunction().getScope() == null)
						continue;
					Function caller = ((FunctionBody) element.getScope())
							.getScope();
					Function callee = ((Call) element).getFunction();

					
					callCounter++;

					printEntityHeader("FAMIX.Invocation");
					printRef("sender", caller.getElementID());
					printRef("candidates", callee.getElementID());

					if (element.getInstanceList().get(i) instanceof LocationWithReceiver
							&& ((LocationWithReceiver) element.getInstanceList()
									.get(i)).getReceiver() != null)
						printRef("receiver", ((LocationWithReceiver) element
								.getInstanceList().get(i)).getReceiver()
								.getElementID());

					
					// The signature keeps what follows the last dot of the converted callee name;
					// a name without a dot is kept whole.
					String sig = convertFullMethodNameToCDIF(callee.getFullName());
					printProperty("signature", sig.substring(sig.lastIndexOf(".")+1));

					
					printEntityFooter();
				}
			}
		} else {

			if (element.getScope() instanceof FunctionBody) {
				if (((Call) element).getFunction().getScope() == null)
					return;
				Function caller = ((FunctionBody) element.getScope())
						.getScope();
				Function callee = ((Call) element).getFunction();

				callCounter++;
				
				printEntityHeader("FAMIX.Invocation");
				printRef("sender", caller.getElementID());

				printRef("candidates", callee.getElementID());

				String sig = convertFullMethodNameToCDIF(callee.getFullName());
				printProperty("signature", sig.substring(sig.lastIndexOf(".")+1));
 

				printEntityFooter();
			}
		}

	}

	/**
	 * Annotations with statute 3 are never exported, and this check runs before isDuplicated is
	 * consulted.
	 */
	public void visitAnnotation(Annotation element) {
		if (element.getStatute() == 3)
			return;

		if (isDuplicated(element.getElementID()))
			return;

		annotationCounter++;

		printEntityHeader("FAMIX.AnnotationType",element.getElementID());

		printProperty("name", element.getName());
		
		// Only Java models get a container ref, resolved in the same order as for enums: enclosing
		// type, enclosing method, then the namespace that matches the file's package.
		if (DefaultModelRepository.getModelRepository().isJava()) {
			if (element.getScope() instanceof ExplicitlyDefinedType) {
				printRef("container", ((ExplicitlyDefinedType)element.getScope()).getElementID());
			} else if (element.getScope() instanceof Method) {
				printRef("container", ((Method)element.getScope()).getElementID());
			} else if (element.getFile()!=null && element.getFile().getPackage()!=null) {
				for(Namespace namespace : system.getNamespaces()) {
					if (namespace.getPackageID().equals(element.getFile().getPackage().getElementID())) {
						printRef("container", namespace.getElementID());
						break;
					}
				}
			}
		}
		ModelElementList<AnnotationProperty> aps = element
				.getAnnotationProperties();
		// Each annotation property becomes its own entity after the annotation footer, linked back
		// by the annotation ID.
		printEntityFooter();
		printAnnotationTypeProperties(aps, element.getElementID());

	}

	private void printAnnotationTypeProperties(
			ModelElementList<AnnotationProperty> aps, long elementID) {
		for (AnnotationProperty ap : aps) {
			printEntityHeader("FAMIX.AnnotationTypeAttribute",ap.getElementID());
			printRef("parentAnnotationType", elementID);
			Type tp = ap.getType();
			// A property with no type still gets an entity, but with no declaredType ref; a type
			// that is not a ModelElement is handled the same way.
			if (tp == null) {
				printEntityFooter();
				continue;
			}
			if (tp instanceof ModelElement)
				printRef("declaredType", ((ModelElement) tp).getElementID());
			printEntityFooter();
		}

	}

	/**
	 * The annotation type is exported before the instance, so the type's entity is written ahead
	 * of the instance that refers to it whenever it was not exported earlier.
	 */
	public void visitAnnotationInstance(AnnotationInstance element) {
		if (isDuplicated(element.getElementID()))
			return;

		if (element.getAnnotation().getStatute() == 3)
			return;

		visitAnnotation(element.getAnnotation());

		annotationInstanceCounter++;

		printEntityHeader("FAMIX.AnnotationInstance",element.getElementID());

		printRef("annotationType", element.getAnnotation().getElementID());
		printRef("annotatedEntity", element.getAnnotatedElement()
				.getElementID());
		ModelElementList<AnnotationPropertyValuePair> pvps = element
				.getPropertyValuePairs();
		printEntityFooter();
		printAnnotationInstanceAttributes(pvps, element.getElementID());
	}

	/**
	 * Writes one entity per property value pair, holding its value and a ref back to the instance;
	 * the ref to the type attribute is added only when that attribute's type is a ModelElement.
	 */
	private void printAnnotationInstanceAttributes(
			ModelElementList<AnnotationPropertyValuePair> pvps, long elementID) {
		for (AnnotationPropertyValuePair pvp : pvps) {
			printEntityHeader("FAMIX.AnnotationInstanceAttribute",pvp.getElementID());
			printRef("parentAnnotationInstance", elementID);
			AnnotationProperty ap = pvp.getAp();
			if (ap.getType() instanceof ModelElement)
				printRef("annotationTypeAttribute", ((ModelElement) ap)
						.getElementID());
			printProperty("value", pvp.getValue());
			printEntityFooter();
		}

	}

	/**
	 * Opens the outer list that printFooter closes and adds a source language marker: Java models
	 * get the Java marker, C and C++ models the C marker, and any other model gets no marker.
	 */
	@Override
	public void printHeader() {
		try {
			os.write("(\n");
			os.write("\n");

			if (DefaultModelRepository.getModelRepository().isJava())
				try {
					os.write("(FAMIX.JavaSourceLanguage)");
					os.write("\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
			else if (DefaultModelRepository.getModelRepository().isC())
				try {
					os.write("(FAMIX.CSourceLanguage)\n");
					os.write("\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
			else if (DefaultModelRepository.getModelRepository().isCpp())
				try {
					os.write("(FAMIX.CSourceLanguage)\n");
					os.write("\n");
				} catch (IOException e) {
					e.printStackTrace();
				}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void printFooter() {
		try {
			os.write(")\n");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes one reference line, e.g. name "parentScope" and 42 give "\t(parentScope (ref: 42))".
	 * A null value is written as "null".
	 */
	protected void printRef(String refName, Long value) {
		try {
			os.write("\t(" + refName + " (ref: "
					+ value + "))\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same reference form with a leading space instead of a tab.
	 */
	protected void printRefNoNl(String refName, Long value) {
		try {
			os.write(" (" + refName + " (ref: "
					+ value + "))\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
