/*
 * Walks one parsed Java compilation unit and records its types, attributes, methods, parameters,
 * local variables, calls and variable accesses in the shared repository. Elements are looked up by
 * JDT binding key through Context, so a type or member referenced earlier, in this file or
 * another, is the same object filled in when its declaration is met. Two stacks drive placement:
 * containers says where a newly declared type or attribute goes, frames says which function body
 * receives locals, calls and accesses. Method bodies, field initializers and enum constant bodies
 * are walked by hand with the right container pushed, and their visits return false so JDT does
 * not walk them again.
 */
package com.allenex.infusion.builder.java;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.AnnotationTypeMemberDeclaration;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Comment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.EnumConstantDeclaration;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.IPackageBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.SuperConstructorInvocation;
import org.eclipse.jdt.core.dom.SuperFieldAccess;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.ThrowStatement;
import org.eclipse.jdt.core.dom.UnionType;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.AnnotationInstance;
import com.allenex.memoria.core.AnnotationProperty;
import com.allenex.memoria.core.AnnotationPropertyValuePair;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Class;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ExplicitlyDefinedType;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.LocationWithReceiver;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

/**
 * Turns one compilation unit into model elements. Elements are keyed by JDT binding keys, so a
 * reference met before its declaration (in this or another file) and the declaration meet.
 */
class JavaModelVisitor extends ASTVisitor {

	/**
	 * What all files of one build share: the repository, the roots and the source types referenced
	 * but not (yet) declared.
	 */
	static class Context {
		final DefaultModelRepository repository;
		final java.util.List<String> roots;
		/**
		 * Source types referenced before their declaration, keyed by binding key; declareType
		 * removes an entry when the declaration is met, and finish moves what is left to the
		 * unknown file.
		 */
		final Map<String, Class> undeclared = new LinkedHashMap<String, Class>();
		/**
		 * One Namespace per package name for the whole build, shared by all files.
		 */
		final Map<String, Namespace> namespaces = new HashMap<String, Namespace>();

		Context(DefaultModelRepository repository, java.util.List<String> roots) {
			this.repository = repository;
			this.roots = roots;
		}

		/**
		 * Source types that were referenced but never declared among the parsed files become
		 * library types of the unknown file.
		 */
		void finish() {
			// library types live in the unknown file: typed, so that their elements belong to a file and a class
			com.allenex.memoria.core.File.getUnknownFile().setEntityType(EntityTypeManager.getEntityTypeForName("file"));
			Class.getUnknownClass().setEntityType(EntityTypeManager.getEntityTypeForName("class"));
			for (Class c : undeclared.values()) {
				c.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
				com.allenex.memoria.core.File.getUnknownFile().addType(c);
			}
			// Cleared so a second call adds nothing again.
			undeclared.clear();
		}

		Namespace namespaceFor(IPackageBinding p) {
			// The default package gets no namespace, so its types keep a null namespace.
			if (p == null || p.isUnnamed())
				return null;
			Namespace ns = namespaces.get(p.getName());
			if (ns == null) {
				// Stored under "package:" plus the name, e.g. "package:a.b".
				ns = repository.addNamespace("package:" + p.getName(), new Namespace(p.getName()));
				namespaces.put(p.getName(), ns);
			}
			return ns;
		}

		/**
		 * Reduces a binding to the one element that stands for it: int[][] becomes int, a type
		 * variable or wildcard becomes its erasure (T extends Number gives Number), and a
		 * parameterized type becomes its declaration, so List<String> and List<Integer> share
		 * List's key. Returns null for a null binding, the null type or anything that stays a type
		 * variable.
		 */
		Type typeFor(ITypeBinding b) {
			if (b == null)
				return null;
			if (b.isArray())
				b = b.getElementType();
			if (b.isPrimitive())
				return repository.addPrimitiveType(b.getName(), b.getName());
			if (b.isTypeVariable() || b.isWildcardType() || b.isCapture())
				b = b.getErasure();
			if (b == null || b.isNullType() || b.isTypeVariable() || b.isWildcardType() || b.isCapture())
				return null;
			b = b.getTypeDeclaration();
			String key = b.getKey();
			// A library annotation is put in the unknown file only while it has no scope yet.
			if (b.isAnnotation()) {
				Annotation a = (Annotation) repository.addAnnotation(key, b.getName());
				if (a.getScope() == null && !b.isFromSource()) {
					a.setNamespace(namespaceFor(b.getPackage()));
					com.allenex.memoria.core.File.getUnknownFile().addType(a);
				}
				return a;
			}
			ExplicitlyDefinedType known = repository.findType(key);
			if (known != null)
				return known;
			// First sight of a class type. A source type waits in undeclared until its declaration
			// is visited; a library type is typed and placed in the unknown file at once.
			Class c = new Class(typeName(b));
			repository.addType(key, c);
			setTypeFlags(c, b.getModifiers(), b);
			c.setNamespace(namespaceFor(b.getPackage()));
			if (b.isFromSource()) {
				undeclared.put(key, c);
			} else {
				c.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
				com.allenex.memoria.core.File.getUnknownFile().addType(c);
			}
			return c;
		}

