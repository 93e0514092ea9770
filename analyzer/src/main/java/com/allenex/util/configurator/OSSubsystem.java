/*
 * Serializable named set of path strings. It is either wrapped around a set the caller supplies or
 * starts empty and is filled through addFolder.
 */
package com.allenex.util.configurator;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class OSSubsystem implements Serializable {
    private static final long serialVersionUID = 3733843559378886659L;

    private final String name;
    private final Set<String> allFiles;
    
    public OSSubsystem(String name, Set<String> allFiles) {
        this.name = name;
        // Keeps the caller's set itself rather than a copy, so later changes to that set show
        // here.
        this.allFiles = allFiles;
    }
    
    public OSSubsystem(String name) {
        this.name = name;
        this.allFiles = new HashSet<String>();
    }
    
    public void addFolder(String string) {
        // A path that is already present is not stored a second time.
        allFiles.add(string);
    }
    
    public String getName() {
        return name;
    }
    
    public Set<String> getAllFiles() {
        // Returns the live set, so callers that change it change this subsystem.
        return allFiles;
    }

}
