package com.allenex.infusion.util;

import com.allenex.memoria.core.File;
import com.allenex.memoria.core.ModelElement;
import com.allenex.orion.IProductIdentityProvider;
import com.allenex.orion.OrionRuntime;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for reading the source code of model files and for packaging analysis results.
 *
 */
public class ModelUtil {
	
    private static Logger log = LoggerFactory.getLogger(ModelUtil.class);
	// A simple constant error message
	public static final String SOURCE_CODE_NOT_AVAILABLE = "Source code not available";
	// File name used when creating zipped result file (.dat file)
	public static final String VERSION_FILE_NAME = "inFusionVersion";
	// Constant containing the version information of the current application
	public final String VERSION_STRING;
	
	private com.allenex.memoria.core.System currentSystem = DefaultModelRepository.getModelRepository().getSystem();
	private static IProject theProject = null;	
	// Files and folders that are copied into the project instead of being linked
	private ArrayList<String> allowedFilesAndFolders = new ArrayList<String>();

	/**
	 * Default constructor
	 */
	public ModelUtil() {
		allowedFilesAndFolders.add(".classpath");
		allowedFilesAndFolders.add(".cproject");
		allowedFilesAndFolders.add(".settings");
		allowedFilesAndFolders.add("rules.ign");
		IProductIdentityProvider provider = OrionRuntime.getActiveIdentityProvider();
		if (provider != null) {
			VERSION_STRING = provider.getProductMoniker() + ":" + provider.getProductVersion().getMajorDotMinorDotService();
		} else {
			VERSION_STRING = "unknown:0.0.0";
		}
		
	}
	
	public static void reset() {
		theProject = null;
	}
	
	/**
	 * Obtains the eclipse project used by the workspace 
	 * @return Eclipse project object
	 */
	private static IProject getProject() {
		try {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			root.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
		}
		if(theProject == null) {
			IProject[] projects = 
				ResourcesPlugin.getWorkspace().getRoot().getProjects(IContainer.INCLUDE_HIDDEN);
			for (int i = 0; i < projects.length; i++) {
				if (projects[i].getName().equals(DefaultModelRepository.getModelRepository().getSystem().getName())) {
					return projects[i];
				}
			}
		} else {
			return null;
		}
		return null;		
	}
	
	/**
	 * Obtain the source code for a given file
	 * @param  file Reference file
	 * @return String object containing the actual source code
	 */
	public static String getSourceCode(File file) {
		// Invalid check
		if(file.equals(File.getUnknownFile())) {
			return null;
		}
		
		String name = file.getFullName();
		
		IPath filePath= Path.fromOSString(name);
		IProject project = getProject();
		if(project != null) {
			IFile resource = project.getFile(filePath);
			if(resource!=null && resource.exists()) {
				try {					
					return readFromFile(resource.getContents());			
				} catch (CoreException e) {
					log.warn("Eclipse core exception while reading source file", e.getStatus().getException());
				} catch (Exception ex) {
					log.warn("Error while reading source file", ex);
				}
			} else {
				java.io.File f = new java.io.File(name);
				try {					
					// We try to obtain the source directly from the disk as we could not obtain it 
					// through the Eclipse API.
					return readFromFile(new FileInputStream(f));					
				} catch (IOException e) {
					log.warn("IO Error while reading source file", e);
				}
			}
		}
		return SOURCE_CODE_NOT_AVAILABLE;
	}
	
	/**
	 * Retrieves the source code on a line by line basis for an element.
	 * @param file file from which the source is needed.
	 * @param lineFrom source code start line.
	 * @param lineTo source code end line.
	 * @return the source code.
	 */
	public static String getSourceCodeByLine(File file, int lineFrom, int lineTo) {	
		String returnString = SOURCE_CODE_NOT_AVAILABLE;			

		if (lineFrom >0 && lineTo > 0 && lineFrom <= lineTo) {
			String source = getSourceCode(file);
			if (source == null) {
				return returnString;
			}
	     	
	    	String[] result = source.split("\n");
			
	    	if (lineFrom <= result.length && lineTo <= result.length) {
	    		StringBuffer buffer = new StringBuffer();
	    		
	    		for (int i = lineFrom; i <= lineTo; i++) {
	    			buffer.append(result[i-1]).append("\n");
	    		}
			
	    		returnString = buffer.toString();
	    	}
		}
		return returnString;
	}
	
