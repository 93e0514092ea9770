/*
 * Groups projects by source language: each instance wraps one Languages value and keeps its
 * projects in insertion order, and Project registers itself here on construction.
 */
package com.allenex.core.model;

import com.allenex.metameta.metamodel.Languages;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class ProjectType
{
   private Languages language;

   private HashSet<Project> projects;

   public ProjectType(Languages _l)
   {
      // A LinkedHashSet keeps insertion order behind the HashSet type and ignores a repeated add
      // of the same project.
      this.projects = new LinkedHashSet<Project>();
      this.language = _l;
   }

   public HashSet<Project> getProjects()
   {
      return this.projects;
   }

   public void addProject(Project _p)
   {
      this.projects.add(_p);
   }

   public void removeProject(Project _p)
   {
      this.projects.remove(_p);
   }

   /**
    * Does nothing when _old is null. Otherwise it detaches _old by clearing its type and adds _new
    * at the end of the order, leaving _new's type unchanged.
    */
   public void replace(Project _old, Project _new)
   {
      if (_old != null)
      {
         _old.type = null;
         this.projects.remove(_old);
         this.projects.add(_new);
      }
   }

   public String toString()
   {
      return this.language.getName();
   }
   
   public Languages getLanguage(){
	   return this.language;
   }

   public String getLanguageName()
   {
      return this.language.getName();
   }
}
