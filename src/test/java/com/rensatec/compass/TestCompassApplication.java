/*
 * Makes sure the bank, tracker and maps services exist before the base application sets itself up.
 */
package com.rensatec.compass;

import stubs.bank.BankService;
import stubs.maps.MapsService;
import stubs.tracker.TrackerService;

/**
 * The application as the start and the tests run it: Robolectric takes the class named "Test" and
 * the manifest's application in its place. It starts the stand-ins on this machine, which set the
 * settings that point the app at them, before the application builds its Toolbox.
 */
public class TestCompassApplication extends CompassApplication {

	@Override
	public void onCreate() {
		BankService.shared();
		TrackerService.shared();
		MapsService.shared();
		// This call must stay after the shared() calls, or the Toolbox would be built before their
		// settings exist.
		super.onCreate();
	}
}
