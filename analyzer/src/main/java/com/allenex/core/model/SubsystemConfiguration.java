/*
 * Holds a project's subsystems, each a named group of folders, together with the root directories
 * they belong to. Roots come from a string of folders split on the platform path separator,
 * keeping only existing directories. readConfigFile skips to the subsystem header and builds
 * subsystems from '@' lines and from folder lines resolved against FolderElement.rootPath. The
 * include and macro importers pull prefixed lines out of earlier sections, and checkNames only
 * logs subsystem paths that cannot be found.
 */
package com.allenex.core.model;

import com.allenex.infusion.wizard.subsystems.FolderElement;
import com.allenex.util.configurator.OSSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the subsystems of a project and their root folders.
 * 
 */
public class SubsystemConfiguration implements Serializable
{
   private static Logger log = LoggerFactory.getLogger(SubsystemConfiguration.class);

   private static final long serialVersionUID = 5821433621415062699L;
   public static final String IGNORED_FOLDERS = "IGNORED_FOLDERS";
   public static final String TEST_FOLDERS = "TEST_FOLDERS";

   /**
    * Subsystems in the order they were added; getAllSubsystems returns this list itself, so
    * callers can change it.
    */
   private final List<OSSubsystem> allSubsystems = new ArrayList<OSSubsystem>();
   /**
    * Either the filtered directories from a path string or, with the list constructor, the
    * caller's own list, which may be null.
    */
   private final List<File> root;

   public SubsystemConfiguration(final String _sourceDirStr)
   {
      // _sourceDirStr holds one or more folders separated by the system's
      // path separator; only existing directories are kept as roots
      this.root = new ArrayList<File>();

      // Example on a Unix-like system: '/src:/missing' keeps only /src when /missing is not a
      // directory.
      String[] items = _sourceDirStr.split(File.pathSeparator);
      for (int i = 0; i < items.length; i++)
      {
         final String str = items[i];
         final File f = new File(str);
         if (f.isDirectory())
         {
            this.root.add(f);
         }
      }

   }

   public SubsystemConfiguration(final List<File> _root)
   {

      this.root = _root;

   }

   public void addSubsystem(final OSSubsystem _toAdd)
   {

      this.allSubsystems.add(_toAdd);

   }

   public List<OSSubsystem> getAllSubsystems()
   {

      return this.allSubsystems;

   }

   public List<File> getRoot()
   {

      return this.root;

   }

   /**
    * Builds roots from the path string and initializes FolderElement with them before the stream's
    * folder lines are resolved.
    */
   public static SubsystemConfiguration importFromStream(final String _sourceDirStr, final BufferedReader _r)
   {
      final List<File> roots = new ArrayList<File>();
      final String[] items = _sourceDirStr.split(File.pathSeparator);
      for (int i = 0; i < items.length; i++)
      {
         final String str = items[i];
         final File f = new File(str);
         if (f.isDirectory())
         {
            roots.add(f);
         }
      }

      FolderElement.init(roots);
      SubsystemConfiguration rc = SubsystemConfiguration.importFromStream(roots, _r);

      return rc;

   }

   /**
    * Does not call FolderElement.init, so folders are resolved against whatever rootPath is
    * currently set; a failed read is not reported, and the result holds only the subsystems
    * completed before the failure.
    */
   public static SubsystemConfiguration importFromStream(final List<File> _root, final BufferedReader _r)
   {

      SubsystemConfiguration subsystemConfiguration = new SubsystemConfiguration(_root);

      SubsystemConfiguration.readConfigFile(subsystemConfiguration, _r);

      return subsystemConfiguration;
   }

   /**
    * Gathers the file paths of every subsystem and checks each one. With a null classpath the path
    * must exist on disk; otherwise some classpath entry must contain it as a substring, so
    * 'src/core' matches '/work/src/core/bin'. Paths that fail are only logged as warnings; nothing
    * is returned or thrown.
    */
   public void checkNames(final String _projectName, final Collection<String> _classPath)
   {

      final List<String> notFound = new ArrayList<String>();
      final List<String> allPaths = new ArrayList<String>();

      for (OSSubsystem s : this.allSubsystems)
      {

         allPaths.addAll(s.getAllFiles());

      }

      for (String sbsPath : allPaths)
      {

         boolean found = false;

         // If classpath is not provided, search on file system
         if (_classPath == null)
         {
            File rFile = new File(sbsPath);

            if (rFile.exists())
            {
               found = true;
            }
         }
         // If classpath is provided, make sure that classpath contains that
         // path
         else
         {
            for (String classPathItem : _classPath)
            {
               if (classPathItem.contains(sbsPath))
               {
                  found = true;
                  break;
               }
            }
         }

         if (!found)
         {
            notFound.add(sbsPath);

         }

      }

      for (String path : notFound)
      {
         log.warn("Invalid path name {} in subsystem configuration of project {}", path, _projectName);
      }

   }

