/*
 * Declares static native methods, implemented outside Java, that pass server data, login status,
 * URLs, clipboard text, back presses and patch details into native code.
 */
package com.dalnorel.dzxiyou;

public class JniHelper {	
	//初始化资源更新信息
	public static native void UpdateServerJson(String serverjsonstr);
	//jni要调用的方法登陆(uid状态)传递给cpp
	public static native void UserLogin(int status,String sessionID);
	//jni要调用的方法到给cpp(url)
	public static native void WebUrlToCplusplus(String weburl);
	//有剪切板传给cpp(str,flag)
	public static native void GoPaste(int flag,String str);
	//返回键java调用cpp
	public static native void GoBack();
	//更新资源信息
	public static native void PatchAPK(String patchkeyMD5,String loadpath,String oldpatch);
	
}
