/*
 * Represents one analysis project: its name, source path, raw configuration text, snapshot limit
 * and classpath options, tied to a ProjectType that it registers itself with on construction. A
 * GenericModelBuilder owned by each instance does the real work. Listeners are handed to it
 * through setListnerList. The run overloads pass it the project's language, path and settings to
 * parse code and build a model. getFilesList asks it once for the file list and caches the result.
 */
package com.allenex.core.model;

import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Project
{
   /**
    * Constant string keys named after the project settings held in the fields below.
    */
   public static final String NAME = "com.allenex.prefs.project.name";
   public static final String PATH = "com.allenex.prefs.project.path";
   public static final String CONFIG = "com.allenex.prefs.project.configuration";
   public static final String LANG = "com.allenex.prefs.project.language";
   public static final String MAX_NO_SNAP = "com.allenex.prefs.project.maxNumberOfSnapshots";
   public static final String USE_CLASSPATH = "com.allenex.prefs.project.classPathButtonEnabled";
   public static final String MANUAL_CLASSPATH = "com.allenex.prefs.project.useManuallyConfiguredClasspath";

   public String projectName;
   /**
    * Path and configuration start as empty strings rather than null, so getProjectPath and the run
    * overloads see a non-null value until they are set.
    */
   public String projectPath = "" ;
   public String projectConfiguration = "";
   public int maxNumberOfSnapshots;
   /**
    * Owning type; the constructor registers this project in its set, and ProjectType.replace sets
    * it to null when the project is swapped out.
    */
   public ProjectType type;
   public boolean useExistingEclipseProjectClasspath;
   public boolean useManuallyConfiguredClasspath;

   // lazy initialized
   private List<String> filesList;
   
   /**
    * Each project owns its own builder, so listeners added through setListnerList take part only
    * in this project's runs.
    */
   private GenericModelBuilder modelCreator = new GenericModelBuilder();

   /**
    * Copies every setting of the given project; because it chains to the main constructor, the
    * copy is also added to the same type's project set alongside the original.
    */
   public Project(Project _project)
   {
      this(_project.projectName, _project.type);
      this.projectConfiguration = _project.projectConfiguration;
      this.projectPath = _project.projectPath;
      this.maxNumberOfSnapshots = _project.maxNumberOfSnapshots;
      this.useExistingEclipseProjectClasspath = _project.useExistingEclipseProjectClasspath;
      this.useManuallyConfiguredClasspath = _project.useManuallyConfiguredClasspath;
   }

   /**
    * The type must not be null, since it is dereferenced to register the project; the snapshot
    * limit defaults to 3 and both classpath flags to false.
    */
   public Project(String _projectName, ProjectType _type)
   {
      this.projectName = _projectName;
      this.maxNumberOfSnapshots = 3;
      this.type = _type;
      this.type.addProject(this);
   }

   public ProjectType getParent()
   {
      return this.type;
   }

   public String projectName()
   {
      return this.projectName;
   }

   public String toString()
   {
      return this.projectName;
   }

   public void setProjectPath(String _projectPath)
   {
      this.projectPath = _projectPath;
   }

   public String getProjectPath()
   {
      return this.projectPath;
   }

   public void setConfiguration(String _projectConfiguration)
   {
      this.projectConfiguration = _projectConfiguration;
   }

   /**
    * Each listener is passed to the builder's addListener in the set's iteration order.
    */
   public void setListnerList(Set<ILoadProjectListener> _listeners)
   {
      for (ILoadProjectListener listener : _listeners)
      {
         this.modelCreator.addListener(listener);
      }
   }

   /**
    * Builds the model from the given configuration text with empty macro and include lists; any
    * exception is printed and swallowed, so the caller gets no failure signal.
    */
   public void run(SubsystemConfiguration _subsystemConfiguration, String _configurationText)
   {
      try
      {
         this.modelCreator.parseCodeAndBuildModel(projectName, _subsystemConfiguration, this.type.getLanguage(),
               projectPath, _configurationText, new ArrayList<String>(), new ArrayList<String>(), null,
               this.useExistingEclipseProjectClasspath, this.useManuallyConfiguredClasspath);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Same as the two-argument run but forwards the caller's macros and includes; failures are
    * likewise only printed.
    */
   public void run(SubsystemConfiguration _subsystemConfiguration, String _classpathText, ArrayList<String> _macros,
         ArrayList<String> _includes)
   {
      try
      {
         this.modelCreator.parseCodeAndBuildModel(projectName, _subsystemConfiguration, this.type.getLanguage(),
               projectPath, _classpathText, _macros, _includes, null, this.useExistingEclipseProjectClasspath,
               this.useManuallyConfiguredClasspath);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * The first call asks the builder for the file list and caches it; later calls return that same
    * list even if the path or configuration has changed since.
    */
   public List<String> getFilesList()
   {
      if (this.filesList == null)
      {
         // lazy initialization
         this.filesList = this.modelCreator.extractFilesList(this);
      }

      return this.filesList;
   }

}