	/**
	 * Reads the content of a file into a String. 
	 * @param in InputStream
	 * @return Content of source code read as string.
	 * @throws IOException in case something goes wrong 
	 */
	private static String readFromFile(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int ln;
		while ((ln = in.read(bytes)) != -1) {
			out.write(bytes, 0, ln);
		}
		in.close();					
		return new String(out.toByteArray());				
	}
		
	/**
	 * Returns a set of file names which refer to the files used to create the top-level project structure.
	 * @return Set of strings, each element representing the file path for a source file used during 
	 * analysis. 
	 */
	private Set<String> getFilePathsList() {
		Set<String> set = new HashSet<String>();
		final Iterator<?> iterator = 
			DefaultModelRepository.getModelRepository().getSystem().getGroup("file group").iterator(); 
		while(iterator.hasNext()) {
			File file = (File)iterator.next();
			
			// If we are dealing with the UNKNOWN file we skip the entry
			if(file.equals(File.getUnknownFile())) {
				continue;
			}
			
			// Transform the file path and extract the actual file name from it.
			IPath p = Path.fromPortableString(file.getFullName());			
			set.add(p.toFile().getName());
		}
		
		return set;
	}
	
	/**
	 * Obtain the source code for a given file
	 * @param  file Reference file
	 * @param  lineFrom Start offset 
	 * @param  lineTo End offset
	 * @return String object containing the actual source code
	 */
	public static String getSourceCode(File file, int lineFrom, int lineTo) {
		if (DefaultModelRepository.getModelRepository().isKlocwork()) {
			return SOURCE_CODE_NOT_AVAILABLE;
		}
		
		// Invalid check
		if(file.equals(File.getUnknownFile())) {
			return null;
		}
		
		String name = file.getFullName();
		IPath filePath= Path.fromOSString(name);
		IProject project = getProject();
		if(project != null) {
			if(!project.exists()) {
				log.warn("Eclipse project not found");
				return null;
			}		
			IFile resource = project.getFile(filePath);
		
			if(resource!=null && resource.exists()) {
				try {
					String encoding = resource.getCharset();
					InputStream in = resource.getContents();
			        InputStreamReader isr = new InputStreamReader(in, encoding);
			        StringBuffer sb = new StringBuffer(1000);
			        int chint = 0;
			        int localLineTo = lineTo;
			        isr.skip(lineFrom);
			        while ((chint = isr.read()) != -1 && localLineTo >= lineFrom) {
			        	localLineTo--;
			            char chr = (char) chint;
			            sb.append(String.valueOf(chr));
			        }
			        isr.close();		
			        return sb.toString();
				} catch (IOException e) {
					log.warn("IO Error while reading source file", e);
				} catch (CoreException e) {
					log.warn("Eclipse core exception while reading source file", e.getStatus().getException());
				}
			} else {
				java.io.File f = new java.io.File(name);
		        FileInputStream in;
				try {
					in = new FileInputStream(f);
		
			        InputStreamReader isr = new InputStreamReader(in);
			        StringBuffer sb = new StringBuffer(1000);
			        int chint = 0;
			        int localLineTo = lineTo;
			        isr.skip(lineFrom);
			        while ((chint = isr.read()) != -1 && localLineTo >= lineFrom) {
			        	localLineTo--;
			            char chr = (char) chint;
			            sb.append(String.valueOf(chr));
			        }
			        isr.close();	
			        return sb.toString();
				} catch (IOException e) {
					log.warn("IO Error while reading source file", e);
				}
			}
		}
		return SOURCE_CODE_NOT_AVAILABLE;
	}
	