		/**
		 * getMethodDeclaration maps a generic or parameterized use to the declared method, so all
		 * calls to it share one key. Constructors are named after their class. Return and
		 * parameter types come from the binding only for library methods, with parameters named
		 * arg0, arg1 and so on; source methods get them when their declaration is visited.
		 */
		Method methodFor(IMethodBinding mb) {
			mb = mb.getMethodDeclaration();
			String key = mb.getKey();
			Method m = repository.findMethod(key);
			if (m != null)
				return m;
			ITypeBinding owner = mb.getDeclaringClass();
			m = new Method(mb.isConstructor() ? typeName(owner) : mb.getName());
			repository.addMethod(key, m);
			Type ownerType = typeFor(owner);
			// An owner that does not map to a DataAbstraction (a null owner included) puts the
			// method in the unknown class.
			if (ownerType instanceof DataAbstraction)
				((DataAbstraction) ownerType).addMethod(m);
			else
				Class.getUnknownClass().addMethod(m);
			setFunctionFlags(m, mb.getModifiers(), owner);
			m.setConstructor(mb.isConstructor());
			if (owner == null || !owner.isFromSource()) {
				m.setEntityType(EntityTypeManager.getEntityTypeForName("method"));
				if (!mb.isConstructor())
					m.setReturnType(typeFor(mb.getReturnType()));
				ITypeBinding[] params = mb.getParameterTypes();
				for (int i = 0; i < params.length; i++) {
					Parameter p = new Parameter("arg" + i);
					p.setType(typeFor(params[i]));
					m.addParameter(p);
				}
			}
			return m;
		}

		/**
		 * Returns null when the binding has no declaring class. Creates the attribute on first use
		 * and attaches it to its owner type.
		 */
		Attribute attributeFor(IVariableBinding vb) {
			vb = vb.getVariableDeclaration();
			ITypeBinding owner = vb.getDeclaringClass();
			if (owner == null)
				return null;
			String key = vb.getKey();
			Attribute a = repository.findAttribute(key);
			if (a != null)
				return a;
			a = repository.addAttribute(key, new Attribute(vb.getName()));
			Type ownerType = typeFor(owner);
			if (ownerType instanceof DataAbstraction)
				((DataAbstraction) ownerType).addAttribute(a);
			a.setType(typeFor(vb.getType()));
			// Enum constants count as public static final whatever the binding reports.
			setVariableFlags(a, vb.isEnumConstant() ? Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL : vb.getModifiers());
			if (!owner.isFromSource())
				a.setEntityType(EntityTypeManager.getEntityTypeForName("attribute"));
			return a;
		}

		/**
		 * Fields are created on demand through attributeFor, but parameters and locals are only
		 * looked up: they are registered when their declaration is visited, so an unregistered one
		 * gives null and the use is not recorded.
		 */
		Variable variableFor(IVariableBinding vb) {
			if (vb.isField())
				return attributeFor(vb);
			String key = vb.getVariableDeclaration().getKey();
			Parameter p = repository.findParameter(key);
			return p != null ? p : repository.findLocalVariable(key);
		}
	}

	/** The function whose body is being read. */
	private static class Frame {
		final Function function;
		final FunctionBody body;

		Frame(Function function, FunctionBody body) {
			this.function = function;
			this.body = body;
		}
	}

	private final Context ctx;
	private final DefaultModelRepository repository;
	/**
	 * The file's source text, used for the line count and for skipping whitespace after Javadoc.
	 */
	private final String text;
	private final CompilationUnit cu;
	private final com.allenex.memoria.core.File file;
	/** Where the next declared type goes: the File, a type, a function or an attribute. */
	private final Deque<NamedModelElement> containers = new ArrayDeque<NamedModelElement>();
	/**
	 * Empty outside method bodies, so calls, accesses and locals are recorded only inside a method
	 * body; lambdas stay in the enclosing method's frame.
	 */
	private final Deque<Frame> frames = new ArrayDeque<Frame>();

