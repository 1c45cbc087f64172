/*
 * Shows the session's recent payments full screen as either a bar chart by day or a half pie by
 * payee, with one visible at a time. Both components receive the same list in onCreate, and the
 * menu only switches visibility between them, starting with the bars. Orientation sensing is
 * registered between onResume and onPause. Portrait, reported through onPortraitOrientation or a
 * configuration change, closes the screen. onDestroy ends the bar chart's drawing loop.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PaymentsGraphicComponent;
import com.rensatec.compass.ui.components.PaymentsHalfPieComponent;

import java.util.ArrayList;

/**
 * Full-screen landscape chart of the recent payments of ViewPaymentsActivity: the bar chart by
 * day, or from the menu the half pie by payee. Turning back to portrait closes it.
 */
public class ViewPaymentsFullscreenChartActivity extends BaseLoggedActivity {

	private PaymentsGraphicComponent paymentsGraphicComponent;
	private PaymentsHalfPieComponent paymentsHalfPieComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_view_payments_fullscreen_chart, null, null, 0, false);

		// Hides the status bar so the chart takes the whole screen.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		paymentsGraphicComponent = (PaymentsGraphicComponent) findViewById(R.id.paymentsGraphicComponent);
		paymentsHalfPieComponent = (PaymentsHalfPieComponent) findViewById(R.id.paymentsHalfPieComponent);

		// One list instance is handed to both components.
		ArrayList<PaymentData> payments = toolbox.getSession().getRecentPaymentList().getArrayList();
		paymentsGraphicComponent.setData(payments);
		paymentsHalfPieComponent.setData(payments);
		// The bars are shown first; the pie stays hidden until it is chosen from the menu.
		showBarsChart(true);

		// From the menu the screen turns to landscape by itself.
		Bundle extras = getIntent().getExtras();
		// getBoolean gives false for a missing key, so only an explicit true forces landscape;
		// otherwise the orientation is left to the device.
		if (extras != null && extras.getBoolean("graphic_press_button_menu_extra")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the sensor is only listened to while this
		// screen is in front.
		toolbox.getApplication().registerSensorOrientation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getApplication().unregisterSensorOrientation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the drawing loop of the bar chart.
		paymentsGraphicComponent.endLoop();
	}

	@Override
	public void onPortraitOrientation() {
		// Portrait reported by the orientation sensor closes the chart, as a portrait
		// configuration change does below.
		finishActivity();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This method is only called for changes the activity handles itself, so a landscape
		// change keeps the screen and its charts without rebuilding them.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			finish();
		}
	}

	private void showBarsChart(boolean bars) {
		// true shows the bars and hides the pie, false the reverse, so exactly one chart is
		// visible.
		paymentsGraphicComponent.setVisibility(bars ? View.VISIBLE : View.GONE);
		paymentsHalfPieComponent.setVisibility(bars ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_view_payments_fullscreen_chart, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Both chart items report the event as handled; any other item gets the base class's
		// result.
		boolean result = true;
		switch (menuItem.getItemId()) {
		case R.id.menu_bars_chart:
			showBarsChart(true);
			break;
		case R.id.menu_pie_chart:
			showBarsChart(false);
			break;
		default:
			result = super.onOptionsItemSelected(menuItem);
			break;
		}
		return result;
	}
}
