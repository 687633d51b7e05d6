package com.telvator.bfglib;

public class bfgBrandingViewController extends bfgActivity {

	public void complete() {
	}
}
