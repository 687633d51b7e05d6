package com.nortenex.KanjiEngine;

/**
 * Holds the GL view and the edit text that takes the engine's text input.
 */
public class KanjiTextInputWraper {

	private static KanjiTextInputWraper z_sharedInstance = null;
	private KanjiGLSurfaceView view;
	private KanjiEditText editText;

	public static KanjiTextInputWraper sharedInstance() {
		return z_sharedInstance;
	}

	public static void initializeWithView(KanjiGLSurfaceView view) {
		if (z_sharedInstance == null) {
			z_sharedInstance = new KanjiTextInputWraper();
		}
		z_sharedInstance.view = view;
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public void setEditText(KanjiEditText editText) {
		this.editText = editText;
	}
}
