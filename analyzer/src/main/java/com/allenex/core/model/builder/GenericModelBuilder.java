/*
 * Builds an analysis model for a source folder by picking the builder registered under
 * "com.allenex.model.builder" whose language matches, running it in a background Job, and then
 * indexing the model it returns. parseCodeAndBuildModel first resets the shared static state
 * through cleanModel. If the builder returns a system, the job sets the repository language,
 * registers synonym dictionaries and walks the tree (subsystem, package, file, module or type,
 * then members), giving each element an entity type and statute and putting it in addressMap. It
 * then runs the post-build processors in run-level order and computes design flaws. When the job
 * ends, listeners are notified once and then dropped, and a result file is written by a second job
 * unless the build ended with ERROR.
 */
package com.allenex.core.model.builder;

import com.allenex.commons.metamodel.Address;
import com.allenex.core.model.Project;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.util.DesignFlawInAdvanceComputer;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.AnnotationInstance;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Module;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Primitive;
import com.allenex.memoria.core.Subsystem;
import com.allenex.memoria.core.TemplateParameterType;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypedefDecorator;
import com.allenex.memoria.core.Union;
import com.allenex.memoria.core.Variable;
import com.allenex.memoria.utils.HtmlPageCleaner;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.metamodel.AbstractModelBuilder;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.metamodel.MetaModel;
import com.allenex.metameta.metamodel.ProjectType;
import com.allenex.metameta.utils.IProgressIncrement;
import com.allenex.metameta.utils.dictionaries.CPPSynonymDict;
import com.allenex.metameta.utils.dictionaries.CSynonymDict;
import com.allenex.metameta.utils.dictionaries.DefaultSynonymDict;
import com.allenex.model.meta.activator.Activator;
import com.allenex.model.postbuild.IPostBuildProcessor;
import com.allenex.orion.OrionRuntime;
import com.allenex.progress.SWTProgressIncrement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Drives model building through the builders registered under "com.allenex.model.builder", then
 * registers every model element in addressMap under its Address so it can be found again by id.
 */
public class GenericModelBuilder extends AbstractModelBuilder {

	protected String sourcePath;
	protected String cachePath;
	protected IProgressIncrement progressObserver;

	/**
	 * Root of the current model. The load job assigns it from the builder's result, and cleanModel
	 * unloads it and sets it back to null.
	 */
	protected com.allenex.memoria.core.System system;

	public static boolean cacheRequired = false;

	/**
	 * Listeners are notified when the load job ends. The list is then swapped for an empty one, so
	 * a listener has to be added again for each build.
	 */
	protected List<ILoadProjectListener> listenerList = new ArrayList<ILoadProjectListener>();
	/**
	 * Start time taken when parseCodeAndBuildModel is called. Listeners get the elapsed time
	 * measured from it, e.g. a start at 1000 ms and an end at 4500 ms is reported as 3500.
	 */
	private long currentTimeMillis;

	/**
	 * Asks the registered builders for the files they would parse. Only builders whose "language"
	 * attribute equals the project parent's language name are asked. When several match, each call
	 * replaces files, so the last matching builder's list is returned. The result is an empty list
	 * if none matches.
	 */
	public List<String> extractFilesList(Project project) {


		List<String> files = new ArrayList<String>();

		// get all registered model builders
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] config = registry
			.getConfigurationElementsFor("com.allenex.model.builder");

