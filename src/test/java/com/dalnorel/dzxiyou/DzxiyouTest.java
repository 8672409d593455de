package com.dalnorel.dzxiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.uc.gamesdk.UCGameSDK;

import gameserver.GameServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game screen's jobs; the GameLogic calls are made here as the game's native half makes them. */
@RunWith(RobolectricTestRunner.class)
public class DzxiyouTest {
	/**
	 * The call the native side logs once a sign-in succeeds; with session id "abc" it reads
	 * UserLogin(1107, {"sessionID":"abc"}).
	 */
	private static final String GAME_LOGIN = "UserLogin(1107, {\"sessionID\":\"%s\"})";

	@Before
	public void startServer() throws Exception {
		GameServer.start(Host.appVersion(), 0, null, null);
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	private static String sid() {
		return UCGameSDK.defaultSDK().getSid();
	}

	private static List<String> sdk() {
		return Host.logs("UCGameSDK");
	}

	@Test
	public void launchFromStartReachesTheGameSignedIn() throws Exception {
		Dzxiyou game = Host.game();
		assertSame(game, Dzxiyou._self);
		List<String> calls = Host.gameCalls();
		assertTrue(calls.contains(String.format(GAME_LOGIN, sid())));
		String reply = UpdateApk._self.serverjsonstr;
		// The splash keeps the raw update-check reply, whose isversion is the app's own version
		// here. The same string is handed on to the game unchanged as UpdateServerJson.
		assertEquals(Host.appVersion(), new JSONObject(reply).getString("isversion"));
		assertTrue(calls.contains("UpdateServerJson(" + reply + ")"));
		assertTrue(sdk().contains("createFloatButton"));
		// The float button is created, then shown at x 100, y 50.
		assertTrue(sdk().contains("showFloatButton(100.0, 50.0, true)"));
	}

	@Test
	public void withoutANetworkItAsksForTheSettingsOrEndsAndSignsInOnceBackOnline() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after both rounds.
		NetworkInfo online = network.getActiveNetworkInfo();
		Dzxiyou game = null;
		Intent settings = null;
		// Two rounds, each from a fresh splash with no network. The negative button must end the
		// app with status 0. The positive button must open the system settings; there the status
		// is null and goes unchecked.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			Host.splash();
			shadowOf(network).setActiveNetworkInfo(null);
			game = Host.follow(Dzxiyou.class);
			AlertDialog ask = Host.dialog();
			assertEquals("网络未连接,请设置网络", shadowOf(ask).getMessage());
			// exitStatus traps System.exit; the status is null when the click does not exit.
			Integer status = Host.exitStatus(() -> ask.getButton(button).performClick());
			if (button == AlertDialog.BUTTON_POSITIVE)
				settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			else
				assertEquals(0, (int) status);
			ask.dismiss();
		}
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
		// The SDK is never initialised while there is no network, so no sign-in can start.
		assertFalse(sdk().stream().anyMatch(line -> line.startsWith("initSDK")));

