// Stand-in for the cocos2d-x engine's Java side (no renderer, no GL thread): see README.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateLayout(onCreateView()));
	}

	/** The game's surface; the subclass decides its buffers. */
	public abstract Cocos2dxGLSurfaceView onCreateView();

	/** The content view that holds the surface. */
	public abstract ViewGroup onCreateLayout(Cocos2dxGLSurfaceView surfaceView);

	/** Runs the task at once: the stand-in has no GL thread of its own. */
	public void runOnGLThread(Runnable task) {
		// Caller's thread; cocos2d-x queues it instead.
		task.run();
	}
}
