/*
 * Creates the application's shared services once and hands them out through getters, so each
 * Toolbox has a single session, notification center, updater, analytics manager and set of tab-bar
 * navigation elements. Every field except session is final. session is public and can be replaced,
 * and getSession returns whatever it holds at the time of the call.
 */
package com.rensatec.compass;

import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.io.Updater;
import com.rensatec.compass.model.NavigationElements;
import com.rensatec.mcb.MCBManager;

import java.net.URI;

/**
 * Gives every part of the application access to the shared objects: the application, the
 * session, the updater that talks to the bank's service, the notification center, the
 * analytics manager and the navigation elements of the tab bar.
 */
public class Toolbox {

	/** The session; also reached through getSession(). */
	public Session session;
	private final CompassApplication application;
	private final NotificationCenter notificationCenter;
	private final Updater updater;
	private final MCBManager mcbManager;
	private final NavigationElements navigationElements;

	/**
	 * Builds the shared objects. Runs on the main thread: the updater and the analytics manager
	 * post their results to it.
	 */
	public Toolbox(CompassApplication application) {
		this.application = application;
		this.session = new Session();
		this.notificationCenter = new NotificationCenter();
		this.navigationElements = new NavigationElements(0);
		// The updater receives this Toolbox while it is still being built: the session,
		// notification center and navigation elements are already set, but getMCBManager would
		// still return null.
		this.updater = new Updater(this);
		this.mcbManager = new MCBManager(application);
		// The Java system property mcb.tracker.url points the analytics tracker at another server.
		String tracker = System.getProperty("mcb.tracker.url");
		if (tracker != null) {
			// URI.create throws IllegalArgumentException for a malformed value, which ends the
			// constructor; only the scheme and authority are passed on, so any path in the
			// property is dropped.
			URI uri = URI.create(tracker);
			mcbManager.setMATServerSchemeName(uri.getScheme());
			mcbManager.setMATServerAuthority(uri.getAuthority());
		}
	}

	public CompassApplication getApplication() {
		return application;
	}

	public Session getSession() {
		return session;
	}

	public NotificationCenter getNotificationCenter() {
		return notificationCenter;
	}

	public Updater getUpdater() {
		return updater;
	}

	public MCBManager getMCBManager() {
		return mcbManager;
	}

	public NavigationElements getNavigationElements() {
		return navigationElements;
	}
}
