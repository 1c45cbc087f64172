package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.model.data.WarningData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.WebViewActivity;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.login.RegisterActivity;

/**
 * This screen displays the options of help and app configuration allowed It
 * contains: Online Help, Legal Terms, Application Language, Register and Videos
 */
public class HelpAndConfigActivity extends BaseActivity {

	private NavigationComponent helpComponent;
	private NavigationComponent termsAndConditionsComponent;
	private NavigationComponent changeLanguageComponent;
	private NavigationComponent registerComponent;
	private NavigationComponent videoComponent;

	// Parameters
	private boolean showRegistering = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_help_and_config,
				getString(R.string.help_and_config_title), null, 160);
		// The register option is hidden unless the caller passes this extra as true.
		showRegistering = this.getIntent().getBooleanExtra(
				"com.rensatec.compass.show_registering_option_extra", false);
		initializeUI();
	}

	/**
	 * Get the UI components and fill them with data
	 */
	private void initializeUI() {
		helpComponent = (NavigationComponent) findViewById(R.id.helpComponent);
		termsAndConditionsComponent = (NavigationComponent) findViewById(R.id.termsAndConditionsComponent);
		changeLanguageComponent = (NavigationComponent) findViewById(R.id.changeLanguageComponent);
		registerComponent = (NavigationComponent) findViewById(R.id.registerComponent);
		videoComponent = (NavigationComponent) findViewById(R.id.videoComponent);

		helpComponent.setOnClickListener(this);
		termsAndConditionsComponent.setOnClickListener(this);
		changeLanguageComponent.setOnClickListener(this);
		registerComponent.setOnClickListener(this);
		videoComponent.setOnClickListener(this);

		// Show the register option only if the caller requested it
		registerComponent.setVisibility(showRegistering ? View.VISIBLE
				: View.GONE);

		// if the user is identified, hide Change Language option and Register
		// option
		if (toolbox.getApplication().isLogged()) {
			changeLanguageComponent.setVisibility(View.GONE);
			registerComponent.setVisibility(View.GONE);
		}

		// Without a banner, the video option keeps its layout visibility. Only the exact string
		// "Y" shows it.
		WarningData banner = toolbox.getSession().getBanner();
		if (banner != null) {
			String active = banner.getActiveVideo();
			if ("Y".equals(active)) {
				videoComponent.setVisibility(View.VISIBLE);
			} else {
				videoComponent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Subscribe to notifications when we return to the current activity
	 */
	protected void onResume() {
		super.onResume();
		// The listener is registered only while resumed. A FAQ response posted while this screen
		// is paused is not received here.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationFAQURLsListResponseReceived",
				this);
	}

	/**
	 * Unsubscribe of notifications when the current activity is in background
	 */
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationFAQURLsListResponseReceived",
				this);
	}

	/**
	 * Handles what to do based on which action was clicked
	 */
	public void onClick(View v) {
		if (v.equals(helpComponent)) {
			doHelp();
		} else if (v.equals(termsAndConditionsComponent)) {
			showLegalTerms();
		} else if (v.equals(changeLanguageComponent)) {
			showChangeLanguageActivity();
		} else if (v.equals(registerComponent)) {
			doRegister();
		} else if (v.equals(videoComponent)) {
			showVideos();
		} else {
			// Views not listed here are passed on to BaseActivity.
			super.onClick(v);
		}
	}

	private void showVideos() {
		WarningData banner = toolbox.getSession().getBanner();
		if (banner != null) {
			String videoU = banner.getUrlVideo();
			// A null video URL makes the tap do nothing.
			if (videoU != null) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("com.rensatec.compass.web_view_url_extra", videoU);
				startActivity(intent);
			}
		}
	}

	/**
	 * Obtains the new entries for the help
	 */
	private void doHelp() {
		// The progress dialog shown here is hidden only when
		// kNotificationFAQURLsListResponseReceived reaches notificationPosted.
		toolbox.getUpdater().obtainFaqEntries();

		showProgressDialog();
	}

	/**
	 * Shows the register activity
	 */
	private void doRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// If RegisterActivity is already in the task, the activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Shows the legal terms
	 */
	private void showLegalTerms() {
		Intent intent = new Intent(this, TermOfUseActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows the proper activity to change the application language
	 */
	private void showChangeLanguageActivity() {
		Intent intent = new Intent(this, ChangeLanguageActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles the notificaiton for the help response
	 */
	public void notificationPosted(String notification, Object parameter) {
		if ("kNotificationFAQURLsListResponseReceived"
				.equals(notification)) {
			hideProgressDialog();
			FAQEntryListData allEntries = toolbox.getSession().getFAQEntries();
			// If the session still has no entries after the response, the dialog is hidden and
			// this screen stays.
			if (allEntries != null) {
				Intent intent = new Intent(this, HelpActivity.class);
				// If HelpActivity is already in the task, the activities above it are cleared.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			super.notificationPosted(notification, parameter);
		}
	}

	// OPTION MENU
	// This activity has to show my options menu.
	public boolean onCreateOptionsMenu(Menu menu) {
		if (toolbox.getApplication().isLogged()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
	}
}
