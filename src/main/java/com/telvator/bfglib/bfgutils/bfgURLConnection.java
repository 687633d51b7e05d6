package com.telvator.bfglib.bfgutils;

public class bfgURLConnection implements bfgURLConnectionInterface {

	public bfgURLConnection(String url, bfgURLConnectionListener listener) {
	}

	public void start() {
	}
}
