/*
 * Checks StringSpinner's list handling and row drawing under Robolectric: setData discards the
 * entry added earlier, remove takes out only the first Checking, and the row view draws in the k1
 * color.
 */
package com.rensatec.compass.ui.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringSpinnerTest {

	@Test
	public void setDataReplacesTheListAndRemoveDropsOnlyTheFirstEqualEntry() {
		Context context = RuntimeEnvironment.getApplication();
		StringSpinner spinner = new StringSpinner(context);
		spinner.add("stale");
		spinner.setData(new String[] { "Checking", "Savings", "Checking" });
		// From Checking, Savings, Checking this leaves Savings, Checking: count 2, Savings first.
		spinner.remove("Checking");

		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals("Savings", spinner.getAdapter().getItem(0));
		TextView row = (TextView) spinner.getAdapter().getView(1, null, new FrameLayout(context));
		assertEquals("Checking", row.getText().toString());
		assertEquals(context.getResources().getColor(R.color.k1), row.getCurrentTextColor());
	}
}
