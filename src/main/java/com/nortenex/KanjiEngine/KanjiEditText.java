package com.nortenex.KanjiEngine;

import android.content.Context;
import android.widget.EditText;

/**
 * Hidden edit text under the GL view, for the engine's text input.
 */
public class KanjiEditText extends EditText {

	public KanjiEditText(Context context) {
		super(context);
	}
}