	JavaModelVisitor(Context ctx, String path, String text, CompilationUnit cu) {
		this.ctx = ctx;
		this.repository = ctx.repository;
		this.text = text;
		this.cu = cu;
		String dir = new File(path).getParentFile().getAbsolutePath();
		com.allenex.memoria.core.File f = new com.allenex.memoria.core.File(path);
		// Trailing empty pieces are dropped by split: "a\nb\n" and "a\nb" both count 2 lines,
		// empty text counts 0.
		f.setNumberOfLines(text.length() == 0 ? 0 : text.split("\r\n|\r|\n").length);
		// From here on the visitor uses the File returned by addFile, not f.
		file = repository.addFile(path, f, dir, folderName(dir));
		containers.push(file);
		if (cu.getPackage() != null) {
			IPackageBinding pb = cu.getPackage().resolveBinding();
			Namespace ns = pb != null ? ctx.namespaceFor(pb) : null;
			// The namespace takes the file's package element id only while it has none, i.e. null
			// or negative.
			if (ns != null && (ns.getPackageID() == null || ns.getPackageID().longValue() < 0) && file.getPackage() != null)
				ns.setPackageID(file.getPackage().getElementID());
		}
	}

	/** The folder relative to its root ("a/b"), or the root's own name for the root itself. */
	private String folderName(String dir) {
		// The first root containing dir wins: root /w/proj and dir /w/proj/src/a give "src/a"; dir
		// equal to the root gives "proj"; a dir outside every root gives its own name.
		for (String root : ctx.roots) {
			if (dir.equals(root))
				return new File(root).getName();
			if (dir.startsWith(root + File.separator))
				return dir.substring(root.length() + 1).replace('\\', '/');
		}
		return new File(dir).getName();
	}

	// ---------------------------------------------------------------- locations

	private Location location(int start, int end) {
		Location l = new Location(file, start, end);
		// getLineNumber gives the 1-based line of the start offset within this compilation unit.
		l.setStartLine(cu.getLineNumber(start));
		return l;
	}

	private Location location(ASTNode node) {
		return location(node.getStartPosition(), node.getStartPosition() + node.getLength());
	}

	/** Start of a declaration after its Javadoc. */
	private int declarationStart(BodyDeclaration node) {
		if (node.getJavadoc() == null)
			return node.getStartPosition();
		int s = node.getJavadoc().getStartPosition() + node.getJavadoc().getLength();
		while (s < text.length() && Character.isWhitespace(text.charAt(s)))
			s++;
		return s;
	}

	private Location declarationLocation(BodyDeclaration node) {
		return location(declarationStart(node), node.getStartPosition() + node.getLength());
	}

	private int lines(Location l) {
		return cu.getLineNumber(Math.max(l.getStartChar(), l.getEndChar() - 1)) - cu.getLineNumber(l.getStartChar()) + 1;
	}

	// ---------------------------------------------------------------- flags

	static String typeName(ITypeBinding b) {
		// Null gives "?". An anonymous or unnamed type takes the last part of its binary name,
		// "p.Outer$1" giving "Outer$1", or "$anonymous" when there is none; otherwise the erasure
		// drops type arguments, so List<String> gives "List".
		if (b == null)
			return "?";
		if (b.isAnonymous() || b.getName().length() == 0) {
			String binary = b.getBinaryName();
			if (binary != null)
				return binary.substring(binary.lastIndexOf('.') + 1);
			return "$anonymous";
		}
		return b.getErasure() != null ? b.getErasure().getName() : b.getName();
	}

	static void setTypeFlags(Class c, int mod, ITypeBinding b) {
		// Interfaces count as abstract even without the modifier.
		c.setAbstract(Modifier.isAbstract(mod) || (b != null && b.isInterface()));
		c.setFinal(Modifier.isFinal(mod));
		c.setStatic(Modifier.isStatic(mod));
		c.setPublic(Modifier.isPublic(mod));
		c.setProtected(Modifier.isProtected(mod));
		c.setPrivate(Modifier.isPrivate(mod));
		c.setPackage(!Modifier.isPublic(mod) && !Modifier.isProtected(mod) && !Modifier.isPrivate(mod));
		if (b != null) {
			// JDT reports annotation types as interfaces; they are not marked interface here.
			c.setInterface(b.isInterface() && !b.isAnnotation());
			c.setEnum(b.isEnum());
			c.setAnonymous(b.isAnonymous());
		}
	}