		for (IConfigurationElement e : config) {
			final String language;
			language = e.getAttribute("language");
			if (language.equals(project.getParent().getLanguageName())) {
				// When OrionRuntime is activated, a builder is used only if its language passes
				// checkCapabilities. Otherwise each matching builder is used without that check.
				if (OrionRuntime.isActivated()) {
					if (OrionRuntime.checkCapabilities(language)) {
						try {
							Object builder = e.createExecutableExtension("class");
							IModelBuilder modelBuilder = (IModelBuilder) builder;
							files = modelBuilder.extractFileList(project);
						} catch (CoreException ex) {
							// A builder that can't be created is only printed, and files keeps its
							// earlier value.
							ex.printStackTrace();
						}
					}
				} else {
					try {
						Object builder = e.createExecutableExtension("class");
						IModelBuilder modelBuilder = (IModelBuilder) builder;
						files = modelBuilder.extractFileList(project);
					} catch (CoreException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		return files;
	}

	/**
	 * Returns as soon as the job is scheduled. The built system reaches callers through the
	 * ILoadProjectListener callbacks or getCurrentSystem, which stays null until a builder has
	 * returned.
	 */
	public void parseCodeAndBuildModel(final String projectName,
	                                   final SubsystemConfiguration config, final Languages lang,
	                                   final String source_path, final String cachePath,
	                                   final List<String> additionalIncludeFolders,
	                                   final List<String> macros, final InputStream ignoreRules,
	                                   final boolean useExistingClasspath, final boolean useExistingEclipseProject) {
		currentTimeMillis = System.currentTimeMillis();
		ResourceManager.createNewinstance(lang);
		// The earlier model is unloaded and addressMap emptied before the new MetaModel is
		// created, so entries from the last build don't carry over.
		cleanModel();
		MetaModel.createFrom(this, source_path);
		System.err.println("Building model for source folder " + source_path);
		final Job job = new Job("Building analysis model...") {

			@Override
			public boolean belongsTo(Object family) {
				// Lets callers find, join or cancel this job through the job manager by using the
				// family "load job".
				return family.equals("load job");
			}

			@Override
			public IStatus run(final IProgressMonitor monitor) {
				try {
					IExtensionRegistry registry = Platform.getExtensionRegistry();
					IConfigurationElement[] builders = registry.getConfigurationElementsFor("com.allenex.model.builder");

					// For every registered builder, the nested checks reduce to one test: the
					// builder's language attribute equals the name of a Languages value that is
					// lang itself and is not named like TYPE_RESULT. If several builders pass,
					// each runs in turn and system ends up holding the last result.
					for (final IConfigurationElement e : builders) {
						final String language = e.getAttribute("language");
						if (OrionRuntime.isActivated()) {
							if (OrionRuntime.checkCapabilities(language)) {
								for (Languages candidate : Languages.values()) {
									if (!candidate.getName().equals(Languages.TYPE_RESULT.getName())) {
										if (candidate.getName().equals(language)) {
											if (candidate.equals(lang)) {
												try {
													Object builder = e.createExecutableExtension("class");
													IModelBuilder modelBuilder = (IModelBuilder) builder;
													GenericModelBuilder.this.system = modelBuilder.buildModel(projectName,
														config, source_path, cachePath,
														additionalIncludeFolders, macros,
														ignoreRules, new SWTProgressIncrement(monitor),
														useExistingClasspath, useExistingEclipseProject);
												} catch (Exception ex) {
													// A builder exception ends the whole job at once
													// with ERROR. Post-processing is skipped, and the
													// done listener below does not write the result
													// file.
													return new Status(IStatus.ERROR, "com.allenex.core",
														"Error loading model from " + source_path + ". Please check the log files.", ex);
												}
											}
										}
									}
								}
							}
						} else {
							// Default model builders
							for (Languages candidate : Languages.values()) {
								// Same selection as the activated branch above, without the
								// checkCapabilities test.
								if (!candidate.getName().equals(Languages.TYPE_RESULT.getName())) {
									if (candidate.getName().equals(language)) {
										if (candidate.equals(lang)) {
											try {
												Object builder = e.createExecutableExtension("class");

												IModelBuilder modelBuilder = (IModelBuilder) builder;

												GenericModelBuilder.this.system = modelBuilder.buildModel(projectName, config, source_path, cachePath,
													additionalIncludeFolders, macros, ignoreRules, new SWTProgressIncrement(monitor),
													useExistingClasspath, useExistingEclipseProject);
											} catch (Exception ex) {
												return new Status(IStatus.ERROR, "com.allenex.core",
													"Error loading model from " + source_path + ". Please check the log files.", ex);
											}
										}
									}
								}
							}
						}
					}
					// Everything below runs only when a builder produced a system. If none
					// matched, the job still returns OK and listeners receive a null system.
					if (GenericModelBuilder.this.system != null) {
						// The system is stored under its own address here.
						// attachSpecificEntityTypes also stores it under the root address, so
						// either key finds it.
						GenericModelBuilder.this.addressMap.put(Address.buildFor(GenericModelBuilder.this.system),
							GenericModelBuilder.this.system);
						DefaultModelRepository.getModelRepository().setProjectType(ProjectType.MEMORIA);
						// For TYPE_KW the repository keeps its earlier language, and theLanguage
						// on the next line takes that value instead of lang.
						if (!lang.getName().equals(Languages.TYPE_KW.getName())) {
							DefaultModelRepository.getModelRepository().setLanguage(lang);
						}
						GenericModelBuilder.this.system.theLanguage = DefaultModelRepository.getModelRepository().getLanguage();
						// registerDictionaries reads the repository language, so it has to run
						// after the language is set above.
						registerDictionaries();
						// Fills addressMap for the whole tree before the post-build processors and
						// the design-flaw pass run.
						attachSpecificEntityTypes();

						// Execute the registered postbuild processors, ordered by run level
						IConfigurationElement[] rawProcessors = registry.getConfigurationElementsFor("com.allenex.model.postbuild");
						// A processor that can't be created is printed and left out. The remaining
						// ones still run.
						ArrayList<IPostBuildProcessor> processors = new ArrayList<IPostBuildProcessor>();
						for (IConfigurationElement e : rawProcessors) {
							try {
								Object processor = e.createExecutableExtension("class");
								processors.add((IPostBuildProcessor) processor);
							} catch (CoreException ex) {
								ex.printStackTrace();
							}
						}
						// Sorts in ascending order by the natural order of getRunLevel.
						// Collections.sort is stable, so processors with equal run levels keep
						// their registry order.
						Collections.sort(processors, new Comparator<IPostBuildProcessor>() {
							@Override
							public int compare(IPostBuildProcessor o1, IPostBuildProcessor o2) {
								IPostBuildProcessor processor1 = o1;
								IPostBuildProcessor processor2 = o2;
								return processor1.getRunLevel().compareTo(processor2.getRunLevel());
							}
						});

						for (IPostBuildProcessor processor : processors) {
							// Each processor gets its own SWTProgressIncrement over the same
							// monitor.
							processor.postProcess(new SWTProgressIncrement(monitor), system);
						}

						monitor.setTaskName("Checking for design flaws. This may take a few minutes depending on the size of your system...");
						// Stores the qualityModelAlpha preference before the design-flaw
						// computation starts.
						updateAlpha(system);
						DesignFlawInAdvanceComputer computer = new DesignFlawInAdvanceComputer();
						computer.computeDesignProblemsInAdvance(system, monitor);

						monitor.setTaskName("Rendering page...");
						SeverityMap.getInstance().updateSeverityMap();

						monitor.worked(5);
						monitor.done();
					}
				} catch (final OperationCanceledException e) {
					// Cancellation returns CANCEL_STATUS. Any earlier steps that already ran keep
					// their effect on system and addressMap.
					System.out.println("Operation canceled by user request");
					return Status.CANCEL_STATUS;

				} catch (Throwable e) {
					// Any other throwable, including one from a post-build processor, is printed
					// only, and the job falls through to OK. Listeners therefore can't tell a
					// partly processed model from a complete one.
					e.printStackTrace();
				}

				return Status.OK_STATUS;
			}

		};

		job.setPriority(Job.LONG);
		// Marks the job as user-initiated, so the platform treats its progress as visible to the
		// user.
		job.setUser(true);
		// The done callback runs once per scheduled job, whether it ended in OK, CANCEL or ERROR,
		// and then removes itself.
		job.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				for (ILoadProjectListener l : listenerList) {
					// Every listener receives the same system, the source path, the elapsed
					// milliseconds since currentTimeMillis, and the job's final status.
					l.finished(GenericModelBuilder.this.system, source_path, System.currentTimeMillis() - currentTimeMillis, event.getResult());
				}
				// Cancellation (CANCEL_STATUS) and unexpected throwables (OK_STATUS) are not ERROR,
				// so the cache file is written in those cases too; only a failed builder suppresses it.
				if (event.getResult().getSeverity() != IStatus.ERROR)
					saveToDat(cachePath);
				// Swapped for a new list rather than cleared, so the next build starts with no
				// listeners.
				listenerList = new ArrayList<ILoadProjectListener>();
				job.removeJobChangeListener(this);
			}
		});

		// Scheduling does not block, and the caller's thread continues at once.
		job.schedule();

	}

