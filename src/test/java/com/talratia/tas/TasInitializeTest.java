/*
 * Under Robolectric, builds a bare Activity and asserts that atas.TasInitialize, given an empty
 * TAS_CLIENT_INFO and TAS_INIT_NO_OPT, returns TAS_RESULT_INTERNAL_ERROR, printing the result to
 * the log.
 */
package com.talratia.tas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasInitializeTest {

	@Test
	public void tasInitializeAnswersInternalErrorWhenTheNativeEngineCannotBeLoaded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int result = atas.TasInitialize(activity, new TAS_CLIENT_INFO(), tasConstants.TAS_INIT_NO_OPT);
		System.out.println("TasInitialize: " + result);

		assertEquals(tasConstants.TAS_RESULT_INTERNAL_ERROR, result);
	}
}
