/*
 * Checks how KanjiEngine decides whether its expansion files are on storage, and when it opens
 * GoogleDownloaderActivity. Each test sets the expected versions and sizes with googleStore and
 * writes files of chosen lengths into the OBB folder. Each file is named kind.version.package.obb.
 * Each test then looks at the intents the engine started.
 */
package com.nortenex.KanjiEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.nortenex.KanjiEngine.ExpansionDownloader.GoogleDownloader;
import com.nortenex.KanjiEngine.ExpansionDownloader.GoogleDownloaderActivity;
import com.telvator.macbwgoogfull.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleDownloaderTest {

	private static final String PACKAGE = "com.telvator.macbwgoogfull";

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	@Test
	public void missingFilesOpenTheDownloadScreenOnceAndItEndsUnlicensed() {
		// With a patch size of 0 the main file alone is enough, as deliveredMainFileOpensNoScreen
		// shows; here not even that file is written.
		googleStore(0);
		KanjiEngine engine = Launch.start();
		Intent download = downloadScreen(engine);
		// A second pass through pause and resume must not open the screen again: the first intent
		// was already taken, so a fresh look finds none.
		Launch.controller().pause().stop().restart().resume();
		Launch.idle();
		assertEquals(null, downloadScreen(engine));

		// The screen is built from the captured intent and idled so it can run its checks; it must
		// end by showing the failed-unlicensed status text.
		Activity screen = Robolectric.buildActivity(GoogleDownloaderActivity.class, download).setup().get();
		Launch.idle();
		TextView status = (TextView) screen.findViewById(R.id.statusText);
		assertEquals(screen.getString(R.string.state_failed_unlicensed), status.getText().toString());
	}

	@Test
	public void deliveredMainFileOpensNoScreen() throws Exception {
		File obb = googleStore(0);
		write(obb, "main.1", 5);
		assertEquals(null, downloadScreen(Launch.start()));
	}

	@Test
	public void patchFileIsLookedForUnderItsPatchName() throws Exception {
		File obb = googleStore(3);
		write(obb, "main.1", 5);
		write(obb, "patch.2", 3);
		assertEquals(null, downloadScreen(Launch.start()));
	}

	@Test
	public void aFileCountsOnlyUnderItsNameWithItsExactSize() throws Exception {
		File obb = googleStore(3);
		KanjiEngine engine = Launch.start();
		GoogleDownloader downloader = GoogleDownloader.sharedInstance();
		write(obb, "main.1", 5);
		// main.2 has the patch's version but the main name, so it does not count. patch.2 of 4
		// bytes fails the size check, while 3 bytes passes. Growing main.1 to 6 bytes then fails
		// the check again.
		write(obb, "main.2", 3);
		assertFalse(downloader.expansionFilesDelivered(engine));
		write(obb, "patch.2", 4);
		assertFalse(downloader.expansionFilesDelivered(engine));
		write(obb, "patch.2", 3);
		assertTrue(downloader.expansionFilesDelivered(engine));
		write(obb, "main.1", 6);
		assertFalse(downloader.expansionFilesDelivered(engine));
	}

	/**
	 * Google store, main file 1 of 5 bytes, patch file 2 of the size given; mounted storage,
	 * whose empty OBB folder it returns.
	 */
	private static File googleStore(long patchSize) {
		// Properties set after loading the assets override what the assets supplied for these
		// keys.
		KanjiProperies.initializeWithAssets(RuntimeEnvironment.getApplication().getAssets());
		KanjiProperies.properties.setProperty("app_store", "google");
		KanjiProperies.properties.setProperty("main_obb_version", "1");
		KanjiProperies.properties.setProperty("main_obb_size", "5");
		KanjiProperies.properties.setProperty("patch_obb_version", "2");
		KanjiProperies.properties.setProperty("patch_obb_size", String.valueOf(patchSize));
		// Storage must report mounted and have an external dir, or the OBB folder cannot be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.addExternalDir("sd");
		File obb = RuntimeEnvironment.getApplication().getObbDir();
		obb.mkdirs();
		// Emptying the folder makes each test start with no expansion files, whatever an earlier
		// test wrote.
		for (File file : obb.listFiles()) {
			file.delete();
		}
		return obb;
	}

	private static void write(File obb, String name, long size) throws Exception {
		// The name follows the pattern checked for, for example
		// main.1.com.telvator.macbwgoogfull.obb.
		RandomAccessFile file = new RandomAccessFile(new File(obb, name + "." + PACKAGE + ".obb"), "rw");
		// setLength gives the file exactly that many bytes without writing any content, which is
		// all the size check reads.
		file.setLength(size);
		file.close();
	}

	/** The download screen's intent among those the engine started since the last look. */
	private static Intent downloadScreen(Activity engine) {
		Intent found = null;
		Intent next;
		// Drains every started intent. The inner assertion fails if the download screen was
		// started twice in one batch.
		while ((next = shadowOf(engine).getNextStartedActivity()) != null) {
			if (GoogleDownloaderActivity.class.getName().equals(next.getComponent().getClassName())) {
				assertEquals(null, found);
				found = next;
			}
		}
		return found;
	}
}