		shadowOf(network).setActiveNetworkInfo(online);
		// Coming back from the settings screen, with the network restored and result canceled, is
		// enough for the game to go on and sign in. Here game is the instance from the positive
		// round, the last one.
		shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
		Host.idle();
		assertTrue(Host.gameCalls().contains(String.format(GAME_LOGIN, sid())));
	}

	@Test
	public void smallWebViewOpensTogglesClosesAndRoutesLinks() {
		Dzxiyou game = Host.game();
		GameLogic.logicOpenWebView("http://pay.example/notice", 10, 20, 300, 200);
		Host.idle();
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) game.m_webLayout.getLayoutParams();
		// The four numbers of the call become left margin, top margin, width and height, in that
		// order.
		assertEquals("10,20,300,200", place.leftMargin + "," + place.topMargin + "," + place.width + "," + place.height);
		assertEquals("http://pay.example/notice", shadowOf(game.m_webView).getLastLoadedUrl());
		int[] visibility = new int[4];
		visibility[0] = game.m_webLayout.getVisibility();
		// Opening again with the same URL toggles the view. The second call hides it and the third
		// shows it again, which gives VISIBLE, GONE, VISIBLE before the close.
		for (int i = 1; i < 3; i++) {
			GameLogic.logicOpenWebView("http://pay.example/notice", 10, 20, 300, 200);
			Host.idle();
			visibility[i] = game.m_webLayout.getVisibility();
		}
		GameLogic.logicCloseWebView(0);
		Host.idle();
		visibility[3] = game.m_webLayout.getVisibility();
		assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
				List.of(visibility[0], visibility[1], visibility[2], visibility[3]));

		WebViewClient links = shadowOf(game.m_webView).getWebViewClient();
		// A togame: link is handed whole to the game as WebUrlToCplusplus and opens no full web
		// view.
		links.shouldOverrideUrlLoading(game.m_webView, "togame:shop");
		assertTrue(Host.gameCalls().contains("WebUrlToCplusplus(togame:shop)"));
		assertNull(game.m_fullWebView);
		// Any other link opens the full web view on that URL.
		links.shouldOverrideUrlLoading(game.m_webView, "http://pay.example/news");
		assertEquals("http://pay.example/news", shadowOf(game.m_fullWebView).getLastLoadedUrl());
	}

	@Test
	public void fullWebViewLoadsShowsProgressAndCloses() {
		Dzxiyou game = Host.game();
		GameLogic.OpenFullWebView("http://pay.example/help");
		Host.idle();
		WebView page = game.m_fullWebView;
		assertEquals("http://pay.example/help", shadowOf(page).getLastLoadedUrl());
		// The progress text reads "loading" while the page loads and "finished" after
		// onPageFinished.
		assertEquals("页面加载中...", game.m_text.getText().toString());
		WebViewClient links = shadowOf(page).getWebViewClient();
		links.onPageFinished(page, "http://pay.example/help");
		assertEquals("页面加载完成.", game.m_text.getText().toString());
		// The text is hidden later, not at once, so this polls with the looper idled for up to 10
		// s.
		Host.idleUntil(() -> game.m_text.getVisibility() == View.GONE ? true : null);

		// An ordinary link loads in the same full web view rather than making a new one.
		links.shouldOverrideUrlLoading(page, "http://pay.example/faq");
		assertEquals("http://pay.example/faq", shadowOf(page).getLastLoadedUrl());
		assertSame(page, game.m_fullWebView);
		// This close link removes the view: the field becomes null and the layout is emptied.
		links.shouldOverrideUrlLoading(page, "http://pay.example/close");
		assertNull(game.m_fullWebView);
		assertEquals(0, game.m_fullWebLayout.getChildCount());

		GameLogic.OpenFullWebView("http://pay.example/help");
		Host.idle();
		// Reopening fills the layout again with two children. The first child of the top layout
		// then acts as a close button.
		assertEquals(2, game.m_fullWebLayout.getChildCount());
		game.m_fulltopLayout.getChildAt(0).performClick();
		assertNull(game.m_fullWebView);
		assertEquals(0, game.m_fullWebLayout.getChildCount());
	}

	@Test
	public void clipboardCopiesTrimmedAndPastesToTheGame() {
		Dzxiyou game = Host.game();
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.clearPrimaryClip();
		// With an empty clipboard, paste sends nothing to the game.
		GameLogic.paste(4);
		Host.idle();
		assertFalse(Host.gameCalls().stream().anyMatch(call -> call.startsWith("GoPaste")));

		// Copy trims leading and trailing whitespace, newline included, before storing the text.
		GameLogic.copy("  gift-code 8848 \n");
		assertEquals("gift-code 8848", clipboard.getText().toString());
		// Paste hands its number back to the game with the text: GoPaste(3, gift-code 8848).
		GameLogic.paste(3);
		Host.idle();
		assertTrue(Host.gameCalls().contains("GoPaste(3, gift-code 8848)"));
	}

	@Test
	public void loginAgainAndLogoutHandOnNewSessions() {
		Host.game();
		String first = sid();
		// Signing in again replaces the session id and sends the game a new UserLogin with it.
		GameLogic.Login();
		Host.idle();
		String second = sid();
		assertNotEquals(first, second);
		assertTrue(Host.gameCalls().contains(String.format(GAME_LOGIN, second)));

		// Logout removes the float button, and the game is signed in again under yet another
		// session id.
		GameLogic.LoginOut();
		Host.idle();
		assertTrue(sdk().contains("destoryFloatButton"));
		assertNotEquals(second, sid());
		assertTrue(Host.gameCalls().contains(String.format(GAME_LOGIN, sid())));
	}

	@Test
	public void chargeMakesACaseAndPaysIt() {
		Host.game();
		// Stores the role, here name Wukong, for later calls such as pay.
		GameLogic.upData("77", "Wukong", "12", "3", "Huaguo");
		GameLogic.Charge(3, 600, 4242);
		Host.idle();
		// The case request to the server carries money 600, username 4242 and gameid 3. The
		// server's case counter is static and is never reset between tests, so the case id it
		// returns, counter-4242, varies from run to run.
		assertTrue(Host.logs("GameServer").contains("makeCase {gameid=3, money=600, payid=11, serverid=3, username=4242}"));
		assertTrue(sdk().contains("pay(PaymentInfo{customInfo=" + GameLogic.caseid + ", serverId=0, roleId=4242, roleName=Wukong, "
				+ "amount=600.0, notifyUrl=http://payment.example/pay/paybackLJ3.php}) unpaid"));
	}

	@Test
	public void chargeWithoutACaseStartsNoPay() {
		Host.game();
		// Money 0 is refused by the server, status 0, so no case id comes back.
		GameLogic.Charge(3, 0, 4242);
		Host.idle();
		assertTrue(Host.logs("GameServer").stream().anyMatch(line -> line.startsWith("makeCase")));
		GameServer.stop();
		// With the server stopped the case request fails too. The check that follows covers both
		// charges: neither one reached pay.
		GameLogic.Charge(3, 600, 4242);
		Host.idle();
		assertFalse(sdk().stream().anyMatch(line -> line.startsWith("pay(")));
	}

	@Test
	public void roleDataGoesToTheSdk() {
		Host.game();
		GameLogic.upData("77", "Wukong", "12", "3", "Huaguo");
		Host.idle();
		// The five upData arguments map in order to roleId, roleName, roleLevel, zoneId and
		// zoneName, submitted as loginGameRole.
		assertTrue(sdk().contains("submitExtendData(loginGameRole, "
				+ "{\"roleId\":\"77\",\"roleName\":\"Wukong\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"Huaguo\"})"));
	}

	@Test
	public void backKeyOrExitLeavesThroughTheSdk() {
		Dzxiyou game = Host.game();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertEquals(0, (int) Host.exitStatus(() -> game.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(sdk().contains("destoryFloatButton"));
		assertEquals(0, (int) Host.exitStatus(GameLogic::Exit));
		// One exitSDK from the back key and one from GameLogic.Exit.
		assertEquals(2, sdk().stream().filter(line -> line.startsWith("exitSDK")).count());
	}
}