	/**
	 * Interface members are implicitly public unless private, and abstract unless static, default
	 * or private: "void run();" in an interface comes out public and abstract. A method is virtual
	 * when neither static nor private.
	 */
	static void setFunctionFlags(Function f, int mod, ITypeBinding owner) {
		boolean inInterface = owner != null && owner.isInterface();
		boolean isPublic = Modifier.isPublic(mod) || (inInterface && !Modifier.isPrivate(mod));
		f.setStatic(Modifier.isStatic(mod));
		f.setFinal(Modifier.isFinal(mod));
		f.setAbstract(Modifier.isAbstract(mod)
			|| (inInterface && !Modifier.isStatic(mod) && !Modifier.isDefault(mod) && !Modifier.isPrivate(mod)));
		f.setPublic(isPublic);
		f.setProtected(Modifier.isProtected(mod));
		f.setPrivate(Modifier.isPrivate(mod));
		f.setPackage(!isPublic && !Modifier.isProtected(mod) && !Modifier.isPrivate(mod));
		if (f instanceof Method)
			((Method) f).setVirtual(!Modifier.isStatic(mod) && !Modifier.isPrivate(mod));
	}

	static void setVariableFlags(Variable v, int mod) {
		v.setStatic(Modifier.isStatic(mod));
		v.setFinal(Modifier.isFinal(mod));
		v.setPublic(Modifier.isPublic(mod));
		v.setProtected(Modifier.isProtected(mod));
		v.setPrivate(Modifier.isPrivate(mod));
		v.setPackage(!Modifier.isPublic(mod) && !Modifier.isProtected(mod) && !Modifier.isPrivate(mod));
	}

	/**
	 * Records only the member values written at the use site. A property the annotation does not
	 * have yet is created on first sight, typed by its member's return type, so the annotation's
	 * property list grows as uses are met.
	 */
	private void annotate(NamedModelElement element, IAnnotationBinding[] annotations) {
		if (annotations == null)
			return;
		for (IAnnotationBinding ab : annotations) {
			Type t = ctx.typeFor(ab.getAnnotationType());
			if (!(t instanceof Annotation))
				continue;
			Annotation annotation = (Annotation) t;
			AnnotationInstance instance = new AnnotationInstance(annotation, element);
			instance.setStatute(ModelElement.STATUTE_MODEL);
			for (IMemberValuePairBinding pair : ab.getDeclaredMemberValuePairs()) {
				AnnotationProperty property = null;
				// Without a break, the last property with a matching name is taken.
				for (AnnotationProperty p : annotation.getAnnotationProperties())
					if (p.getName().equals(pair.getName()))
						property = p;
				if (property == null) {
					IMethodBinding member = pair.getMethodBinding();
					property = new AnnotationProperty(pair.getName(), member != null ? ctx.typeFor(member.getReturnType()) : null);
					annotation.addAnnotationProperty(property);
				}
				instance.addPropertyValuePair(new AnnotationPropertyValuePair(property, String.valueOf(pair.getValue())));
			}
		}
	}

	// ---------------------------------------------------------------- types

	private void place(Type type) {
		// The top container decides where the type goes; any other kind of container leaves the
		// type unattached.
		NamedModelElement container = containers.peek();
		if (container instanceof com.allenex.memoria.core.File)
			((com.allenex.memoria.core.File) container).addType(type);
		else if (container instanceof DataAbstraction)
			((DataAbstraction) container).addType(type);
		else if (container instanceof Function)
			((Function) container).addType(type);
		else if (container instanceof Attribute)
			((Attribute) container).addType(type);
	}

	/**
	 * Fills in everything a declaration adds to a type already created by reference: removal from
	 * undeclared, placement, location, name range, namespace, line count, supertypes and
	 * annotations. It ends by pushing the type as container, so the caller's endVisit must pop it.
	 */
	private void declareType(Type type, ITypeBinding b, Location location, SimpleName name) {
		if (b != null)
			ctx.undeclared.remove(b.getTypeDeclaration().getKey());
		place(type);
		type.setStatute(ModelElement.STATUTE_MODEL);
		if (type instanceof ExplicitlyDefinedType) {
			ExplicitlyDefinedType edt = (ExplicitlyDefinedType) type;
			edt.setLocation(location);
			if (name != null)
				edt.setNameRange(location(name));
			if (b != null)
				edt.setNamespace(ctx.namespaceFor(b.getPackage()));
		}
		if (type instanceof DataAbstraction) {
			DataAbstraction da = (DataAbstraction) type;
			da.setNumberOfLines(lines(location));
			if (b != null) {
				ITypeBinding superclass = b.getSuperclass();
				// JDT gives Object as superclass of an ordinary class, so such classes get an
				// inheritance relation to Object; interfaces report no superclass.
				if (superclass != null)
					inherit(da, superclass);
				for (ITypeBinding i : b.getInterfaces())
					inherit(da, i);
			}
		}
		if (b != null)
			annotate((NamedModelElement) type, b.getAnnotations());
		containers.push((NamedModelElement) type);
	}

