package com.allenex.infusion.builder.cdt;

import com.allenex.core.model.Project;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.core.model.builder.IModelBuilder;
import com.allenex.ignore.IgnoreRules;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Module;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.utils.IProgressIncrement;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.*;
import org.eclipse.cdt.core.dom.ast.cpp.*;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Builds the model of a C or C++ project with the CDT DOM parser: one File and Module per source
 * file (global functions and variables), structs, unions, enums, typedefs, and for C++ namespaces,
 * classes with methods, attributes, inheritance and templates. Headers found only through the
 * include folders become files of statute 3. Bodies are measured by {@link CDTBodyAnalyzer}.
 */
public abstract class CDTModelBuilder implements IModelBuilder {

	private IProgressIncrement progress;

	/** The parsed translation units, by file path. */
	final Map<String, IASTTranslationUnit> units = new LinkedHashMap<String, IASTTranslationUnit>();
	/** File elements (analysed and include-only) by path, with their text. */
	final Map<String, File> files = new HashMap<String, File>();
	final Map<String, char[]> contents = new HashMap<String, char[]>();
	/** Function definitions to measure, with their function. */
	final List<Object[]> definitions = new ArrayList<Object[]>();
	/** Type elements by key, also the aliases (typedef of an anonymous struct). */
	final Map<String, Type> types = new HashMap<String, Type>();
	final Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	DefaultModelRepository repo;

	protected abstract ILanguage getParserLanguage();

	/** The extensions (lower case, no dot) of the files this builder parses. */
	protected abstract List<String> getExtensions();

	@Override
	public IProgressIncrement getProgressIncrement() {
		return progress;
	}

	@Override
	public List<String> extractFileList(Project project) {
		List<String> list = new ArrayList<String>();
		for (String root : project.projectPath.split(java.io.File.pathSeparator)) {
			if (root.length() > 0)
				collect(new java.io.File(root), list);
		}
		return list;
	}