   /**
    * 
    * @param _configuration
    *           the empty configuration object to be updated with the FILE info
    * @param _br
    *           The config (IFS) file
    * @return True if config file was successfully read, false otherwise
    */
   private static boolean readConfigFile(final SubsystemConfiguration _configuration, final BufferedReader _br)
   {
      String line;
      boolean successful = true;

      try
      {
         OSSubsystem current = null;
         // Extract just the subsystem configuration
         line = _br.readLine();
         // Skips lines up to and including the subsystem header; if the header is missing, the
         // reader reaches its end and no subsystems are read.
         while ((line != null) && (line.compareTo("----------Subsystem configuration-----") != 0))
         {
            line = _br.readLine();
            if (line == null || line.compareTo("----------Subsystem configuration-----") == 0)
            {
               break;
            }
         }

         line = _br.readLine();
         while (line != null)
         {
            if (line.trim().equals(""))
            {
               line = _br.readLine();
               continue; // Blank line; ignore
            }
            // A new '@' line closes the previous subsystem and adds it; the last one is added
            // after the loop, so a failure keeps only the subsystems already closed.
            if (line.startsWith("@"))
            {
               // this is a subsystem
               if (current != null)
               {
                  _configuration.addSubsystem(current);
               }
               current = new OSSubsystem(line.substring(1).trim());
               line = _br.readLine();
               continue;
            }
            // otherwise, this is a folder for the currently defined subsystem
            if (current == null)
            {
               successful = false;
               break;
            }
            String relativePath = line.trim();
            if (relativePath.equals("."))
            {
               relativePath = "";
            }
            // Same joining as in ProjectConfiguration: '.' becomes rootPath, other lines are
            // appended to rootPath with the platform separator, or kept as they are when rootPath
            // is empty.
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
            line = _br.readLine();
         }
         if (current != null)
         {
            _configuration.addSubsystem(current);
         }

      }
      catch (final FileNotFoundException e1)
      {
         e1.printStackTrace();
         successful = false;
      }
      catch (final IOException e1)
      {
         e1.printStackTrace();
         successful = false;
      }
      return successful;

   }

   /**
    * Root directories come from the String constructor. The file is read as UTF-8 and parsed
    * without calling FolderElement.init, and the success flag is ignored. Opening a missing file
    * throws FileNotFoundException to the caller.
    */
   public static SubsystemConfiguration importSubsystemsFromFile(final String _sourceDirStr, final String _inputFile)
         throws IOException
   {

      List<File> roots = new ArrayList<File>();

      String[] items = _sourceDirStr.split(File.pathSeparator);
      for (int i = 0; i < items.length; i++)
      {
         final String str = items[i];
         final File f = new File(str);
         if (f.isDirectory())
         {
            roots.add(f);
         }
      }

      FileInputStream fin = new FileInputStream(_inputFile);
      InputStreamReader ins = new InputStreamReader(fin, "UTF-8");
      final BufferedReader _br = new BufferedReader(ins);

      SubsystemConfiguration ssSubsystem = new SubsystemConfiguration(_sourceDirStr);
      @SuppressWarnings("unused")
      boolean valid = SubsystemConfiguration.readConfigFile(ssSubsystem, _br);
      _br.close();

      return ssSubsystem;

   }

   /**
    * Collects trimmed 'INCLUDE: ' lines from the file's start up to the macros header. Read errors
    * are printed and the entries gathered so far are returned, so a missing file gives an empty
    * list.
    */
   public static List<String> importIncludedFoldersFromFile(final String _filepath)
   {

      List<String> rc = new ArrayList<String>();

      BufferedReader br = null;
      try
      {
         FileInputStream fin = new FileInputStream(_filepath);
         InputStreamReader ins = new InputStreamReader(fin, "UTF-8");
         br = new BufferedReader(ins);
         String line;
         while (((line = br.readLine()) != null)
               && (line.trim().compareTo("----------Project macros--------------") != 0))
         {

            if (line.trim().compareTo("----------Project includes------------") != 0)
            {
               if (line.startsWith("INCLUDE: "))
               {
                  rc.add(line.substring("INCLUDE: ".length()).trim());
               }
            }

         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      finally
      {
         // Once opened, the reader is closed on every path; a failure to close is only printed.
         if (br != null)
         {
            try
            {
               br.close();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
         }
      }

      return rc;
   }

   /**
    * Collects trimmed 'MACRO: ' lines up to the subsystem header, so prefixed lines in any earlier
    * section also count. Example: 'MACRO: DEBUG=1' gives 'DEBUG=1'. Errors are printed and the
    * entries gathered so far are returned.
    */
   public static List<String> importMacrosFromFile(final String _filepath)
   {

      List<String> rc = new ArrayList<String>();

      BufferedReader br = null;
      try
      {
         FileInputStream fin = new FileInputStream(_filepath);
         InputStreamReader ins = new InputStreamReader(fin, "UTF-8");
         br = new BufferedReader(ins);
         String line;
         while (((line = br.readLine()) != null)
               && (line.trim().compareTo("----------Subsystem configuration-----") != 0))
         {
            if (line.startsWith("MACRO: "))
            {
               rc.add(line.substring("MACRO: ".length()).trim());
            }
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      finally
      {
         if (br != null)
         {
            try
            {
               br.close();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
         }
      }

      return rc;
   }

}
