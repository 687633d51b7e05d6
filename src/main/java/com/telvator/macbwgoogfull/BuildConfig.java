package com.telvator.macbwgoogfull;

/**
* Automatically generated file. DO NOT MODIFY
*/
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