	/**
	 * Sets qualityModelAlpha to the share of function LOC in method plus function LOC. For
	 * example, 3000 method LOC and 1000 function LOC give 1000/4000 = 0.25. Both "sum" aggregates
	 * are cast to Double, so each group must aggregate to a Double value.
	 */
	protected void updateAlpha(com.allenex.memoria.core.System system) {
		double methodLoc = ((Double) system.getGroup("method group").getProperty("LOC").aggregate("sum").getValue()).doubleValue();
		double functionLoc = ((Double) system.getGroup("function group").getProperty("LOC").aggregate("sum").getValue()).doubleValue();
		// A total of zero would divide by zero, so 0.5 is stored in that case instead.
		if ((methodLoc + functionLoc) != 0)
			Activator.getDefault().getPreferenceStore().putDouble("qualityModelAlpha", functionLoc / (methodLoc + functionLoc));
		else
			Activator.getDefault().getPreferenceStore().putDouble("qualityModelAlpha", 0.5);

		// For C the ratio just computed is overwritten with 1, whatever the LOC values were.
		if (DefaultModelRepository.getModelRepository().isC()) {
			Activator.getDefault().getPreferenceStore().putDouble("qualityModelAlpha", 1);
		}
	}

	/**
	 * Returns the entity for a given unique memoria address.
	 */
	public AbstractEntityInterface findEntityByAddress(Long id) {
		// Looks the id up in addressMap. Returns null when nothing was registered under that key,
		// and for every id once cleanModel has emptied the map.
		return (AbstractEntityInterface) addressMap.get(id);
	}

