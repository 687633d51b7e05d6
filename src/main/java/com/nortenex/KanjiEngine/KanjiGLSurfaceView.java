package com.nortenex.KanjiEngine;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that runs the engine: its renderer drives the engine natives, and input reaches the
 * engine on the GL thread.
 */
public class KanjiGLSurfaceView extends GLSurfaceView {

	public static boolean IsAlive = false;

	public KanjiGLSurfaceView(Context context, AssetManager assetManager, Handler handler) {
		super(context);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				KanjiGameLib.surfaceCreated();
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				KanjiGameLib.surfaceChanged(width, height);
			}

			public void onDrawFrame(GL10 gl) {
				KanjiGameLib.step();
			}
		});
		IsAlive = true;
	}

	/**
	 * Every key goes to the engine, so the view always takes it.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		queueEvent(new Runnable() {
			public void run() {
				KanjiGameLib.keyDown(keyCode);
			}
		});
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		queueEvent(new Runnable() {
			public void run() {
				KanjiGameLib.keyUp(keyCode);
			}
		});
		return true;
	}

	public void onAccelerometer(final float x, final float y, final float z) {
		queueEvent(new Runnable() {
			public void run() {
				KanjiGameLib.accelerometer(x, y, z);
			}
		});
	}

	public void setEvent(Runnable event) {
		queueEvent(event);
	}

	/**
	 * Waits at most a few seconds for the engine's exit, so a GL thread that is already gone
	 * does not hang the caller.
	 */
	public void requestExitAndWait() {
		final CountDownLatch done = new CountDownLatch(1);
		queueEvent(new Runnable() {
			public void run() {
				KanjiGameLib.exit();
				done.countDown();
			}
		});
		try {
			done.await(3, TimeUnit.SECONDS);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		IsAlive = false;
	}
}
