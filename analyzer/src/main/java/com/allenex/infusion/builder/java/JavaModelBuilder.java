/*
 * Collects the .java files under the given roots, parses them in one JDT batch with bindings, and
 * hands each compilation unit to a JavaModelVisitor sharing one Context, so references across
 * files meet the same model elements. Before parsing it derives source roots from package
 * declarations and libraries from class path text or .classpath files, and configures the linked
 * workspace project with them. After the last file, Context.finish moves never-declared source
 * types to the unknown file, and ignore rules from the stream are applied to the finished system.
 */
package com.allenex.infusion.builder.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;

import com.allenex.core.model.Project;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.core.model.builder.IModelBuilder;
import com.allenex.ignore.IgnoreRules;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.metameta.utils.IProgressIncrement;

/**
 * Builds the model of a Java project with JDT's batch parser (bindings shared by all files). The slots
 * of buildModel are used as the callers fill them: the "encoding" slot carries the snapshot path or
 * a class path text, "checkSyntax" asks for the .classpath of an existing Eclipse project.
 */
public class JavaModelBuilder implements IModelBuilder {

	/**
	 * Captures the dotted name of a package declaration on any line, tolerating whitespace inside
	 * it: "package a.b;" gives "a.b".
	 */
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.\\s]+?)\\s*;", Pattern.MULTILINE);
	/**
	 * Matches a lib entry with kind and path in either order; the path is in group 1 or group 2
	 * depending on which order matched.
	 */
	private static final Pattern CLASSPATH_ENTRY = Pattern.compile("kind=\"lib\"[^>]*?path=\"([^\"]+)\"|path=\"([^\"]+)\"[^>]*?kind=\"lib\"");

	/**
	 * Kept so getProgressIncrement returns the incrementer of the latest build; it may be null,
	 * hence the checks below.
	 */
	private IProgressIncrement progress;

	@Override
	public com.allenex.memoria.core.System buildModel(String projName, SubsystemConfiguration config, String rootPath,
		String encoding, List<String> includes, List<String> excludes, InputStream st,
		IProgressIncrement progressIncrementer, boolean checkSyntax, boolean errors) throws Exception {
		progress = progressIncrementer;
		List<String> roots = splitRoots(rootPath);
		List<String> files = new ArrayList<String>();
		for (String root : roots)
			collectJavaFiles(new File(root), files);
		// Sorting gives a parse order that does not depend on the directory listing order.
		Collections.sort(files);

		DefaultModelRepository repository = DefaultModelRepository.getNewModelRepository();
		repository.iconRepository = IconRepository.getInstance().repository;
		com.allenex.memoria.core.System system = repository.createSystem(config, projName);

		Map<String, String> options = new HashMap<String, String>();
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setCompilerOptions(options);
		parser.setResolveBindings(true);
		// Binding and statement recovery let sources with errors still yield bindings and
		// statements instead of dropped nodes.
		parser.setBindingsRecovery(true);
		parser.setStatementsRecovery(true);
		String[] sourceRoots = sourceRoots(files, roots);
		String[] libraries = classpath(encoding, roots, checkSyntax);
		// The workspace project gets the same source roots and libraries the parser uses.
		openWorkspaceProject(projName, roots, sourceRoots, libraries);
		// The final true adds the running VM's boot class path, so JDK types resolve without being
		// listed; the null encodings mean default decoding.
		parser.setEnvironment(libraries, sourceRoots, null, true);

		final JavaModelVisitor.Context context = new JavaModelVisitor.Context(repository, roots);
		if (progress != null)
			progress.beginTask("Parsing Java sources", files.size());
		parser.createASTs(files.toArray(new String[files.size()]), null, new String[0], new FileASTRequestor() {
			@Override
			public void acceptAST(String sourceFilePath, CompilationUnit ast) {
				try {
					// Read with the platform default charset; the visitor uses this text for the
					// line count and for skipping whitespace after Javadoc.
					String text = new String(Files.readAllBytes(new File(sourceFilePath).toPath()));
					ast.accept(new JavaModelVisitor(context, sourceFilePath, text, ast));
				} catch (IOException e) {
					// An unreadable file is left out of the model, but progress is still
					// incremented below.
					e.printStackTrace();
				}
				if (progress != null)
					progress.increment();
			}
		}, new NullProgressMonitor());
		// Must run after every file was accepted, since a type referenced in one file may be
		// declared in a later one.
		context.finish();
		if (progress != null)
			progress.done();

		if (st != null)
			IgnoreRules.apply(st, system);
		return system;
	}

	@Override
	public IProgressIncrement getProgressIncrement() {
		return progress;
	}

	@Override
	public List<String> extractFileList(Project project) {
		List<String> files = new ArrayList<String>();
		for (String root : splitRoots(project.getProjectPath()))
			collectJavaFiles(new File(root), files);
		Collections.sort(files);
		return files;
	}

	/**
	 * Items are split on the platform path separator; blank or nonexistent items are dropped, and
	 * a null path gives an empty list, so nothing gets parsed.
	 */
	private static List<String> splitRoots(String rootPath) {
		List<String> roots = new ArrayList<String>();
		if (rootPath == null)
			return roots;
		for (String item : rootPath.split(File.pathSeparator)) {
			File f = new File(item.trim());
			if (item.trim().length() > 0 && f.exists())
				roots.add(f.getAbsolutePath());
		}
		return roots;
	}

	/**
	 * A root may itself be a single .java file. Below a root, folders whose names start with a dot
	 * are skipped.
	 */
	private static void collectJavaFiles(File dir, List<String> files) {
		if (dir.isFile()) {
			if (dir.getName().endsWith(".java"))
				files.add(dir.getAbsolutePath());
			return;
		}
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory() && !child.getName().startsWith("."))
				collectJavaFiles(child, files);
			else if (child.isFile() && child.getName().endsWith(".java"))
				files.add(child.getAbsolutePath());
		}
	}

	/**
	 * The folders where the package structure starts: each file's folder minus its package path.
	 */
	private static String[] sourceRoots(List<String> files, List<String> roots) {
		// LinkedHashSet keeps the first-seen order and drops duplicate folders.
		Set<String> result = new LinkedHashSet<String>();
		for (String path : files) {
			File dir = new File(path).getParentFile();
			try {
				// ISO-8859-1 maps every byte to a character, so any file decodes; the package
				// keyword and dots are ASCII either way.
				Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1));
				if (m.find()) {
					String[] segments = m.group(1).replaceAll("\\s", "").split("\\.");
					// Climbs one folder per matching segment from the end: /w/src/a/b/X.java with
					// "package a.b" climbs b, then a, giving /w/src. It stops at the first
					// mismatch, so a file outside its package folders keeps the partial climb.
					for (int i = segments.length - 1; i >= 0 && dir != null && dir.getName().equals(segments[i]); i--)
						dir = dir.getParentFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (dir != null)
				result.add(dir.getAbsolutePath());
		}
		// Root directories are added as well, after the derived folders.
		for (String root : roots)
			if (new File(root).isDirectory())
				result.add(root);
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Jars and class folders named in the class path text (lines, path-separated items or .classpath
	 * "lib" entries), plus those of each root's .classpath when the existing configuration is used.
	 */
	private static String[] classpath(String text, List<String> roots, boolean useExistingClasspath) {
		Set<String> entries = new LinkedHashSet<String>();
		// Text ending in ".result" is a snapshot path rather than a class path, so it contributes
		// no entries.
		if (text != null && !text.trim().endsWith(".result"))
			addEntries(text, null, entries, roots);
		if (useExistingClasspath) {
			for (String root : roots) {
				File dotClasspath = new File(root, ".classpath");
				try {
					if (dotClasspath.isFile())
						addEntries(new String(Files.readAllBytes(dotClasspath.toPath())), root, entries, roots);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return entries.toArray(new String[entries.size()]);
	}

	private static void addEntries(String text, String base, Set<String> entries, List<String> roots) {
		List<String> candidates = new ArrayList<String>();
		Matcher m = CLASSPATH_ENTRY.matcher(text);
		while (m.find())
			candidates.add(m.group(1) != null ? m.group(1) : m.group(2));
		// Only free text (no base) is also split into lines and path-separated items; a .classpath
		// file contributes only its lib entries.
		if (base == null)
			for (String line : text.split("[\r\n]+"))
				for (String item : line.split(File.pathSeparator))
					candidates.add(item.trim());
		for (String candidate : candidates) {
			if (candidate.length() == 0)
				continue;
			File f = new File(candidate);
			// Relative .classpath paths are resolved against the root that holds the file;
			// relative free-text paths stay relative to the working directory.
			if (!f.isAbsolute() && base != null)
				f = new File(base, candidate);
			// Kept only if it exists as a .jar or .zip file or as a folder that is not a root, so
			// source roots are never also passed as libraries.
			boolean archive = f.isFile() && (f.getName().endsWith(".jar") || f.getName().endsWith(".zip"));
			if (archive || (f.isDirectory() && !roots.contains(f.getAbsolutePath())))
				entries.add(f.getAbsolutePath());
		}
	}

	/**
	 * The snapshot, the source views and the parse errors build read the files through the workspace
	 * project named like the system (ModelUtil.openLinkedProject): make it a Java project with the
	 * source folders and libraries of the parser in its .classpath.
	 */
	private static void openWorkspaceProject(String projName, List<String> roots, String[] sourceRoots, String[] libraries) {
		// Null means there is no workspace project to configure.
		IProject project = ModelUtil.openLinkedProject(projName, roots);
		if (project == null)
			return;
		try {
			IWorkspace workspace = project.getWorkspace();
			// A project that already has the Java nature keeps its nature and class path; they are
			// only set up the first time.
			if (!project.hasNature(JavaCore.NATURE_ID)) {
				IProjectDescription description = project.getDescription();
				List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
				natures.add(JavaCore.NATURE_ID);
				description.setNatureIds(natures.toArray(new String[natures.size()]));
				project.setDescription(description, new NullProgressMonitor());
				List<IPath> folders = new ArrayList<IPath>();
				for (String source : sourceRoots)
					for (IContainer container : workspace.getRoot().findContainersForLocationURI(new File(source).toURI()))
						if (project.equals(container.getProject()) && !folders.contains(container.getFullPath()))
							folders.add(container.getFullPath());
				List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
				for (IPath folder : folders) {
					// Nested source folders must be excluded from their enclosing one: with /p/src
					// and /p/src/gen, the /p/src entry gets the exclusion "gen/".
					List<IPath> nested = new ArrayList<IPath>();
					for (IPath other : folders)
						if (!other.equals(folder) && folder.isPrefixOf(other))
							nested.add(other.removeFirstSegments(folder.segmentCount()).addTrailingSeparator());
					entries.add(JavaCore.newSourceEntry(folder, nested.toArray(new IPath[nested.size()])));
				}
				for (String library : libraries)
					entries.add(JavaCore.newLibraryEntry(new Path(library), null, null));
				entries.add(JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")));
				// The JRE container is the last entry, and compiled output goes to the project's
				// "bin" folder.
				JavaCore.create(project).setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]),
					project.getFullPath().append("bin"), new NullProgressMonitor());
			}
		} catch (Exception e) {
			// Any workspace failure is only printed; the model build still goes on.
			e.printStackTrace();
		}
	}
}
