/*
 * Static entry points into the native engine. The GL view calls them from its renderer and from
 * queued events, so they run on the GL thread.
 */
package com.nortenex.KanjiEngine;

import android.content.res.AssetManager;

/**
 * JNI binding to the native game engine (libkanjigame).
 */
public class KanjiGameLib {

	static {
		// Runs once, when the class is first used, so the library is loaded before any native
		// call.
		System.loadLibrary("kanjigame");
	}

	public static native void createAssetManager(AssetManager assetManager);

	public static native void surfaceCreated();

	public static native void surfaceChanged(int width, int height);

	public static native void step();

	public static native void keyDown(int keyCode);

	public static native void keyUp(int keyCode);

	public static native void accelerometer(float x, float y, float z);

	public static native void exit();
}