	/**
	 * Does nothing for a null or empty path. Otherwise the file is written in its own job, so the
	 * load job's done callback does not wait for it.
	 */
	private void saveToDat(final String cachePath) {
		if ((cachePath != null) && (cachePath.length() > 0)) {
			final Job job = new Job(cachePath) {
				@Override
				protected IStatus run(final IProgressMonitor monitor) {
					if (cachePath != null) {
						String resultCachePath = cachePath;
						// Appends the suffix only when it is missing, so "cache/proj" becomes
						// "cache/proj.result" and "proj.result" stays as it is.
						if (!resultCachePath.endsWith(".result")) {
							resultCachePath = resultCachePath + ".result";
						}
						monitor.setTaskName("Saving model to " + resultCachePath + " ...");
						new ModelUtil().createResultFile(resultCachePath);

					}
					return Status.OK_STATUS;
				}
			};
			job.schedule();
		}
	}

	/**
	 * Only listeners added before the current load job ends are notified of it.
	 */
	public void addListener(ILoadProjectListener listener) {
		listenerList.add(listener);
	}

	/**
	 * Null before any build has finished, after cleanModel, or when no builder matched the
	 * language.
	 */
	public com.allenex.memoria.core.System getCurrentSystem() {
		return system;
	}

	public void buildModel() {

	}

	/**
	 * Unloads the current system while the field still refers to it, then resets addressMap and
	 * the static caches (unknown subsystem, links map, page cleaner, quality models, unknown file
	 * and location). The field is set to null last.
	 */
	@Override
	public void cleanModel() {
		if (system != null)
			com.allenex.memoria.core.System.unloadSystemFromMemory(system);
		Subsystem.resetUnknownSubsystem();
		addressMap.clear();
		ResourceManager.clearLinksMap();
		HtmlPageCleaner.reinitializeThePageCleaner();
		FastQualityModelUtil.clearQualityModels();
		// Asks the JVM to collect, after the previous system has been unloaded and the maps
		// cleared.
		java.lang.System.gc();
		File.clearStaticUnknownFile();
		Location.clearUnknownLocation();
		system = null;
	}

	@Override
	protected void loadModel() throws Exception {
	}

	/**
	 * Sets the system's entity type, cuts its name down to the part after the last
	 * java.io.File.pathSeparator, and registers the subsystems. For example, with ":" as the
	 * separator, "a:b:" loses its trailing ":" and becomes "b". A name without the separator stays
	 * the same, because lastIndexOf returns -1 and the substring then starts at 0.
	 */
	protected void attachSpecificEntityTypes() {
		system.setEntityType(EntityTypeManager.getEntityTypeForName("system"));
		String name = system.getName();
		if (name.endsWith(java.io.File.pathSeparator)) {
			name = name.substring(0, name.length() - 1);
		}
		name = name.substring(name.lastIndexOf(java.io.File.pathSeparator) + 1);
		system.setName(name);
		// Makes the system reachable through Address.buildForRoot as well as its own address.
		addressMap.put(Address.buildForRoot(), system);
		// Only elements that are Subsystem instances are registered. Other entries in
		// getSubsystems are skipped.
		for (int i = 0; i < system.getSubsystems().size(); i++) {
			ModelElement element = (ModelElement) system.getSubsystems().get(i);
			if (element instanceof Subsystem) {
				registerSubsystem((Subsystem) element);
			}
		}
	}

