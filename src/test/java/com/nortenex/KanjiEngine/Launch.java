package com.nortenex.KanjiEngine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvator.bfglib.bfgSettings;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts and ends the game as the host does, for the tests.
 */
public class Launch {

	private static ActivityController<KanjiEngine> current = null;
	private static HttpServer server = null;

	// The local server's answer to every request: a status, a space, the body.
	public static volatile String answer = "404 ";
	public static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	/**
	 * KanjiEngine through create, start and resume (mobile_service set to the local server), with
	 * the main looper idled.
	 */
	public static KanjiEngine start() {
		current = Robolectric.buildActivity(KanjiEngine.class).create();
		bfgSettings.set("mobile_service", server());
		current.start().postCreate(null).resume().visible().topActivityResumed(true);
		idle();
		return current.get();
	}

	public static ActivityController<KanjiEngine> controller() {
		return current;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The program's own teardown (shutdownApp), then the host destroys the activity, which ends
	 * its GL thread. Safe to call when nothing runs.
	 */
	public static void shutdown() {
		if (current != null) {
			current.get().shutdownApp();
			current.pause().stop().destroy();
			current = null;
			idle();
		}
		answer = "404 ";
		requests.clear();
	}

	/**
	 * The local server's address; it starts on 127.0.0.1 at the first call.
	 */
	public static String server() {
		try {
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", new HttpHandler() {
					public void handle(HttpExchange exchange) throws IOException {
						requests.add(exchange.getRequestURI().toString());
						byte[] body = answer.substring(4).getBytes("UTF-8");
						exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length);
						exchange.getResponseBody().write(body);
						exchange.close();
					}
				});
				server.start();
			}
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * ConnectivityManager.TYPE_WIFI (reachability 1), another type (2), or -1 for none (0).
	 */
	public static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
