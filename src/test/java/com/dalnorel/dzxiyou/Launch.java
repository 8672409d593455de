package com.dalnorel.dzxiyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app in its host (mvn -q test -Dtest=Launch). The server stand-in has no update waiting;
 * each screen is printed as it comes up, with the stand-ins' log lines, until the game has its session.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		// Log lines are printed as they are written, between the screens.
		ShadowLog.stream = System.out;
		// The same version as the app's, so no update is offered.
		GameServer.start(Host.appVersion(), 0, null, null);
		try {
			show(Host.splash());
			show(Host.follow(Dzxiyou.class));
			// The run ends only once the game has received UserLogin, or fails after 10 s.
			Host.idleUntil(() -> Host.gameCalls().stream().filter(call -> call.startsWith("UserLogin")).findAny().orElse(null));
			System.out.println("== the game has its session");
		} finally {
			// The server stops even on failure, so port 80 is freed.
			GameServer.stop();
		}
	}

	/**
	 * Prints the content's top-level views and any dialog that is showing.
	 */
	private static void show(Activity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		StringBuilder views = new StringBuilder();
		for (int i = 0; i < content.getChildCount(); i++)
			views.append(' ').append(content.getChildAt(i).getClass().getSimpleName());
		System.out.println("== screen: " + screen.getClass().getSimpleName() + ", views:" + views);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
	}
}