	/**
	 * Passes the subsystem's statute down to its packages, and from each package to its files,
	 * modules and contained types. The subsystem's own entry is added after all its contents are
	 * registered.
	 */
	private void registerSubsystem(Subsystem subsystem) {
		subsystem.setEntityType(EntityTypeManager.getEntityTypeForName("subsystem"));
		// The raw double cast only changes the compile-time view of the list. An element that is
		// not a Package throws ClassCastException inside the loop.
		for (com.allenex.memoria.core.Package pack : (List<com.allenex.memoria.core.Package>) (List) subsystem.getPackages()) {
			pack.setEntityType(EntityTypeManager.getEntityTypeForName("package"));
			pack.setStatute(subsystem.getStatute());
			addressMap.put(Address.buildFor(pack), pack);

			for (File file : (List<File>) pack.getFileList()) {
				file.setEntityType(EntityTypeManager.getEntityTypeForName("file"));
				file.setStatute(pack.getStatute());
				addressMap.put(Address.buildFor(file), file);
				// A file's module (its global functions and variables) is registered only when the
				// file has one. Its contained types are registered either way.
				if (file.hasModule()) {
					registerModule(file.getModule(), pack.getStatute());
				}
				for (Type type : (List<Type>) file.getContainedTypes()) {
					registerClass(type, pack.getStatute());
				}
			}
		}
		addressMap.put(Address.buildFor(subsystem), subsystem);
	}

	/**
	 * Registers the module, then only the entries in its lists that are GlobalFunction or
	 * GlobalVariable. Any other function or variable in those lists gets no entity type and no
	 * address. For each function, its locals and parameters are registered before the function
	 * itself.
	 */
	private void registerModule(Module module, int statute) {
		module.setEntityType(EntityTypeManager.getEntityTypeForName("module"));
		module.setStatute(statute);
		addressMap.put(Address.buildFor(module), module);

		for (int i = 0; i < module.getFunctionsList().size(); i++) {
			Function function = (Function) module.getFunctionsList().get(i);
			if (function instanceof GlobalFunction) {
				registerLocalVariables(function, statute);
				registerParameters(function, statute);
				function.setStatute(statute);
				function.setEntityType(EntityTypeManager.getEntityTypeForName("function"));
				addressMap.put(Address.buildFor(function), function);
			}
		}

		for (int i = 0; i < module.getVariablesList().size(); i++) {
			Variable gvar = (Variable) module.getVariablesList().get(i);
			if (gvar instanceof GlobalVariable) {
				gvar.setEntityType(EntityTypeManager.getEntityTypeForName("variable"));
				gvar.setStatute(statute);
				addressMap.put(Address.buildFor(gvar), gvar);
			}
		}
	}

