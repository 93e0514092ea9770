package com.allenex.infusion.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class FilePathList {
	private ArrayList<String> absolutePaths = new ArrayList<String>();
	private HashMap<String, HashSet<String>> relativePathsByRoot;

	public FilePathList(Collection<String> absolutePaths) {
		super();
		for (String path : absolutePaths) {
			// Backslashes become '/' and runs of slashes are collapsed, so "C:\\a\\\\b.java" is
			// stored as "C:/a/b.java".
			String cleaned_path = path.replace('\\', '/');
			this.absolutePaths.add(cleaned_path.replaceAll("[/]+", "/"));
		}
	}

	public ArrayList<String> getAbsolutePaths() {
		return absolutePaths;
	}

	/**
	 * Built on first call and cached until removeRelative clears it; the live map is returned.
	 * Example: "/h/u/p/a/X.java" and "/h/u/p/b/Y.java" give one root "/h/u/p/" holding "a/X.java"
	 * and "b/Y.java".
	 */
	public HashMap<String, HashSet<String>> getRelativePathsByRoot() {
		if (relativePathsByRoot == null) {
			this.relativePathsByRoot = new HashMap<String, HashSet<String>>();
			// convert to a nested hash map, key1 is directory1 immediately
			// after an "/", key2 is the next level down, splitting by an "/",
			// etc.
			HashMap<String, HashMap> byFirstPathElement = new HashMap<String, HashMap>();
			for (String path : absolutePaths) {
				addByFirstPathElement(byFirstPathElement, path);
			}
			// now find the common root paths of the files
			extractRelativePaths(0, "", byFirstPathElement);
		}
		return relativePathsByRoot;
	}

	// as part of the algorithm, different paths are identified by the
	// increasing number of '/' in the paths (up to 2 levels)
	@SuppressWarnings("unchecked")
	private void extractRelativePaths(int levelCount, String prefix, HashMap byFirstPathElement) {
		// The root key "/" already ends in a slash, so no second slash is added.
		if (!prefix.endsWith("/") && prefix.length() > 0) {
			prefix = prefix + "/";
		}
		if (byFirstPathElement.keySet().size() != 1) {
			// then there are multiple directories at this level, which is the
			// end of the common path
			if (levelCount < 2) {
				// there could be another level
				for (Object key : byFirstPathElement.keySet()) {
					HashMap nextLevel = (HashMap) byFirstPathElement.get(key);
					if (nextLevel != null) {
						extractRelativePaths((levelCount + 1), prefix + key.toString(), nextLevel);
					} else {
						// a file directly at this level, relative to the current prefix
						HashSet<String> relativePaths = relativePathsByRoot.get(prefix);
						if (relativePaths == null) {
							relativePaths = new HashSet<String>();
							relativePathsByRoot.put(prefix, relativePaths);
						}
						relativePaths.add(key.toString());
					}
				}
			} else {
				// then add each absolute path relative to this common root
				HashSet<String> relativePaths = new HashSet<String>();
				for (String path : absolutePaths) {
					if (path.startsWith(prefix)) {
						String relativePath = path.substring(prefix.length());
						relativePaths.add(relativePath);
					}
				}
				relativePathsByRoot.put(prefix, relativePaths);
			}
		} else {
			// only one directory at this level, common path is at a deeper
			// level
			Object key = byFirstPathElement.keySet().iterator().next();
			HashMap nextLevel = (HashMap) byFirstPathElement.get(key);
			// A null value marks a file name, so the prefix is the directory holding it.
			if (nextLevel == null) {
				// only one file left, that is the file name
				HashSet<String> relativePaths = new HashSet<String>();
				for (String path : absolutePaths) {
					if (path.startsWith(prefix)) {
						String relativePath = path.substring(prefix.length());
						relativePaths.add(relativePath);
					}
				}
				relativePathsByRoot.put(prefix, relativePaths);
			} else {
				extractRelativePaths(levelCount + 1, prefix + key.toString(), nextLevel);
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void addByFirstPathElement(HashMap byFirstPathElement, String path) {
		// add an element for the first path element, or add the file name
		// if there is no path element
		int slashIndex = path.indexOf('/');
		if (slashIndex < 0) {
			// there is no slash, must be a file name
			byFirstPathElement.put(path, null);
		} else {
			String directory = path.substring(0, slashIndex);
			// A leading slash gives the key "/" instead of an empty name.
			if (slashIndex == 0) {
				// in linux all absolute paths start with an /
				directory = path.substring(0, 1);
			}
			HashMap nextLevelPaths = (HashMap) byFirstPathElement.get(directory);
			if (nextLevelPaths == null) {
				nextLevelPaths = new HashMap();
				byFirstPathElement.put(directory, nextLevelPaths);
			}
			if (path.length() > slashIndex) {
				addByFirstPathElement(nextLevelPaths, path.substring(slashIndex + 1));
			}
		}
	}

	/**
	 * Drops every path that ends, as a plain string suffix, with any relative path of toRemove.
	 * This list is changed in place and returned.
	 */
	public FilePathList removeRelative(FilePathList toRemove) {
		HashSet<String> pathsToRemove = new HashSet<String>();
		for (HashSet<String> otherSet : toRemove.getRelativePathsByRoot().values()) {
			pathsToRemove.addAll(otherSet);
		}

		ArrayList<String> newAbsolutePaths = new ArrayList<String>(absolutePaths);
		for (String path : absolutePaths) {
			for (String pathToRemove : pathsToRemove) {
				if (path.endsWith(pathToRemove)) {
					newAbsolutePaths.remove(path);
				}
			}
		}
		absolutePaths = newAbsolutePaths;
		// need to recompute this
		relativePathsByRoot = null;
		return this;
	}

}
