package com.telvator.bfglib.bfgutils;

/**
 * A request whose progress reaches a bfgURLConnectionListener.
 */
public interface bfgURLConnectionInterface {

	void start();
}