	/**
	 * Registers a type and its members, recursing into nested types with the same statute. A
	 * DataAbstraction first gets its superclass relations and contained types registered and its
	 * statute set. It then continues through one of the branches below, where the first test that
	 * matches decides how it is registered.
	 */
	private void registerClass(Type type, int statute) {
		if (type instanceof DataAbstraction) {
			DataAbstraction dataAbstraction = (DataAbstraction) type;
			ArrayList<InheritanceRelation> relations = dataAbstraction.getRelationAsSuperClass();
			for (int i = 0; i < relations.size(); i++) {
				InheritanceRelation relation = relations.get(i);
				relation.setEntityType(EntityTypeManager.getEntityTypeForName("inheritance relation"));
				addressMap.put(Address.buildFor(relation), relation);
			}
			for (Type nestedType : (List<Type>) dataAbstraction.getContainedTypes()) {
				registerClass(nestedType, statute);
			}
			dataAbstraction.setStatute(statute);
		}

		if (type instanceof com.allenex.memoria.core.Class) {
			type.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
			addressMap.put(Address.buildFor(type), type);
			com.allenex.memoria.core.Class classType = (com.allenex.memoria.core.Class) type;
			// Ancestors are registered with the "class" entity type even if they are declared in
			// another file. Putting the same key again replaces the earlier entry.
			for (DataAbstraction dataAbstraction : (List<DataAbstraction>) classType.getAncestorsList()) {
				dataAbstraction.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
				addressMap.put(Address.buildFor(dataAbstraction), dataAbstraction);
			}
			// For each method: its locals, parameters and annotation instances, then the method
			// itself, then any types declared inside its body.
			for (int i = 0; i < classType.getMethodList().size(); i++) {
				Function method = (Function) classType.getMethodList().get(i);
				registerLocalVariables(method, statute);
				registerParameters(method, statute);
				registerAnnotationInstances(method);
				method.setStatute(statute);
				method.setEntityType(EntityTypeManager.getEntityTypeForName("method"));
				addressMap.put(Address.buildFor(method), method);

				for (Type nestedType : (List<Type>) method.getContainedTypes()) {
					registerClass(nestedType, statute);
				}
			}
			// Annotation instances on each attribute are registered before the attribute. Types
			// contained in the attribute are registered after it.
			for (int i = 0; i < classType.getAttributeList().size(); i++) {
				Attribute attribute = (Attribute) classType.getAttributeList().get(i);
				for (int j = 0; j < attribute.getAnnotations().size(); j++) {
					AnnotationInstance annotation = (AnnotationInstance) attribute.getAnnotations().get(j);
					annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
					addressMap.put(Address.buildFor(annotation), annotation);
				}
				attribute.setStatute(statute);
				attribute.setEntityType(EntityTypeManager.getEntityTypeForName("attribute"));
				addressMap.put(Address.buildFor(attribute), attribute);

				for (Type nestedType : (List<Type>) attribute.getContainedTypes()) {
					registerClass(nestedType, statute);
				}
			}
			for (int j = 0; j < classType.getAnnotations().size(); j++) {
				AnnotationInstance annotation = (AnnotationInstance) classType.getAnnotations().get(j);
				annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
				addressMap.put(Address.buildFor(annotation), annotation);
			}
		} else {

			// Typedefs, non-Class data abstractions, primitives and template parameter types are
			// all given the "class" entity type. Only Annotation and Union types get their statute
			// set in this else part. Any other kind of type is not registered.
			if ((type instanceof TypedefDecorator) || (type instanceof DataAbstraction)
				|| (type instanceof Primitive) || (type instanceof TemplateParameterType)) {
				type.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
				addressMap.put(Address.buildFor(type), type);
			} else if (type instanceof Annotation) {
				Annotation annotation = (Annotation) type;
				annotation.setStatute(statute);

				annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation"));
				addressMap.put(Address.buildFor(annotation), type);
				// Registers the annotation instances that the Annotation type itself returns from
				// getAnnotations.
				for (Iterator<AnnotationInstance> it = annotation.getAnnotations().iterator(); it.hasNext(); ) {
					AnnotationInstance inst = it.next();
					inst.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
					addressMap.put(Address.buildFor(inst), inst);
				}
			} else if (type instanceof Union) {
				Union union = (Union) type;
				union.setStatute(statute);
				union.setEntityType(EntityTypeManager.getEntityTypeForName("class"));
				addressMap.put(Address.buildFor(type), type);

			}

		}
	}

	/**
	 * Gives every annotation instance on the function the "annotation instance" entity type and
	 * registers it under its address. In the shown code it is called only for class methods.
	 */
	private void registerAnnotationInstances(Function function) {
		for (int i = 0; i < function.getAnnotations().size(); i++) {
			AnnotationInstance annotation = (AnnotationInstance) function.getAnnotations().get(i);
			annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
			addressMap.put(Address.buildFor(annotation), annotation);
		}
	}

	/**
	 * A function whose body is null has no local variables registered. For each local, its
	 * annotation instances are registered first.
	 */
	private void registerLocalVariables(Function function, int statute) {
		FunctionBody body = function.getBody();
		if (body != null) {
			for (Iterator<LocalVariable> iterator = body.getLocalVarList().iterator(); iterator.hasNext(); ) {
				LocalVariable lvar = iterator.next();

				for (int i = 0; i < lvar.getAnnotations().size(); i++) {
					AnnotationInstance annotation = (AnnotationInstance) lvar.getAnnotations().get(i);
					annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
					addressMap.put(Address.buildFor(annotation), annotation);
				}
				lvar.setEntityType(EntityTypeManager.getEntityTypeForName("local variable"));
				lvar.setStatute(statute);
				addressMap.put(Address.buildFor(lvar), lvar);
			}
		}
	}

