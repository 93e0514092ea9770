package com.allenex.util.configurator;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts readable, writable, non-hidden directories other than "." and "..": the rule of the
 * non-Java branch of SourceCodeDirectoryFileFilter (which holds one of these to recurse, so this
 * class cannot be its subclass).
 */
public class DirectoryFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.canRead() && file.canWrite() && !file.isHidden()
                && !file.getName().equals(".") && !file.getName().equals("..");
    }
}
