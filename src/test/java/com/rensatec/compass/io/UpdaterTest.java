/*
 * Checks that Updater operations reach the bank service and come back as notifications and session
 * state. Each test starts an operation, and waitFor then registers this class for one key and
 * pumps the main looper until that key is posted. notificationPosted records every key and its
 * value in two parallel lists, which the assertions read.
 */
package com.rensatec.compass.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.parsing.responses.DashboardResultResponse;
import com.rensatec.compass.model.parsing.responses.SignOnResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.bank.BankService;

/**
 * Operations started through the Updater, as CompassApplication wires it, against the stand-in
 * bank service on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest implements NotificationCenter.NotificationListener {

	/**
	 * keys and data grow together, so an index found in keys picks out the value posted with that
	 * key.
	 */
	private final List<String> keys = new ArrayList<String>();
	private final List<Object> data = new ArrayList<Object>();
	private Toolbox toolbox;

	@Before
	public void setUp() {
		// Ensures the bank service is running before the application's toolbox is used.
		BankService.shared();
		toolbox = ((CompassApplication) RuntimeEnvironment.getApplication()).getToolBox();
	}

	public void notificationPosted(String key, Object value) {
		keys.add(key);
		data.add(value);
	}

	private void waitFor(String key) throws InterruptedException {
		toolbox.getNotificationCenter().registerListener(key, this);
		// Polls at most 1000 times, 10 ms apart, which is roughly ten seconds, and idles the main
		// looper on each pass so that posted work runs.
		for (int i = 0; i < 1000 && !keys.contains(key); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("posted " + key, keys.contains(key));
	}

	@Test
	public void signOnAnswerLandsInSessionAndIsPosted() throws Exception {
		toolbox.getUpdater().signOn("alice");
		waitFor("kNotificationSignOnResponseReceived");

		AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
		assertFalse(authMessage.hasError());
		assertEquals("PASSWORD", authMessage.getResult());
		assertTrue(data.get(0) instanceof SignOnResponse);
	}

	@Test
	public void serverErrorBodyReachesHasError() throws Exception {
		toolbox.getUpdater().signOn("nobody");
		waitFor("kNotificationSignOnResponseReceived");

		AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
		assertTrue(authMessage.hasError());
		assertEquals("100", authMessage.getErrorCode());
	}

	@Test
	public void failedConnectionPostsTheFailure() throws Exception {
		// Makes the next dashboard request fail, and the test expects the operation error
		// notification to carry a dashboard response.
		BankService.shared().failNext("/accounts/dashboard", 0);
		toolbox.getUpdater().getDashboard();
		waitFor("kNotificationOperationError");

		assertTrue(data.get(keys.indexOf("kNotificationOperationError")) instanceof DashboardResultResponse);
	}
}
