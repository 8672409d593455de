package com.dalnorel.dzxiyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnorel.dzxiyou.uc.R;

import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash screen's update paths, from the launcher as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateApkTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Gives the status that System.exit was called with, or -1 when the click did not end the app.
	 */
	private static int click(AlertDialog dialog, int button) {
		Integer status = Host.exitStatus(() -> dialog.getButton(button).performClick());
		return status == null ? -1 : status;
	}

	@Test
	public void noServerOrAnIncompleteReplyAlertsAndEnds() throws Exception {
		// No server is running yet, so the update check fails with the unstable-network alert.
		Host.splash();
		AlertDialog alert = Host.dialog();
		assertEquals("亲！您的网络不稳定,你检查网络连接", shadowOf(alert).getMessage());
		assertEquals(0, click(alert, AlertDialog.BUTTON_POSITIVE));
		alert.dismiss();

		// A null version leaves isversion out of the reply, and an incomplete reply gives the same
		// alert.
		GameServer.start(null, 2, null, null);
		Host.splash();
		assertEquals("亲！您的网络不稳定,你检查网络连接", shadowOf(Host.dialog()).getMessage());
	}

	@Test
	public void browserUpdateOpensTheServersUrlOrEnds() throws Exception {
		// Type 1 with a newer version offers an update that is opened in a browser.
		GameServer.start("9.9", 1, null, null);
		Host.splash();
		AlertDialog later = Host.dialog();
		assertEquals("软件更新", shadowOf(later).getTitle());
		assertEquals("当前版本:" + Host.appVersion() + ", 发现新版本:9.9, 是否更新?", shadowOf(later).getMessage());
		// Declining ends the app with status 0 and opens nothing.
		assertEquals(0, click(later, AlertDialog.BUTTON_NEGATIVE));
		assertNull(nextStarted());
		later.dismiss();

		Host.splash();
		// Accepting also ends with 0, but first opens the APK URL from the reply.
		assertEquals(0, click(Host.dialog(), AlertDialog.BUTTON_POSITIVE));
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://update.example/dzxiyou.apk", browser.getDataString());
	}

	@Test
	public void apkUpdateDownloadsWithProgressThenInstalls() throws Exception {
		// 300000 bytes, seeded so every run downloads the same content.
		byte[] apk = new byte[300000];
		new Random(7).nextBytes(apk);
		GameServer.start("9.9", 2, apk, null);
		File saved = new File(Environment.getExternalStorageDirectory(), "DownFile/dzxiyou.apk");
		// The first download announces 300000 bytes but sends only 200000. The app must treat the
		// short stream as a failure, alert, and keep no file.
		GameServer.dropDownloads(100000);
		Host.splash();
		Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog lost = Host.dialog();
		assertEquals("亲！您的网络不稳定,你检查网络连接", shadowOf(lost).getMessage());
		assertFalse(saved.exists());
		lost.dismiss();

		GameServer.dropDownloads(0);
		UpdateApk splash = Host.splash();
		Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The complete download ends the app with status 0 after starting the install.
		assertEquals(0, Host.exit());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar1).getVisibility());

		assertEquals(apk.length, ((ProgressBar) splash.findViewById(R.id.progressBar1)).getProgress());
		// 300000 / 1048576 = 0.286, so the text ends "(0.286M/0.286M)".
		String size = String.format("%.3fM", apk.length / 1048576.0);
		assertTrue(((TextView) splash.findViewById(R.id.textView1)).getText().toString().endsWith("(" + size + "/" + size + ")"));
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent points at the saved file with the APK MIME type.
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void soUpdateReplacesAStaleLibraryWithOneThatMatchesItsMd5ThenGoesStraightToTheGame() throws Exception {
		// Type 3 at the same version offers a native library update. The check publishes the MD5
		// of the library built for the tests.
		GameServer.start(Host.appVersion(), 3, null, Host.NATIVE);
		File so = new File(RuntimeEnvironment.getApplication().getFilesDir(), "libcocos2dcpp.so");
		Files.write(so.toPath(), new byte[] {1, 2, 3});
		Host.splash();
		AlertDialog update = Host.dialog();
		// The served .so becomes the stale 3-byte file, so the download no longer matches the MD5
		// from the check. The app must alert and delete the file.
		GameServer.start(Host.appVersion(), 3, null, so); // the download no longer matches the md5 that the check gave
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog tampered = Host.dialog();
		assertEquals("亲！您的网络不稳定,你检查网络连接", shadowOf(tampered).getMessage());
		assertFalse(so.exists());
		tampered.dismiss();

		GameServer.start(Host.appVersion(), 3, null, Host.NATIVE);
		Files.write(so.toPath(), new byte[] {1, 2, 3});
		Host.splash();
		update = Host.dialog();
		assertEquals("软件更新", shadowOf(update).getTitle());
		// Accepting a library update does not exit (-1); the app goes on to the game after
		// replacing the library.
		assertEquals(-1, click(update, AlertDialog.BUTTON_POSITIVE));
		Host.follow(Dzxiyou.class);
		assertArrayEquals(Files.readAllBytes(Host.NATIVE.toPath()), Files.readAllBytes(so.toPath()));

		// With the local library now equal to the served one, the next launch reaches the game
		// without a new dialog.
		Host.game();
		assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameVersionGoesStraightToTheGame() throws Exception {
		// A newer APK is served, but the version is the app's own, so no dialog may appear.
		GameServer.start(Host.appVersion(), 2, new byte[] {1}, null);
		// Any socket opened on the main thread throws here, so passing shows the check and its
		// network calls run off the main thread.
		Host.offlineMainThread(Host::game);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOnTheSplashAsksBeforeEnding() throws Exception {
		GameServer.start(Host.appVersion(), 0, null, null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Built without window focus, so the update check has not started yet.
		UpdateApk splash = Host.launch().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog ask = Host.dialog();
		assertEquals("确定要退出吗?", shadowOf(ask).getMessage());
		// Declining keeps the splash open without exiting.
		assertEquals(-1, click(ask, AlertDialog.BUTTON_NEGATIVE));
		assertFalse(splash.isFinishing());
		// Focus then starts the check, which leads on to the game.
		splash.onWindowFocusChanged(true);
		Host.follow(Dzxiyou.class);

		splash = Host.launch().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, click(Host.dialog(), AlertDialog.BUTTON_POSITIVE));
	}
}
