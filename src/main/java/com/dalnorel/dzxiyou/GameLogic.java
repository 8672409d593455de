/*
 * Bridges game calls into the main activity Dzxiyou._self: most entry points copy their arguments
 * into public static fields and then post an empty message with a fixed code to its m_handler. The
 * codes are 0 to open a web view, 1 to close it, 2 for a full-screen web view, 4 to paste, 5 to
 * log in, 6 to log out, 8 to exit and 9 to report role data. In every entry point the static
 * fields are assigned before the message is posted. Charge works differently: it performs a
 * blocking HTTP POST, parses the JSON reply, and only on status 1 stores caseid and posts code 7.
 * copy writes to the system clipboard directly and posts nothing.
 */
package com.dalnorel.dzxiyou;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLogic {
	public static String url = null;
	public static int x = 0;
	public static int y = 0;
	public static int w = 0;
	public static int h = 0;
	public static int flag = 0;
	public static int clipFlag = 0;
	/**
	 * Stores the URL and the x, y, w and h values, logs them, then posts code 0; when
	 * Dzxiyou._self is null the values are still stored but no message is sent.
	 */
	public static void logicOpenWebView(String c_url,int c_x,int c_y,int c_w,int c_h){
		url = c_url;
		x = c_x;
		y = c_y;
		w = c_w;
		h = c_h;
		Log.i("logicOpenWebView",String.valueOf(url)+","+String.valueOf(x)+","+String.valueOf(y)+","+String.valueOf(w)+","+String.valueOf(h));
		if(Dzxiyou._self!=null)
			Dzxiyou._self.m_handler.sendEmptyMessage(0);
	}
	//全屏开启webview
	public static String fullurl;
	/**
	 * Stores the address in fullurl and posts code 2.
	 */
	public static void OpenFullWebView(String c_url)
	{
		fullurl = c_url;
		Dzxiyou._self.m_handler.sendEmptyMessage(2);
		
	}
	/**
	 * Records the close flag and posts code 1 only when the activity instance exists.
	 */
	public static void logicCloseWebView(int c_flag){
		flag = c_flag;
		if(Dzxiyou._self !=null)
			Dzxiyou._self.m_handler.sendEmptyMessage(1);
	}
	//复制
	public static void copy(String content) {
		// Uses the text-only android.text.ClipboardManager and stores the trimmed string, so "
		// abc \n" is copied as "abc".
		ClipboardManager cmb = (ClipboardManager) Dzxiyou._self.getSystemService(Context.CLIPBOARD_SERVICE); 
        cmb.setText(content.trim());
	}
	/**
	 * Does not read the clipboard here; it only records flag in clipFlag and posts code 4.
	 */
	public static void paste(int flag) {
		clipFlag = flag;
        Dzxiyou._self.m_handler.sendEmptyMessage(4);
	}
	//登录
	public static void Login() {
		Log.d("TAG", "login_by_lj_user");
		// Code 5 is posted only when an activity instance is present; otherwise the call only
		// logs.
		if(Dzxiyou._self != null)
		{
			Dzxiyou._self.m_handler.sendEmptyMessage(5);
		}
	}
	//退出登录
	public static void LoginOut() {
		Log.d("TAG", "LoginOutGame");
		// Code 6 is posted only when an activity instance is present; otherwise the call only
		// logs.
		if(Dzxiyou._self != null)
		{
			Dzxiyou._self.m_handler.sendEmptyMessage(6);
		}
	}

	public static int serverId;
	public static int money;
	public static int uin;
	//充值
	public static void Charge(int c_serverid,int c_money,int c_uin){
		// The request runs synchronously on the calling thread and can block for up to 3000 ms to
		// connect plus 3000 ms per socket read; nothing at all happens when Dzxiyou._self is null.
		Log.d("TAG","ChargeChargeChargeChargeCharge");
		if(Dzxiyou._self != null){
			serverId = c_serverid;
			money = c_money;
			uin = c_uin;
			String uriAPI = "http://pay.example/index.php?m=Pay&c=Pay&a=makeCase&ajax=1";
			HttpPost httpRequest = new HttpPost(uriAPI);
			List <NameValuePair> params = new ArrayList <NameValuePair>();
            params.add(new BasicNameValuePair("payid","11"));
            params.add(new BasicNameValuePair("money",String.valueOf(money)));
            params.add(new BasicNameValuePair("gameid","3"));
            params.add(new BasicNameValuePair("username",String.valueOf(uin)));
            params.add(new BasicNameValuePair("serverid",String.valueOf(serverId)));
			try {
				// Sends a UTF-8 form body of five fields, with the numbers converted by
				// String.valueOf, so money 30 becomes "30".
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);

				HttpResponse httpResponse = httpClient.execute(httpRequest);
				// Only a 200 response is read; any other status ends the call with no message
				// posted.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					if (strResult == null) {
						Log.i("strResult", strResult);
					} else {
                    try {
                    	JSONObject paycase = new JSONObject(strResult);
                    	// Expects {"status":1,"data":{"payData":{"caseid":...}}}; a missing key
                    	// throws JSONException, which is printed, and no message is posted.
                    	int status = paycase.getInt("status");
                    	if(status == 1)
                    	{
	                    	JSONObject data = paycase.getJSONObject("data");
	                    	JSONObject payData = data.getJSONObject("payData");
	                    	// caseid is assigned before code 7 is posted.
	                    	caseid = payData.getString("caseid");
	                    	Log.d("caseid======================================",caseid);
	                    	//通知主界面发起充值
	            			Dzxiyou._self.m_handler.sendEmptyMessage(7);
                        }
                    } catch (JSONException e) {
                    	e.printStackTrace();
                    }					
						
					}
					Log.i("strResult", strResult);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//上报角色信息
	public static String roleId;
	public static String roleName;
	public static String roleLevel;
	public static String zoneId;
	public static String zoneName;
	/**
	 * The parameters shadow the static fields, so each assignment names the class explicitly.
	 */
	public static void upData(String roleId,String roleName,String roleLevel,String zoneId,String zoneName){
		Log.d("TAG","upData");
		if(Dzxiyou._self != null){
			GameLogic.roleId = roleId;
			GameLogic.roleName = roleName;
			GameLogic.roleLevel = roleLevel;
			GameLogic.zoneId = zoneId;
			GameLogic.zoneName = zoneName;
			// All five role values are stored before code 9 goes out.
			Dzxiyou._self.m_handler.sendEmptyMessage(9);
		}

	}
	public static void Exit(){
		// Posts code 8.
		Dzxiyou._self.m_handler.sendEmptyMessage(8);
	}
	public static String caseid;
	public static String uid;
	public static String sessionID;
	public static String gameSever;
	public static int channelID;
}
