package com.allenex.metameta.utils.configfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Where the program finds its files. Shipped resources (quality models, thresholds, page templates,
 * history metric lists) live in the analyzer bundle and are read from there; files the program
 * writes (snapshots, licence files) live under the install location.
 *
 * Bundle layout: qualitymodel/ (QM-*.quality, thresholds.properties, metricsdBase_*.txt),
 * html/ (page templates), history/&lt;entity type&gt;.csv (lines "metric,default value").
 */
public class ConfigFile {

	private static final String QUALITY_MODEL_FOLDER = "qualitymodel";
	private static final String HISTORY_FOLDER = "history/";
	private static final String HISTORY_EXTENSION = ".csv";
	private static final String LICENSE_FOLDER = "license";

	public ConfigFile() {
	}

	/**
	 * The install folder of the program, without a trailing separator; the working directory when
	 * the platform has no install location.
	 */
	public String getInstallLocation() {
		try {
			Location location = Platform.getInstallLocation();
			if (location != null && location.getURL() != null) {
				return new File(location.getURL().getPath()).getAbsolutePath();
			}
		} catch (RuntimeException e) {
			// not running inside the platform
		}
		return new File(System.getProperty("user.dir")).getAbsolutePath();
	}

	/**
	 * The folder of the licence files, ending with a separator.
	 */
	public String getDefaultLicenseFileDir() {
		return getInstallLocation() + File.separator + LICENSE_FOLDER + File.separator;
	}

	/**
	 * The folder holding the shipped quality models, thresholds and metric tables, as a file-system
	 * path. Inside the platform the bundle's folder is unpacked if needed; otherwise the folder is
	 * found on the class path, else under the install location.
	 */
	public String getQualityModelFolder() {
		String folder = unpack(ownBundle(), QUALITY_MODEL_FOLDER + "/");
		if (folder == null) {
			folder = fileOnClassPath(QUALITY_MODEL_FOLDER + "/");
		}
		if (folder == null) {
			folder = getInstallLocation() + File.separator + QUALITY_MODEL_FOLDER;
		}
		return stripSeparator(folder);
	}

	/**
	 * A shipped resource of the analyzer, such as "html/quality2.html". A missing resource reads as
	 * empty and is reported on the error stream.
	 */
	public BufferedReader getResourceReader(String relativePath) {
		return reader(ConfigFile.class.getClassLoader().getResourceAsStream(relativePath), relativePath);
	}

	/**
	 * The list of history metrics of an entity type ("class", "local variable"...), one
	 * "metric,default value" per line.
	 */
	public BufferedReader getHistoryMetricsFile(String entityType) throws FileNotFoundException {
		String path = HISTORY_FOLDER + entityType.replace(' ', '_') + HISTORY_EXTENSION;
		InputStream in = ConfigFile.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException(path);
		}
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * A file of the bundle bundleSymbolicName. A missing bundle or file reads as empty and is
	 * reported on the error stream.
	 */
	public BufferedReader getPluginResource(String bundleSymbolicName, String path) {
		InputStream in = null;
		Bundle bundle = Platform.getBundle(bundleSymbolicName);
		if (bundle != null) {
			URL entry = bundle.getEntry(path);
			if (entry != null) {
				try {
					in = entry.openStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return reader(in, bundleSymbolicName + "/" + path);
	}

	/**
	 * The file-system folder of location inside the bundle contributorName (unpacked if the bundle
	 * is a jar), ending with a separator. When the bundle or folder is not found, location is taken
	 * relative to the install location.
	 */
	public String getUnpackedFolder(String location, String contributorName) {
		String folder = null;
		if (location != null) {
			String entry = location.endsWith("/") ? location : location + "/";
			folder = unpack(Platform.getBundle(contributorName), entry);
			if (folder == null) {
				folder = fileOnClassPath(entry);
			}
		}
		if (folder == null) {
			File file = new File(location == null ? "" : location);
			folder = file.isAbsolute() ? file.getPath() : getInstallLocation() + File.separator + file.getPath();
		}
		return stripSeparator(folder) + File.separator;
	}

	private static Bundle ownBundle() {
		try {
			return FrameworkUtil.getBundle(ConfigFile.class);
		} catch (RuntimeException | LinkageError e) {
			return null;
		}
	}

	private static String unpack(Bundle bundle, String entryPath) {
		if (bundle == null) {
			return null;
		}
		URL entry = bundle.getEntry(entryPath);
		if (entry == null) {
			return null;
		}
		try {
			URL fileUrl = FileLocator.toFileURL(entry);
			return new File(fileUrl.getPath()).getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String fileOnClassPath(String path) {
		URL url = ConfigFile.class.getClassLoader().getResource(path);
		if (url == null || !"file".equals(url.getProtocol())) {
			return null;
		}
		return new File(url.getPath()).getAbsolutePath();
	}

	private static String stripSeparator(String folder) {
		if (folder.length() > 1 && (folder.endsWith("/") || folder.endsWith(File.separator))) {
			return folder.substring(0, folder.length() - 1);
		}
		return folder;
	}

	private static BufferedReader reader(InputStream in, String name) {
		if (in == null) {
			System.err.println("Resource not found: " + name);
			return new BufferedReader(new StringReader(""));
		}
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}
}
