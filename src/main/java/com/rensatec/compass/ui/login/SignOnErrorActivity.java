package com.rensatec.compass.ui.login;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.ui.BaseActivity;

/**
 * This activity shows the applications sign on error message.
 */
public class SignOnErrorActivity extends BaseActivity {
	
	private WebView webView; 
	
	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_sign_on_error, null, null, 0);
		initializeUI();
	}

	/**
	 * Setup the elements on activity. 
	 */
	private void initializeUI() {
		webView = (WebView) findViewById(R.id.pageWebView);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(Constants.SIGN_ON_WARNING_URL);
		webView.requestFocus();
		
		// The zoom default below exists only from API level 7, so older devices must not reach
		// that method. Version 6 and below keep the built-in zoom controls only.
		int version = Build.VERSION.SDK_INT;
		if(version > 6) {
			initializeUITargetAPI7();
		}
	}

	/**
	 * Setup the elements on activity. 
	 * Method to be called for SDK version 7 or newer.
	 */
	@TargetApi(7)
	private void initializeUITargetAPI7() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}
	
}