	private void inherit(DataAbstraction sub, ITypeBinding superBinding) {
		Type sup = ctx.typeFor(superBinding);
		// A type is never recorded as its own supertype.
		if (sup instanceof DataAbstraction && sup != sub) {
			InheritanceRelation relation = sub.addSuperClass((DataAbstraction) sup);
			relation.setEntityType(EntityTypeManager.getEntityTypeForName("inheritance relation"));
		}
	}

	private boolean visitType(AbstractTypeDeclaration node) {
		ITypeBinding b = node.resolveBinding();
		Type type = b != null ? ctx.typeFor(b) : null;
		// Without a resolved type, a fresh Class is keyed by the file's full name, "#", the type
		// name, "@" and its start offset, so same-named unresolved types at different offsets get
		// separate keys.
		if (type == null) {
			type = new Class(node.getName().getIdentifier());
			repository.addType(file.getFullName() + "#" + node.getName().getIdentifier() + "@" + node.getStartPosition(), type);
		}
		// The declaration's own modifiers replace the flags typeFor set from the binding.
		if (type instanceof Class)
			setTypeFlags((Class) type, node.getModifiers(), b);
		declareType(type, b, declarationLocation(node), node.getName());
		return true;
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.TypeDeclaration node) {
		return visitType(node);
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.EnumDeclaration node) {
		return visitType(node);
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.AnnotationTypeDeclaration node) {
		return visitType(node);
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.RecordDeclaration node) {
		return visitType(node);
	}

	@Override
	public void endVisit(org.eclipse.jdt.core.dom.TypeDeclaration node) {
		containers.pop();
	}

	@Override
	public void endVisit(org.eclipse.jdt.core.dom.EnumDeclaration node) {
		containers.pop();
	}

	@Override
	public void endVisit(org.eclipse.jdt.core.dom.AnnotationTypeDeclaration node) {
		containers.pop();
	}

	@Override
	public void endVisit(org.eclipse.jdt.core.dom.RecordDeclaration node) {
		containers.pop();
	}

	@Override
	public boolean visit(AnonymousClassDeclaration node) {
		ITypeBinding b = node.resolveBinding();
		Type type = b != null ? ctx.typeFor(b) : null;
		if (type == null)
			type = new Class("$anonymous");
		if (type instanceof Class)
			((Class) type).setAnonymous(true);
		declareType(type, b, location(node), null);
		return true;
	}

	@Override
	public void endVisit(AnonymousClassDeclaration node) {
		containers.pop();
	}

	// ---------------------------------------------------------------- members

	@Override
	public boolean visit(FieldDeclaration node) {
		@SuppressWarnings("unchecked")
		List<VariableDeclarationFragment> fragments = node.fragments();
		ASTNode parent = node.getParent();
		// Fields of interfaces and annotation types are implicitly public static final.
		boolean inInterface = parent instanceof org.eclipse.jdt.core.dom.AnnotationTypeDeclaration
			|| (parent instanceof org.eclipse.jdt.core.dom.TypeDeclaration && ((org.eclipse.jdt.core.dom.TypeDeclaration) parent).isInterface());
		int modifiers = node.getModifiers() | (inInterface ? Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL : 0);
		for (VariableDeclarationFragment fragment : fragments) {
			// With one fragment the attribute spans the whole declaration; in "int a, b;" each
			// attribute spans only its own fragment.
			Attribute a = declareAttribute(fragment.resolveBinding(), fragment.getName(), modifiers,
				fragments.size() == 1 ? declarationLocation(node) : location(fragment));
			if (fragment.getInitializer() != null) {
				// The attribute becomes the container so an anonymous class in the initializer is
				// placed inside it. Returning false below keeps JDT from walking the initializers
				// a second time.
				containers.push(a);
				fragment.getInitializer().accept(this);
				containers.pop();
			}
		}
		return false;
	}

	@Override
	public boolean visit(EnumConstantDeclaration node) {
		Attribute a = declareAttribute(node.resolveVariable(), node.getName(), Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL,
			declarationLocation(node));
		if (node.getAnonymousClassDeclaration() != null) {
			// An enum constant with a body places that anonymous class inside the constant's
			// attribute.
			containers.push(a);
			node.getAnonymousClassDeclaration().accept(this);
			containers.pop();
		}
		return false;
	}

