/*
 * Hosts the Cocos2d-x game view and adds two web overlays and a mobile game SDK for login, payment
 * and exit. The static block loads the native game library first. onCreate stacks the two web
 * containers over the GL view and checks the network; once it is up, ucSdkInit runs, its success
 * callback calls ucSdkLogin, and a login passes the session id to native code. Native code drives
 * the rest by posting numbered messages to m_handler, which reads its arguments from static
 * GameLogic fields and reaches the activity through the static _self.
 */
package com.dalnorel.dzxiyou;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.dalnorel.dzxiyou.uc.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class Dzxiyou extends Cocos2dxActivity {
	static {
		// Prefers a libcocos2dcpp.so in UpdateApk's private files directory and falls back to the
		// packaged cocos2dcpp library. UpdateApk._self must already exist when this class loads.
		String sofile = UpdateApk._self.getFilesDir().toString()+"/"+"libcocos2dcpp.so";
		File file = new File(sofile);
		if(file.exists())
			System.load(sofile);
		else
			System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Set in onCreate. Handler messages and SDK callbacks reach the activity through it.
	 */
	static Dzxiyou _self;
	/**
	 * Lets login code -600 retry only until the first success, since nothing in this class sets it
	 * back to false.
	 */
	static boolean loginSuccess = false;
	/**
	 * True while the small embedded web view is showing.
	 */
	Boolean hasopenWebView = false;
	/**
	 * True while the full-screen overlay exists.
	 */
	Boolean hasopenFullWebView = false;
	WebView m_webView;
	WebView m_fullWebView;
	LinearLayout m_topLayout;
	String m_fullUrl;
	LinearLayout m_fulltopLayout;
	ImageView m_imageView;
	FrameLayout m_webLayout;
	FrameLayout m_fullWebLayout;
	Button m_backButton;
	TextView m_text;
	/**
	 * Cleared on the first focus gain; nothing else in this class reads it.
	 */
	int isstart = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_self = this;
		
		//两个顶层
		m_webLayout = new FrameLayout(this);
		// Placeholder size only: openWebView replaces these params with GameLogic's x, y, w and h
		// before the web view is first shown.
		FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(800,600);
		this.addContentView(m_webLayout, webLayoutParams);
		m_fullWebLayout = new FrameLayout(this);
		m_fullWebLayout.setPadding(0, 0, 0, 0);
		// Added after m_webLayout, so the full-screen overlay draws above the small web view.
		this.addContentView(m_fullWebLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		checkNetwork();
		//更新server
		JniHelper.UpdateServerJson(UpdateApk._self.serverjsonstr);
	}
	/**
	 * With no network, shows a dialog instead of starting the SDK. "设置" opens system settings with
	 * request code 0, so onActivityResult calls this again on return, and "退出" ends the process.
	 * With a network, ucSdkInit runs.
	 */
	public void checkNetwork(){
		if (!APNUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							startActivityForResult(intent, 0);
						}
					});
			ab.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							System.exit(0);
						}
					});
			ab.show();
		}else{
			ucSdkInit();
		}
	}
	/**
	 * Built during activity construction, so it uses the main looper and every case runs on the UI
	 * thread. Codes: 0 toggles the small web view, 1 hides it, 2 opens GameLogic.fullurl full
	 * screen, 3 hides the loading text, 4 pastes clipboard text, 5–7 login, logout and pay, 8
	 * exit, 9 submits role data.
	 */
	public  Handler m_handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					_self.openWebView();
					break;
				case 1:
					_self.removeWebView();
					break;
				case 2:
					_self.openFullWebView(GameLogic.fullurl);
					break;
				case 3:
					if(m_text != null)
						m_text.setVisibility(View.GONE);
					break;
				case 4:
					// Sends the trimmed clipboard text to native code tagged with
					// GameLogic.clipFlag; an empty clipboard sends nothing.
					ClipboardManager cmb = (ClipboardManager)_self.getSystemService(Context.CLIPBOARD_SERVICE);
					if(cmb.hasText()){
						JniHelper.GoPaste(GameLogic.clipFlag,cmb.getText().toString().trim());
					}
					break;
				case 5:
					_self.ucSdkLogin();
					break;
				case 6:
					_self.ucSdkLogout();
					break;
				case 7:
					_self.ucSdkPay();
					break;
				case 8:
					_self.onExit();
					break;
				case 9:
					_self.ucSdkSubmitExtendData();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request an 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	// Wraps the GL surface view in a vertical layout
	public LinearLayout onCreateLayout(Cocos2dxGLSurfaceView surfaceView) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(surfaceView);
		return layout;
	}


	/**
	 * The URL is stored even when an overlay is already open, but it only loads when a new overlay
	 * is built. The overlay is a full-size web view with a close button and a loading label
	 * stacked over it.
	 */
	public void openFullWebView(String url){
		m_fullUrl = url;
		if(!_self.hasopenFullWebView){
			_self.runOnUiThread(new Runnable() {
				@SuppressLint("SetJavaScriptEnabled")
				@Override
				public void run() {
					_self.hasopenFullWebView = true;
					m_fullWebView = new WebView(_self);
					m_fullWebView.getSettings().setJavaScriptEnabled(true); // 设置支持javacsript脚本
					m_fullWebView.getSettings().setSupportZoom(true); // 支持缩放
					m_fullWebView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放装置
					m_fullWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
					m_fullWebView.loadUrl(m_fullUrl);
					m_fullWebView.setVisibility(View.VISIBLE);
					Log.i(m_fullUrl,"start");
					m_fullWebView.requestFocus();
					m_fullWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							// The two checks are independent: a URL containing "close" removes the
							// overlay, and any URL without "togame:" loads in this view. Returning
							// true keeps every navigation inside this client.
							if(url.indexOf("close") >= 0)
							{
								_self.removeFullWebView();
							}
							if(url.indexOf("togame:") < 0)
							{
								view.loadUrl(url);
							}
							return true;
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							Log.i(url,"success");
							m_text.setText("页面加载完成.");
							// The timer thread cannot touch views, so after 1000 ms it posts
							// message 3 and the UI thread hides the label.
							Timer timer = new Timer();
							TimerTask task = new TimerTask(){
								@Override
								public void run() {
									_self.m_handler.sendEmptyMessage(3);
									timer.cancel();
								}
								
							};
							timer.schedule(task, 1000);
							super.onPageFinished(view, url);
						}
					});

					// Created after the client is attached but before any page can finish, so
					// onPageFinished finds m_text set.
					m_text = new TextView(_self);
					m_text.setText("页面加载中...");
					m_backButton = new Button(_self);
					m_backButton.setBackgroundResource(R.drawable.close);
					LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					backButtonParams.gravity = Gravity.RIGHT;
					backButtonParams.rightMargin = 0;
					backButtonParams.topMargin = 0;
					m_backButton.setLayoutParams(backButtonParams);
					m_backButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							_self.removeFullWebView();
						}
					});
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					textParams.gravity = Gravity.CENTER;
					m_text.setLayoutParams(textParams);
					m_text.setTextSize(25);
					m_text.setTextColor(Color.BLUE);
					textParams.leftMargin = 60;
					textParams.rightMargin = 60;

					
					
					FrameLayout.LayoutParams fullWebViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					
					fullWebViewParams.gravity = Gravity.LEFT | Gravity.TOP;
					fullWebViewParams.topMargin = 0;
					m_fullWebView.setLayoutParams(fullWebViewParams);

					
					m_fulltopLayout = new LinearLayout(_self);
					m_fulltopLayout.setOrientation(LinearLayout.VERTICAL);
					m_fulltopLayout.addView(m_backButton);
					m_fulltopLayout.addView(m_text);
					m_fullWebLayout.addView(m_fullWebView);
					m_fullWebLayout.addView(m_fulltopLayout);
				}
			});
		}
	}
	/**
	 * Acts as a toggle: an open view is hidden. A view that already exists is only shown again;
	 * otherwise it is built once on the UI thread.
	 */
	public void openWebView(){
		if(_self.hasopenWebView){
			_self.removeWebView();
		}else{
			Log.v("TestJacky", "openWebView");
			if(m_webView != null){
				_self.m_webLayout.setVisibility(View.VISIBLE);
				_self.hasopenWebView = true;
			}else{
				
				_self.runOnUiThread(new Runnable() {
					@SuppressLint("SetJavaScriptEnabled")
					@Override
					public void run() {
						_self.hasopenWebView = true;

						// Places the web container at pixel position GameLogic.x, GameLogic.y with
						// size GameLogic.w by GameLogic.h. For example, 100, 50, 400, 300 puts a
						// 400×300 box 100 px from the left and 50 px from the top.
						FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(GameLogic.w,GameLogic.h);
						webLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
						webLayoutParams.topMargin = GameLogic.y;
						webLayoutParams.leftMargin = GameLogic.x;
						_self.m_webLayout.setLayoutParams(webLayoutParams);
						m_webView = new WebView(_self);
						m_webView.getSettings().setJavaScriptEnabled(true); // 设置支持javacsript脚本
						m_webView.getSettings().setSupportZoom(false); // 关闭缩放
						m_webView.getSettings().setBuiltInZoomControls(false); // 禁用内置缩放装置
						m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
						m_webView.loadUrl(GameLogic.url);
						Log.i(GameLogic.url,"start");
						m_webView.requestFocus();
						m_webView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url)
							{
								// Ordinary links open in the full-screen overlay. A URL containing
								// "togame:" goes to native code instead and never loads.
								if(url.indexOf("togame:") < 0)
								{
									_self.openFullWebView(url);
								}
								else
								{
									JniHelper.WebUrlToCplusplus(url);
								}
								return true;
							}
							@Override
							public void onPageFinished(WebView view, String url) {

								Log.i(url,"success");
								super.onPageFinished(view, url);
							}
						});
						
						m_topLayout = new LinearLayout(_self);
						m_topLayout.setOrientation(LinearLayout.VERTICAL);
						m_topLayout.addView(m_webView);
						_self.m_webLayout.addView(m_topLayout);
					}
				});
			}
		}
	}
	
	/**
	 * Only hides the container and keeps m_webView, so the next openWebView shows the same page
	 * without rebuilding it.
	 */
	public void removeWebView(){
		if(_self.hasopenWebView){
			m_webLayout.setVisibility(View.GONE);
			_self.hasopenWebView= false;
		}
	}

	/**
	 * Unlike removeWebView, this removes and destroys the overlay and nulls it, so the next
	 * openFullWebView builds a new one.
	 */
	public void removeFullWebView(){
		if(_self.hasopenFullWebView){
			m_fullWebLayout.removeAllViews();
			m_fullWebView.destroy();
			m_fullWebView = null;
			_self.hasopenFullWebView = false;
		}
	}
	

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		if (hasFocus && (this.isstart == 1)) 
		{
			this.isstart = 0;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key triggers the SDK exit flow only once; other
		// keys go to Cocos2d-x.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			_self.onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void finishMain() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
		this.finish();
		}
		// Request code 0 is the settings screen launched by checkNetwork, so the network is
		// checked again on return.
		if(requestCode == 0){
		checkNetwork();
		}
	}
	
	 /*===============UC SDK 代码开始=========================*/
	
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		// Status -10 restarts SDK initialisation; on status 0 the order id, amount and pay method
		// are only printed.
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode == -10) {
				_self.ucSdkInit();
			}
			if (statuscode == 0) {
				if (orderInfo != null) {
					String orderId = orderInfo.getOrderId();
					float orderAmount = orderInfo.getOrderAmount();
					int payWay = orderInfo.getPayWay();
					String payWayName = orderInfo.getPayWayName();
					System.out.print(orderId + "," + orderAmount + "," + payWay + "," + payWayName);
				}
			}
		}
	};

	
	/**
	 * Registers the logout listener first, then initialises the SDK in landscape with the widget
	 * login UI. A failed listener registration is ignored and initialisation still goes ahead.
	 * Only init code 0 moves on to login.
	 */
	private void ucSdkInit() {
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String msg) {
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", s);
							// -10 re-initialises and -11 logs in again. 0 removes the float button
							// before showing login again, so a new one can be created after the
							// next success.
							if (statuscode == -10) {
								_self.ucSdkInit();
							}
							if (statuscode == -11) {
								_self.ucSdkLogin();
							}
							if (statuscode == 0) {
								_self.ucSdkDestroyFloatButton();
								_self.ucSdkLogin();
							}
						}
					});

		} catch (UCCallbackListenerNullException e1) {
		}
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(_self, UCLogLevel.DEBUG,
					UCSdkConfig.debugMode, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK",
									"UCGameSDK初始化接口返回数据 msg:" + msg + ",code:"
											+ code + ",debug:"
											+ UCSdkConfig.debugMode + "\n");
							switch (code) {
							case 0:
								_self.ucSdkLogin();
								break;
							default:
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Runs the login dialog on the UI thread.
	 */
	private void ucSdkLogin() {
		_self.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					UCGameSDK.defaultSDK().login(_self,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {

									Log.e("UCGameSDK",
											"UCGameSdk登录接口返回数据:code=" + code
													+ ",msg=" + msg);
									if (code == 0) {
										loginSuccess = true;
										// The SDK session id is stored in GameLogic and then sent
										// to native code on the GL thread, because native game
										// code must not be called from the UI thread. For example,
										// sid abc becomes {"sessionID":"abc"} under code 1107.
										GameLogic.sessionID = UCGameSDK.defaultSDK().getSid();
										_self.runOnGLThread(new Runnable() {
											public void run()
											{
												String json = "{\"sessionID\":\"" + GameLogic.sessionID + "\"}";
												JniHelper.UserLogin(1107, json);
											}
										});
										_self.ucSdkCreateFloatButton();
										_self.ucSdkShowFloatButton();
									}
									// -10 re-initialises the SDK. -600 retries login only if no
									// login has yet succeeded.
									if (code == -10) {
										_self.ucSdkInit();
									}
									if (code == -600
											&& !loginSuccess) {
										_self.ucSdkLogin();
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each float button helper posts its SDK call to the UI thread, so SDK callbacks on other
	 * threads can call it. Login success calls create and then show in that order.
	 */
	private void ucSdkCreateFloatButton() {
		_self.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//创建悬浮按钮
				try {
					UCGameSDK.defaultSDK().createFloatButton(_self,new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {
							Log.d("SelectServerActivity`floatButton Callback", "statusCode == "+statuscode+"  data == "+data);
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkShowFloatButton() {
		_self.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//悬浮按钮显示 
				try {
					UCGameSDK.defaultSDK().showFloatButton(_self, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkDestroyFloatButton() {
		_self.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//取消悬浮按钮 
				UCGameSDK.defaultSDK().destoryFloatButton(_self);
			}
		});
	}

	/**
	 * Sends the current GameLogic role and zone fields to the SDK as "loginGameRole" data. Any
	 * failure, including JSON errors, is printed and ignored.
	 */
	private void ucSdkSubmitExtendData() {
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", GameLogic.roleId);
			jsonExData.put("roleName", GameLogic.roleName);
			jsonExData.put("roleLevel", GameLogic.roleLevel);
			jsonExData.put("zoneId", GameLogic.zoneId);
			jsonExData.put("zoneName", GameLogic.zoneName);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",jsonExData);
			Log.d("USEERINFO",GameLogic.roleId+GameLogic.roleName+GameLogic.roleLevel+GameLogic.zoneId+GameLogic.zoneName);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the payment from GameLogic: caseid goes in as the custom info, uin as a decimal
	 * string for the role id, and money as the amount. The server id comes from UCSdkConfig and
	 * the callback goes to payResultListener.
	 */
	private void ucSdkPay() {
		PaymentInfo pInfo = new PaymentInfo();
		Log.i("ucSdkPay",String.format("%d-%d-%d", UCSdkConfig.serverId, GameLogic.uin, GameLogic.money));
		pInfo.setCustomInfo(String.valueOf(GameLogic.caseid));// 自定义信息
		pInfo.setServerId(UCSdkConfig.serverId);// 服务器id
		pInfo.setRoleId(String.valueOf(GameLogic.uin));//角色id
        pInfo.setRoleName(GameLogic.roleName);//角色名
		pInfo.setNotifyUrl("http://payment.example/pay/paybackLJ3.php");
		pInfo.setAmount(GameLogic.money);
		try {
			UCGameSDK.defaultSDK().pay(_self,pInfo,payResultListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached from the back key and message 8. The process ends only when the SDK callback returns
	 * code -702, after the float button is scheduled for removal; any other code leaves the game
	 * running.
	 */
	protected void onExit() {
		
		UCGameSDK.defaultSDK().exitSDK(_self, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				if (-703 != code && -702 == code) {
					Log.e("UCGameSDK", "退出SDK");
					_self.ucSdkDestroyFloatButton();
					System.exit(0);
				}
			}
		});
	}

	/*===============UC SDK 代码结束=========================*/
}
