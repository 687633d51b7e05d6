package com.nortenex.KanjiEngine;

import com.telvator.bfglib.bfgStrings;

/**
 * The game's string tables, loaded from the app's assets through bfgStrings.
 */
public class BfgStringsWrapper {

	public static void loadStringFile(String file) {
		bfgStrings.loadStringFile(file, null);
	}

	public static String stringFromKey(String key) {
		return bfgStrings.stringFromKey(key);
	}
}
