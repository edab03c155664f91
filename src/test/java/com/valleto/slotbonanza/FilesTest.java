/*
 * Tests the game's file work inside a temporary folder. ImageSaver must copy only a real image
 * into the public Pictures directory and ask the media scanner to index it. AssyncUnzip must
 * unpack a theme archive and move its adventure_easter folder beside the theme. A missing archive
 * must leave installed files alone and report 0 percent, and entries whose path climbs out of the
 * target folder must be skipped. zip builds archives in which each file entry holds its own name
 * as content.
 */
package com.valleto.slotbonanza;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.valleto.slotbonanza.utils.ImageSaver;
import com.valleto.slotbonanza.utils.UUIDManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

public class FilesTest extends GameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void screenshotIsSavedToPicturesAndScanned() throws Exception {
		startPlay();
		// Decoding data that is not an image now fails, so the text file below is rejected and
		// only the PNG is saved.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ImageSaver.saveImage(folder.newFile("notes.txt").getPath());
		ImageSaver.saveImage(writeImage(folder.newFile("screen.png")).getPath());

		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		// yyyyMMdd and HHmmssSSS from Tools.currentTimeStamp give the 8 and 9 digits that follow
		// the install's identifier.
		assertTrue(saved[0].getName().matches("screenshot_" + UUIDManager.getDeviceIdentifier() + "_\\d{8}_\\d{9}\\.jpg"));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The scan request is expected to be the last broadcast sent.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void themeIsUnpackedWithTheEasterMapMovedBesideIt() throws Exception {
		startPlay();
		String writable = folder.getRoot() + "/";
		new File(writable + "themeAssets_hd").mkdirs();
		File zip = zip("v2/", "v2/reels.png", "v2/adventure_easter/", "v2/adventure_easter/map.png");
		String location = writable + "themeAssets_hd/adventure_world/";
		new File(location + "v1").mkdirs();

		// The values are, in order, the archive, the theme folder, the theme tag, the writable
		// root, the resolution suffix and the version folder, all built above.
		new AssyncUnzip().execute(zip.getPath(), location, "adventure_world", writable, "_hd", "v2");
		Start.settle();
		assertTrue(new File(location + "v2/reels.png").isFile());
		// The archive's adventure_easter folder ends up as a sibling theme under themeAssets_hd,
		// not inside the version folder.
		assertTrue(new File(writable + "themeAssets_hd/adventure_easter/map.png").isFile());
		assertFalse(new File(location + "v2/adventure_easter").exists());
		assertThat(gameLog(), containsString("Tools.upgradeDownloadProgress(adventure_world, 100)"));
	}

	@Test
	public void unzipThatFailsKeepsTheInstalledThemeAndReportsNoProgress() throws Exception {
		startPlay();
		String writable = folder.getRoot() + "/";
		File easterMap = new File(writable + "themeAssets_hd/adventure_easter/map.png");
		easterMap.getParentFile().mkdirs();
		easterMap.createNewFile();

		// The archive path does not exist, so the unpack fails before anything installed is
		// changed.
		new AssyncUnzip().execute(writable + "missing.zip", writable + "themeAssets_hd/adventure_world/",
				"adventure_world", writable, "_hd", "v2");
		Start.settle();
		assertTrue(easterMap.isFile());
		assertThat(gameLog(), containsString("Tools.upgradeDownloadProgress(adventure_world, 0)"));
	}

	@Test
	public void unzipSkipsEntriesThatPointOutsideTheirFolder() throws Exception {
		startPlay();
		String location = folder.getRoot() + "/themes/classic/";
		// From themes/classic/, ../../escaped.txt would land in the temporary folder's root, which
		// is where the last assertion looks.
		new AssyncUnzip().execute(zip("../../escaped.txt", "reels.png").getPath(), location, "classic",
				folder.getRoot() + "/", "", "v1");
		Start.settle();
		assertTrue(new File(location + "reels.png").isFile());
		assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
	}

	private File zip(String... entries) throws Exception {
		File zip = folder.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Directory entries end in "/" and get no content.
				if (!entry.endsWith("/")) {
					out.write(entry.getBytes("UTF-8"));
				}
			}
		}
		return zip;
	}
}
