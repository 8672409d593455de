package com.dalnorel.dzxiyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The host's part of a run: starts what the app asks for, gives focus, idles the main looper, traps System.exit. */
class Host {
	/** The native stand-in that the build made; the server stand-in hands it out as the .so update. */
	static final File NATIVE = new File(System.getProperty("java.library.path"), "libcocos2dcpp.so");

	/**
	 * The manifest's versionName. Serving it as the newest means no update is offered.
	 */
	static String appVersion() throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		return RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(name, 0).versionName;
	}

	/** Launches the manifest's launcher activity and builds the splash that it starts, not yet focused. */
	static ActivityController<UpdateApk> launch() {
		Robolectric.buildActivity(Start.class).setup();
		return started(UpdateApk.class);
	}

	/** The splash with window focus: its update check is under way. */
	static UpdateApk splash() {
		return launch().windowFocusChanged(true).get();
	}

	/** Splash, update check, then the game screen. */
	static Dzxiyou game() {
		splash();
		return follow(Dzxiyou.class);
	}

	/** Waits for the app to start an activity, then builds it from the intent it started. */
	static <T extends Activity> ActivityController<T> started(Class<T> expected) {
		// Taking the intent off the queue means each started activity is built once.
		Intent intent = idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The started activity, given window focus. */
	static <T extends Activity> T follow(Class<T> expected) {
		return started(expected).windowFocusChanged(true).get();
	}

	/** The dialog that the app shows next. */
	static AlertDialog dialog() {
		return idleUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() ? dialog : null;
		});
	}

	/** Asks until there is an answer, giving the app's own threads and timers time between. */
	static <T> T until(Supplier<T> answer) {
		// 200 tries 50 ms apart is about 10 s, plus the time the questions take.
		for (int i = 0; i < 200; i++) {
			T value = answer.get();
			if (value != null)
				return value;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("the app did not get there in 10 s");
	}

	/** The same, idling the main looper before each question. */
	static <T> T idleUntil(Supplier<T> answer) {
		return until(() -> {
			idle();
			return answer.get();
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app calls System.exit, and answers its status. */
	static int exit() {
		// Each try idles the main looper with exit trapped. A posted task that exits returns its
		// status; otherwise the answer is null and the loop tries again.
		return until(() -> exitStatus(() -> {
		}));
	}

	/**
	 * Thrown from checkExit, so System.exit unwinds back to exitStatus and the test JVM keeps
	 * running.
	 */
	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Runs the action and idles the main looper; answers the status that System.exit was called with, or null. */
	static Integer exitStatus(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
			idle();
			return null;
		} catch (RuntimeException e) {
			// The Exit may arrive wrapped in another RuntimeException, so the whole cause chain is
			// searched.
			for (Throwable cause = e; cause != null; cause = cause.getCause())
				if (cause instanceof Exit)
					return ((Exit) cause).status;
			throw e;
		} finally {
			// Removed on every path, so the trap never outlives the call.
			System.setSecurityManager(null);
		}
	}

	/** Runs the action with network calls on the main thread refused, as Android refuses them. */
	static void offlineMainThread(Runnable action) {
		Thread main = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkConnect(String host, int port) {
				// Only the calling thread is refused; the app's own threads may still connect.
				if (Thread.currentThread() == main)
					throw new SecurityException("network on the main thread");
			}
		});
		try {
			action.run();
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** What the app logged under the tag, one message a line. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** The native stand-in's log: what reached the game. */
	static List<String> gameCalls() {
		return logs("cocos2dcpp");
	}
}
