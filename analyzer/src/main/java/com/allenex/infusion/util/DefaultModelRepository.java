/*
 * Holds the in-memory model of an analyzed project as a process-wide singleton. It keeps keyed
 * tables of namespaces, types, methods, functions, variables, parameters, files, calls, accesses,
 * subsystems and packages, plus a table of model elements by ID. Builders call the add methods,
 * which return the already-stored element when the key is present, and look elements up again
 * through the matching find methods with the same key. createSystem must run before addNamespace
 * or addFile, because both attach elements to the system object it creates. Files are routed into
 * subsystems and packages using the subsystem configuration given to createSystem. The repository
 * also records language, project type and design-flaw results, and filters excluded elements per
 * design smell.
 */
package com.allenex.infusion.util;

import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.infusion.gui.icons.IIconRepository;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ExplicitlyDefinedType;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.IModelRepository;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.ModelElementHashMap;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.ModelElementsRepository;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Primitive;
import com.allenex.memoria.core.Subsystem;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;
import com.allenex.metameta.metamodel.ILanguageChangedListener;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.metameta.metamodel.ProjectType;
import com.allenex.util.configurator.OSSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DefaultModelRepository implements ModelRepository, Serializable, IModelRepository{

	private static final long serialVersionUID = 3089463466218925012L;


	/**
	 * Current singleton, replaced by getNewModelRepository and setDefaultModelRepository; each
	 * replacement is also registered with ModelElementsRepository.
	 */
	private static DefaultModelRepository dmr;


	/**
	 * Cache for isSourceCodeAvailable: -1 means the files have not been counted yet, otherwise it
	 * holds the number of files found with source text.
	 */
	private int isSourceCodeAvailable = -1;


	/**
	 * Elements keyed by getElementID, filled only through addElement and read by getModelElement,
	 * getAllModelElements, printMap and restoreIgnoredElements.
	 */
	private Hashtable<Long,ModelElement> allElements;


	private ModelElementHashMap<Object,Namespace> allNamespaces;
	private ModelElementHashMap<Object,Annotation> allAnnotations;
	private ModelElementHashMap<Object,ExplicitlyDefinedType> allTypes;
	
	private ModelElementHashMap<Object,Method> allMethods;


	private ModelElementHashMap<Object,LocalVariable> allLocalVariables;
	private ModelElementHashMap<Object,Call> callMap;


	private ModelElementHashMap<Object,GlobalFunction> allFunctions;

	private ModelElementHashMap<Object,GlobalVariable> allVariables;
	private ModelElementHashMap<Object,Primitive> allPrimitiveTypes;

	private ModelElementHashMap<Object,Parameter> allParameters;
	private ModelElementHashMap<Object,File> allFiles;

	
	private ModelElementHashMap<Object,Attribute> allAttributes;
	
	private ModelElementHashMap<Object,Subsystem> allSubsystems;
	private ModelElementHashMap<Object,com.allenex.memoria.core.Package> allPackages;
	/**
	 * Keyed by an entity type name followed directly by a smell name with no separator, so type
	 * "class" and smell "X" share the key "classX".
	 */
	private Hashtable<String, ArrayList<AbstractEntityInterface>> entitiesWithDesignFlaws;
	private com.allenex.memoria.core.System system;
	/**
	 * Declared with String keys, but addAccess takes any Object key and stores it through a raw
	 * cast.
	 */
	private ModelElementHashMap<String,Access> accessMap;
	private SubsystemConfiguration subsystemConfiguration;
	public IIconRepository iconRepository;
	/**
	 * saveIgnoredElementsWithIgnoreRulesFile replaces this whole table rather than merging into
	 * it.
	 */
	private Hashtable<String, HashSet<ModelElement>> excludedElementsWithDesignFlaws = new Hashtable<String, HashSet<ModelElement>>();
	public ArrayList<ModelElement> entitiesWithFilteredDesignFlaws = new ArrayList<ModelElement>();
	private Languages language;
	private String configuration = null;
	private boolean isKlocwork = false;
	private ProjectType projectType;
	
	private List<ILanguageChangedListener> listeners = new ArrayList<ILanguageChangedListener>();
	public boolean designFlawsComputedState = false;
	
	
	
	
	/**
	 * Set to true once a file is matched to the TEST_FOLDERS subsystem in handleSubsystem;
	 * hasTestCode reports it.
	 */
	private boolean isTestCode = false;
	    
	
	

	public void saveIgnoredElementsWithIgnoreRulesFile(Hashtable<String, HashSet<ModelElement>> excludedElementsWithDesignFlaws){
		this.excludedElementsWithDesignFlaws = excludedElementsWithDesignFlaws;
	}
	public Hashtable<String, HashSet<ModelElement>> getIgnoredElementsWithIgnoreRulesFile(){
		return this.excludedElementsWithDesignFlaws;
	}
	
	/**
	 * Walks all registered elements and appends each one with at least one excluded design flaw;
	 * the contains check keeps the list free of duplicates across repeated calls, at the cost of a
	 * linear scan per element.
	 */
	public void restoreIgnoredElements(){
		for(ModelElement me : allElements.values()){
			if(me.getExcludedDesignFlaws().size() > 0){
				if(!entitiesWithFilteredDesignFlaws.contains(me))
					entitiesWithFilteredDesignFlaws.add(me);
			}
		}
	}

	/**
	 * Listeners are notified synchronously, in registration order, with the new language; a null
	 * list is recreated first so the loop cannot fail, although addLanguageChangedListener itself
	 * has no such guard.
	 */
	public void setLanguage(Languages l)
	{
		language = l;
		if( listeners == null )
		{
			listeners = new ArrayList<ILanguageChangedListener>();
		}
		
		for( ILanguageChangedListener listener : listeners )
		{
			listener.changed(l);
		}
	}
	public void setConfiguration(String configuration){
		this.configuration = configuration;
	}
	public String getConfiguration(){
		return this.configuration;
	}
	
	public void setKlocwork(){
		isKlocwork = true;
	}
	
	public boolean isKlocwork(){
		return isKlocwork;
	}

	public Languages getLanguage()
	{
		return language;
	}

	public boolean isC() {
		if(language==Languages.TYPE_C) return true;
		return false;
	}
	
	public boolean isCpp() {
		if(language==Languages.TYPE_CPP) return true;
		return false;
	}

	
	public boolean isJava() {
		if(language==Languages.TYPE_JAVA) return true;
		return false;
	}
	
	
	public String getTypeOfModel(){		
		return projectType.getProjectType();
	}

	public void setProjectType(ProjectType p) {		
		projectType = p;
	}
	
	public ProjectType getProjectType() {		
		return projectType;
	}
	
	public void addLanguageChangedListener( ILanguageChangedListener listener )
	{
		listeners.add(listener);
	}
	
	/**
	 * The ratio is compared by exact equality and ignored for Java and C. For C++ with ratio 1.0
	 * only isProcedural holds; with 0.0 isPureObjectOriented and isObjectOrientedOrMixed hold;
	 * with 0.5 only isObjectOrientedOrMixed holds.
	 */
	public boolean isProcedural(double ratio){
		if(isC() ||  (isCpp() && ratio==1.0))return true;
		return false;
	}
	
	public boolean isPureObjectOriented(double ratio){
		if(isJava() ||  (isCpp() && ratio==0.0))return true;
		return false;
	}
	
	public boolean isObjectOrientedOrMixed(double ratio){
		if(isJava() ||  (isCpp() && ratio!=1.0))return true;
		return false;
	}
	
	
	
	

	/**
	 * Empties only the per-type flaw table; the ignored-element tables and the filtered list keep
	 * their contents.
	 */
	public void clearDesignFlaws(){
		entitiesWithDesignFlaws.clear();
	}
	
	
	/**
	 * The key joins the entity's type name with the smell name, and the same entity is not added
	 * twice under one key (contains uses equals).
	 */
	public void addDesignFlawEntity(String designSmell, AbstractEntity entity) {
				String classtoadd = entity.getEntityType().getName() + designSmell;
				ArrayList<AbstractEntityInterface> array = entitiesWithDesignFlaws.get(classtoadd);
				
				if(array == null){
					array = new ArrayList<AbstractEntityInterface>();
					entitiesWithDesignFlaws.put(classtoadd, array);
				}
				
				if(array.contains(entity) == false)
					array.add(entity);
		}

	
	
	
	/**
	 * entityType must be the same string that getEntityType().getName() returned when the entity
	 * was added, or nothing is found. The result is always a new list, empty when the key is
	 * absent, so callers may change it without touching the stored table.
	 */
	public ArrayList<AbstractEntityInterface> getFlawedEntities(String designSmell, String entityType) {
		
		
		String enttype = entityType + designSmell;
		ArrayList<AbstractEntityInterface> entities = null;
			
		if(entitiesWithDesignFlaws.get(enttype) != null)
			entities = entitiesWithDesignFlaws.get(enttype);
		else 
			entities = new ArrayList<AbstractEntityInterface>();
			
		ArrayList<AbstractEntityInterface> tmp = new ArrayList<AbstractEntityInterface>();
			for(AbstractEntityInterface me : entities){
				// Exclusions come from the static table on ModelElement, keyed by smell name
				// alone, not from this instance's excludedElementsWithDesignFlaws. The lookup
				// repeats for each element but gives the same set each time.
				HashSet set = (HashSet) ModelElement.getExcludedElementsWithDesignFlaws().get(designSmell);
				if(set != null){
					if(set.contains(me)){
						continue;
					}else{
						tmp.add(me);
					}
				}else{
					tmp.add(me);
				}
				
			}
			return tmp;
	}
	
	
	
	/**
	 * Empties the keyed tables; allElements, allAnnotations, the system, the configuration and the
	 * design-flaw tables are left as they are.
	 */
	public void clearAll() {
				
		allNamespaces.clear();
		allAttributes.clear();
		allTypes.clear();
		allMethods.clear();
		allLocalVariables.clear();
		callMap.clear();
		allFunctions.clear();
		allVariables.clear();
		allPrimitiveTypes.clear();
		allParameters.clear();
		allFiles.clear();
		accessMap.clear();
		allSubsystems.clear();		
		allPackages.clear();
	}
	
	
	
	/**
	 * Debug dump to standard output of class, name and type name for elements whose entity type is
	 * named "abstract entity".
	 */
	public void printMap() {
		Collection<ModelElement> col = allElements.values();
		for (ModelElement val : col) {
			if(val.getEntityType().getName().equals("abstract entity"))
				System.out.println(val.getClass().getName() + "\t"+ val.getName() + "\t" + val.getEntityType().getName());
				
		}
		
	}
	
	
	/**
	 * Private so that instances come only from the static factory methods; a new
	 * ModelElementsRepository is registered before any table exists, and system stays null until
	 * createSystem.
	 */
	private DefaultModelRepository()
	{
		ModelElementsRepository.addNewModelElementsRepository();
		this.entitiesWithDesignFlaws = new Hashtable<String, ArrayList<AbstractEntityInterface>>();
		this.allAnnotations = new ModelElementHashMap<Object, Annotation>();	
		this.allNamespaces  = new ModelElementHashMap<Object, Namespace>();
		this.allElements = new Hashtable<Long,ModelElement>();
		this.allTypes  = new ModelElementHashMap<Object,ExplicitlyDefinedType>();
		this.allMethods  = new ModelElementHashMap<Object,Method>();
		this.callMap = new ModelElementHashMap<Object,Call>();
		this.allFunctions = new ModelElementHashMap<Object, GlobalFunction>();
		this.allLocalVariables = new ModelElementHashMap<Object, LocalVariable>();
		this.accessMap = new ModelElementHashMap<String, Access>();
		this.allPrimitiveTypes = new ModelElementHashMap<Object, Primitive>();
		this.allParameters = new ModelElementHashMap<Object, Parameter>();
		this.allFiles = new ModelElementHashMap<Object, File>();
		this.allAttributes = new ModelElementHashMap<Object, Attribute>();
		this.allVariables = new ModelElementHashMap<Object,GlobalVariable>();
		this.allSubsystems = new ModelElementHashMap<Object, Subsystem>();
		this.allPackages = new ModelElementHashMap<Object, com.allenex.memoria.core.Package>();
		this.system = null;
	}
	
	
	/**
	 * Hashtable.put replaces any element already stored under the same ID, so the last element
	 * added with an ID wins.
	 */
	public void addElement(ModelElement modelelement) {
		allElements.put(modelelement.getElementID(), modelelement);
	}
	
	
	/**
	 * Resets ModelUtil, replaces the singleton and clears the icon repository when one exists;
	 * references obtained earlier keep pointing to the old instance.
	 */
	public static DefaultModelRepository getNewModelRepository() {
		ModelUtil.reset();
		dmr = new DefaultModelRepository();
		
		ModelElementsRepository.setIModelRepository(dmr);
		if(IconRepository.getInstance().repository != null) IconRepository.getInstance().repository.clear();
		return dmr;
	}

	/**
	 * Creates and registers an instance lazily on first use, without the ModelUtil and icon resets
	 * done by getNewModelRepository.
	 */
	public static DefaultModelRepository getModelRepository() {
		if(dmr == null){
			dmr = new DefaultModelRepository();
			ModelElementsRepository.setIModelRepository(dmr);
		}
		return dmr;
	}

	
	
	/**
	 * Installs an existing instance as the singleton and registers it, so later getModelRepository
	 * calls return it.
	 */
	public static void setDefaultModelRepository(DefaultModelRepository modelrepository) {
		dmr = modelrepository;
		
		ModelElementsRepository.setIModelRepository(dmr);
	}

	public boolean hasSubsystemConfiguration(){
		if(subsystemConfiguration != null) return true;
		return false;
	}
	
	
	

	
	
	/**
	 * Only the first namespace stored under a key is added to the system; later calls with that
	 * key return the stored one and ignore the argument. Requires createSystem to have run, since
	 * system is dereferenced.
	 */
	public Namespace addNamespace(Object namespaceKey, Namespace namespace) {
		if(allNamespaces.containsKey(namespaceKey)){
			return allNamespaces.get(namespaceKey);
		}
		allNamespaces.put(namespaceKey, namespace);
		system.addNamespace(namespace);
		return namespace;
	}


	/**
	 * Replaces both the configuration used by handleSubsystem and the system object; subsystems
	 * already attached to an earlier system are not moved.
	 */
	@Override
	public com.allenex.memoria.core.System createSystem(SubsystemConfiguration subsystemConfiguration, String projectName) {
		this.subsystemConfiguration = subsystemConfiguration;
		system = new com.allenex.memoria.core.System(projectName);
		return system;
	}


	@Override
	public com.allenex.memoria.core.System getSystem() {
		return system;
	}
	
	

	@Override
	public Call configureCall(Function function, Body body) {
		Call call = null;
		Iterator iter = body.getCallList().iterator();
		while(iter.hasNext()){
			Call c=(Call)iter.next();
			if(c.getFunction()==function){
				call=c;
				break;
			}
		}
		if(call==null){
			call = new Call(function, body);
			call.setEntityType(EntityTypeManager.getEntityTypeForName("entity"));
			body.addCall(call);
			function.addCall(call);
		}
		return call;
	}


	@Override
	public Call findCall(Object callkey) {
		return callMap.get(callkey);
	}
	
	
	@Override
	public Call addCall(Object callkey, Call call) {
		if(callMap.containsKey(callkey)){
			return callMap.get(callkey);
		}
		callMap.put(callkey, call);
		return call;
	}
	


	@Override
	public GlobalFunction findGlobalFunction(Object functionkey) {
		return allFunctions.get(functionkey);
	}


	@Override
	public GlobalFunction addGlobalFunction(Object functionkey, GlobalFunction function) {
		if(allFunctions.containsKey(functionkey)){
			return allFunctions.get(functionkey);
		}
		allFunctions.put(functionkey, function);
		return function;
	}
	
	
	@Override
	public Access configureAccess(Variable variable, Body body) {
		Access access = null;
		Iterator iter = body.getAccessList().iterator();
		while(iter.hasNext()){
			Access a=(Access)iter.next();
			if(a.getVariable()==variable){
				access=a;
			}
		}
		if(access==null){
			access = new Access(variable, body);	
			access.setEntityType(EntityTypeManager.getEntityTypeForName("entity"));
			body.addAccess(access);
			variable.addAccess(access);
		}
		return access;
	}
	
	
	
	@Override
	public Access findAccess(Object accesskey) {
		return accessMap.get(accesskey);
	}
	
	
	@Override
	public Access addAccess(Object accesskey, Access access) {
		if(accessMap.containsKey(accesskey)){
			return accessMap.get(accesskey);
		}
		((ModelElementHashMap) accessMap).put(accesskey, access);
		return access;
	}

	
	@Override
	public LocalVariable addLocalVariable(Object localvariablekey, LocalVariable localvariable) {
		if(allLocalVariables.containsKey(localvariablekey)){
			return allLocalVariables.get(localvariablekey);
		}
		allLocalVariables.put(localvariablekey, localvariable);
		return localvariable;
	}
	

	@Override
	public LocalVariable findLocalVariable(Object localvariablekey) {
		return allLocalVariables.get(localvariablekey);
	}
	
	

	@Override
	public Parameter addParameter(Object parameterkey, Parameter parameter) {
		if(allParameters.containsKey(parameterkey)){
			return allParameters.get(parameterkey);
		}
		allParameters.put(parameterkey, parameter);
		return parameter;
	}
	

	@Override
	public Parameter findParameter(Object parameterkey) {
		return allParameters.get(parameterkey);
	}
	
	
	@Override
	public Primitive addPrimitiveType(Object primitivekey, String typename) {
		if(allPrimitiveTypes.containsKey(primitivekey)){
			return allPrimitiveTypes.get(primitivekey);
		}
		Primitive primitivetype = new com.allenex.memoria.core.Primitive(typename);
		allPrimitiveTypes.put(primitivekey, primitivetype);
		File.getUnknownFile().addType(primitivetype);
		return primitivetype;
	}

	
	@Override
	public Primitive getPrimitiveType(Object primitivekey) {
		return allPrimitiveTypes.get(primitivekey);
	}


	
	@Override
	public File addFile(Object filekey, File file, String path, String subsystemName) {
		if(allFiles.containsKey(filekey)){
			return allFiles.get(filekey);
		}
		allFiles.put(filekey, file);
		
		final java.io.File combinedFile = new java.io.File(path);
		
		handleSubsystem(path, filekey, file, subsystemName);
		
		return file;
	}
	
	
	
	
	// Files listed in the subsystem configuration (by their own path, as the subsystem tab lists
	// them, or by their folder's path) go into the configured subsystems;
	// all others go into a subsystem named after subsystemName.
	private void handleSubsystem(String path, Object key, File file, String subsystemName) {
		// Stays true unless some configured entry matches. A file listed in several configured
		// subsystems is added to a package in each, and its package ends up being the last one
		// set.
		boolean addToNotFilesystem = true;	
		if(subsystemConfiguration!=null){
			for(OSSubsystem oss : subsystemConfiguration.getAllSubsystems()){
				for(String f : oss.getAllFiles()){
					// The key only matches when it is a String equal to the configured entry,
					// since String.equals rejects other types.
					if(path.equals(f) || f.equals(key)){
						addToNotFilesystem = false;
						Subsystem ss = findSubsystem(oss.getName());
						// First file seen for this configured subsystem: the statute is chosen by
						// subsystem name, 4 for IGNORED_FOLDERS, 5 for TEST_FOLDERS (which also
						// sets isTestCode) and 1 otherwise.
						if(ss==null){
							ss = new Subsystem(oss.getName(), new ModelElementList());
							ss.setIconID(IconRepository.getInstance().repository.putIcon(ss));
							if(oss.getName().compareTo("IGNORED_FOLDERS") == 0)
								ss.setStatute(4);
							else if(oss.getName().compareTo("TEST_FOLDERS") == 0){
								isTestCode = true;
								ss.setStatute(5);
							}
							else
								ss.setStatute(1);
							
							// Even inside a configured subsystem the package is named after
							// subsystemName, not after the configured entry.
							com.allenex.memoria.core.Package pkg = addPackage(ss, subsystemName);
							pkg.addFile(file);
							file.setPackage(pkg);
							
							addSubsystem(oss.getName(), ss);
							system.addSubsystem(ss);
							ss.setSystem(system);					
						}else{
							com.allenex.memoria.core.Package pkg = addPackage(ss, subsystemName);
							pkg.addFile(file);
							file.setPackage(pkg);
						}
					}
				}
			}
		}
		// The fallback subsystem takes the statute of whichever file creates it; files added later
		// do not change it.
		if(addToNotFilesystem){
			Subsystem ss = findSubsystem(subsystemName);	
			if(ss==null){
				ss = new Subsystem(subsystemName, new ModelElementList());
				ss.setIconID(IconRepository.getInstance().repository.putIcon(ss));
				ss.setStatute(file.getStatute());
				addSubsystem(subsystemName, ss);
				system.addSubsystem(ss);
				ss.setSystem(system);
			}
			com.allenex.memoria.core.Package pkg = addPackage(ss, subsystemName);
			pkg.addFile(file);
			file.setPackage(pkg);
		}
	}
	
	private com.allenex.memoria.core.Package addPackage(Subsystem ss, String subsystemName) {
		String cleanName = subsystemName.replace('\\', '/');
		String keyPackage = ss.getName()+"."+cleanName;
		com.allenex.memoria.core.Package pkg = null;	
		if(allPackages.containsKey(keyPackage)) pkg = allPackages.get(keyPackage);
		else{
			pkg = new com.allenex.memoria.core.Package(cleanName);
			allPackages.put(keyPackage, pkg);
			ss.addPackage(pkg);
			pkg.setSubsystem(ss);
		}
		return pkg;
	}
	
		
	@Override
	public File findFile(Object filekey) {
		return allFiles.get(filekey);
	}


	@Override
	public Attribute addAttribute(Object attributekey, Attribute attribute) {
		if(allAttributes.containsKey(attributekey)){
			return allAttributes.get(attributekey);
		}
		allAttributes.put(attributekey, attribute);
		return attribute;
	}


	@Override
	public Attribute findAttribute(Object attributekey) {
		return allAttributes.get(attributekey);
	}

	@Override
	public GlobalVariable addGlobalVariable(Object variablekey,	GlobalVariable variable) {
		if(allVariables.containsKey(variablekey)){
			return allVariables.get(variablekey);
		}
		allVariables.put(variablekey, variable);
		return variable;
	}
	

	@Override
	public GlobalVariable findGlobalVariable(Object variablekey) {
		return allVariables.get(variablekey);
	}

	
	
	@Override
	public Subsystem addSubsystem(Object subsystemkey, Subsystem subsystem) {
		if(allSubsystems.containsKey(subsystemkey)){
			return allSubsystems.get(subsystemkey);
		}
		allSubsystems.put(subsystemkey, subsystem);
		return subsystem;
	}


	@Override
	public Subsystem findSubsystem(Object subsystemkey) {
		return allSubsystems.get(subsystemkey);
	}


	@Override
	public com.allenex.memoria.core.Package findPackage(Object packagekey) {
		return allPackages.get(packagekey);
	}

	
	@Override
	public Method addMethod(Object functionkey, Method function) {
		if(allMethods.containsKey(functionkey)){
			return allMethods.get(functionkey);
		}
		allMethods.put(functionkey, function);
		return function;
	}


	@Override
	public Method findMethod(Object functionkey) {
		return allMethods.get(functionkey);
	}
	
	
	public boolean hasTestCode() {
		
		return isTestCode;
	}
	
	/**
	 * Only ExplicitlyDefinedType instances are stored; any other type is returned unregistered, so
	 * a later call with the same key returns that later argument instead of the first.
	 */
	@Override
	public Type addType(Object typekey, Type type) {
		if(allTypes.containsKey(typekey)){
			return allTypes.get(typekey);
		}
		if(type instanceof ExplicitlyDefinedType){
			allTypes.put(typekey, (ExplicitlyDefinedType)type);
		}
		return type;
	}


	@Override
	public ExplicitlyDefinedType findType(Object typekey) {
		return allTypes.get(typekey);
	}


	/**
	 * Shares allMethods with addMethod, keyed by signature, so a signature equal to a key used
	 * there returns that method. New methods are attached to the unknown class.
	 */
	public Method addUnknownMethod(String signature, String name) {
		
		if(allMethods.containsKey(signature)) return allMethods.get(signature);
		 
		Method method = new Method(name);
		method.setEntityType(EntityTypeManager.getEntityTypeForName("method"));		
		allMethods.put(signature, method);
		method.setScope(com.allenex.memoria.core.Class.getUnknownClass());
		com.allenex.memoria.core.Class.getUnknownClass().addMethod(method);
		
				
		return method;
	}

	/**
	 * Keyed by plain name in the same table as addGlobalFunction; a new function is placed in the
	 * unknown file's module.
	 */
	public GlobalFunction getUnknownFunction(String name) {
				
		if(allFunctions.containsKey(name)) return allFunctions.get(name);
		 
		GlobalFunction function = new com.allenex.memoria.core.GlobalFunction(name);
		function.setEntityType(EntityTypeManager.getEntityTypeForName("function"));
		allFunctions.put(name, function);
		function.setScope(File.getUnknownFile().getModule());
		File.getUnknownFile().getModule().addFunction(function);
		return function;
	}

	/**
	 * Shares allTypes with addType; a new unknown type is created as a Class and added to the
	 * unknown file.
	 */
	public Type addUnknownType(String key, String name) {

		if(allTypes.containsKey(key)) return allTypes.get(key);
		
		DataAbstraction utype = new com.allenex.memoria.core.Class(name);

		utype.setEntityType(EntityTypeManager.getEntityTypeForName("class"));		
		allTypes.put(key, utype);
		File.getUnknownFile().addType(utype);

		return utype;
	}



	public AbstractEntityInterface getModelElement(Long key) {
		return this.allElements.get(key);
	}
	
	
	/**
	 * Annotations live only in allAnnotations, which findType and getAllTypes do not see.
	 */
	public Type addAnnotation(Object typekey, String name) {
		if(allAnnotations.containsKey(typekey)){
			return allAnnotations.get(typekey);
		}
		Annotation a = new Annotation(name);
		allAnnotations.put(typekey, a);
		return a;
	}

	/**
	 * Returns live views of the tables, so later additions show up in a collection obtained
	 * earlier.
	 */
	public Collection<? extends ModelElement> getAllModelElements() {
		
		return allElements.values();
	}
	
	public Collection<File> getAllFiles()
	{
		return allFiles.values();
	}
	
	public Collection<GlobalFunction> getAllFunctions()
	{
		return allFunctions.values();
	}
	
	public Collection<ExplicitlyDefinedType> getAllTypes()
	{
		return allTypes.values();
	}


	public Collection<Method> getAllMethods() {
		return allMethods.values();
	}
	
	/**
	 * Removes only an entry whose key equals the given Integer; keys of other types, such as the
	 * String signatures from addUnknownMethod, are not matched.
	 */
	public void removeMethod(Integer key)
	{
		allMethods.remove(key);
	}

	public void removeAttribute(Integer key)
	{
		allAttributes.remove(key);
	}


	/**
	 * Outside Klocwork mode this is always true. In that mode the first call counts files in "file
	 * group" whose source text is non-null and not the placeholder message, and caches the count.
	 * With three files and one placeholder the cache holds 2 and the answer is true. Files added
	 * later do not change the cached answer.
	 */
	public boolean isSourceCodeAvailable() {
		if(isKlocwork()){
			if(isSourceCodeAvailable == -1){
				GroupEntity files = this.system.getGroup("file group");
				int n = 0;
				
				for (int i = 0; i < files.size(); i++) {
					File file = (File)files.getElementAt(i);
					String s = ModelUtil.getSourceCode(file);
					if (s!=null && !s.equals("Source code not available"))n++;
				}
				isSourceCodeAvailable = n;
			}
			if (isSourceCodeAvailable>0) return true;			
			return false;
		}else{
			return true;
		}
	}

	
	
}