	private void collect(java.io.File dir, List<String> list) {
		java.io.File[] children = dir.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		for (java.io.File child : children) {
			if (child.isDirectory())
				collect(child, list);
			else if (getExtensions().contains(extension(child.getName())))
				list.add(child.getAbsolutePath());
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	/**
	 * includes are include folders and excludes are macros (NAME or NAME=VALUE); with neither,
	 * a project configured by hand in the workspace gives its own (the .cproject settings).
	 */
	@Override
	public com.allenex.memoria.core.System buildModel(String projName, SubsystemConfiguration config, String rootPath,
		String encoding, List<String> includes, List<String> excludes, InputStream st, IProgressIncrement progressIncrementer,
		boolean checkSyntax, boolean errors) throws Exception {
		progress = progressIncrementer;
		repo = DefaultModelRepository.getNewModelRepository();
		repo.iconRepository = IconRepository.getInstance().repository;
		com.allenex.memoria.core.System system = repo.createSystem(config, projName);

		List<String> includeFolders = new ArrayList<String>(includes != null ? includes : new ArrayList<String>());
		List<String> macros = new ArrayList<String>(excludes != null ? excludes : new ArrayList<String>());
		if (includeFolders.isEmpty() && macros.isEmpty())
			readProjectSettings(projName, includeFolders, macros);
		Map<String, String> defined = new HashMap<String, String>();
		for (String macro : macros) {
			int eq = macro.indexOf('=');
			if (macro.trim().length() > 0)
				defined.put(eq < 0 ? macro.trim() : macro.substring(0, eq).trim(), eq < 0 ? "1" : macro.substring(eq + 1));
		}

		List<String> sources = new ArrayList<String>();
		List<String> roots = new ArrayList<String>();
		for (String root : rootPath.split(java.io.File.pathSeparator)) {
			if (root.length() == 0)
				continue;
			String absolute = new java.io.File(root).getAbsolutePath();
			roots.add(absolute);
			includeFolders.add(absolute);
			collect(new java.io.File(absolute), sources);
		}
		if (progress != null)
			progress.beginTask("Parsing " + sources.size() + " files", sources.size() * 2 + 1);

		ScannerInfo scannerInfo = new ScannerInfo(defined, includeFolders.toArray(new String[0]));
		for (String path : sources) {
			char[] text = new String(Files.readAllBytes(Paths.get(path)), Charset.defaultCharset()).toCharArray();
			contents.put(path, text);
			File file = new File(path);
			addFile(path, file, roots);
			IASTTranslationUnit unit = getParserLanguage().getASTTranslationUnit(FileContent.create(path, text), scannerInfo,
				new CDTIncludeProvider(), null,
				ILanguage.OPTION_ADD_COMMENTS | ILanguage.OPTION_NO_IMAGE_LOCATIONS, new DefaultLogService());
			units.put(path, unit);
			if (progress != null)
				progress.increment();
		}
		// headers reached only through includes: statute 3
		for (IASTTranslationUnit unit : units.values()) {
			for (IASTPreprocessorIncludeStatement include : unit.getIncludeDirectives()) {
				if (!include.isResolved())
					continue;
				String path = include.getPath();
				if (!files.containsKey(path)) {
					File file = new File(path);
					file.setStatute(ModelElement.STATUTE_LIBRARY);
					try {
						contents.put(path, new String(Files.readAllBytes(Paths.get(path)), Charset.defaultCharset()).toCharArray());
					} catch (Exception e) {
						contents.put(path, new char[0]);
					}
					addFile(path, file, roots);
				}
				if (include.isPartOfTranslationUnitFile())
					files.get(unit.getFilePath()).addInclude(files.get(path));
			}
		}

		ModelUtil.openLinkedProject(system.getName(), roots);
		CDTDeclarations declarations = new CDTDeclarations(this);
		for (int phase = 0; phase < 3; phase++) {
			for (IASTTranslationUnit unit : units.values())
				declarations.walk(unit, phase);
			if (phase == 0)
				declarations.linkBases();
		}
		for (Object[] definition : definitions) {
			new CDTBodyAnalyzer(this, (IASTFunctionDefinition) definition[0], (Function) definition[1]).analyze();
			if (progress != null)
				progress.increment();
		}
		if (st != null)
			IgnoreRules.apply(st, system);
		if (progress != null)
			progress.done();
		return system;
	}

	private void addFile(String path, File file, List<String> roots) {
		files.put(path, file);
		char[] text = contents.get(path);
		int lines = text.length == 0 ? 0 : 1;
		for (int i = 0; i < text.length; i++)
			if (text[i] == '\n' && i < text.length - 1)
				lines++;
		file.setNumberOfLines(lines);
		Module module = new Module(file);
		module.setStatute(file.getStatute());
		module.setNumberOfLines(lines);
		String dir = new java.io.File(path).getParent();
		String folder = new java.io.File(dir).getName();
		for (String root : roots) {
			if (dir.equals(root) || dir.startsWith(root + java.io.File.separator)) {
				folder = new java.io.File(root).getName() + dir.substring(root.length());
				break;
			}
		}
		repo.addFile(path, file, dir, folder);
	}

	/**
	 * The include paths and macros stored in the .cproject of the workspace project of this name
	 * (its language settings entries), if there is one.
	 */
	private static void readProjectSettings(String projName, List<String> includeFolders, List<String> macros) {
		try {
			IFile cproject = ResourcesPlugin.getWorkspace().getRoot().getProject(projName).getFile(".cproject");
			if (cproject.getLocation() == null || !cproject.getLocation().toFile().exists())
				return;
			String xml = new String(Files.readAllBytes(cproject.getLocation().toFile().toPath()), "UTF-8");
			Matcher entry = Pattern.compile("<entry\\b([^>]*)>").matcher(xml);
			while (entry.find()) {
				String kind = attribute(entry.group(1), "kind");
				String name = attribute(entry.group(1), "name");
				if (name == null)
					continue;
				if ("includePath".equals(kind) && !includeFolders.contains(name))
					includeFolders.add(name);
				else if ("macro".equals(kind)) {
					String value = attribute(entry.group(1), "value");
					macros.add(value != null && value.length() > 0 ? name + "=" + value : name);
				}
			}
		} catch (Exception e) {
			// no workspace or no readable settings: build without them
		}
	}

	private static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
	}

	// ---- helpers shared by the declaration walker and the body analyzer

	/** The file element of a node, or null for a node outside every known file. */
	File fileOf(IASTNode node) {
		IASTFileLocation location = node.getFileLocation();
		return location == null ? null : files.get(location.getFileName());
	}

	Location location(IASTNode node) {
		IASTFileLocation l = node.getFileLocation();
		Location location = new Location(files.get(l.getFileName()), l.getNodeOffset(), l.getNodeOffset() + l.getNodeLength());
		location.setStartLine(l.getStartingLineNumber());
		return location;
	}

	/** Line count of a node's text. */
	static int lines(IASTNode node) {
		IASTFileLocation l = node.getFileLocation();
		return l == null ? 0 : l.getEndingLineNumber() - l.getStartingLineNumber() + 1;
	}

	static String qualifiedName(IBinding binding) {
		if (binding instanceof ICPPBinding) {
			try {
				return String.join("::", ((ICPPBinding) binding).getQualifiedName());
			} catch (DOMException e) {
				// fall through to the simple name
			}
		}
		return binding.getName();
	}

	/** File path of the first declaration of a binding in the unit of node, for file-local keys. */
	static String declaringFile(IBinding binding, IASTNode node) {
		IASTName[] names = node.getTranslationUnit().getDeclarationsInAST(binding);
		if (names.length == 0 || names[0].getFileLocation() == null)
			return "";
		return names[0].getFileLocation().getFileName();
	}

	/**
	 * The key of a type binding: kind, then its qualified name, or for an unnamed one its place
	 * (file and offset of its declaration) in the unit of node.
	 */
	static String typeKey(IBinding binding, IASTNode node) {
		String kind = binding instanceof ITypedef ? "T:" : binding instanceof IEnumeration ? "E:" : "C:";
		if (binding instanceof ICPPTemplateInstance)
			binding = ((ICPPTemplateInstance) binding).getTemplateDefinition();
		String name = qualifiedName(binding);
		if (name != null && name.length() > 0 && !name.endsWith("::") && !name.contains("{"))
			return kind + name;
		IASTName[] names = node.getTranslationUnit().getDefinitionsInAST(binding);
		if (names.length == 0)
			names = node.getTranslationUnit().getDeclarationsInAST(binding);
		if (names.length == 0 || names[0].getParent().getFileLocation() == null)
			return kind + "?";
		IASTFileLocation l = names[0].getParent().getFileLocation();
		return kind + l.getFileName() + "@" + l.getNodeOffset();
	}

	/** The key of a function: qualified name and, for C++, the parameter types; file-local ones carry their file. */
	static String functionKey(IFunction function, IASTNode node) {
		String key = qualifiedName(function);
		if (function instanceof ICPPFunction)
			key += "(" + ASTTypeUtil.getParameterTypeString(function.getType()) + ")";
		if (function.isStatic() && !(function instanceof ICPPMethod))
			key = declaringFile(function, node) + "#" + key;
		return "F:" + key;
	}

	/** The key of a global variable, field or enumerator, or null for a local variable or parameter. */
	static String variableKey(IBinding variable, IASTNode node) {
		if (variable instanceof IField)
			return "A:" + typeKey(((IField) variable).getCompositeTypeOwner(), node) + "::" + variable.getName();
		if (variable instanceof IEnumerator) {
			IType owner = ((IEnumerator) variable).getType();
			return owner instanceof IBinding ? "A:" + typeKey((IBinding) owner, node) + "::" + variable.getName() : null;
		}
		if (variable instanceof IParameter || variable.getOwner() instanceof IFunction || !(variable instanceof IVariable))
			return null;
		String key = qualifiedName(variable);
		if (((IVariable) variable).isStatic())
			key = declaringFile(variable, node) + "#" + key;
		return "V:" + key;
	}

	/**
	 * The model type of a declared type: the struct, class, enum or typedef behind pointers,
	 * references, arrays and qualifiers, or a primitive named after that base type.
	 */
	Type typeOf(IType type, IASTNode node) {
		if (type == null)
			return null;
		IType base = type;
		while (true) {
			if (base instanceof IPointerType)
				base = ((IPointerType) base).getType();
			else if (base instanceof IArrayType)
				base = ((IArrayType) base).getType();
			else if (base instanceof IQualifierType)
				base = ((IQualifierType) base).getType();
			else if (base instanceof ICPPReferenceType)
				base = ((ICPPReferenceType) base).getType();
			else
				break;
		}
		if (base instanceof ITypedef || base instanceof ICompositeType || base instanceof IEnumeration) {
			Type found = types.get(typeKey((IBinding) base, node));
			if (found != null)
				return found;
		}
		String name = ASTTypeUtil.getType(base);
		return repo.addPrimitiveType(name, name);
	}

	Function findFunction(String key) {
		Function function = repo.findGlobalFunction(key);
		return function != null ? function : repo.findMethod(key);
	}

	Variable findVariable(String key) {
		Variable variable = repo.findGlobalVariable(key);
		return variable != null ? variable : attributes.get(key);
	}

	/** A new function or method of the given kind, keyed and placed; the existing one if the key is known. */
	Function addFunction(String key, String name, DataAbstraction owner, Module module) {
		Function existing = findFunction(key);
		if (existing != null)
			return existing;
		if (owner != null) {
			Method method = repo.addMethod(key, new Method(name));
			owner.addMethod(method);
			return method;
		}
		GlobalFunction function = repo.addGlobalFunction(key, new GlobalFunction(name));
		module.addFunction(function);
		return function;
	}

	/** Parameters of a declarator, in order; only for a function that has none yet. */
	void addParameters(Function function, IASTFunctionDeclarator declarator) {
		if (!function.getParameterList().isEmpty() || !(declarator instanceof IASTStandardFunctionDeclarator))
			return;
		for (IASTParameterDeclaration declaration : ((IASTStandardFunctionDeclarator) declarator).getParameters()) {
			IASTDeclarator d = CDTDeclarations.innermost(declaration.getDeclarator());
			IBinding binding = d.getName().resolveBinding();
			IType type = binding instanceof IVariable ? ((IVariable) binding).getType() : null;
			if (d.getName().toString().length() == 0 && type instanceof IBasicType
				&& ((IBasicType) type).getKind() == IBasicType.Kind.eVoid)
				continue;
			Parameter parameter = new Parameter(d.getName().toString());
			IASTFileLocation l = d.getName().getFileLocation();
			parameter.setType(typeOf(type, declarator));
			parameter.setLocation(location(declaration));
			if (l != null)
				parameter.setNameRange(location(d.getName()));
			repo.addParameter(l != null ? l.getFileName() + "@" + l.getNodeOffset() : parameter, parameter);
			function.addParameter(parameter);
		}
	}

	/** Keeps a type under its key (first wins) and returns the kept one. */
	Type keepType(String key, Type type) {
		Type kept = types.get(key);
		if (kept != null)
			return kept;
		types.put(key, type);
		repo.addType(key, type);
		return type;
	}
}
