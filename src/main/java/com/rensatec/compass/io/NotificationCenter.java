/*
 * Delivers named notifications to registered listeners, always on the main thread. Registering and
 * unregistering lock the center. Each delivery copies the listener list under that lock and then
 * calls the listeners outside it, so a listener may change registrations while it is being called.
 * Posts from other threads are queued on the main looper and reach the listeners that are
 * registered when the queued task runs.
 */
package com.rensatec.compass.io;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the results of the operations to the screens. A listener registers for a notification
 * name and is told on the main thread each time something is posted under that name.
 */
public class NotificationCenter {

	/**
	 * Receives the notifications that it registered for.
	 */
	public interface NotificationListener {
		/**
		 * Called on the main thread.
		 * @param key the name the notification was posted under
		 * @param data what the poster handed on, often the operation's response, or null
		 */
		void notificationPosted(String key, Object data);
	}

	/** The listeners of each notification name, in order of registration. */
	private final HashMap<String, ArrayList<NotificationListener>> listeners = new HashMap<String, ArrayList<NotificationListener>>();
	/**
	 * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
	 * them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Registers a listener for a name. A listener registered twice for one name is told once.
	 */
	public synchronized void registerListener(String key, NotificationListener listener) {
		ArrayList<NotificationListener> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<NotificationListener>();
			listeners.put(key, list);
		}
		// The list for the key is created even when the listener is null, but a null listener is
		// never added.
		if (listener != null && !list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Unregisters a listener from a name; nothing happens when it was not registered.
	 */
	public synchronized void unregisterListener(String key, NotificationListener listener) {
		ArrayList<NotificationListener> list = listeners.get(key);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * Tells every listener of the name, on the main thread: at once when called from it, else
	 * through its message queue. The listeners are those registered when the post is delivered.
	 */
	public void postNotification(final String key, final Object data) {
		// On the main thread, delivery is synchronous: the listeners have run before
		// postNotification returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(key, data);
		} else {
			mainHandler.post(new Runnable() {
				public void run() {
					deliver(key, data);
				}
			});
		}
	}

	private void deliver(String key, Object data) {
		ArrayList<NotificationListener> copy;
		synchronized (this) {
			ArrayList<NotificationListener> list = listeners.get(key);
			// A name that was never registered is ignored; a name whose listeners have all
			// unregistered has an empty list and also tells no one.
			if (list == null) {
				return;
			}
			// A listener may unregister itself, or register others, while it is told.
			copy = new ArrayList<NotificationListener>(list);
		}
		// Listeners run without the lock, so a slow listener does not block registration from
		// other threads.
		for (NotificationListener listener : copy) {
			listener.notificationPosted(key, data);
		}
	}
}
