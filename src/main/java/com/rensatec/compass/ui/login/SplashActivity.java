/*
 * Runs the app's startup sequence and then opens the login screen. If no language has been stored
 * yet, it first shows a language picker. It then asks the server whether this version is current,
 * fetches the MCB operation configuration along with the legal terms dates, and fetches banner
 * information. Each request goes through the toolbox updater, and its reply comes back as a
 * notification that notificationPosted handles by sending the next request; these listeners exist
 * only between onResume and onPause. Two flags record finished steps so the retry button resumes
 * at the first unfinished one, and any failure shows an error layout with that button.
 */
package com.rensatec.compass.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.Version;
import com.rensatec.compass.model.parsing.responses.HolidayListResponse;
import com.rensatec.compass.model.parsing.responses.MCBConfigurationResponse;
import com.rensatec.compass.tools.Localization;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.StringSpinner;
import com.rensatec.mcb.MCBConfiguration;
import com.rensatec.mcb.MCBManager;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity provides a splash screen before the login screen, in this activity
 * the application checks if there is an update for the application.
 */
public class SplashActivity extends BaseActivity {
	
	private LinearLayout languageLayout;
	private StringSpinner languageSpinner;
	private TextView welcomeTextView;
	private TextView versionTextView;
	private TextView version2TextView;
	private TextView errorTextView;
	private Button tryAgainButton;
	private Localization localization;
	
	private AlertDialog dialog;
	
	/**
	 * Set when a configuration reply arrives, or when an operation error carries a configuration
	 * response; after that, doStartupOperations goes straight to the banner request.
	 */
	private boolean hasMCBConfiguration = false;
	
