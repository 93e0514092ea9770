/*
 * Converts between a project's text configuration and its parsed parts: language, project name,
 * file path, source files, include paths, macros, classpath text and subsystem folders. The text
 * is a fixed sequence of header lines, each section ending at the next header. readConfiguration
 * parses it from rawConfig, and serializeConfiguration writes the same layout back, mapping the
 * language name between 'kw9' and 'Klocwork'. A static block builds the shared list of project
 * types from extension registrations, and the File constructor uses that list to create a Project
 * for the parsed language. Resolving subsystem folders depends on the static
 * FolderElement.rootPath.
 */
package com.allenex.core.model;

import com.allenex.infusion.wizard.subsystems.FolderElement;
import com.allenex.infusion.wizard.subsystems.Subsystem;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.orion.OrionRuntime;
import com.allenex.util.configurator.OSSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ProjectConfiguration
{
   /**
    * Headers must match whole lines exactly; readConfiguration expects them in the order language,
    * name, file path, sources, includes, macros, classpath, subsystem configuration, which differs
    * from the order declared here.
    */
   public static final String PROJECT_MACROS = "----------Project macros--------------";
   public static final String CLASSPATH = "----------Classpath-------------------";
   public static final String PROJECT_INCLUDES = "----------Project includes------------";
   public static final String PROJECT_SOURCES = "----------Project sources-------------";
   public static final String SUBSYSTEM_CONFIGURATION = "----------Subsystem configuration-----";
   public static final String FILE_PATH = "----------File path-------------------";
   public static final String PROJECT_NAME = "----------Project Name----------------";
   public static final String PROJECT_LANG = "----------Project Language------------";
   /**
    * Line prefixes marking list entries; within the sources, includes and macros sections, lines
    * without the matching prefix are ignored on read.
    */
   public static final String MACRO_DELIMITER = "MACRO: ";
   public static final String INCLUDE_DELIMITER = "INCLUDE: ";
   public static final String SOURCE_DELIMITER = "SRC: ";

   /**
    * Shared by all instances and filled once by the static block, with one ProjectType per
    * matching language registration.
    */
   private static ArrayList<ProjectType> projectTypes = new ArrayList<ProjectType>();

   private Project project;

   /**
    * Set only by the Project and File constructors; the field-by-field constructor leaves it null.
    */
   private String rawConfig;

   private String projectName;

   private String filePath;

   private String language;

   private ArrayList<String> sources;

   private ArrayList<String> includes;

   private ArrayList<String> macros;

   private String classpathConfig = "";

   private SubsystemConfiguration subsystemConfiguration;

   /**
    * For each 'com.allenex.model.builder' extension, the 'language' attribute is compared with the
    * Languages enum names. A ProjectType is added for each match, provided OrionRuntime is not
    * activated or reports the capability for that language. TYPE_RESULT is skipped even if
    * registered, and two extensions naming the same language would add two types.
    */
   static
   {
      IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
            "com.allenex.model.builder");

      for (IConfigurationElement element : elements)
      {
         final String languageName = element.getAttribute("language");
         if (!OrionRuntime.isActivated() || OrionRuntime.checkCapabilities(languageName))
         {
            for (final Languages lang : Languages.values())
            {
               if (lang.getName().equals(Languages.TYPE_RESULT.getName()))
               {
                  continue; // only source language types are loaded
               }
               if (lang.getName().equals(languageName))
               {
                  final ProjectType projectType = new ProjectType(lang);
                  ProjectConfiguration.projectTypes.add(projectType);
               }
            }
         }
      }
   }

   /**
    * Stores the given parts as they are, without parsing; rawConfig stays null, and projectName is
    * read from the project, which must not be null.
    */
   public ProjectConfiguration(Project _project, String _filePath, String _language, String _classpathConfig,
         ArrayList<String> _sources, ArrayList<String> _includes, ArrayList<String> _macros,
         SubsystemConfiguration _subsystemConfig)
   {
      this.project = _project;
      this.projectName = _project.projectName;
      this.filePath = _filePath;
      this.language = _language;
      this.classpathConfig = _classpathConfig;
      this.sources = _sources;
      this.includes = _includes;
      this.macros = _macros;
      this.subsystemConfiguration = _subsystemConfig;

   }

   /**
    * Parses the project's stored configuration text; because project is set first, an empty file
    * path is accepted here.
    */
   public ProjectConfiguration(Project _project) throws java.io.IOException, IFSFormatException
   {
      this.project = _project;
      this.rawConfig = _project.projectConfiguration;
      this.readConfiguration();
   }

   /**
    * Reads the whole file and parses it, then links a new Project to the first registered type
    * whose language name equals the parsed language; if none matches, getProject returns null.
    * Project is null while parsing, so the file path must be non-empty.
    */
   public ProjectConfiguration(File _configFile) throws java.io.IOException, IFSFormatException
   {
      this.project = null;
      final StringBuffer sb = new StringBuffer();
      final BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(
            _configFile), "UTF8"));
      int i;
      // Appends characters one at a time, decoded as UTF-8; the loop stops when read returns -1 at
      // end of stream, or on a zero character.
      while ((i = input.read()) > 0)
      {
         sb.append((char) i);
      }
      input.close();
      this.rawConfig = sb.toString();
      this.readConfiguration();

      for (final ProjectType projectType : projectTypes)
      {
         if (!projectType.getLanguageName().equals(this.language))
         {
            continue;
         }
         // The Project constructor already registers the project with the type; its fields are
         // then overwritten with the parsed name, the path and the raw text.
         this.project = new Project(this.projectName, projectType);
         projectType.addProject(this.project);
         this.project.projectConfiguration = this.rawConfig;
         this.project.projectName = this.projectName;
         this.project.projectPath = this.filePath;
         break;
      }
   }

   public Project getProject()
   {
      return this.project;
   }

   public String getRawConfig()
   {
      return this.rawConfig;
   }

   public String getProjectName()
   {
      return this.projectName;
   }

   public String getFilePath()
   {
      return this.filePath;
   }

   public String getLanguage()
   {
      return this.language;
   }

   public ArrayList<String> getSources()
   {
      return this.sources;
   }

   public ArrayList<String> getIncludes()
   {
      return this.includes;
   }

   public ArrayList<String> getMacros()
   {
      return this.macros;
   }

   public String getClasspathConfig()
   {
      return this.classpathConfig;
   }

   public SubsystemConfiguration getSubsystemConfig()
   {
      return this.subsystemConfiguration;
   }

   /**
    * Populates this component with the data from the raw configuration
    * 
    * @throws IFSFormatException
    * @throws IOException
    */
   public void readConfiguration() throws IOException, IFSFormatException
   {
      // An empty configuration leaves every parsed field as it was and raises no error.
      if (this.rawConfig.length() <= 0)
      {
         return;
      }

      String line;
      this.classpathConfig = "";
      this.includes = new ArrayList<String>();
      this.macros = new ArrayList<String>();
      this.sources = new ArrayList<String>();
      this.classpathConfig = "";
      this.includes = new ArrayList<String>();
      this.macros = new ArrayList<String>();
      this.sources = new ArrayList<String>();
      // Each header below must appear exactly where expected; any mismatch throws
      // IFSFormatException.
      final BufferedReader input = new BufferedReader(new StringReader(this.rawConfig));

      // Read the language
      if (!input.readLine().equals(PROJECT_LANG))
      {
         throw new IFSFormatException();
      }
      // The language line is stored after mapping 'kw9' to 'Klocwork'; serializeConfiguration
      // reverses this on write, so a file keeps 'kw9' across a round trip.
      this.language = input.readLine();
      this.language = this.language.replace("kw9", "Klocwork"); // Replace any
      // 'kw9' with
      // 'Klocwork'
      // if necessary

      // Read the project name
      if (!input.readLine().equals(PROJECT_NAME))
      {
         throw new IFSFormatException();
      }
      this.projectName = input.readLine();

      // Read the file path
      if (!input.readLine().equals(FILE_PATH))
      {
         throw new IFSFormatException();
      }
      line = input.readLine();
      // The trimmed path may list several folders separated by the platform path separator, since
      // SubsystemConfiguration splits it that way to find its roots.
      this.filePath = line.trim();

      // When parsing a file with no project yet, the path is mandatory, because it supplies the
      // subsystem roots.
      if (this.project == null)
      {
         if (this.filePath.length() == 0)
         {
            throw new IFSFormatException();
         }
      }

      // Read the source files list
      if (!input.readLine().equals(PROJECT_SOURCES))
      {
         throw new IFSFormatException();
      }
      // Collects 'SRC: ' lines until the includes header; reaching the end of the text first
      // throws. Example: 'SRC:  lib/a.c ' gives 'lib/a.c'.
      while (((line = input.readLine()) != null) && !line.equals(PROJECT_INCLUDES))
      {
         if (line.startsWith(SOURCE_DELIMITER))
         {
            this.sources.add(line.substring(SOURCE_DELIMITER.length()).trim());
         }
      }
      if ((line == null) || !line.equals(PROJECT_INCLUDES))
      {
         throw new IFSFormatException();
      }

      // Read the include file paths list
      while (((line = input.readLine()) != null) && !line.equals(PROJECT_MACROS))
      {
         if (line.startsWith(INCLUDE_DELIMITER))
         {
            this.includes.add(line.substring(INCLUDE_DELIMITER.length()).trim());
         }
      }
      if ((line == null) || !line.equals(PROJECT_MACROS))
      {
         throw new IFSFormatException();
      }

      // read the macros list
      while (((line = input.readLine()) != null) && !line.equals(CLASSPATH))
      {
         if (line.startsWith(MACRO_DELIMITER))
         {
            this.macros.add(line.substring(MACRO_DELIMITER.length()).trim());
         }
      }
      if ((line == null) || !line.equals(CLASSPATH))
      {
         throw new IFSFormatException();
      }
      // Classpath lines are kept verbatim, each followed by a newline, until the subsystem header,
      // so lines 'a' and 'b' give 'a', newline, 'b', newline.
      while (((line = input.readLine()) != null) && !line.equals(SUBSYSTEM_CONFIGURATION))
      {
         this.classpathConfig = this.classpathConfig + line + "\n";
      }
      if ((line == null) || !line.equals(SUBSYSTEM_CONFIGURATION))
      {
         throw new IFSFormatException();
      }

      // Roots are the existing directories listed in filePath. For languages other than TYPE_KW
      // they are passed to FolderElement.init when the root list is not null; for TYPE_KW the
      // shared rootPath is cleared so folder lines stay as written.
      this.subsystemConfiguration = new SubsystemConfiguration(this.filePath);
      if (!this.language.equals(Languages.TYPE_KW.getName()))
      {
         if (this.subsystemConfiguration.getRoot() != null)
         {
            FolderElement.init(this.subsystemConfiguration.getRoot());
         }
      }
      else
      {
         FolderElement.rootPath = "";
      }

      OSSubsystem current = null;
      while (true)
      {
         line = input.readLine();
         if (line == null)
         {
            break;
         }

         if (line.trim().equals(""))
         {
            continue; // Ignore blank lines
         }

         // A line starting with '@' opens a new subsystem named by the rest of the line, trimmed;
         // it is added at once, and the folder lines after it go to that subsystem.
         if (line.startsWith("@"))
         {
            current = new OSSubsystem(line.substring(1).trim());
            this.subsystemConfiguration.addSubsystem(current);
            continue;
         }
         // A folder line before any '@' line is a format error.
         if (current == null)
         {
            throw new IFSFormatException();
         }
         String relativePath = line.trim();
         // A '.' line stands for the root itself, so it resolves to rootPath alone.
         if (relativePath.equals("."))
         {
            relativePath = "";
         }
         // Joins rootPath and the relative path with the platform separator. Example on a
         // Unix-like system: rootPath '/src' and line 'core' give '/src/core', and '.' gives
         // '/src'; with an empty rootPath, 'core' stays 'core'.
         String fullPath = FolderElement.rootPath;
         if (fullPath.length() == 0)
         {
            fullPath = relativePath;
         }
         else
         {
            if (relativePath.length() > 0)
            {
               fullPath += System.getProperty("file.separator") + relativePath;
            }
         }
         current.addFolder(fullPath);
      }

   }

   /**
    * Method to generate a configuration stream from this objects current info.
    * Used when writing a configuration to a file.
    * 
    * @param _subsystems
    * @return the serialized configuration
    */
   public String serializeConfiguration(Collection<Subsystem> _subsystems)
   {
      // Writes the sections in the order readConfiguration expects, so the output can be parsed
      // back.
      final StringBuffer buffer = new StringBuffer();

      // Add the project language
      buffer.append(PROJECT_LANG).append("\n");
      buffer.append(this.language.replace("Klocwork", "kw9")).append("\n");

      // Add the project name
      buffer.append(PROJECT_NAME).append("\n");
      buffer.append(this.projectName).append("\n");

      // Add the file path
      buffer.append(FILE_PATH).append("\n");
      buffer.append(this.filePath).append("\n");

      // Write out all sources
      buffer.append(PROJECT_SOURCES).append("\n");
      // A null list writes only its header, which reads back as an empty list.
      if (this.sources != null)
      {
         for (String item : this.sources)
         {
            buffer.append(SOURCE_DELIMITER + item).append("\n");
         }
      }

      // List the include paths, one per line
      buffer.append(PROJECT_INCLUDES).append("\n");
      if (this.includes != null)
      {
         for (String item : this.includes)
         {
            buffer.append(INCLUDE_DELIMITER + item).append("\n");
         }
      }

      // List the macros, one per line
      buffer.append(PROJECT_MACROS).append("\n");
      if (this.macros != null)
      {
         for (String item : this.macros)
         {
            buffer.append(MACRO_DELIMITER + item).append("\n");
         }
      }

      // Write out the rest of the configuration
      buffer.append(CLASSPATH).append("\n");
      buffer.append(this.classpathConfig);
      // Ensures the subsystem header starts on its own line even when the classpath text lacks a
      // final newline.
      if (!this.classpathConfig.endsWith("\n"))
      {
         buffer.append("\n");
      }
      buffer.append(SUBSYSTEM_CONFIGURATION).append("\n");
      // Subsystems come from the caller, not from subsystemConfiguration. Each is written as an
      // '@' name line, then one relative path per folder, then a blank line that the reader skips.
      for (Subsystem subsystem : _subsystems)
      {
         buffer.append("@" + subsystem.getName()).append("\n");
         // The element set is cast through Set<?> so that each element is treated as a
         // FolderElement; an element of another type fails with ClassCastException inside the
         // loop.
         for (FolderElement folder : (Set<FolderElement>) (Set<?>) subsystem.getElements())
         {
            String path = folder.getRelativePath();
            // An empty relative path, meaning the root itself, is written as '.', which the reader
            // maps back to the root.
            if (path.length() == 0)
            {
               path += ".";
            }
            buffer.append(path).append("\n");
         }
         buffer.append("\n");
      }

      return buffer.toString();
   }
}
