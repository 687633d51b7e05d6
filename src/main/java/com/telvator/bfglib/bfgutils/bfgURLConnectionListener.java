package com.telvator.bfglib.bfgutils;

/**
 * Told of a request's response code, its body, a failure, and its end.
 */
public interface bfgURLConnectionListener {

	void connection(bfgURLConnectionInterface connection, int response);

	void connection(bfgURLConnectionInterface connection, byte[] data);

	void connection(bfgURLConnectionInterface connection, String message);

	void connectionDidFinishLoading(bfgURLConnectionInterface connection);
}
