package com.allenex.infusion.wizard.subsystems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A source folder or file of the subsystem page, known by its absolute path and its path relative
 * to a source root ("" for the root itself, no leading separator), so that
 * rootPath + separator + relativePath gives the absolute path again.
 */
public class FolderElement {

    /** The root that new elements made with relativePaths are relative to ("" = none). */
    public static String rootPath = "";

    private static List<File> roots = new ArrayList<File>();

    private final String absolutePath;
    private final String elementRootPath;
    private final String relativePath;
    private final List<FolderElement> containedFiles = new ArrayList<FolderElement>();
    private FolderElement containerFolder;
    private Subsystem containerSubsystem;

    /**
     * Registers the source roots; rootPath becomes the first of them (without a trailing
     * separator), or "" when there is none.
     */
    public static void init(List<File> sourceRoots) {
        roots = new ArrayList<File>(sourceRoots);
        rootPath = roots.isEmpty() ? "" : stripSeparator(roots.get(0).getAbsolutePath());
    }

    /**
     * @param relativePaths true: relative to the current rootPath; false: relative to the
     *            registered root that contains the path (the path itself when none does)
     */
    public FolderElement(String path, boolean relativePaths) {
        this.absolutePath = path;
        String base = "";
        if (relativePaths) {
            base = rootPath;
        } else {
            for (File root : roots) {
                String candidate = stripSeparator(root.getAbsolutePath());
                if (isUnder(path, candidate) && candidate.length() > base.length()) {
                    base = candidate;
                }
            }
        }
        if (base.length() > 0 && isUnder(path, base)) {
            this.elementRootPath = base;
            String rest = path.substring(base.length());
            while (rest.startsWith(File.separator)) {
                rest = rest.substring(1);
            }
            this.relativePath = rest;
        } else {
            this.elementRootPath = "";
            this.relativePath = path;
        }
    }

    private static boolean isUnder(String path, String base) {
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    private static String stripSeparator(String path) {
        return path.length() > 1 && path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getRootPath() {
        return elementRootPath;
    }

    /** The relative path, or the folder's own name for a root. */
    public String getDisplayName() {
        if (relativePath.length() > 0) {
            return relativePath;
        }
        String name = new File(absolutePath).getName();
        return name.length() > 0 ? name : absolutePath;
    }

    public List<FolderElement> getContainedFiles() {
        return containedFiles;
    }

    public void addContainedFile(FolderElement file) {
        containedFiles.add(file);
        file.containerFolder = this;
    }

    public FolderElement getContainerFolder() {
        return containerFolder;
    }

    public Subsystem getContainerSubsystem() {
        return containerSubsystem;
    }

    void setContainerSubsystem(Subsystem subsystem) {
        this.containerSubsystem = subsystem;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