	private Attribute declareAttribute(IVariableBinding vb, SimpleName name, int modifiers, Location location) {
		// Without a binding the attribute is created unkeyed and attached to the current type.
		// Flags always come from the declared modifiers, overriding those attributeFor took from
		// the binding.
		Attribute a = vb != null ? ctx.attributeFor(vb) : null;
		if (a == null) {
			a = new Attribute(name.getIdentifier());
			if (containers.peek() instanceof DataAbstraction)
				((DataAbstraction) containers.peek()).addAttribute(a);
		}
		setVariableFlags(a, modifiers);
		a.setStatute(ModelElement.STATUTE_MODEL);
		a.setLocation(location);
		a.setNameRange(location(name));
		if (vb != null)
			annotate(a, vb.getAnnotations());
		return a;
	}

	@Override
	public boolean visit(AnnotationTypeMemberDeclaration node) {
		// Annotation members are not recorded as methods; properties appear only through annotate.
		return false;
	}

	@Override
	public boolean visit(MethodDeclaration node) {
		// Builds the method from its declaration, then walks the body by hand. Returning false
		// also keeps its parameters from being visited as SingleVariableDeclarations, which would
		// declare them again as locals of an enclosing frame.
		IMethodBinding mb = node.resolveBinding();
		Method m = mb != null ? ctx.methodFor(mb) : null;
		if (m == null) {
			m = new Method(node.getName().getIdentifier());
			if (containers.peek() instanceof DataAbstraction)
				((DataAbstraction) containers.peek()).addMethod(m);
		}
		ITypeBinding owner = mb != null ? mb.getDeclaringClass() : null;
		setFunctionFlags(m, node.getModifiers(), owner);
		m.setConstructor(node.isConstructor());
		m.setStatute(ModelElement.STATUTE_MODEL);
		Location location = declarationLocation(node);
		m.setLocation(location);
		m.setNameRange(location(node.getName()));
		if (!node.isConstructor())
			m.setReturnType(node.getReturnType2() != null ? ctx.typeFor(node.getReturnType2().resolveBinding()) : null);
		if (mb != null)
			annotate(m, mb.getAnnotations());
		for (Object o : node.parameters()) {
			SingleVariableDeclaration d = (SingleVariableDeclaration) o;
			IVariableBinding vb = d.resolveBinding();
			Parameter p = new Parameter(d.getName().getIdentifier());
			if (vb != null)
				p = repository.addParameter(vb.getKey(), p);
			p.setType(ctx.typeFor(vb != null ? vb.getType() : d.getType().resolveBinding()));
			p.setStatute(ModelElement.STATUTE_MODEL);
			p.setLocation(location(d));
			p.setNameRange(location(d.getName()));
			setVariableFlags(p, d.getModifiers());
			if (vb != null)
				annotate(p, vb.getAnnotations());
			m.addParameter(p);
		}
		for (Object o : node.thrownExceptionTypes()) {
			Type t = ctx.typeFor(((org.eclipse.jdt.core.dom.Type) o).resolveBinding());
			// Only thrown types that map to a Class are recorded.
			if (t instanceof Class)
				m.addException((Class) t);
		}
		// The range includes the Javadoc, so it counts as a comment of the method; comments of
		// local or anonymous class methods inside it are counted too.
		for (Object o : cu.getCommentList()) {
			Comment c = (Comment) o;
			if (c.getStartPosition() >= node.getStartPosition()
				&& c.getStartPosition() + c.getLength() <= node.getStartPosition() + node.getLength())
				m.addComment(location(c));
		}
		if (node.getBody() != null) {
			FunctionBody body = new FunctionBody();
			m.setBody(body);
			body.setStatute(ModelElement.STATUTE_MODEL);
			// Metrics are computed in a separate pass before the model walk.
			new BodyMetrics().measure(node.getBody(), body);
			// The frame and container are pushed together and popped in reverse order, so locals,
			// calls, accesses and local types inside the body go to this method.
			frames.push(new Frame(m, body));
			containers.push(m);
			node.getBody().accept(this);
			containers.pop();
			frames.pop();
		}
		return false;
	}

	// ---------------------------------------------------------------- local variables

	private void declareLocal(IVariableBinding vb, SimpleName name, ASTNode declaration, boolean exParam) {
		Frame frame = frames.peek();
		// Outside a method body or without a binding nothing is declared.
		if (frame == null || vb == null)
			return;
		LocalVariable lv = repository.addLocalVariable(vb.getKey(), new LocalVariable(name.getIdentifier()));
		lv.setType(ctx.typeFor(vb.getType()));
		lv.setStatute(ModelElement.STATUTE_MODEL);
		lv.setFinal(Modifier.isFinal(vb.getModifiers()));
		lv.setExParam(exParam);
		lv.setLocation(location(declaration));
		lv.setNameRange(location(name));
		annotate(lv, vb.getAnnotations());
		frame.body.addLocalVariable(lv);
	}

