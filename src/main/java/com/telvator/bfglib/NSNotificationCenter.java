/*
 * Keeps a list of observers, each a target object, a method found by reflection, a notification
 * name and an optional sender. A delivery matches on name and sender and invokes every match in
 * the order it was added. postNotification queues the delivery on the main thread, while
 * dispatchNotification delivers on the caller's thread. The shared center exists between
 * initialize() and destroy().
 */
package com.telvator.bfglib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Delivers notifications by name to the observers' public methods that take an NSNotification:
 * at once with dispatchNotification, later on the main looper with postNotification.
 */
public class NSNotificationCenter {

	private static NSNotificationCenter z_defaultCenter = null;

	private final ArrayList<Observer> observers = new ArrayList<Observer>();
	/**
	 * Bound to the main looper, so posted notifications reach observers on the main thread
	 * whichever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private static class Observer {
		Object target;
		Method method;
		String name;
		Object sender;
	}

	public static void initialize() {
		if (z_defaultCenter == null) {
			z_defaultCenter = new NSNotificationCenter();
		}
	}

	/**
	 * Notifications posted and not yet delivered are dropped.
	 */
	public static void destroy() {
		if (z_defaultCenter != null) {
			z_defaultCenter.handler.removeCallbacksAndMessages(null);
		}
		z_defaultCenter = null;
	}

	public static NSNotificationCenter defaultCenter() {
		return z_defaultCenter;
	}

	/**
	 * A null sender takes the notification whatever its object.
	 */
	public void addObserver(Object observer, String method, String name, Object sender) {
		try {
			Observer entry = new Observer();
			entry.target = observer;
			// getMethod finds only public methods, inherited ones included. A missing method is
			// logged and the observer is not added.
			entry.method = observer.getClass().getMethod(method, NSNotification.class);
			entry.name = name;
			entry.sender = sender;
			synchronized (observers) {
				observers.add(entry);
			}
		}
		catch (NoSuchMethodException e) {
			Log.e("NSNotificationCenter", "No method " + method + "(NSNotification) in " + observer.getClass().getName());
		}
	}

	public void removeObserver(Object observer) {
		synchronized (observers) {
			// Walking backwards keeps the indexes still to be visited valid after each removal,
			// and every entry for the target goes.
			for (int i = observers.size() - 1; i >= 0; i--) {
				if (observers.get(i).target == observer) {
					observers.remove(i);
				}
			}
		}
	}

	public void postNotification(final NSNotification notification, long delayMs) {
		handler.postDelayed(new Runnable() {
			public void run() {
				deliver(notification);
			}
		}, delayMs);
	}

	/**
	 * Does nothing while no center exists.
	 */
	public static void dispatchNotification(NSNotification notification) {
		if (z_defaultCenter != null) {
			z_defaultCenter.deliver(notification);
		}
	}

	private void deliver(NSNotification notification) {
		ArrayList<Observer> targets;
		synchronized (observers) {
			// Observers are copied under the lock and invoked outside it, so a handler can add or
			// remove observers without disturbing this loop. An observer removed mid-delivery
			// still gets this notification.
			targets = new ArrayList<Observer>(observers);
		}
		for (Observer entry : targets) {
			if (entry.name.equals(notification.getName())
					&& (entry.sender == null || entry.sender == notification.getObject())) {
				try {
					entry.method.invoke(entry.target, notification);
				}
				catch (Exception e) {
					Log.e("NSNotificationCenter", "Error delivering " + notification.getName(), e);
				}
			}
		}
	}
}