	/**
	 * Registers every parameter of the function, with its annotation instances, under the statute
	 * passed in.
	 */
	private void registerParameters(Function function, int statute) {
		for (Iterator<Parameter> iterator = function.getParameterList().iterator(); iterator.hasNext(); ) {
			Parameter parameter = iterator.next();
			for (int i = 0; i < parameter.getAnnotations().size(); i++) {
				AnnotationInstance annotation = (AnnotationInstance) parameter.getAnnotations().get(i);
				annotation.setEntityType(EntityTypeManager.getEntityTypeForName("annotation instance"));
				addressMap.put(Address.buildFor(annotation), annotation);
			}
			parameter.setStatute(statute);
			parameter.setEntityType(EntityTypeManager.getEntityTypeForName("parameter"));
			addressMap.put(Address.buildFor(parameter), parameter);
		}
	}

	/**
	 * Declares each entity type name with the name of its parent type ("" for none), then the
	 * default visualization for some of them. "local variable" and "parameter" are each declared
	 * under two parents, method and function.
	 */
	protected void registerEntityTypes() {
		EntityTypeManager.registerEntityType("result", "");
		EntityTypeManager.registerEntityType("numerical", "");
		EntityTypeManager.registerEntityType("boolean", "");
		EntityTypeManager.registerEntityType("string", "");
		EntityTypeManager.registerEntityType("group", "");
		EntityTypeManager.registerEntityType("system", "");
		EntityTypeManager.registerEntityType("subsystem", "system");
		EntityTypeManager.registerEntityType("package", "subsystem");
		EntityTypeManager.registerEntityType("file", "package");
		EntityTypeManager.registerEntityType("class", "file");
		EntityTypeManager.registerEntityType("module", "file");
		EntityTypeManager.registerEntityType("function", "module");
		EntityTypeManager.registerEntityType("variable", "module");
		EntityTypeManager.registerEntityType("attribute", "class");
		EntityTypeManager.registerEntityType("method", "class");
		EntityTypeManager.registerEntityType("local variable", "method");
		EntityTypeManager.registerEntityType("local variable", "function");
		EntityTypeManager.registerEntityType("parameter", "method");
		EntityTypeManager.registerEntityType("parameter", "function");
		EntityTypeManager.registerEntityType("inheritance relation", "system");
		EntityTypeManager.registerEntityType("cycle group", "");
		EntityTypeManager.registerEntityType("annotation", "package");
		EntityTypeManager.registerEntityType("annotation instance", "");
		EntityTypeManager.registerDefaultVisualization("system", "Design Flaws Overview");
		EntityTypeManager.registerDefaultVisualization("subsystem", "Abstractness Instability Plot");
		EntityTypeManager.registerDefaultVisualization("package", "Design Flaws Overview");
		EntityTypeManager.registerDefaultVisualization("class", "Class Blueprint");
		EntityTypeManager.registerDefaultVisualization("method", "Method Interaction");
		EntityTypeManager.registerDefaultVisualization("function", "Method Interaction");
		EntityTypeManager.registerDefaultVisualization("file", "Method Interaction");
		EntityTypeManager.registerDefaultVisualization("attribute", "Attribute Usage");
		EntityTypeManager.registerDefaultVisualization("variable", "Attribute Usage");
	}

	/**
	 * Creates a ResourceManager for the repository language and registers one synonym dictionary
	 * on it. C is tested before C++, and every other language gets DefaultSynonymDict.
	 */
	public void registerDictionaries() {
		if (DefaultModelRepository.getModelRepository().isC()) {
			ResourceManager manager = ResourceManager.newInstance(DefaultModelRepository.getModelRepository().getLanguage());
			manager.registerSynonymDict(new CSynonymDict());
		} else if (DefaultModelRepository.getModelRepository().isCpp()) {
			ResourceManager manager = ResourceManager.newInstance(DefaultModelRepository.getModelRepository().getLanguage());
			manager.registerSynonymDict(new CPPSynonymDict());
		} else {
			ResourceManager manager = ResourceManager.newInstance(DefaultModelRepository.getModelRepository().getLanguage());
			manager.registerSynonymDict(new DefaultSynonymDict());
		}
	}
}