	/**
	 * Creates a zipped archive containing all the files needed for an analysis for an opened
	 * Eclipse project. This method also serializes the current model and include the serialized
	 * file together with the source files.
	 * @param destPath the path to the resulting .dat zip file.
	 * @return {@link Status.OK_STATUS} if everything went well an appropriate statu object in the 
	 * case when the source code could not be retrieved.
	 */
	public IStatus createResultFile(String destPath) {
		String tempFolder = "temp" + java.io.File.separator + "datfile";
		tempFolder += java.io.File.separator;
		
		try {
			// Before we do anything we need to get rid of all existing temp files
			java.io.File dir = new java.io.File(tempFolder);
			if(dir.exists()) {
				deleteDir(dir);
			}
			
			dir.mkdirs();
																	
			java.io.File file = 
				new java.io.File(tempFolder + currentSystem.getName() + ".result");

			// First we need to save the current model, on disk, into a file
			DefaultModelRepository.getModelRepository().saveIgnoredElementsWithIgnoreRulesFile(
					ModelElement.getExcludedElementsWithDesignFlaws());
			SerializeUtil.serializeToFile(file, currentSystem);
			
			IProject project = getProject();
			if(project == null) {
				return new Status(IStatus.ERROR, "com.allenex.core", "The result file could not be created");
			}
			project.getWorkspace();
			
			java.io.File ifusionvers = createVersionFile(tempFolder);
			java.io.File prj = new java.io.File(project.getLocationURI()); 
			java.io.File dat = new java.io.File(destPath);
		    if(!dat.exists()) {
		    	dat.createNewFile();
		    }
	        
			// We copy all the files needed for the analysis and the existing model into the archive  
			ZipUtility zipUtility = new ZipUtility(prj, file, dat, ifusionvers);
			
			ArrayList<java.io.File> fileList = new ArrayList<java.io.File>();
			IResource[] resources = project.members();
			
			if ((resources != null) && (resources.length > 0)) { 
				for (IResource resource : resources) { 
					IPath loc = resource.getLocation();
					if (loc != null) {
						fileList.add(new java.io.File(loc.toOSString()));
					}
				}
			}
			
			// Now we need to filter only the source files out of our already created file model  						 
			zipUtility.zipDirectory(fileList, getFilePathsList());
			
			// Remove the serialized file
			file.delete();
			
			return Status.OK_STATUS;
		} catch (IOException e2) {
			log.warn("IO Error while creating result archive", e2);
			return new Status(IStatus.ERROR, "com.allenex.core", "The result file could not be created");
		}  catch (CoreException e) {
			log.warn("Eclipse core exception while reading source file", e.getStatus().getException());
		}
		return new Status(IStatus.ERROR, "com.allenex.core", "The result file could not be created");
	}
	
	/**
	 * Creates a minor temporary file which contains the current version of the product. 
	 * @param path path to where the file will be saved
	 * @return the temporary file
	 * @throws IOException 
	 */
	private java.io.File createVersionFile(String path) throws IOException {
		java.io.File ret = new java.io.File(path + VERSION_FILE_NAME);
		BufferedWriter out = new BufferedWriter(new FileWriter(ret));
		out.write(VERSION_STRING);
		out.close();
		return ret;
	}
	
	/**
	 * Add a link to a resource outside of the project to the project by means of an Eclipse link. Used 
	 * when adding a new include path to a project.
	 * @param workspace workspace against which to do the check.
	 * @param project project to which the new path is added.
	 * @param destPath the include path.
	 * @throws CoreException
	 * @throws FileNotFoundException 
	 */
	public void addLinkToFolder(IWorkspace workspace, IProject project, String destPath) throws CoreException, FileNotFoundException {		
		IPath path;
		
		// Obtain an unique link folder name
		String name = getLinkFolderName(project, destPath);
		
		java.io.File file = new java.io.File(destPath);

		// In the case when the file or folder is of a specific type we actually copy the resource
		// otherwise we create an Eclipse link to the resource
		if (needsToBeCopied(name))  {			
			copyResourceToEclipseProject(project, file);
		} else {
			if (file.isFile()) {
				IFile project_file = project.getFile(name);
				path = new Path(destPath);
			
				if(workspace.validateLinkLocation(project_file, path).getSeverity() != IStatus.ERROR){
					project_file.createLink(path, IResource.NONE, null);
				} else {
					log.warn("location invalid: {} ({})", path, workspace.validateLinkLocation(project_file, path));
				}
			} else if (file.isDirectory()) {
				IFolder project_folder = project.getFolder(name);
				path = new Path(destPath);
			
				if(workspace.validateLinkLocation(project_folder, path).getSeverity() != IStatus.ERROR){
					project_folder.createLink(path, IResource.ALLOW_MISSING_LOCAL, null);
				} else {
					log.warn("location invalid: {} ({})", path, workspace.validateLinkLocation(project_folder, path));
				}
			}
		}
	}
	