	@Override
	public boolean visit(VariableDeclarationFragment node) {
		// Covers local variable declarations, for initializers and untyped lambda parameters;
		// field fragments never reach here because the field visit returns false.
		declareLocal(node.resolveBinding(), node.getName(), node, false);
		return true;
	}

	@Override
	public boolean visit(SingleVariableDeclaration node) {
		// Covers catch parameters, enhanced-for variables and typed lambda parameters; only the
		// first are flagged exParam.
		boolean catchParameter = node.getParent() instanceof CatchClause;
		declareLocal(node.resolveBinding(), node.getName(), node, catchParameter);
		if (catchParameter && frames.peek() != null) {
			org.eclipse.jdt.core.dom.Type t = node.getType();
			// A multi-catch "catch (A | B e)" records A and B separately, each at most once per
			// function.
			List<?> alternatives = t instanceof UnionType ? ((UnionType) t).types() : java.util.Collections.singletonList(t);
			for (Object o : alternatives) {
				Type caught = ctx.typeFor(((org.eclipse.jdt.core.dom.Type) o).resolveBinding());
				if (caught instanceof Class && !frames.peek().function.getCatchedExceptionList().contains(caught))
					frames.peek().function.addCatchedException((Class) caught);
			}
		}
		return true;
	}

	@Override
	public boolean visit(ThrowStatement node) {
		Frame frame = frames.peek();
		// Only "throw new X(...)" is recorded; "throw e" adds nothing.
		if (frame != null && node.getExpression() instanceof ClassInstanceCreation) {
			Type t = ctx.typeFor(((ClassInstanceCreation) node.getExpression()).resolveTypeBinding());
			if (t instanceof Class && !frame.function.getThrowedExceptionList().contains(t))
				frame.function.addThrowedException((Class) t);
		}
		return true;
	}

	// ---------------------------------------------------------------- calls

	/** The receiver of a call or access made on expression e: its kind and the element, if any. */
	private Object[] receiver(Expression e) {
		while (e instanceof ParenthesizedExpression)
			e = ((ParenthesizedExpression) e).getExpression();
		if (e == null)
			return new Object[] { Location.Kind.NO_RECEIVER, null };
		if (e instanceof ThisExpression)
			return new Object[] { Location.Kind.THIS_SUPER_RECEIVER, null };
		if (e instanceof Name || e instanceof FieldAccess || e instanceof SuperFieldAccess) {
			IBinding b = e instanceof Name ? ((Name) e).resolveBinding()
				: e instanceof FieldAccess ? ((FieldAccess) e).resolveFieldBinding() : ((SuperFieldAccess) e).resolveFieldBinding();
			if (b instanceof IVariableBinding)
				return new Object[] { Location.Kind.VARIABLE_RECEIVER, ctx.variableFor((IVariableBinding) b) };
		}
		if (e instanceof MethodInvocation || e instanceof SuperMethodInvocation) {
			IMethodBinding mb = e instanceof MethodInvocation ? ((MethodInvocation) e).resolveMethodBinding()
				: ((SuperMethodInvocation) e).resolveMethodBinding();
			return new Object[] { Location.Kind.METHOD_RECEIVER, mb != null ? ctx.methodFor(mb) : null };
		}
		return new Object[] { Location.Kind.UNKNOWN_RECEIVER, null };
	}

	/**
	 * An unresolved call goes to an unknown method keyed by name and argument count, so foo with
	 * two arguments becomes "foo/2". Default constructors and members of anonymous classes are
	 * left out. Each site is added as one instance of the Call linking the callee to this body.
	 */
	private void call(IMethodBinding mb, String name, int arguments, ASTNode site, Location.Kind kind, ModelElement receiver) {
		Frame frame = frames.peek();
		if (frame == null)
			return;
		Method callee;
		if (mb == null) {
			callee = repository.addUnknownMethod(name + "/" + arguments, name);
		} else {
			if (mb.isDefaultConstructor() || (mb.getDeclaringClass() != null && mb.getDeclaringClass().isAnonymous()))
				return;
			callee = ctx.methodFor(mb);
		}
		Call call = repository.configureCall(callee, frame.body);
		LocationWithReceiver l = new LocationWithReceiver(file, site.getStartPosition(), site.getStartPosition() + site.getLength(),
			kind, receiver, callee);
		l.setStartLine(cu.getLineNumber(site.getStartPosition()));
		call.addInstance(l);
	}

