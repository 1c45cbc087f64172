/*
 * Keeps, for each notification name, the listeners registered under it, and calls them one by one
 * when that name is posted. Registering and unregistering lock the center. A post takes its list
 * under the same lock but calls the listeners after releasing it, so a slow listener doesn't block
 * registration from other threads.
 */
package com.cybenor.googlemaps;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Delivers the maps helper's notifications to the listeners registered under their names. A post
 * runs the listeners at once, on the posting thread, in the order they registered.
 */
public class GoogleMapsNotificationCenter {
	
	/**
	 * Receives the notifications it is registered for.
	 */
	public interface NotificationListener {
		public void notificationPosted(String notification, Object info);
	}
	
	/**
	 * Each list is created on the first registration for its name. A list emptied by unregistering
	 * stays in the table.
	 */
	private Hashtable<String, Vector<NotificationListener>> listeners;
	
	public GoogleMapsNotificationCenter() {
		super();
		
		this.listeners = new Hashtable<String, Vector<NotificationListener>>();
	}
	
	/**
	 * A listener already registered under the name is kept once.
	 */
	public synchronized void registerListener(String notification, NotificationListener listener) {
		Vector<NotificationListener> notificationListeners = this.listeners.get(notification);
		
		if (notificationListeners == null) {
			notificationListeners = new Vector<NotificationListener>();
			this.listeners.put(notification, notificationListeners);
		}
		// Vector.contains compares with equals, so a listener equal to one already present is not
		// added twice.
		if (!notificationListeners.contains(listener)) {
			notificationListeners.addElement(listener);
		}
	}
	
	public synchronized void unregisterListener(String notification, NotificationListener listener) {
		Vector<NotificationListener> notificationListeners = this.listeners.get(notification);
		
		if (notificationListeners != null) {
			// Unregistering a listener, or a name, that was never registered does nothing.
			notificationListeners.removeElement(listener);
		}
	}
	
	/**
	 * The listeners are copied first, so one may unregister while it is being told.
	 */
	public void postNotification(String notification, Object info) {
		NotificationListener[] notificationListeners;
		
		synchronized (this) {
			Vector<NotificationListener> registered = this.listeners.get(notification);
			
			if (registered == null) {
				// A name that never had a listener registered is posted to nobody.
				return;
			}
			notificationListeners = registered.toArray(new NotificationListener[registered.size()]);
		}
		
		for (int i=0; i < notificationListeners.length; i++) {
			notificationListeners[i].notificationPosted(notification, info);
		}
	}
	
}
