/*
 * Accepts entries whose name ends with .java, with case counted and no check on the parent
 * directory.
 */
package com.allenex.util.configurator;

import java.io.File;
import java.io.FilenameFilter;

class JavaFileFilter implements FilenameFilter {
    public boolean accept(File file, String filename) {
        return filename.endsWith(".java");
    }
}
