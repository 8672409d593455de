// Stand-in for the UC game SDK (sign-in and billing service), not the real SDK: see README.
// It signs in with a fresh session id, answers every pay as unpaid unless a test's own call set it to pay,
// and logs each call with what it was handed under the tag UCGameSDK.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final int UNPAID = -500;
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK SDK = new UCGameSDK();
	private static boolean payApproved = false;
	private boolean initialised;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	/** For a test's own call only: pay answers 0 with an order instead of unpaid. */
	public static void setPayApproved(boolean approved) {
		payApproved = approved;
	}

	private static void require(Object listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "setLogoutNotifyListener");
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation(" + orientation + ")");
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch(" + type + ")");
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "initSDK(" + level + ", " + debugMode + ", " + info + ")");
		initialised = true;
		listener.callback(0, "initialised");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		if (!initialised) {
			Log.i(TAG, "login before initSDK");
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login: sid " + sid);
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		require(logoutListener);
		Log.i(TAG, "logout: sid " + sid);
		sid = null;
		logoutListener.callback(0, "logged out");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		require(listener);
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton(" + x + ", " + y + ", " + visible + ")");
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData(" + type + ", " + data + ")");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "pay(" + info + ") " + (payApproved ? "paid" : "unpaid"));
		if (payApproved)
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 0, "stand-in"));
		else
			listener.callback(UNPAID, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK: the player leaves");
		listener.callback(-702, "exit");
	}
}
