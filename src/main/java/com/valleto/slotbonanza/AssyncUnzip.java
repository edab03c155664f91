package com.valleto.slotbonanza;

import android.os.AsyncTask;
import android.util.Log;

import com.valleto.slotbonanza.utils.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Params in order: zip path, target folder ending in a separator, theme tag, writable path,
 * suffix, version. All six are required, or indexing throws.
 */
public class AssyncUnzip extends AsyncTask<String, Void, Void> {
	private static final String TAG = "AsyncUnzip";
	// Strings required for moving folder after the unzip task is done
	private String themeTag = null;
	private String writablePath = null;
	private String suffix = null;
	private String version = null;
	private boolean unzipped = false;

	private static final String DEFAULT_THEMES_RESOURCES_PATH = "themeAssets";
	private static final String ADVENTURE_WORLD_THEME_TAG = "adventure_world";
	private static final String ADVENTURE_WORLD_EASTER_2015_THEME_TAG = "adventure_easter";

	/** Unzips into a temporary folder, then renames it to the target location. */
	@Override
	protected Void doInBackground(String... params) {
		String zipFile = params[0];
		String location = params[1];
		// Drops the trailing separator and adds ".tmp/". For example, "assets/foo/" becomes
		// "assets/foo.tmp/". An empty location throws here.
		String tmpLocation = location.substring(0, location.length() - 1);
		tmpLocation += ".tmp/";
		
		// save this data for onPostExecute
		themeTag = params[2];
		writablePath = params[3];
		suffix = params[4];
		version = params[5];

		Log.d(TAG, tmpLocation);
		Log.d(TAG, location);

		try {
			File tmpFolder = new File(tmpLocation);
			
			if (!tmpFolder.isDirectory()) {
				tmpFolder.mkdirs();
			}
			
			FileInputStream fin = new FileInputStream(zipFile);
			ZipInputStream zin = new ZipInputStream(fin);

			BufferedInputStream in = new BufferedInputStream(zin);

			try {
				ZipEntry ze = null;

				while ((ze = zin.getNextEntry()) != null) {
					String path = tmpLocation + ze.getName();
					// skip entries that would be written outside the target folder
					if (!new File(path).getCanonicalPath().startsWith(
							tmpFolder.getCanonicalPath() + File.separator)) {
						continue;
					}
					Log.d("Files Unziped", path);
					if (ze.isDirectory()) {
						File unzipFile = new File(path);
						if (!unzipFile.isDirectory()) {
							unzipFile.mkdirs();
						}
					} else {
						FileOutputStream fout = new FileOutputStream(path,
								false);
						BufferedOutputStream out = new BufferedOutputStream(
								fout);
						try {
							byte b[] = new byte[1024];
							int n;
							// in reads through zin, so -1 marks the end of the current entry, not
							// of the archive.
							while ((n = in.read(b, 0, 1024)) >= 0) {
								out.write(b, 0, n);
							}

						} finally {
							out.flush();
							out.close();
							fout.flush();
							fout.close();
						}
					}
				}

				// The folder is renamed only after every entry is written, so location never holds
				// a partial extract. An earlier extract there is deleted first, or the rename fails.
				if (tmpFolder.isDirectory()) {
					File folder = new File(location);
					deleteFolder(folder);
					unzipped = tmpFolder.renameTo(folder);
				}

			} catch (Exception e) {
				Log.e(TAG, "Unzip exception", e);
			} finally {
				in.close();
				zin.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unzip exception", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Only the adventure_world tag triggers the map reshuffle. A failed unzip keeps the maps
		// as they are and reports no progress.
		if (unzipped && themeTag.compareTo(ADVENTURE_WORLD_THEME_TAG) == 0){
			handleMapThemes(version);
		}
		
		Tools.upgradeDownloadProgress(themeTag, unzipped ? 100 : 0);
	}

	/** 
	 * Extract/place content from the downloaded folder to appropriate
	 * folders.
	 */
	private void handleMapThemes(String version) {
		// writablePath must end with a separator. For example, "/w/" with suffix "_hd" gives
		// "/w/themeAssets_hd/adventure_easter".
		String outputPath = writablePath + DEFAULT_THEMES_RESOURCES_PATH
				+ suffix + "/" + ADVENTURE_WORLD_EASTER_2015_THEME_TAG;
		String destinationPath = writablePath + DEFAULT_THEMES_RESOURCES_PATH
				+ suffix;

		File outputFolder = new File(outputPath);
		// Removes any earlier easter folder so the rename into this path has no existing target.
		if (outputFolder.isDirectory()) {
			Log.d(TAG, "outputFolder exists");
			deleteFolder(outputFolder);
		}
		
		seperateDifferentMapElementsForMap(ADVENTURE_WORLD_EASTER_2015_THEME_TAG, destinationPath, version);
	}

	/**
	 * Moves the easter map folder to it's correct directory. put the
	 * path for the folder you want to move ( like "adventure_easter" )
	 */
	private void seperateDifferentMapElementsForMap(
			String mapThemeTag, String path, String version) {
		// Source is themeAssets<suffix>/adventure_world/<version>. Its adventure_easter subfolder
		// is moved up beside adventure_world.
		String generalMapFileLocation = writablePath
				+ DEFAULT_THEMES_RESOURCES_PATH + suffix + "/"
				+ ADVENTURE_WORLD_THEME_TAG + "/" + version;

		File generalMapFolder = new File(generalMapFileLocation);
		if (generalMapFolder.isDirectory()) {
			File[] content = generalMapFolder.listFiles();
			for (int i = 0; i < content.length; i++) {
				if (content[i].getName().compareTo(mapThemeTag) == 0) {
					if (content[i].isDirectory()) {
						File folder = new File(path + "/" + mapThemeTag);
						content[i].renameTo(folder);
					}
				}
			}
		}
	}

	/** Used for debugging. Prints all files in the folder recursively */
	private static void printFilesInFolder(String pathToFolder) {
		File folder = new File(pathToFolder);
		if (folder.isDirectory()) {
			File[] content = folder.listFiles();
			for (int i = 0; i < content.length; i++) {
				Log.d(TAG, pathToFolder + "/" + content[i].getName());
				if (content[i].isDirectory()) {
					printFilesInFolder(pathToFolder + "/" + content[i].getName());
				}
			}
		}
	}

	/** Deletes the folder together with all of its content */
	private static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) { // listFiles returns null on error
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		// This runs after the children are removed, because File.delete fails on a non-empty
		// directory.
		folder.delete();
	}
}