	/**
	 * Set in doStartupOperations once the version reply allowed startup to continue, so a later
	 * retry skips the version check.
	 */
	private boolean hasVersionChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_splash, null, null, 0);
		
		// Chek if BugSense is present.
		try {
			// The library is looked up by reflection, so startup works whether or not it is
			// bundled; a missing class or any failure during setup is caught as a Throwable and
			// only logged.
			Class<?> clase = Class.forName("com.bugsense.trace.BugSenseHandler");
			Method m = clase.getMethod("setup", Context.class, String.class);
			m.invoke(null, this, getString(R.string.bug_sense_api_key));
		} catch(Throwable e) {
			Tools.logLine(this, "BugSense library not present");
		}
		
		this.localization = toolbox.getSession().getLocalization();
		this.localization.setupLanguages();
		
		initializeUI();
		
		// On first launch no language choice is stored, so the picker is shown and the version
		// check waits until the spinner listener receives a real selection.
		if(!toolbox.getSession().getLocalization().isLanguageSelectionPersisted()) {
			showLanguageLayout();
		} else {
			checkVersion();
		}
	}
	
	public void fillAdapter() {
		// The list is rebuilt from scratch because localize calls this on every resume and after
		// each language change; without removeAll the entries would pile up.
		languageSpinner.removeAll();
		
		// Add a header label.
		languageSpinner.add(getString(R.string.change_language));
		
		// Names and countries are read at the same index, so both arrays must have the same
		// length; each label looks like "Name (Country)" in the current language.
		int length = Localization.LANGUAGE_NAMES.length;
		for(int i = 0; i < length; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(getString(Localization.LANGUAGE_NAMES[i]));
			sb.append(" (");
			sb.append(getString(Localization.LANGUAGE_COUNTRIES[i]));
			sb.append(")");
			String langName = sb.toString();
			languageSpinner.add(langName);
		}
	}
	
	/**
	 * Setup the elements on activity. 
	 */
	private void initializeUI() {
		this.welcomeTextView = (TextView) findViewById(R.id.welcomeTextView);
		this.versionTextView = (TextView) findViewById(R.id.versionTextView);
		this.errorTextView = (TextView) findViewById(R.id.errorTextView);
		this.tryAgainButton = (Button) findViewById(R.id.tryAgainButton);
		this.languageLayout = (LinearLayout) findViewById(R.id.languageLayout);
		this.version2TextView = (TextView) findViewById(R.id.version2TextView);
		
		this.languageSpinner = (StringSpinner) findViewById(R.id.languageSpinner);
		
		setVersions();

		this.tryAgainButton.setOnClickListener(this);
		
		this.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header label.
				if(position > 0) {
					// The spinner position is shifted by one to skip the header, so position 2
					// maps to the language at array index 1.
					String clickedLanguageCode = localization.findLanguageCodeFromIndex(position - 1);
					localization.setApplicationLanguage(clickedLanguageCode, false);
					// The language is applied to the resource configuration before localize runs,
					// so the getString calls there return text in the newly chosen language.
					localization.setResourcesConfiguracionLanguage(clickedLanguageCode);
					if(clickedLanguageCode.equals("en"))
					{
						notifyMAT("changeLanguageEN");
					}
					else if(clickedLanguageCode.equals("es"))
					{
						notifyMAT("changeLanguageES");						
					}
					
					localize();
					// After the language is chosen, startup continues with the same version check
					// that onCreate makes when a language is already stored.
					showNormalLayout();
					checkVersion();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Sets the version code and version name.
	 */
	private void setVersions() {
		
		// Only the build part comes from the application; the version text is this fixed string.
		String version = "3.4.1";
		String build = toolbox.getApplication().getBuild();
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(getString(R.string.version_label));
		sb.append(version);
		this.versionTextView.setText(sb.toString());
		
		sb.setLength(0);
		
		sb.append('v');
		sb.append(version);
		
		if(build != null) {
			build = build.trim();
			if(build.length() > 0) {
				sb.append('.');
				sb.append(build);
			}
		}
		
		this.version2TextView.setText(sb.toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Tools.logLine(this, "onResume");
		
		// These registrations are removed in onPause, so a reply that arrives while the activity
		// is paused is not handled here.
		toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().registerListener("kNotificationMCBConfigurationResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationBannerResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationVersionReceived", this);		
		toolbox.getNotificationCenter().registerListener("kNotificationVersionFailed", this);
		
		localize();		
	}

	/**
	 * Operation error.
	 * 
	 * @param info
	 *            the info
	 */
	private void onOperationError(Object info) {
		// An error on the configuration request still counts that step as done and moves on to
		// banners, and an error from a holiday list request ends startup; any other error shows
		// the retry layout.
		if (info instanceof MCBConfigurationResponse) {
			hasMCBConfiguration = true;
			getBannerInformation();
		} else if (info instanceof HolidayListResponse) {
			startupFinished();
		} else {
			showErrorLayout();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Tools.logLine(this, "onPause");
		
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationMCBConfigurationResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationBannerResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationVersionReceived", this);		
		toolbox.getNotificationCenter().unregisterListener("kNotificationVersionFailed", this);
	}
	
	/**
	 * Load local strings.
	 */
	private void localize() {		
		this.welcomeTextView.setText(R.string.splash_welcome);
		this.errorTextView.setText(R.string.splash_error_message);
		this.tryAgainButton.setText(R.string.try_again);
		this.languageSpinner.getAdapter();
		this.fillAdapter();
		this.setVersions();
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(this.tryAgainButton)) {
			// Retry restarts from the version check unless that check has already passed.
			if(hasVersionChecked) {
				doStartupOperations();
			} else {
				checkVersion();
			}
		} else {
			super.onClick(v);
		}
	}
	
	private void doStartupOperations() {
		hasVersionChecked = true;
		if(dialog != null) {
			dialog.dismiss();
		}
		
		// A configuration received earlier is not requested again, so a retry after a banner
		// failure only repeats the banner request.
		if(hasMCBConfiguration) {
			getBannerInformation();
		} else {
			getMCBConfiguration();
		}
	}
	
	/**
	 * Shows an error layout.
	 */
	private void showErrorLayout() {
		this.welcomeTextView.setVisibility(View.GONE);
		this.versionTextView.setVisibility(View.VISIBLE);
		this.errorTextView.setVisibility(View.VISIBLE);
		this.tryAgainButton.setVisibility(View.VISIBLE);
		this.languageLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows a layout to change the language.
	 */
	private void showLanguageLayout() {
		this.welcomeTextView.setVisibility(View.VISIBLE);
		this.versionTextView.setVisibility(View.GONE);
		this.errorTextView.setVisibility(View.GONE);
		this.tryAgainButton.setVisibility(View.GONE);
		this.languageLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the default layout at startup of the application.
	 */
	private void showNormalLayout() {
		this.welcomeTextView.setVisibility(View.VISIBLE);
		this.versionTextView.setVisibility(View.GONE);
		this.errorTextView.setVisibility(View.GONE);
		this.tryAgainButton.setVisibility(View.GONE);
		this.languageLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Sends the request to the server for MCB configuration of operations, and beside it the one
	 * for the published dates of the legal terms, which sign-on compares.
	 */
	private void getMCBConfiguration() {
		showProgressDialog();
		// Both requests are sent, but this activity only listens for the configuration reply
		// before moving on.
		toolbox.getUpdater().obtainLegalTermsDate(false);
		toolbox.getUpdater().obtainMCBConfiguration(false);
	}
	
	/**
	 * Sends the request to the server to check for banners for the main menu.
	 */
	private void getBannerInformation() {
		showProgressDialog();
		toolbox.getUpdater().obtainBannerInformation();
	}
	
	/**
	 * Sends the request to the server to check for a new version.
	 */
	private void checkVersion() {
		showProgressDialog();
		toolbox.getUpdater().checkVersion();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#notificationPosted(java.lang.String, java.lang.Object)
	 */
	@Override
	public void notificationPosted(String notification, Object info) {
		// Every branch below hides the progress dialog before acting, because each request showed
		// it when sent.
		if("kNotificationOperationError".equals(notification)) {
			hideProgressDialog();
			onOperationError(info);
		} else if("kNotificationMCBConfigurationResponseReceived".equals(notification)) {
			hideProgressDialog();
			hasMCBConfiguration = true;
			
			// A null response still marks the configuration as done and continues to banners,
			// leaving the manager's configuration unchanged.
			MCBConfigurationResponse mcbConfigurationResponse = (MCBConfigurationResponse) info;
			
			if(mcbConfigurationResponse != null) {
				MCBManager manager = toolbox.getMCBManager();
				MCBConfiguration config = new MCBConfiguration(mcbConfigurationResponse.getOperationList());
				manager.setConfiguration(config);
			}		
						
			getBannerInformation();
		} else if("kNotificationBannerResponseReceived".equals(notification)) {
			hideProgressDialog();
			startupFinished();
		} else if("kNotificationVersionReceived".equals(notification)) {
			hideProgressDialog();
			
			OperationHandler oha = (OperationHandler) info;
			Version version = (Version) oha.getDataHandler();
			
			if(version != null) {
				// The check time is recorded only when a version object was actually received.
				toolbox.getApplication().setLastCheckVersionTime(System.currentTimeMillis());

				String action = version.getAction();
				String url = version.getURL();
				
				// Actions "0" and "3" continue startup, "1" offers an optional update, and "2"
				// requires one; any other value, including null, shows the error layout.
				if("0".equals(action)) {
					doStartupOperations();
				} else if("3".equals(action)) {
					doStartupOperations();
				} else if("1".equals(action)) {
					notifyMAT("NewUpdateWarning");
					doOptionalUpgrade(url);
				} else if("2".equals(action)) {
					notifyMAT("NewUpdateWarning");
					doMandatoryUpgrade(url);
				} else {
					showErrorLayout();
				}
			} else {
				showErrorLayout();
			}
		}else if ("kNotificationVersionFailed".equals(notification)){
			hideProgressDialog();
			showErrorLayout();
		} else {
			super.notificationPosted(notification, info);
		}
	}

	/**
	 * Performs the upgrade of the application with a timer.
	 * 
	 * @param url
	 *            the update url to download the application.
	 */
	private void doUpgradeApplication(final String url) {
		// The update URL is handed to whatever app handles ACTION_VIEW, and this activity finishes
		// 1000 ms later; finish is posted to the UI thread because the TimerTask runs on the
		// Timer's own thread.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		};
		timer.schedule(task, 1000);
	}

	/**
	 * Does the mandatory upgrade of the application.
	 * 
	 * @param url
	 *            the update url to download the application.
	 */
	protected void doMandatoryUpgrade(final String url) {
		// The message offers only the upgrade path, and that path finishes the activity, so
		// startup does not continue after a mandatory upgrade.
		showMessage(getResources().getString(R.string.mandatory_upgrade),
			new Runnable() {
				public void run() {
					try {
						doUpgradeApplication(url);
					} catch (Throwable e) {
						Tools.logThrowable(this, e);
					}
				}
			}
		);
	}

	/**
	 * Does the optional upgrade of the application.
	 * 
	 * @param url
	 *            the update url to download the application.
	 */
	protected void doOptionalUpgrade(final String url) { 
		// Accepting opens the update, and cancelling continues startup as if no update were
		// available.
		showOKCancelMessage(getResources().getString(R.string.accept_label), getResources().getString(R.string.cancel_label),
			getResources().getString(R.string.optional_upgrade), 
			new Runnable() {
				public void run() {
					try {
						doUpgradeApplication(url);
					} catch (Throwable e) {
						Tools.logThrowable(this, e);
					}
				}
			},
			new Runnable() {
				public void run() {
					try {
						doStartupOperations();
					} catch (Throwable e) {
						Tools.logThrowable(this, e);
					}
				}
			}
			);
	}
	
	/**
	 * Finalizes the startup process.
	 */
	private void startupFinished() {
		showLoginActivity();
	}
	
	/**
	 * Shows the LoginActivity and finishes this activity.
	 */
	private void showLoginActivity() {
		// This activity finishes before the login screen starts, and FLAG_ACTIVITY_CLEAR_TOP
		// clears any activities above an existing login instance, so the splash screen is not left
		// on the back stack.
		finish();		
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void finishActivity(){
		finish();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added keeps the menu empty on this screen.
		return true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling a dialog here also stops location monitoring on top of the base handling.
		toolbox.getApplication().stopLocationMonitoring();
	}

}
