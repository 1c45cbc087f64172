/*
 * Displays one web page inside the app. After the base activity sets the layout, the web view is
 * found, given JavaScript and built-in zoom, and pointed at the address from the intent extra.
 * Settings and clients are applied before loadUrl so that the first page already uses them.
 */
package com.rensatec.compass.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensatec.compass.R;

/**
 * Shows the web page whose address the caller passes in the extra
 * com.rensatec.compass.web_view_url_extra: the banner link, the feedback survey and the videos.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_web_view, null, null, 0);
		initializeUI();
	}

	/**
	 * Loads the page. Without the extra nothing is loaded and the view stays blank.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initializeUI() {
		webView = (WebView) findViewById(R.id.webView);

		WebSettings settings = webView.getSettings();
		// The survey and the video pages run scripts.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);

		// Links open inside this view instead of in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		String url = getIntent().getStringExtra("com.rensatec.compass.web_view_url_extra");
		if (url != null) {
			webView.loadUrl(url);
		}
		// Focus moves to the web view so that key and keyboard input reach the page, even when
		// nothing was loaded.
		webView.requestFocus();
	}
}
