/*
 * Finds snapshot files in a "snapshots" folder under the install location, named as
 * <name>_<timestamp>.result, and turns them into menu items that run a load command.
 * getOrderedListOfSnapshots filters the names with isValidResult and sorts them by the parsed
 * timestamp, newest first. createSnapshotsContributionItems labels each file through parseText and
 * keeps the first ten. extractName and extractDate expect names that isValidResult has already
 * accepted.
 */
package com.allenex.commons.ui.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class SnapshotsUtil {

	public static final String FILE_NAME = "com.allenex.commons.snapshot";

	public static File getSnapshotsFolder() {
		String snapshotsPath = getInstallLocation();
		File folder = new File(snapshotsPath + "/snapshots/");
		return folder;
	}

	public static String getInstallLocation() {
		return Platform.getInstallLocation().getURL().getFile();
	}

	public static boolean containsSnapshots() {
		File snapshotsFolder = getSnapshotsFolder();
		// Here only the ".result" suffix is checked; the stricter check for the timestamp form
		// lives in isValidResult.
		if (snapshotsFolder.exists() && snapshotsFolder.listFiles() != null) {
			File[] results = snapshotsFolder.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					if (pathname.isFile() && pathname.getName().endsWith(".result")) {
						return true;
					} else
						return false;
				}
			});
			if (results.length > 0) {
				return true;
			}
		}
		return false;
	}

	public static List<IContributionItem> createSnapshotsContributionItems() {
		List<IContributionItem> items = new ArrayList<IContributionItem>();

		File[] results = getOrderedListOfSnapshots();

		if (results.length > 0) {

			for (File file : results) {
				Map<String, String> parameters = new HashMap<String, String>();
				// The absolute path travels to the load command as the parameter under FILE_NAME.
				parameters.put(FILE_NAME, file.getAbsolutePath());

				String text = parseText(file);
				CommandContributionItemParameter p = new CommandContributionItemParameter(PlatformUI.getWorkbench(),
						text, "com.allenex.snapshots.load", parameters, null, null, null, text, null, null,
						CommandContributionItem.STYLE_PUSH, null, true);

				items.add(new CommandContributionItem(p));
			}
		}

		// At most ten items are returned, and because the list is sorted newest first, these are
		// the ten newest snapshots.
		return items.subList(0, Math.min(items.size(), 10));
	}

	public static String parseText(File file) {

		String text = "";

		String fileName = file.getName();
		if (isValidResult(fileName)) {
			String name = extractName(fileName);
			// For example, "app_42.result" gives the name "app" and a Date 42 ms after the epoch,
			// formatted in the default locale.
			String dateString = DateFormat.getDateTimeInstance().format(extractDate(fileName));
			text = name + "   (" + dateString + ")";
		}

		return text;
	}

	public static Date extractDate(String fileName) {

		String name = fileName.toLowerCase();
		// The timestamp is the text between the last underscore and the last ".result", read as
		// epoch milliseconds. Lower-casing lets an upper-case suffix match as well.
		long timestamp = Long.parseLong(name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf(".result")));
		return new Date(timestamp);
	}

	public static String extractName(String fileName) {
		// Cuts at the last underscore and keeps the original case, so "my_app_42.result" gives
		// "my_app".
		return fileName.substring(0, fileName.toLowerCase().lastIndexOf("_"));
	}

	private static boolean isValidResult(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".result") && name.contains("_")) {
			String timestamp = name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf(".result"));
			// Requires an optional minus sign followed by at least one digit, so "app_.result" and
			// "app_x1.result" are rejected.
			if (timestamp.matches("-?\\d+")) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	public static File[] getOrderedListOfSnapshots() {

		File snapshotsFolder = getSnapshotsFolder();
		// Creates the folder if it is missing. listFiles can still return null if the path is not
		// a directory, and that case is handled below.
		snapshotsFolder.mkdirs();

		File[] results = snapshotsFolder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {

				return isValidResult(name);
			}
		});

		if (results != null && results.length > 0) {

			// newest snapshot first
			Arrays.sort(results, new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					Date date1 = extractDate(f1.getName());
					Date date2 = extractDate(f2.getName());
					return date2.compareTo(date1);
				}
			});

			return results;
		} else {
			return new File[0];
		}
	}
}