	/**
	 * The workspace project through which the source views, the exports and the snapshot read the analysed files,
	 * named like the system (the last root of the name): opened, or created with links to the roots; one that
	 * does not link each root, itself or (as a configured project does) its entries, was made by an earlier
	 * analysis under the same name and is made anew.
	 * @param projName name of the system.
	 * @param roots absolute paths of the analysed folders.
	 * @return the open project, or null if there is none
	 */
	public static IProject openLinkedProject(String projName, List<String> roots) {
		try {
			String name = projName.endsWith(java.io.File.pathSeparator) ? projName.substring(0, projName.length() - 1) : projName;
			name = name.substring(name.lastIndexOf(java.io.File.pathSeparator) + 1);
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			if (!workspace.validateName(name, IResource.PROJECT).isOK())
				return null;
			IProject project = workspace.getRoot().getProject(name);
			if (project.exists()) {
				project.open(new NullProgressMonitor());
				Set<String> linked = new HashSet<String>();
				for (IResource member : project.members()) {
					if (member.isLinked()) {
						linked.add(member.getLocation().toOSString());
						linked.add(member.getLocation().removeLastSegments(1).toOSString());
					}
				}
				if (!linked.containsAll(roots))
					project.delete(true, true, new NullProgressMonitor());
			}
			if (!project.exists()) {
				project.create(new NullProgressMonitor());
				project.open(new NullProgressMonitor());
				ModelUtil util = new ModelUtil();
				for (String root : roots)
					util.addLinkToFolder(workspace, project, root);
			}
			return project;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Copies the resource file from the file system into the Eclipse project, recursing into folders.
	 * @param parent parent folder.
	 * @param file file to be added to the project.
	 * @throws CoreException
	 * @throws FileNotFoundException
	 */
	public void copyResourceToEclipseProject(IContainer parent, java.io.File file) throws CoreException, FileNotFoundException {	
		// In case we need to copy a folder with all of the subfolders	
		if(file.isDirectory())
		{
		    IFolder folder = parent.getFolder(new Path(file.getName()));
		    folder.create(true, true, null);	    
		    for (java.io.File child : file.listFiles())
		    {
		    	copyResourceToEclipseProject(folder, child);
		    }
		} 
		// We just need to copy a file 
		else 
		{
		    IFile targetFile = parent.getFile(new Path(file.getName()));
		    targetFile.create(new FileInputStream(file), true, null);
		}
	}
	
	/**
	 * Checks if the current file or folder needs to be copied to the Eclipse project
	 * @param fileOrFolderName
	 * @return true if file is to be copied, false if a link is to be created
	 */
	private boolean needsToBeCopied(String fileOrFolderName) {
		return allowedFilesAndFolders.contains(fileOrFolderName);
	}
	
	/**
	 * Returns an unique folder name for the new link being added to the Eclipse project.
	 * @param project eclipse project.
	 * @param destPath path with which to compare the new file name
	 * @return folder name 
	 */
	private String getLinkFolderName(IProject project, String destPath) {
		int pos;
		
		if ((pos = destPath.lastIndexOf('/')) == -1) {
			pos = destPath.lastIndexOf('\\');
		}
		
		String name = destPath.substring(pos+1);
		
		String part = name; 

		if (project.findMember(name) != null) {
			int id = 1;
			name = part + id;
			
			while(project.findMember(name) != null) {
				id++;
				name = part + id;
			}
		}
		
		return name;
	}
	
	/**
	 * Deletes the given directory and even delete the underlying files.
	 * @param path the directory to which the call applies
	 * @return true if removal was successful, false otherwise
	 */
	private boolean deleteDir(java.io.File path) {
		if (path.isDirectory()) {
			
			String[] children = path.list();
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new java.io.File(path, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return path.delete();
	}
}
