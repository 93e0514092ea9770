package com.allenex.infusion.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.cdt.utils.Platform;

/**
 * Utility class for handling zip files.
 */
public class ZipUtility {
	/**
	 * The directory. 
	 */
	private File directory;
	/**
	 * The dat file. 
	 */
	private final File dat;
	/**
	 * The zip output file. 
	 */
	private final File zip;
	/**
	 * The version file. 
	 */
	private final File versionFile;

	/**
	 * Constructs the utility.
	 * @param directory default directory of the project.
	 * @param dat to include in the zip file.
	 * @param zip output file.
	 * @param versionFile including the version.
	 */
	public ZipUtility(final File directory, final File dat, final File zip, final File versionFile) {
		this.directory = directory;
		this.dat = dat;
		this.zip = zip;
		this.versionFile = versionFile;
	}

	/**
	 * Constructor.
	 * @param dat to include in the zip file.
	 * @param zip output file.
	 * @param versionFile including the version.
	 */
	public ZipUtility(final File dat, final File zip, final File versionFile) {
		// Leaves directory null, so objects built this way support only zipDirectory() without
		// arguments. The other overload and the path computation dereference directory.
		this.dat = dat;
		this.zip = zip;
		this.versionFile = versionFile;
	}
	
	/**
	 * Triggers the zip operation.
	 * @throws IOException if an I/O error occured.
	 */
	public void zipDirectory() throws IOException {
		final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));

		// Entries are named by bare file name, so dat and versionFile need different names to
		// avoid a duplicate entry.
		zip(dat, zos);
		zip(versionFile, zos);
		
		zos.close();
	}

	/**
	 * Triggers the zip operation.
	 * @param dependencies including the dependend resources to zip.
	 * @param fileNames names of the files to include.
	 * @throws IOException if an I/O error occured.
	 */
	public void zipDirectory(ArrayList<File> dependencies, final Set<String> fileNames) throws IOException {
		final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		
		try {
			// The project tree goes first, with every entry prefixed by the project directory's name.
			zip(directory, directory, zos, directory.getName(), fileNames);
			zip(dat, zos);
			zip(versionFile, zos);
			
			for (File file : dependencies) {
				// Dependencies under the project directory were already added by the first walk.
				// Adding them again would repeat entry names.
				if(!file.getName().equals(".svn") && !file.getAbsolutePath().startsWith(directory.getAbsolutePath()))
					zip(file, file, zos, directory.getName(), fileNames);
			}
		} finally {
			zos.close();
		}
	}
	
	/**
	 * Zip the given file.
	 * @param sub to zip.
	 * @param zos to write to.
	 * @throws IOException if an I/O error occured.
	 */
	private final void zip(final File sub, final ZipOutputStream zos) throws IOException {
		final byte[] buf = new byte[8192];
		int read = 0;

		final FileInputStream fis = new FileInputStream(sub);
		try {
			zos.putNextEntry(new ZipEntry(sub.getName()));
			while (-1 != (read = fis.read(buf))) {
				zos.write(buf, 0, read);
			}
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Recursively zips the relevant files below sub (or sub itself if it is a file),
	 * storing them under outputPath relative to the project directory.
	 */
	private final void zip(final File sub, File root,  final ZipOutputStream zos, String outputPath, final Set<String> analysysFiles) throws IOException {
		// listFiles returns null for a plain file or on an I/O error, so a file dependency falls
		// through to the isFile branch.
		final File[] files = sub.listFiles();
		final byte[] buf = new byte[8192];
		int read = 0;

		if(files != null) {

			for(final File file : files) {
				if(file.isDirectory()) {
					if(!file.getName().equals(".svn")) {
						zip(file, root, zos, outputPath, analysysFiles);
					}
				} else {
					// Skipping the archive itself matters when the output zip lies inside the tree
					// being walked.
					if(!file.equals(zip) && isRelevantFile(analysysFiles, root, file)) {
						final FileInputStream fis = new FileInputStream(file);
						String filePath = computeProjectRelativeFilePath(root, file.getPath(), root.getPath());
						
						if(outputPath != null)
							filePath = outputPath + "/" + filePath;
						
						try {
							zos.putNextEntry(new ZipEntry(filePath));

							while (-1 != (read = fis.read(buf))) {
								zos.write(buf, 0, read);
							}
						} finally {
							fis.close();
						}
					}
				}
			}
		} else if(sub.isFile()) {
			// A single-file dependency is checked only against analysysFiles, so hidden files and
			// rules.ign are not added here.
			if(!sub.equals(zip) && analysysFiles.contains(sub.getName())) {
				final File file = sub;
				final FileInputStream fis = new FileInputStream(file);
				String filePath = computeProjectRelativeFilePath(root, file.getPath(), root.getPath());
				
				if(outputPath != null)
					filePath = outputPath + "/" + filePath;
				
				ZipEntry entry = new ZipEntry(filePath);
				// A ZipException, such as a repeated entry name from two dependencies, is logged
				// and the remaining files are still zipped.
				try {
					zos.putNextEntry(entry);

					while (-1 != (read = fis.read(buf))) {
						zos.write(buf, 0, read);
					}
				} catch(ZipException e) {
					e.printStackTrace();
				} finally {
					fis.close();
				}
			}
		}
	}

	/**
	 * Compute the path relative to the project: src/dir/file.java
	 * @param root the dir to make relative of.
	 * @param filename path of the file.
	 * @param directory path of the root dir.
	 * @return the relativ path.
	 */
	private String computeProjectRelativeFilePath(File root, String filename, String directory) {
		String result = filename;
		// Only this directory's absolute path is stripped. A dependency outside it keeps its full
		// path, e.g. /lib/a.c becomes proj/lib/a.c.
		if(result.startsWith(this.directory.getAbsolutePath()))
			result = result.substring(this.directory.getAbsolutePath().length());
		
		if(result.startsWith("/") || result.startsWith("\\"))
			result = result.substring(1);
		
		// On Windows, C:\lib\a.c becomes C/lib/a.c, giving zip entries forward slashes and no
		// drive colon.
		if(Platform.getOS().toLowerCase().contains("win"))
			result = result.replaceAll("\\\\", "/").replaceAll(":", "");
		
		return result;
	}

	private boolean isRelevantFile(final Set<String> analysysFiles, File root, File file) {
		// .project is excluded before the other checks, even when hidden or listed.
		if(file.getName().equals(".project"))
			return false;
		
		// Hidden files are kept whatever their name.
		if(file.isHidden())
			return true;
		
		if(file.getName().equals("rules.ign"))
			return true;
		
		return analysysFiles.contains(file.getName());
	}

	/**
	 * Extracts the given zip file.
	 * @param zipFile to extract.
	 * @param destDir the output directory.
	 * @throws IOException if an I/O error occured.
	 */
	public static final void unzip(final File zipFile, final File destDir) throws IOException {
		final ZipFile azip = new ZipFile(zipFile);
		final Enumeration zipEntries = azip.entries();
		try {

		while(zipEntries.hasMoreElements()) {
			try {
				final ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
				final File tmp = new File(destDir, zipEntry.getName());

				// Entries whose resolved path leaves destDir are skipped. For example, "../etc/a"
				// under /out resolves to /etc/a.
				if(!isWithinDirectory(destDir, tmp))
					continue;

				// A directory entry that already exists reaches the continue below and is not
				// written as a file.
				if(zipEntry.isDirectory() && !tmp.exists()) {
					tmp.mkdirs();
				} else {
					if(!zipEntry.isDirectory()) {
						// Parents are created here because a file entry may come before its
						// directory entry, or have none at all.
						if(!tmp.getParentFile().exists())
							tmp.getParentFile().mkdirs();
					} else {
						continue;
					}

					final InputStream in = azip.getInputStream(zipEntry);
					try {
						final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
						final byte[] buf = new byte[8192];
						int read = 0;
						while(-1 != (read = in.read(buf))) {
							os.write(buf, 0, read);
						}
						os.close();
					} finally {
						in.close();
					}
				}
			}catch(final FileNotFoundException f){
				// A file that cannot be opened is logged and the next entry is still extracted.
				f.printStackTrace();
			}
		}
		} finally {
			azip.close();
		}
	}

	/**
	 * Checks whether the given file lies inside the given directory.
	 * @param dir the base directory.
	 * @param file the file to check.
	 * @return true if file is dir itself or located below it.
	 * @throws IOException if a canonical path cannot be computed.
	 */
	private static boolean isWithinDirectory(final File dir, final File file) throws IOException {
		final String base = dir.getCanonicalPath();
		final String path = file.getCanonicalPath();
		// The trailing separator stops /out2/a from counting as inside /out, and a root such as
		// "/" already has one.
		final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
}
