package com.rensatec.compass.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.R;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.Element;
import com.rensatec.compass.model.csapi.ClosestPOIs;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.POIList;
import com.rensatec.compass.model.data.MonarchErrorData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.TabComponent;
import com.rensatec.compass.ui.geolocation.POIMapActivity;
import com.rensatec.compass.ui.geolocation.SearchLocationActivity;
import com.rensatec.compass.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the full base activity for all COMPASS activities.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
		NotificationCenter.NotificationListener, DialogInterface.OnCancelListener {
	
	private static final String TAG = "BaseActivity";
	
	/**
	 * This is the bit mask passed to onCreate. It is read again in onResume for the header and in
	 * onKeyDown for the back key.
	 */
	private int parameters = 0;
	
	private boolean pendingLogOut = false;
	
	protected static final int SHOW_NOTHING = 0;
	
	/**
	 * Each flag is a single bit, so flags are combined with '|'. For example, SHOW_TITLE_HEADER |
	 * SHOW_TAB_FOOTER = 32 + 64 = 96.
	 */
	protected static final int SHOW_SEARCH_BUTTON = 2;
	
	protected static final int SHOW_LOCATION_BUTTON = 8;
	
	protected static final int SHOW_GRADIENT_HEADER = 16;
	
	protected static final int SHOW_TITLE_HEADER = 32;
	
	protected static final int SHOW_TAB_FOOTER = 64;
	
	protected static final int SHOW_GRADIENT_FOOTER = 128;
	
	protected static final int SHOW_ACCEPT_BUTTON = 256;
	
	protected static final int SHOW_SEND_BUTTON = 512;
	
	protected static final int SHOW_ADD_BUTTON = 1024;
	
	protected static final int SHOW_EXIT_BUTTON = 2048;
	
	protected static final int SHOW_HELP_BUTTON = 4096;
	
	protected static final int DISABLE_BACK_BUTTON = 8192;
	
	
	protected CompassApplication application;
	
	public Toolbox toolbox;
	
	/**
	 * This starts as true, so a log out requested before the first onResume is deferred.
	 */
	private boolean paused = true;
	
	private boolean progressing = false;
	
	private boolean resumingFromLocationConfigurationActivity = false;
	
	private LinearLayout titleHeaderLayout;
	
	private RelativeLayout gradientHeaderLayout;
	
	private ImageView iconImageView;
	
	private LinearLayout bodyLayout;
	
	private LinearLayout tabBarLayout;
	
	private LinearLayout gradientBarLayout;
	
	private TextView subtitleTextView;
	
	private ImageButton searchButton;
	
	/**
	 * The title text view
	 */
	protected TextView titleTextView;
	
	/**
	 * the top add button
	 */
	protected ImageButton addButton;
	
	/**
	 * the top location button
	 */
	protected ImageButton locationButton;
	
	/**
	 * the top exit button
	 */
	protected ImageButton appExitButton;
	
	/**
	 * the ok button
	 */
	protected Button okButton;
	
	/**
	 * the send button
	 */
	protected Button sendButton;
	
	
	/**
	 *  This is the first tab (on the left)
	 */
	private TabComponent tab0;
	
	protected TabComponent tab1;
	
	protected TabComponent tab2;
	
	protected TabComponent tab3;
	
	protected TabComponent tab4;
	
	/**
	 *  This is the custom progress dialog to use in the component.
	 *  Use it when you want the user to keep waiting for logon or any other server operation.
	 *  This dialog is cancellable; cancelling it aborts all the running operations.
	 */
	private Dialog progressDialog;
	
	/**
	 * This is an alert dialog to show to the user in any notification kind.
	 */
	protected AlertDialog dialog;
	
	/**
	 * This flag shows is the activity belongs to the logged activity stack.
	 */
	protected boolean loggedActivity;
	
	/**
	 * This flag allows notifying the application on resume that it is resuming from background.
	 */
	protected boolean checkResumingFromBackgroundAllowed = false;
	
	/**
	 * This flag marks that a sign off request has been sent to the server.
	 */
	protected boolean signOffRequested = false;
	
	/**
	 * This field holds the signOffRequest time. It is used to force the session expiration
	 * when the sign off response takes too long.
	 */
	protected long signOffRequestedTime = 0L;
	
	/**
	 * If the logOut is due to timeout error.
	 */
	private boolean signOffDueToExpiration = false;
	
	/**
	 * When false, onResume keeps the screen size stored in onCreate instead of reading the display
	 * again.
	 */
	private boolean calculateScreen = true;
	
	protected int campaignsCount;
	
	/**
	 * This is the method that you must call on every activity onCreate method when you
	 * want the onResume to calculate the screen size.
	 * @param savedInstanceState This is the parameter that is sent in the onCreate method
	 * @param layoutID This is the id of any XML layout that you want to add as the body of the content
	 * @param title This is the title. It is not set when null
	 * @param subtitle This is the subtitle of the title text view
	 * @param parameters This is an integer with the mask of the status buttons that you want to activate in this activity.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutID, String title, String subtitle, int parameters) {
		// This overload always recalculates the screen size on resume.
		onCreate(savedInstanceState, layoutID, title, subtitle, parameters, true);
	}
	
	
	/**
	 * This is the method that you must call on every activity onCreate method.
	 * @param savedInstanceState This is the parameter that is sent in the onCreate method
	 * @param layoutID This is the id of any XML layout that you want to add as the body of the content
	 * @param title This is the title. It is not set when null
	 * @param subtitle This is the subtitle of the title text view
	 * @param parameters This is an integer with the mask of the status buttons that you want to activate in this activity.
	 * @param calculateScreen Whether the screen size is recalculated on resume
	 */
	public void onCreate(Bundle savedInstanceState, int layoutID, String title, String subtitle, int parameters, boolean calculateScreen) {
		super.onCreate(savedInstanceState);
		
		this.application = (CompassApplication)getApplication();
		this.toolbox = application.getToolBox();
		
		this.parameters = parameters;
		
		// Checking localization.
		ensureLocalization(); 
		
		// Hide native title bar
		requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );
		
		setContentView(R.layout.activity_base);
		
		this.calculateScreen = calculateScreen;
		
		// The campaign count is a snapshot taken at creation and is not refreshed on resume.
		this.campaignsCount = toolbox.getSession().getCampaignsListData().getCampaignsList().size();
		
		getWindow().setWindowAnimations(android.R.style.Animation);
		
		titleHeaderLayout = (LinearLayout) findViewById(R.id.titleHeaderLayout);
		gradientHeaderLayout = (RelativeLayout) findViewById(R.id.gradientHeaderLayout);
		iconImageView = (ImageView)findViewById(R.id.white_label_icon_image_view);
		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLayout);
		gradientBarLayout = (LinearLayout) findViewById(R.id.gradientBarLayout);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		subtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
		searchButton = (ImageButton) findViewById(R.id.searchButton);
		addButton = (ImageButton) findViewById(R.id.addButton);
		okButton = (Button) findViewById(R.id.okButton);
		sendButton = (Button) findViewById(R.id.sendButton);
		locationButton = (ImageButton) findViewById(R.id.locationButton);
		appExitButton = (ImageButton) findViewById(R.id.appExitButton);
		tab0 = (TabComponent) findViewById(R.id.tab0);
		tab1 = (TabComponent) findViewById(R.id.tab1);
		tab2 = (TabComponent) findViewById(R.id.tab2);
		tab3 = (TabComponent) findViewById(R.id.tab3);
		tab4 = (TabComponent) findViewById(R.id.tab4);
		
		searchButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		appExitButton.setOnClickListener(this);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		
		LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The body layout is attached inside bodyLayout, between the shared header and footer.
		li.inflate(layoutID, bodyLayout, true);
		
		// A flag is on only when all of its bits are present in the mask. Since each flag is one
		// bit, this is the same as a non-zero AND.
		gradientHeaderLayout.setVisibility((parameters & SHOW_GRADIENT_HEADER) == SHOW_GRADIENT_HEADER ? View.VISIBLE : View.GONE);
		titleHeaderLayout.setVisibility((parameters & SHOW_TITLE_HEADER) == SHOW_TITLE_HEADER ? View.VISIBLE : View.GONE);
		// The title is set only when the title header is shown and the title is non-null.
		// Otherwise the layout's default text remains.
		if((parameters & SHOW_TITLE_HEADER) == SHOW_TITLE_HEADER
				&&
				title != null) {
			titleTextView.setText(title);
		}
		
		if((parameters & SHOW_TITLE_HEADER) == SHOW_TITLE_HEADER
				&&
				subtitle != null) {
			subtitleTextView.setText(subtitle);
			subtitleTextView.setVisibility(View.VISIBLE);
		}
		else {
			subtitleTextView.setVisibility(View.GONE);
		}
		
		searchButton.setVisibility((parameters & SHOW_SEARCH_BUTTON) == SHOW_SEARCH_BUTTON ? View.VISIBLE : View.GONE);
		locationButton.setVisibility((parameters & SHOW_LOCATION_BUTTON) == SHOW_LOCATION_BUTTON ? View.VISIBLE : View.GONE);
		okButton.setVisibility((parameters & SHOW_ACCEPT_BUTTON) == SHOW_ACCEPT_BUTTON ? View.VISIBLE : View.GONE);
		sendButton.setVisibility((parameters & SHOW_SEND_BUTTON) == SHOW_SEND_BUTTON ? View.VISIBLE : View.GONE);
		addButton.setVisibility((parameters & SHOW_ADD_BUTTON) == SHOW_ADD_BUTTON ? View.VISIBLE : View.GONE);
		appExitButton.setVisibility((parameters & SHOW_EXIT_BUTTON) == SHOW_EXIT_BUTTON ? View.VISIBLE : View.GONE);
		tabBarLayout.setVisibility((parameters & SHOW_TAB_FOOTER) == SHOW_TAB_FOOTER ? View.VISIBLE : View.GONE);
		gradientBarLayout.setVisibility((parameters & SHOW_GRADIENT_FOOTER) == SHOW_GRADIENT_FOOTER ? View.VISIBLE : View.GONE);
		
		// Store the current screen size in the session
		int screenWidth = toolbox.getSession().getScreenWidth(this);
		int screenHeight = toolbox.getSession().getScreenHeight(this);
		toolbox.getSession().setScreenSize(screenWidth, screenHeight);
		
		// The logged state is captured once at creation. A later drop in login state then marks
		// this activity for expiration on resume.
		loggedActivity = isLoggedActivity();
	}
	
	
	/**
	 * This is a private method to create the Toolbox if its not created.
	 */
	private void ensureToolbox() {
		// This reloads both references if either is missing, since methods such as
		// ensureLocalization can run before they are set.
		if (toolbox == null || application == null){
			application = (CompassApplication)getApplication();
			toolbox = application.getToolBox();
		}
	}
	
	
	/**
	 * This method is used to set the i18n in the activities.
	 */
	public void ensureLocalization(){
		ensureToolbox();
		
		String currentLanguage = getResourcesConfiguracionLanguage();
		String languageToUse = toolbox.getSession().getLocalization().getApplicationLanguage();
		
		// A null application language leaves the configuration as it is. The configuration is
		// written only when the language actually differs.
		if (languageToUse != null && !languageToUse.equals(currentLanguage)) {
			toolbox.getSession().getLocalization().setResourcesConfiguracionLanguage(languageToUse);
		}
	}

	
	// -----------------------------------------------------------------------------

	/**
	 * This method is used to get the current application resources configuration language.
	 * 
	 * @return The current language of the application.
	 */
	public String getResourcesConfiguracionLanguage() {
		Resources res = getResources();

		Configuration conf = res.getConfiguration();

		// The language is lowercased with a fixed comparison locale so that the equality check in
		// ensureLocalization does not depend on the device locale.
		return conf.locale.getLanguage().toLowerCase(
				Tools.getStringCaseComparisonLocale());
	}
	
	
	/**
	 * Determines if the activity belongs to the logged activity stack.
	 * By default it is logged when the application is logged.
	 */
	protected boolean isLoggedActivity() {
		return toolbox.getApplication().isLogged();
	}
	
	/**
	 * This is a method that is called in any case if the screen is with the device on its left side. 
	 * It is used on override in every activity that wants to change the interface on this case. 
	 * By default does nothing.
	 */
	public void onLandscapeLeftOrientation() {
		
	}
	
	
	/**
	 * This is a method that is called in any case if the screen is with the device on its right side. 
	 * It is used on override in every activity that wants to change the interface on this case. 
	 * By default it calls onLandscapeLeftOrientation.
	 */
	public void onLandscapeRightOrientation() {
		// A subclass that overrides only the left landscape handler gets the same behaviour for
		// right landscape.
		onLandscapeLeftOrientation();
	}
	
	
	/**
	 * This is a method that is called in any case if the screen is with the device vertically. 
	 * It is used on override in every activity that wants to change the interface on this case. 
	 * By default does nothing.
	 */
	public void onPortraitOrientation() {
		
	}
	
	
	/**
	 * This is a private method that fills the elements in the tab bar with the current images.
	 */
	private void fillTabBar() {
		if(isLoggedActivity()) {
			ArrayList<Element> tabBarList = toolbox.getNavigationElements().getTabBarElementsInformation();
			// The tab bar list must hold at least five elements. ArrayList.get throws
			// IndexOutOfBoundsException otherwise. Activities that are not logged keep the tabs
			// unfilled.
			tab0.setData(tabBarList.get(0));
			tab1.setData(tabBarList.get(1));
			tab2.setData(tabBarList.get(2));
			tab3.setData(tabBarList.get(3));
			tab4.setData(tabBarList.get(4));
		}
	}
	
	
	/**
	 * This is the method that must be called by the derived activities.
	 * @param title It is used to change the title previously setted 
	 * when you created the activity. If null the title is hidden. 
	 * @param subtitle It is used to change the subtitle previously setted 
	 * when you created the activity. If null the subtitle is hidden.
	 */
	public void setTitle(String title, String subtitle) {
		if(title != null) {
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		}
		else {
			titleTextView.setVisibility(View.GONE);
		}
		
		if(subtitle != null) {
			subtitleTextView.setText(subtitle);
			subtitleTextView.setVisibility(View.VISIBLE);
		}
		else {
			subtitleTextView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * This is the get method of the toolbox of the application.
	 * @return The toolbox in the application
	 */
	protected Toolbox getToolBox() {
		return ((CompassApplication)getApplication()).getToolBox();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// Checking localization
		ensureLocalization();
		
		super.onResume();
		this.application.onResumeApp(this);
		this.paused = false;
		
		// These listeners are registered only while the activity is resumed. onPause unregisters
		// the same seven keys, so both lists must change together.
		toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().registerListener("kNotificationSignOffResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationLocationUpdated", this);
		toolbox.getNotificationCenter().registerListener("kNotificationClosestAllAtmsReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationClosestAtmsReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationClosestBranchesReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationOrientationChanged", this);
		
		this.application.setCurrentActivity(this);
		
		// The expiration check runs after the activity is registered as current and before the
		// background and screen handling. Its result is used twice, once for
		// onResumingFromBackground and once to decide whether logOut(true) runs further down.
		boolean effectivePendingLogout = isSessionExpirationRequired();
		
		if(checkResumingFromBackgroundAllowed && this == application.getCurrentActivity()) {
			application.onResumingFromBackground(effectivePendingLogout);
		}
		
		if(calculateScreen) {
			// Store the display size in the session
			android.view.Display display = getWindowManager().getDefaultDisplay(); 
			// This overwrites the size stored in onCreate with the current display size on every
			// resume.
			int width = display.getWidth();
			int height = display.getHeight();
			toolbox.getSession().setScreenSize(width, height);
		}
		
		if(effectivePendingLogout) {
			logOut(true);
		}
		
		this.fillTabBar();
		
		if(!signOffRequested) {
			// Location monitoring restarts only once after returning from the location settings
			// screen, and only if a provider is now enabled. With no provider enabled the flag
			// stays set for a later resume.
			if(resumingFromLocationConfigurationActivity && application.hasProvidersEnabled()) {
				resumingFromLocationConfigurationActivity = false;
				showProgressDialog();
				toolbox.getApplication().startLocationMonitoring();
			}
		}
		else {
			// A sign off with no response is given 30000 ms. For example, a request at time T
			// followed by a resume at T + 31000 gives an elapsed time of 31000, which is over the
			// limit, so the session is expired locally. A resume at T + 20000 just waits.
			long currentTime = System.currentTimeMillis();
			long elapsedTime = currentTime - signOffRequestedTime;
			if(elapsedTime > 30000L) {
				Tools.logLine(TAG, "Elapsed time from last sign off: " + elapsedTime);
				forceSessionExpiration();
			}
		}
		if((parameters & SHOW_GRADIENT_HEADER) == SHOW_GRADIENT_HEADER) {
			String resourceString = getString(R.string.header_home_resource_name, toolbox.getSession().getWhiteLabelID());
			Drawable whiteLabelLogoHeaderImage = Tools.createDrawableFromBitmap(this,
					Tools.getWhiteLabelBitmapFromFilename(resourceString, toolbox));
			
			// The white label logo is used only when an ID other than -1 is set and its bitmap was
			// loaded. Otherwise the header falls back to the NBA or the default logo.
			if(toolbox.getSession().getWhiteLabelID() != -1 && whiteLabelLogoHeaderImage != null) {
				// View.setBackground exists from API 16, so older versions use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT > 15) {
					gradientHeaderLayout.setBackground(getResources().getDrawable(R.drawable.white_label_logo_header));
					iconImageView.setBackground(whiteLabelLogoHeaderImage);
				} else {
					gradientHeaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_label_logo_header));
					iconImageView.setBackgroundDrawable(whiteLabelLogoHeaderImage);
				}
				iconImageView.setVisibility(View.VISIBLE);
			} else {
				if(toolbox.getSession().isNbaOptionShowed()){
					if (android.os.Build.VERSION.SDK_INT > 15) {
						gradientHeaderLayout.setBackground(getResources().getDrawable(R.drawable.nba_logo_header));
					}else{
						gradientHeaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.nba_logo_header));
					}
					iconImageView.setVisibility(View.GONE);
				} else {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						gradientHeaderLayout.setBackground(getResources().getDrawable(R.drawable.logo_header));
					}else{
						gradientHeaderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_header));
					}
					iconImageView.setVisibility(View.GONE);
				}
			}
		}else{
			// Without the gradient header flag both the header and the icon stay hidden.
			gradientHeaderLayout.setVisibility(View.GONE);
			iconImageView.setVisibility(View.GONE);
		}
		
	}

	
	/**
	 *	Checks if a session expiration is required after a resume event. 
	 *	@return True if session must be expired.
	 */
	private boolean isSessionExpirationRequired() {		
		boolean notLogged = !toolbox.getApplication().isLogged();
		
		boolean result;
		
		// An activity created while logged in must expire once the application is no longer logged
		// in. A pending log out deferred by requestLogOutDueToExpiration counts only while still
		// logged in and before any sign off has been sent.
		if(loggedActivity && notLogged) { 
			result = true;
		}
		else if(pendingLogOut && !signOffRequested && !notLogged) {
			result = true;
		}
		else {
			result = false;
		}
		Tools.logLine(this, "Checking session expiration: la=" + loggedActivity + ", lo=" + notLogged + ", pl=" + pendingLogOut + ", sr=" + signOffRequested);
		return result;
	}
	
	/**
	 * Forces a session expiration calling the sessionExpired method in the application
	 */
	private void forceSessionExpiration() {
		((Activity)this).runOnUiThread(new Runnable() {
			public void run() {
				try {
					toolbox.getApplication().sessionExpired();
				}
				catch(Throwable th) {
					
				}
			}
		});
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationSignOffResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationLocationUpdated", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationClosestAllAtmsReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationClosestAtmsReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationClosestBranchesReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationOrientationChanged", this);
		this.paused = true;
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed and the reference dropped.
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
	}

	
	
	/**
	 * This method is called to finish the activity
	 */
	public void finishActivity() {
		this.finish();
	}
	
	
	/**
	 * This is the method to call when you want to switch to another activity on the back stack (closing all the activities ontop)
	 * @param clazz The activity you want to make valid or instantiate
	 */
	public void startActivityClearTop(Class clazz) {
		Intent intent = new Intent(this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * This is the method to call when you want to start an internal activity with the given flags
	 * @param clazz The activity you want to start
	 * @param flags The intent flags, not set when 0
	 */
	protected void launchInternalActivity(Class clazz, int flags) {
		Intent intent = new Intent(this, clazz);
		// setFlags replaces any existing intent flags. A value of 0 leaves the intent's flags as
		// they are.
		if(flags != 0) {
			intent.setFlags(flags);
		}
		try{
			startActivity(intent);
		}catch(Exception e){
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override    
	public boolean dispatchKeyEvent(KeyEvent ev)
	{
		// Any key, touch or trackball input resets the application's activity time before the
		// event is dispatched normally.
		application.resetActivityTime();
		return super.dispatchKeyEvent(ev);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		application.resetActivityTime();
		return super.dispatchTouchEvent(ev);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchTrackballEvent(android.view.MotionEvent)
	 */
	@Override   
	public boolean dispatchTrackballEvent(MotionEvent ev)
	{
		application.resetActivityTime();
		return super.dispatchTrackballEvent(ev);
	}
	
	
	// -------------------------------------------------------------------------------------------------------
	//	LOG OUT UTILITY CALLS
	// -------------------------------------------------------------------------------------------------------
	
	/**
	 * Realiza una petición de logout cuando se ha expirado la sesión.
	 */
	public boolean requestLogOutDueToExpiration() {
		boolean result;
		Tools.logLine(TAG, "requestLogOut");
		// Returns true only when logOut was actually started here. It returns false when the
		// application is not logged in or the log out has been deferred.
		if(application.isLogged()) {
			Tools.logLine(TAG, "application is logged");
			// A paused activity does not sign off directly. It records pendingLogOut and returns
			// false, and the next onResume sees the flag through isSessionExpirationRequired and
			// calls logOut(true).
			if(paused) {
				Tools.logLine(TAG, "activity is paused");
				pendingLogOut = true;
				result = false;
			}
			else {
				Tools.logLine(TAG, "activity is not paused");
				logOut(true);
				result = true;
			}
		}
		else {
			result = false;
		}
		return result;
	}
	
	
	/**
	 * Shows the login screen.
	 */
	public void showLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The timeout extra is sent at most once per expiration because the flag is cleared as it
		// is consumed.
		if(signOffDueToExpiration) {
			signOffDueToExpiration = false;
			intent.putExtra("com.rensatec.compass.timeout_logout_extra", true);
		}
		startActivity(intent);
		
		// Finish this activity after one second
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						finishActivity();
					}
				});
			}
		}, 1000);
	}
	
	/**
	 * Unlike showLogin, this finishes the activity right after starting the login screen, with no
	 * delay.
	 */
	public void showLoginAndFinish() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(signOffDueToExpiration) {
			signOffDueToExpiration = false;
			intent.putExtra("com.rensatec.compass.timeout_logout_extra", true);
		}
		startActivity(intent);
		finishActivity();
	}
	
	
	/**
	 * Log out (sign off) call
	 */
	protected void logOut(boolean expired) {
		Tools.logLine(TAG, "log out");
		// The sign off state is set before the runnable is posted, so a resume that happens before
		// the response sees signOffRequested and skips the location restart.
		signOffRequested = true;
		signOffRequestedTime = System.currentTimeMillis();
		signOffDueToExpiration = expired;
		
		((Activity)this).runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(expired) {
						toolbox.getApplication().sessionExpired();
					}
					else {
						toolbox.getApplication().disconnect();
					}
				}
				catch(Throwable th) {
					
				}
			}
		});
	}
	
	
	/**
	 * This method sets the corresponding tab as selected and the others as unselected.
	 * If no tab has the given type, the tab bar is hidden and the gradient bar shown.
	 * @param type
	 */
	public void checkTab(int type) {
		boolean valid = false;
		
		// Every tab must already hold an element, which fillTabBar provides for logged activities.
		// A type that matches no tab hides the tab bar and shows the gradient footer instead.
		valid =  (type == tab0.getElement().getType() || 
				type == tab1.getElement().getType() || 
				type == tab2.getElement().getType() || 
				type == tab3.getElement().getType() || 
				type == tab4.getElement().getType());

		if(!valid) {
			tabBarLayout.setVisibility(View.GONE);
			gradientBarLayout.setVisibility(View.VISIBLE);
		}
		else {
			// The selected tab is checked and disabled, and the others are unchecked and enabled,
			// so tapping the current tab again does nothing.
			tab0.setChecked(type == tab0.getElement().getType());
			tab1.setChecked(type == tab1.getElement().getType());
			tab2.setChecked(type == tab2.getElement().getType());
			tab3.setChecked(type == tab3.getElement().getType());
			tab4.setChecked(type == tab4.getElement().getType());
		
			tab0.setEnabled(type != tab0.getElement().getType());
			tab1.setEnabled(type != tab1.getElement().getType());
			tab2.setEnabled(type != tab2.getElement().getType());
			tab3.setEnabled(type != tab3.getElement().getType());
			tab4.setEnabled(!(type == tab4.getElement().getType()));
		}
	}
	
	
	// -------------------------------------------------------------------------------------------------------
	//	CLICK OVERRIDE METHODS
	// -------------------------------------------------------------------------------------------------------
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override  
	public void onClick(View target) {
		if(target.equals(searchButton)) {
			searchButtonPressed();
		}
		else if(target.equals(locationButton)) {
			locationButtonPressed();
		}
		else if(target.equals(addButton)) {
			showAddPayeeActivity();
		}
		else if(target.equals(tab0) || target.equals(tab1) || target.equals(tab2) || target.equals(tab4)) {
			TabComponent tabComponent = (TabComponent)target;
			showTab(tabComponent);
		}
		else if(target.equals(tab3)) {
			TabComponent tabComponent = (TabComponent)target;
			showTab(tabComponent);
		}
	}
	
	
	/**
	 * This is the method to be overriden to manage the click in search button
	 */
	public void searchButtonPressed() {
		
	}
	
	
	/**
	 * Logs the invoked application method through the MCB manager.
	 */
	protected void notifyMAT(String methodName) {
		toolbox.getMCBManager().invokeLogInvokedAppMethod("YOUR_MAT_APP_ID", "YOUR_MAT_APP_KEY", "US", "3.4.1", 0.0, 0.0, false, methodName);
	}
	
	
	/**
	 * This is the method to be overriden to manage the click in location button
	 */
	public void locationButtonPressed() {
		
	}
	
	
	/**
	 * This method is called to navigate to an activity to add the element.
	 * by default does nothing.
	 */
	public void showAddPayeeActivity() {
		
	}
	
	
	/**
	 * This method is called when the user wants to dashboard
	 */
	protected void showDashboard() {
		showTab(tab0);
	}
	
	
	/**
	 * Shows the tab of the given component.
	 * @param tabComponent
	 */
	private void showTab(TabComponent tabComponent) {
		int type = tabComponent.getElement().getType();
		checkTab(type);
		// Element types 1 to 4 open the tab with the same id, type 5 opens tab 4
		switch(type) {
			case 0:{
				showAccountsTab();
				break;
			}
			case 1:{
				Intent intent = new Intent(this, StarterActivity.class);
				intent.putExtra("tab_id", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 2:{
				Intent intent = new Intent(this, StarterActivity.class);
				intent.putExtra("tab_id", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 3:{
				Intent intent = new Intent(this, StarterActivity.class);
				intent.putExtra("tab_id", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 4:{
				Intent intent = new Intent(this, StarterActivity.class);
				intent.putExtra("tab_id", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case 5: {
				Intent intent = new Intent(this, StarterActivity.class);
				intent.putExtra("tab_id", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		}
		// The tapped tab is marked checked even if checkTab hid the bar or the type matched no
		// case above.
		tabComponent.setChecked(true);
	}
	
	
	/**
	 * Shows the accounts tab
	 */
	protected void showAccountsTab() {
		Intent intent = new Intent(this, StarterActivity.class);
		intent.putExtra("tab_id", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * This is the method that is called when any activity have to show an alert and want to finish it after that.
	 * @param msg The message to show
	 */
	public void showAlertActivityFinisher(String msg) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(msg);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            finishActivity();
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method that is called when any activity have to show an alert and want to finish it after that.
	 * @param title title for the alert dialog
	 * @param msg The message to show
	 */
	public void showAlertActivityFinisher(String title, String msg) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(msg);
		dialog.setTitle(title);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            finishActivity();
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method that is called when any activity wants to navigate to another after an alert show
	 * @param activityClass the class to navigate to
	 * @param title the title of the alert dialog
	 * @param msg the message in the alert dialog
	 */
	public void showAlertActivityNavigator(final Class activityClass, String title, String msg) {
		// The button label defaults to the OK string.
		showAlertActivityNavigator(activityClass, title, msg, getString(R.string.ok_button));
	}
	
	
	/**
	 * This is the method that is called when any activity wants to navigate to another after an alert show
	 * @param activityClass the class to navigate to
	 * @param title the title of the alert dialog
	 * @param msg the message in the alert dialog
	 * @param label the label of the button
	 */
	public void showAlertActivityNavigator(final Class activityClass, String title, String msg, String label) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(msg);
		dialog.setTitle(title);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, label, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            startActivityClearTop(activityClass);
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method to be called when you want to show the progress dialog to the user.
	 */
	public void showProgressDialog() {
		// A dialog that is already showing is reused, so repeated calls do not stack dialogs. The
		// progressing flag is set either way.
		if(progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	        progressDialog.setContentView(R.layout.custom_progress_dialog);
	        // Cancelling the progress dialog, for example with back, calls onCancel, which aborts
	        // all running operations.
	        progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
		setProgressing(true);
	}
	
	
	/**
	 * This is the method to be called when you want the progress dialog to be hidden
	 * if this way is showed before.
	 */
	public void hideProgressDialog() {
		// Dismissing is a no-op if the dialog was never shown. progressing is cleared regardless.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		setProgressing(false);
	}
	
	
	/**
	 * Sets the progressing flag
	 * @param progressing the progressing field
	 */
	public void setProgressing(boolean progressing) {
		this.progressing = progressing;
	}	
	
	
	/**
	 * See if this activity is in progress mode.
	 *
	 * @return true if this activity is progressing, otherwise false
	 */
	public boolean isProgressing(){
		return this.progressing;
	}
	
	
	/**
	 * This is the method to be invoked when an operation gives an error as response to the user.
	 * @param errorData the data in the handler with the response
	 */
	public void showResponseError(MonarchErrorData errorData) {
		String message = errorData.getErrorDescription();
		int severity = errorData.getErrorSeverity();
		// Severity 2 shows the fatal dialog, which logs out on OK. Severities -1, 0, 1 and 3 show
		// a plain notice. Any other value shows nothing.
		switch(severity) {
			case -1:
			case 0:
				showMessage(message);
				break;
			case 1:
				showMessage(message);
				break;
			case 2:
				showFatalErrorDialog(message);
				break;
			case 3:
				showMessage(message);
				break;
		}
	}
	
	
	/**
	 * This is the method to be invoked when an operation gives an error as response to the user.
	 * @param errorData the data in the handler with the response
	 * @param onPressedRunnable the runnable to run when the message is accepted
	 */
	public void showResponseError(MonarchErrorData errorData, Runnable onPressedRunnable) {
		String message = errorData.getErrorDescription();
		int severity = errorData.getErrorSeverity();
		// This has the same severity mapping as the single-argument version, but the runnable runs
		// only for the non-fatal cases. For severity 2 it is never called.
		switch(severity) {
			case -1:
			case 0:
				showMessage(message, onPressedRunnable);
				break;
			case 1:
				showMessage(message, onPressedRunnable);
				break;
			case 2:
				showFatalErrorDialog(message);
				break;
			case 3:
				showMessage(message, onPressedRunnable);
				break;
		}
	}
	
	
	/**
	 * This is the method that is called when you want to show some data as string to the user.
	 * @param msg The message to show
	 */
	public void showMessage(String msg) {
		// Only one alert is tracked in 'dialog'. A visible one is closed before the new one
		// replaces it.
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.notice_title));
		dialog.setMessage(msg);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method that is called when you want to show some data as string to the user with alternative title.
	 * @param msg The message to show
	 */
	public void showMessage(String title, String msg) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method that is called when you want to show some data as string to the user.
	 * @param msg The message to show
	 */
	public void showMessage(String msg, final Runnable onPressedRunnable) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.notice_title));
		dialog.setMessage(msg);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            // A null runnable is allowed and just closes the dialog.
	            if(onPressedRunnable != null) {
	            	onPressedRunnable.run();
	            }
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * Shows an OK / Cancel message to the user
	 * @param positiveButtonString
	 * @param negativeButtonString
	 * @param message
	 * @param okRunnable
	 * @param cancelRunnable
	 */
	public void showOKCancelMessage(String positiveButtonString, String negativeButtonString, String message, final Runnable okRunnable, final Runnable cancelRunnable) {
		// This local dialog hides the field of the same name. It is therefore not dismissed by the
		// other show methods or by onDestroy, and it can stack with them.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.notice_title));
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonString, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            // Both runnables are invoked without a null check, so callers must pass non-null
	            // ones. Because the dialog is not cancelable, one of the two always decides the
	            // outcome.
	            okRunnable.run();
	        }
	    });
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonString, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(dialog != null){
	            	dialog.dismiss();
	            }
	            cancelRunnable.run();
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * Shows the log out dialog
	 */
	public void showLogOutDialog() {
		
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.info_title);
		builder.setMessage(R.string.want_to_logout);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logOut(false);
					}
				});

		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

		dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * This is the method to fire for a dialog showing fatal error with a message
	 * @param msg The message to show in the dialog
	 */
	public void showFatalErrorDialog(String msg) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.error_fatal_title));
		dialog.setMessage(msg);
		// The fatal dialog cannot be dismissed with back. Its OK button signs off only while the
		// application is still logged in, and otherwise only closes the dialog.
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id){
	            if(application.isLogged()) {
	            	logOut(false);
	            }
	        }
	    });
		dialog.show();
	}
	
	
	/**
	 * This is the method for launching the alert if the sensor is not available
	 * @param positiveButtonListener the listener to use on both buttons
	 */
	public void showNoSensorAvailableAlert(DialogInterface.OnClickListener positiveButtonListener) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.no_location_sensor_dlg);
		builder.setPositiveButton(R.string.activate_location_sensors_button, positiveButtonListener);
		// The same listener receives both buttons and must tell them apart by the 'which'
		// argument. doUseMyCurrentLocation does this.
		builder.setNegativeButton(R.string.do_not_activate_location_sensors_button, positiveButtonListener);
		dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * This is called when there is no location provider available in the device
	 */
	public void launchSearchLocationActivity() {
		Intent intent = new Intent(this, SearchLocationActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * This is the utility method that calls a phone number after giving the user the confirmation dialog to do so.
	 * @param phonenumber the phone number to call
	 */
	public void phoneCall(final String phonenumber) { 
		
		// check if the call intent is available.
		if(!Tools.isPhoneCallAvailable(this)){
		    showPhoneCallNotAvailableDialog(getString(R.string.contact_us), phonenumber);
		    
		}else{
		
		    // we check if the dialog is visible
	        if (dialog != null && dialog.isShowing()) {
	            dialog.dismiss();
	            dialog = null;
	        }
		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		TextView information = new TextView(this);
    		information.setText(getString(R.string.call_dialog_message) + " " + phonenumber);
    		information.setMaxLines(10);
    		information.setTextSize(20);
    		information.setPadding(20, 0, 20, 20);
    		builder.setView(information);
    		builder.setTitle(getString(R.string.call_dialog_title));
    		
    		builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
    		    
    			public void onClick(DialogInterface	dialog, int whichButton) {
    				if (dialog != null) {
    					dialog.dismiss();
    				}
    				try {
    					// The number is placed in a tel: URI and dialled directly with ACTION_CALL
    					// once the user confirms.
    					String url = "tel:" + phonenumber;
    							Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
    							startActivity(callIntent);
    				} 
    				catch(ActivityNotFoundException activityException) {
    				}
    			}
    		});
    		
    		builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface	dialog, int whichButton) {
    				if (dialog != null) {
    					dialog.dismiss();
    				}
    			}
    		});
    		
    		dialog = builder.create();
    		dialog.show();
        }
	}
	
	
	/**
	 * This is the method that calls a phone number without giving the user a confirmation dialog.
	 * @param phonenumber the phone number to call
	 */
	public void phoneCallWithoutConfirmationDialog(final String phonenumber) {
	    
		// First we check if the call feature is available
		if(!Tools.isPhoneCallAvailable(this)){
		    
            showPhoneCallNotAvailableDialog(getString(R.string.contact_us), phonenumber);
            
		}else{
		
		    // This dials immediately after the availability check, with no prompt.
		    String url = "tel:" + phonenumber;
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
			startActivity(callIntent);
		}
	}
	
	
	/**
	 * This method is called when no call feature is available
	 */
	public void showPhoneCallNotAvailableDialog(String title, String phoneNumber){
	    // Only the phone number is shown, in the standard notice dialog.
	    showMessage(phoneNumber);
	}
	
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.io.NotificationCenter.NotificationListener#notificationPosted(java.lang.String, java.lang.Object)
	 */
	@Override  
	public void notificationPosted(String key, Object data) {
		// Location search runs as a chain of notifications. This step requests the BBVA ATMs. The
		// ATM response then requests either all-points ATMs or branches, and the branch response
		// opens the map.
		if("kNotificationLocationUpdated".equals(key)) {
			Tools.logLine(TAG, "Notification location update received...");
			showProgressDialog();
			GeographicCoordinates lastLocation = toolbox.getSession().getCurrentCoordinates();
			// Null coordinates after a location update are treated as a location timeout.
			// Monitoring stops and a message is shown instead of a search.
			if(lastLocation == null) {
				// show message
				hideProgressDialog();
				application.stopLocationMonitoring();
				
				((Activity)this).runOnUiThread(new Runnable() {
					public void run() {
						showMessage(getString(R.string.location_timeout));
					}
				});
				
			} else {
				// Search atms
				String longitude = Float.toString(lastLocation.getLongitudeDegrees());
				String latitude = Float.toString(lastLocation.getLatitudeDegrees());
				// Latitude is passed before longitude, both as decimal strings from float degrees.
				toolbox.getUpdater().getClosestPOIs(latitude, longitude, "banking.atm.atm_us_bbva");
				showProgressDialog();
				toolbox.getSession().setCurrentCoordinates(lastLocation, true);
				application.stopLocationMonitoring();
			}
		}
		else if("kNotificationClosestAtmsReceived".equals(key)) {
			// This response replaces the session POI list, and later responses append to it. This
			// keeps it as the first step of each search.
			OperationHandler operationHandler = (OperationHandler)data;
			ClosestPOIs closestPois = (ClosestPOIs)operationHandler.getDataHandler();
			
			if(closestPois != null) {
				POIList poiList = closestPois.getClosestPOIs();
				toolbox.getSession().setPoiList(poiList);
			}
			
			hideProgressDialog();
			
			GeographicCoordinates lastLocation = toolbox.getSession().getCurrentCoordinates();
			
			if (lastLocation != null) {
				showProgressDialog();
				// A white label ID other than -1 and 2, or the NBA option, chains to the
				// all-points ATM search and its own response handler. Every other case goes
				// straight to the branch search.
				if(
						(toolbox.getSession().getWhiteLabelID() != -1 && toolbox.getSession().getWhiteLabelID() != 2) || toolbox.getSession().isNbaOptionShowed()
						) {
					String longitude = Float.toString(lastLocation.getLongitudeDegrees());
					String latitude = Float.toString(lastLocation.getLatitudeDegrees());
					toolbox.getUpdater().getClosestPOIs(latitude, longitude, "banking.atm.atm_us_allpoints");
				} else {
					String longitude = Float.toString(lastLocation.getLongitudeDegrees());
					String latitude = Float.toString(lastLocation.getLatitudeDegrees());
					toolbox.getUpdater().getClosestPOIs(latitude, longitude, "banking.branch.branch_us_bbva");
				}
			}
			
		} else if("kNotificationClosestAllAtmsReceived".equals(key)){
			OperationHandler operationHandler = (OperationHandler)data;
			ClosestPOIs closestPois = (ClosestPOIs)operationHandler.getDataHandler();
			
			if(closestPois != null) {
				POIList poiList = closestPois.getClosestPOIs();
				if(poiList != null){
					toolbox.getSession().appendList(closestPois.getClosestPOIs());
				}
			}
			
			hideProgressDialog();
			
			GeographicCoordinates lastLocation = toolbox.getSession().getCurrentCoordinates();
			
			if (lastLocation != null) {
				String longitudeB = Float.toString(lastLocation.getLongitudeDegrees());
				String latitudeB = Float.toString(lastLocation.getLatitudeDegrees());
				toolbox.getUpdater().getClosestPOIs(
						latitudeB, longitudeB, "banking.branch.branch_us_bbva");
				showProgressDialog();
			}
		}
		else if("kNotificationClosestBranchesReceived".equals(key)) {
			OperationHandler operationHandler = (OperationHandler)data;
			ClosestPOIs closestPois = (ClosestPOIs)operationHandler.getDataHandler();
			
			if(closestPois != null) {
				POIList poiList = closestPois.getClosestPOIs();
				if(poiList != null){
					toolbox.getSession().appendList(closestPois.getClosestPOIs());
				}
			}
			
			// The map opens only when the session holds a POI list, even if this branch response
			// brought nothing. The progress dialog is hidden in either case.
			POIList poiList = toolbox.getSession().getPoiList();
			
			if(poiList != null) {
				toolbox.getSession().setPassThroughMore(true);
				Intent intent = new Intent(this, POIMapActivity.class);
				startActivity(intent);
			}
			
			hideProgressDialog();
		}
		else if("kNotificationOrientationChanged".equals(key)) {
			// Orientation changes are ignored while a progress dialog is up. Each callback also
			// requires height > width in the stored screen size.
			if(!isProgressing()) {
				int orientation = ((Integer)data);
				int width = toolbox.getSession().getScreenWidth(this);
				int height = toolbox.getSession().getScreenHeight(this);
				// Orientation codes are mapped here as 1 to landscape right (only when SDK >= 8),
				// 2 to portrait and 3 to landscape left. Any other value does nothing.
				switch(orientation) {
					case 1: {
						if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 8 && height > width) {
							onLandscapeRightOrientation();
						}
						break;
					}
					case 2:{
						if(height > width) {
							onPortraitOrientation();
						}
						break;
					}
					case 3:{
						if(height > width) {
							onLandscapeLeftOrientation();
						}
						break;
					}
				}
			}
		}
		else if("kNotificationSignOffResponseReceived".equals(key)) {
			// A sign off response clears every sign off flag and resets the timestamp to 0, so the
			// 30 second check in onResume stops applying.
			pendingLogOut = false;
			signOffRequested = false;
			signOffRequestedTime = 0L;
			hideProgressDialog();
		}
		else if("kNotificationOperationError".equals(key)) {
			hideProgressDialog();
			// An operation error that arrives while a sign off is outstanding also clears the sign
			// off state. A later resume then neither forces expiration nor re-sends the log out.
			if(signOffRequested) {
				pendingLogOut = false;
				signOffRequested = false;
				signOffRequestedTime = 0L;
			}
		}
		else {
			// Any other notification key only hides the progress dialog.
			hideProgressDialog();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override  
	public boolean onSearchRequested() {
		// Returning false stops the system search UI from opening.
		return false;
	}
	
	
	/**
	 * Determines if the activity is paused.
	 * @return the paused
	 */
	public boolean isPaused() {
		return paused;
	}

	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override  
	public void onCancel(DialogInterface dialog) {
		// This is the cancel listener for the progress dialog.
		application.abortAllOperations();
	}
	
	
	/**
	 * Navigates to the pending navigation target if there is one.
	 */
	protected void checkPendingNavigation() {
		// Checks if there is a pending navigation target
		Object object = toolbox.getSession().getPendingNavigationTarget();
		// The target is not cleared here. Callers reset it through resetPendingNavigation.
		if(object != null){
				doNavigateTo(object);	
		}
	}
	
	
	/**
	 * Resets the pending navigation
	 */
	protected void resetPendingNavigation() {
		toolbox.getSession().setPendingNavigationTarget(null);
	}
	
	
	/**
	 *  This is the method to navigate to an given object.
	 *  By default does nothing.
	 * @param object Object that represents the target to navigate.
	 */
	protected void doNavigateTo(Object object){
	
	}
	
	
	/**
	 * This is the method that is called to acces to the toolbox of the application in the activities
	 * @return The toolbox 
	 */
	public Toolbox getToolbox() {
		return toolbox;
	}

	
	/**
	 * This is the method for inputting the current location as the location to look for the entity
	 */
	protected void doUseMyCurrentLocation() {
	
		// With no provider enabled, the user is either offered the settings screen or sent to
		// manual location search. Otherwise monitoring starts and its result comes back as
		// kNotificationLocationUpdated.
		if(!this.application.hasProvidersEnabled()) {
			if(application.hasToShowNoSensorAvailableAlert()) {
				DialogInterface.OnClickListener pressedAlert = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == AlertDialog.BUTTON_POSITIVE) {
							// This flag makes the next onResume start location monitoring if the
							// user enabled a provider in the system settings. It is cleared when
							// that happens.
							resumingFromLocationConfigurationActivity = true;
							Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    		                startActivity(myIntent);
						}
						else if(which == AlertDialog.BUTTON_NEGATIVE) {
							launchSearchLocationActivity();
						}
					}
				};
				showNoSensorAvailableAlert(pressedAlert);
			}
			else {
				launchSearchLocationActivity();
			}
		} 
		else {
			showProgressDialog();
			toolbox.getApplication().startLocationMonitoring();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ensureLocalization();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_standar, menu);       
      	return true;
	}	



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_signout:
				showLogOutDialog();
				result = true;
				break;
		}
		return result;
	}
	
	
	/**
	 * This method checks if the previous enrollment (for the remember me)
	 * has been failed.
	 * @return true if the received error code is an enrollment or user status error.
	 */
	protected boolean hasPreviousEnrollmentError(String errorCodeReceived){
		boolean result = false;
		// Any of these three codes counts as a failed earlier enrollment. Null or other codes
		// return false.
		if("ERROR_NOT_ENROLLED".equals(errorCodeReceived) || "ERROR_USERSTATUS_UNVERIFIED".equals(errorCodeReceived) || "ERROR_USERSTATUS_LOCKOUT".equals(errorCodeReceived)){
			return true;
		}
		return result;
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result;
	    // With DISABLE_BACK_BUTTON in the mask the back key is consumed as unhandled and never
	    // reaches super, so the activity stays open.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && ((parameters & DISABLE_BACK_BUTTON) == DISABLE_BACK_BUTTON)) {
	        result = false;
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}


    protected boolean canHandleCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        // This returns true when at least one installed activity can handle an image capture
        // intent.
        return list.size() > 0;
    }

	
}
