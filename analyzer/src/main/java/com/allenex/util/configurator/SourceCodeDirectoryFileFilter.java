/*
 * Decides which directories count as source folders. Each must be a readable, writable, non-hidden
 * directory, and for Java it must also have a .java file somewhere beneath it.
 */
package com.allenex.util.configurator;

import com.allenex.metameta.metamodel.Languages;

import java.io.File;
import java.io.FileFilter;

public class SourceCodeDirectoryFileFilter implements FileFilter {
    
    private final Languages language;
    private final JavaFileFilter javaFileFilter = new JavaFileFilter();
    private final DirectoryFileFilter directoryFileFilter = new DirectoryFileFilter();
    
    public SourceCodeDirectoryFileFilter(Languages language) {
        this.language = language;
    }

    @Override
    public boolean accept(File file) {
        // The language given to the constructor picks the set of checks for every file.
        if (language.equals(Languages.TYPE_JAVA)) {
            if (!file.isDirectory() ||
                    !file.canRead() ||
                    !file.canWrite() ||
                    file.isHidden() ||
                    file.getName().endsWith(".") ||
                    file.getName().equals("..")) {
                return false;
            }
            else {
                // Only for Java is a passing directory searched for at least one .java file, at
                // any depth.
                return containsJavaFiles(file);
            }
        }
        else {
            if (!file.isDirectory() ||
                    !file.canRead() ||
                    !file.canWrite() ||
                    file.isHidden() ||
                    file.getName().equals(".") ||
                    file.getName().equals("..")) {
                return false;
            }
            else {
                // For other languages, any directory that passes the basic checks is accepted
                // without looking inside it.
                return true;
            }
        }
    }
    
    /**
     * Depth-first search that checks the folder's own .java files first and then recurses into
     * subfolders chosen by DirectoryFileFilter, returning at the first match. For example, src
     * holding only com/a/B.java is accepted after two levels of recursion.
     */
    private boolean containsJavaFiles(File file) {
        if (file.listFiles(javaFileFilter).length > 0){
            return true;
        }
        else {
            for (final File dir : file.listFiles(directoryFileFilter)){
                if (containsJavaFiles(dir)) {
                    return true;
                }
            }
        }
        return false;
    }

}
