/*
 * Launcher activity: on creation it stores itself in the static _self and at once starts the
 * UpdateApk activity, without finishing itself.
 */
package com.dalnorel.dzxiyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//启动界面: 打开更新检查
public class Start extends Activity {
	static Start _self = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_self = this;
		startActivity(new Intent(this, UpdateApk.class));
	}
}