	@Override
	public boolean visit(MethodInvocation node) {
		Object[] r = receiver(node.getExpression());
		call(node.resolveMethodBinding(), node.getName().getIdentifier(), node.arguments().size(), node, (Location.Kind) r[0],
			(ModelElement) r[1]);
		return true;
	}

	@Override
	public boolean visit(SuperMethodInvocation node) {
		call(node.resolveMethodBinding(), node.getName().getIdentifier(), node.arguments().size(), node,
			Location.Kind.THIS_SUPER_RECEIVER, null);
		return true;
	}

	@Override
	public boolean visit(ClassInstanceCreation node) {
		// An outer.new Inner() creation takes outer as its receiver.
		Object[] r = node.getExpression() != null ? receiver(node.getExpression())
			: new Object[] { Location.Kind.NO_RECEIVER, null };
		// The type's source text, e.g. "ArrayList<String>", names the callee only when the
		// constructor is unresolved.
		call(node.resolveConstructorBinding(), node.getType().toString(), node.arguments().size(), node, (Location.Kind) r[0],
			(ModelElement) r[1]);
		return true;
	}

	@Override
	public boolean visit(ConstructorInvocation node) {
		// this(...) and super(...) are named "this" and "super" when unresolved.
		call(node.resolveConstructorBinding(), "this", node.arguments().size(), node, Location.Kind.THIS_SUPER_RECEIVER, null);
		return true;
	}

	@Override
	public boolean visit(SuperConstructorInvocation node) {
		call(node.resolveConstructorBinding(), "super", node.arguments().size(), node, Location.Kind.THIS_SUPER_RECEIVER, null);
		return true;
	}

	// ---------------------------------------------------------------- accesses

	@Override
	public boolean visit(SimpleName node) {
		// Records one access per use of a variable; declarations and names that bind to no
		// variable are skipped, and false is returned since a simple name has no children.
		Frame frame = frames.peek();
		if (frame == null || node.isDeclaration())
			return false;
		IBinding b = node.resolveBinding();
		if (!(b instanceof IVariableBinding))
			return false;
		Variable v = ctx.variableFor((IVariableBinding) b);
		if (v == null)
			return false;
		ASTNode site = node;
		Object[] r = new Object[] { Location.Kind.NO_RECEIVER, null };
		ASTNode parent = node.getParent();
		// For "a.b" or "expr.b" the site widens to the whole expression and the receiver comes
		// from its left part; the qualifier a is still visited as its own access.
		if (parent instanceof QualifiedName && ((QualifiedName) parent).getName() == node) {
			site = parent;
			r = receiver(((QualifiedName) parent).getQualifier());
			if (r[0] == Location.Kind.NO_RECEIVER)
				r[0] = Location.Kind.UNKNOWN_RECEIVER;
		} else if (parent instanceof FieldAccess && ((FieldAccess) parent).getName() == node) {
			site = parent;
			r = receiver(((FieldAccess) parent).getExpression());
		} else if (parent instanceof SuperFieldAccess) {
			site = parent;
			r = new Object[] { Location.Kind.THIS_SUPER_RECEIVER, null };
		}
		boolean read = true;
		boolean write = false;
		ASTNode use = site.getParent();
		// "x = 1" is a write only, "x += 1" a read and a write.
		if (use instanceof Assignment && ((Assignment) use).getLeftHandSide() == site) {
			write = true;
			read = ((Assignment) use).getOperator() != Assignment.Operator.ASSIGN;
		} else if (use instanceof PostfixExpression || (use instanceof PrefixExpression
			&& (((PrefixExpression) use).getOperator() == PrefixExpression.Operator.INCREMENT
				|| ((PrefixExpression) use).getOperator() == PrefixExpression.Operator.DECREMENT))) {
			// x++, x--, ++x and --x read and write; other prefix operators such as !x only read.
			write = true;
		}
		Access access = repository.configureAccess(v, frame.body);
		LocationWithReceiver l = new LocationWithReceiver(file, site.getStartPosition(), site.getStartPosition() + site.getLength(),
			(Location.Kind) r[0], (ModelElement) r[1], v);
		l.setStartLine(cu.getLineNumber(site.getStartPosition()));
		access.addInstance(l, read, write);
		return false;
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.ImportDeclaration node) {
		// Import and package names belong to no body, so nothing in them is recorded.
		return false;
	}

	@Override
	public boolean visit(org.eclipse.jdt.core.dom.PackageDeclaration node) {
		return false;
	}
}
