/*
 * Runs the splash screen that checks for updates before starting the game activity Dzxiyou. On the
 * first window focus, a timer thread posts the local version to a server and stores the reply in
 * fields, then hands the result to a main-thread Handler as message 4. The Handler decides whether
 * an update is needed. Type 3 compares the MD5 of libcocos2dcpp.so; other types compare version
 * strings. Depending on the result, the Handler either asks the user to update or launches the
 * game after one second. Downloads run on their own thread and report through the same Handler: 0
 * sets the bar maximum, 1 reports progress, 2 means finished and 5 shows a network error dialog
 * that exits.
 */
package com.dalnorel.dzxiyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnorel.dzxiyou.uc.R;

import dzwf.update.apps.HttpConnect;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApk extends Activity{
	
	private URLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	private ProgressBar progressBar;
	/**
	 * Taken from the connection's content length on the download thread and read by the Handler
	 * for messages 0 and 1.
	 */
	private int FileLength;//文件的大小
	/**
	 * Running total of bytes written in downLoadFile; it starts at 0 for each instance.
	 */
	private int DownedFileLength;	//已下载文件的大小
	private TextView textView;
	private ProgressDialog pBar;
	private String newVersion;
	private String nowVersion;
	private String packageName;
	private String oss = "androin";
	static String checkuri = "http://update.example/cfg";
	/**
	 * Set to 1 while the exit dialog is open; the download loop keeps spinning without reading
	 * until it returns to 0.
	 */
	private int sleepflag = 0;
	private String updateUrl;
	static String channel = "kaifa";
	/**
	 * Set in onCreate and used by the Handler and the timer task to reach this activity.
	 */
	static UpdateApk _self = null;
	private String patchUrl;
	private String md5sign;
	/**
	 * Full text of the last version-check response.
	 */
	public  String serverjsonstr;
	/**
	 * Read from the server reply: 0 means no update, 1 opens a browser, 2 downloads an APK, and 3
	 * downloads the native library patch.
	 */
	private int updatetype;
	String DirSourceFile;
	String packname;
	String savePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_self = this;
		_self.setContentView(R.layout.splashscreen);
	}
	/**
	 * Guards the check so it is scheduled only on the first focus gain, not on every refocus.
	 */
	int isstart = 1;
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) { 
		if(hasFocus && isstart == 1)
		{
			isstart = 0;
			// The task runs yesOrNoUpdateApk on the timer thread, keeping the network call off the
			// UI thread, and passes 0 or -1 to the Handler as arg1 of message 4.
			Timer timer = new Timer(); 
			TimerTask task = new TimerTask() {            
				public void run() {
					Message message = new Message();      
					message.what = 4;      
					message.arg1 = yesOrNoUpdateApk();
					handler.sendMessage(message); 
					timer.cancel();
				}};
				timer.schedule(task, 1000);
		}
	}
	
	/**
	 * System.exit(0) ends the whole process, so it runs last, after this activity and any
	 * still-open Start activity are finished.
	 */
	public void finishMain()
	{
		finish();
		if(Start._self != null)
			if(!Start._self.isFinishing())
		{
			Start._self.finish();
		}
		System.exit(0);
	}
	
	public void MainHasLoad()
	{
	
	}
	
	/**
	 * Every key event is consumed by returning true; only a first, non-repeated back press opens
	 * the exit confirmation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(isFinishing())
			return true;
	  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		  sleepflag = 1;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			// Returning true swallows keys inside the dialog, so only its buttons can close it.
			builder.setTitle("提示").setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishMain();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Clearing the flag lets a paused download continue reading.
					sleepflag = 0;
				}
			});
			dialog = builder.create();
			dialog.show();
	}
	return true;
}
	AlertDialog dialog;
	
	@Override
	public void onPause(){
		super.onPause();
		try{
		// The dialog field is assigned only in onKeyDown, so it stays null until back has been
		// pressed.
		if(dialog!=null){
			dialog.dismiss();
		}
	}catch(Exception e){}
	}
	/**
	 * Created as a field of the activity, so handleMessage runs on the UI thread, which is where
	 * all view updates from the download thread end up.
	 */
	private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(Thread.currentThread().isInterrupted())
					return ;
				switch (msg.what) {
				case 5:
					_self.alertNetWorkError();
					break;
				case 4:
					int flag = msg.arg1;
					{
						boolean downloadflag = false;
						// A flag of -1 does nothing here, because goToCheckNewVersion has already
						// posted message 5 for the error dialog.
						if(flag == 0)
						{
							//判断是否要下载---------------------
							if (updatetype > 0)
							{
								if(updatetype == 3)// patch文件下载
								{
									// An empty patchUrl means no patch; otherwise a download
									// happens when the library is missing or its hash differs from
									// md5sign.
									if(!patchUrl.equals(""))
									{
										//判断是否存在, 存在时校验md5
										String sofile = getFilesDir()+"/"+"libcocos2dcpp.so";
										File file = new File(sofile);
										if (file.exists())
										{
											if(!md5sign.equals(getFileMD5(file)))
												downloadflag = true;
										}
										else 
											downloadflag = true;
										
									}
								}
								else if(!newVersion.equals(nowVersion))
								{
									downloadflag = true;
								}
								
								if (downloadflag == true)
								{
									// Switches to the update layout and keeps the bar hidden until
									// the user accepts.
									_self.setContentView(R.layout.updatelayout);
									progressBar = findViewById(R.id.progressBar1);
									progressBar.setVisibility(View.INVISIBLE);
									textView = findViewById(R.id.textView1);
									doNewVersionUpdate(nowVersion,newVersion);
								}
							}
							
							// Without a download, Dzxiyou starts after a 1000 ms timer and this
							// activity finishes.
							if(downloadflag == false)
							{
								//进入游戏-----------------------
								Timer timer = new Timer(); 
								TimerTask task = new TimerTask() {            
									public void run() {
										Intent intent = new Intent(UpdateApk.this,
												Dzxiyou.class); 
										startActivity(intent);
										UpdateApk._self.finish();
										timer.cancel();
								}};
								timer.schedule(task, 1000);
							}
						}
					}
					break;
				case 0:
					// The maximum is set from message 0 before any message 1 progress arrives.
					progressBar.setMax(FileLength);
					break;
				case 1:
					progressBar.setProgress(DownedFileLength);
					// Bytes are shown as megabytes to three decimals, so 3145728 bytes becomes
					// 3145728 / 1048576.0 = "3.000".
					String FileLengthresult = String.format("%.3f", FileLength/1048576.0);
					String DownedFileLengthresult = String.format("%.3f", DownedFileLength/1048576.0);
					textView.setText("我们正在努力的为您更新版本! 请稍等 .(" + DownedFileLengthresult + "M/"+ FileLengthresult + "M)");
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
					// Opens the package installer on the downloaded APK by file URI, then ends the
					// process.
					if(updatetype == 2)
					{
						String filename = "/DownFile/dzxiyou.apk";
						String name=Environment.getExternalStorageDirectory() + filename;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(name)), "application/vnd.android.package-archive");
						startActivity(intent);
						finishMain();
					}
					// The patch was written straight into the files directory, so the game starts
					// right away.
					if(updatetype == 3)
					{
						Intent intent = new Intent(UpdateApk.this,
								Dzxiyou.class); 
						startActivity(intent);
						_self.finish();
					}
					
					break;
				}
			}
		
	};
	
	/**
	 * The key listener blocks back, so the only way out is the button, which exits the app.
	 */
	private void alertNetWorkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("标题")
		.setMessage("亲！您的网络不稳定,你检查网络连接")
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		})
		.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finishMain();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * packageName is set first because getVerName reads it. The result is -1 only when the check
	 * yields "Error" and 0 otherwise.
	 */
	private int yesOrNoUpdateApk() {
		int returnType = 0;
		// 获得安装包名
		packageName = getPackageName();
		// 获得当前客户端版本字符串
		nowVersion = getVerName(this);
		// 获得服务器端版本字符串和升级类型和下载地址
		newVersion = goToCheckNewVersion();
		if(newVersion.equals("Error"))
			returnType = -1;
		else if(updatetype == 0)
		{
			returnType = 0;
		}
	
		return returnType;
	}
	
	/**
	 * Declining exits the app, and keys are swallowed, so the user must pick one of the two
	 * buttons.
	 */
	private void doNewVersionUpdate(String nowVersion,String newVersion) {// 更新
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(nowVersion);
		sb.append(", 发现新版本:");
		sb.append(newVersion);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(this)
			.setTitle("软件更新")
			.setMessage(sb.toString())
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					return true;
				}
			})
			.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startUpdateApk();
					}
			})
			.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finishMain();
					}
				})
			.create();// 创建
		dialog.show();// 显示

	}

	/**
	 * Type 0 does nothing, type 1 opens updateUrl and exits, and types 2 and 3 both go through
	 * goToDownloadApk, which chooses the source and target by updatetype.
	 */
	private void startUpdateApk() {
		if(updatetype == 0)// 无升级
		{
			
		}
		else if (updatetype == 1)// 跳转浏览器
		{
			OpenBrowser(updateUrl);
			finishMain();
		}else// 下载
		{
			progressBar.setVisibility(View.VISIBLE);
			
			if (updatetype == 2)// apk 下载
				goToDownloadApk();
			if (updatetype == 3)// so 下载
				goToDownloadApk();
		}
	}

	/**
	 * Any exception escaping the download thread becomes message 5, the network error dialog.
	 */
	private void goToDownloadApk() {// 另开线程下载
		Thread thread = new Thread() {
			public void run() {
				try {
					if (updatetype == 2)// apk 升级
					{
						// mkdir creates only this single directory level under external storage.
						savePath = Environment.getExternalStorageDirectory()+"/DownFile";
						File file=new File(savePath); 
						if(!file.exists()) 
						{ 
						   file.mkdir(); 
						} 
						
						String savePathString = Environment.getExternalStorageDirectory()+"/DownFile/dzxiyou.apk";
						downLoadFile(updateUrl, savePathString);
					}
					else
					{
						// Overwrites the same libcocos2dcpp.so path that the Handler's message 4
						// check hashes.
						downLoadFile(patchUrl, getFilesDir()+"/libcocos2dcpp.so");
					}
										
				} 
				catch (Exception ex) {
					handler.sendEmptyMessage(5);
				}
			}
		};
		thread.start();
	}

	private void OpenBrowser(String url) {// 打开浏览器
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
	
	/**
	 * Reads the file in 1024-byte chunks and returns null for a non-regular file or on any read or
	 * digest error.
	 */
	public static  String getFileMD5(File file) {  
	       if (!file.isFile()) {
				return null;
	       }
	       MessageDigest digest = null;
	       FileInputStream in=null;
	       byte buffer[] = new byte[1024];
	       int len;
	       try {
	          digest = MessageDigest.getInstance("MD5");
	          in = new FileInputStream(file);
	          while ((len = in.read(buffer, 0, 1024)) != -1) {
	            digest.update(buffer, 0, len);
	          }
	          in.close();
	       } catch (Exception e) {
	         e.printStackTrace();
	         return null;
	       }
	       BigInteger bigInt = new BigInteger(1, digest.digest());
	       // %032x left-pads the value to 32 lowercase hex digits, so a digest whose first byte is
	       // 0x00 still gives a full 32-character string.
	       return String.format("%032x", bigInt);
	     }
	
	/**
	 * Sends os, qudao and version as JSON, so nowVersion must already be set by getVerName.
	 */
	private String goToCheckNewVersion() {// 网络连接获取新版本信息
		
		System.out.println("goToCheckNewVersion");
	    HttpConnect hc = new HttpConnect(checkuri,this);
	    
	    JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("os",oss);
		    jsonObject.put("qudao",channel);
			jsonObject.put("version",nowVersion);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("java json", "神话的"+hc.toString());
        JSONObject serverJson = hc.getDataAsString(jsonObject);
        // A null reply is treated as a network failure: message 5 is posted and the caller gets
        // "Error".
        if(serverJson == null)
		{
        	handler.sendEmptyMessage(5);
        	return "Error";
		}
		else
		try {
			
			// All five keys are required; any one missing throws, posts message 5 and returns
			// "Error", which leaves the remaining fields as they were.
			newVersion = serverJson.getString("isversion");
			updatetype = serverJson.getInt("updatetype");
			updateUrl = serverJson.getString("url");
			patchUrl = serverJson.getString("patchurl");
			md5sign = serverJson.getString("md5sign");
			serverjsonstr = serverJson.toString();
		} catch (Exception e) {
			handler.sendEmptyMessage(5);
			return "Error";
		}
		
		// The server can itself report "Error" as the version, which also shows the error dialog
		// and makes yesOrNoUpdateApk return -1.
		if(newVersion.equals("Error"))
			handler.sendEmptyMessage(5);
		
		return newVersion;
	}

	/**
	 * Returns null when the package is not found, and also records the package name and APK path
	 * in packname and DirSourceFile.
	 */
	private  String getVerName(Context context) {// 获得版本
		String  verName = null;
		try {
			verName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("no error！！！！！");
		}

		packname = context.getApplicationInfo().packageName;
		DirSourceFile = context.getApplicationInfo().sourceDir;
		return verName;
	}

	// ==========更新===============

	public void downLoadFile(String httpUrl, String savePathString) {// 下载文件

		// Runs on the download thread; a bad URL or a failure to open the stream posts message 5
		// and returns before any file is touched.
		try {
			URL url = new URL(httpUrl);
			connection = url.openConnection();
			// A read that stalls for 3000 ms throws an IOException, which during the copy loop
			// deletes the partial file.
			connection.setReadTimeout(3000);
			inputStream = connection.getInputStream();
			
		} catch (MalformedURLException e1) {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
			return;
		} catch (IOException e) {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
			return;
		}
		
		
		File file = new File(savePathString);
		// If the target cannot be created, the code falls back to opening updateUrl in a browser
		// and exits, whatever the update type.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				OpenBrowser(updateUrl);
				finishMain();
				e.printStackTrace();
				return;
			}
		}
		
		Message message = new Message();
		try {
			outputStream = new FileOutputStream(file);
			byte[] b = new byte[4096];
			int i;
			// The length comes from the response headers once the stream is open; the copy loop is
			// bounded by this value.
			FileLength = connection.getContentLength();
			message.what = 0;
			handler.sendMessage(message);
			// Each 4096-byte chunk advances the total and posts message 1. A stream that ends
			// early throws EOFException, which deletes the file and posts message 5.
			while (DownedFileLength < FileLength) {
				{
					// While the exit dialog is open the loop keeps iterating without reading.
					if(sleepflag == 0)
					{
						i = inputStream.read(b);
						if(i == -1)
							throw new EOFException();
						DownedFileLength = i + DownedFileLength;
						outputStream.write(b,0,i);
						message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}	
			outputStream.close();
			inputStream.close();
			// For a patch, the finished file is hashed after both streams close; a mismatch goes
			// through the IOException path, so the bad library is deleted.
			if(updatetype == 3 && !md5sign.equals(getFileMD5(file)))
				throw new IOException("md5 mismatch");
			message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		} catch (FileNotFoundException e) {
			Message message2 = new Message();
			message2.what = 5;
			handler.sendMessage(message2);
		} catch (IOException e) {
			file.delete();
			Message message2 = new Message();
			message2.what = 5;
			handler.sendMessage(message2);
		}
		
		}
	

	
}
