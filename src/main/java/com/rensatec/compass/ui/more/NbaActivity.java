package com.rensatec.compass.ui.more;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import org.apache.http.util.EncodingUtils;

/**
 * Shows NBA web content. Logged-in users POST token, profile and locale; others GET with a locale
 * query.
 */
public class NbaActivity extends BaseActivity {
	
	/** Field representing class name used for LOGS */
	private static final String TAG = "NbaActivity";

	/** Field. Layout text header */
	private LinearLayout textHeaderLayout;
	/** Field. Layout image header */
	private LinearLayout imageHeaderLayout;

	/** Field. WebView with HTML content for NBA */
	private WebView webView;

	/** Field. Character Set where URL and parameters are encoded */
	private String CHARSET = "utf-8";
	/** Field. Secure {@link String} for mailto URL */
	private String MAILTO_URL = "mailto";
	/** Field. Secure {@link String} for safari URL */
	private String SAFARI_URL = "safari";

	/** Field indicating if is or not a loged activity */
	private boolean isLogged = false;

	/** Field. Security TOKEN */
	private String token = null;
	/** Field. Compass profile ID */
	private String profile = null;
	/** Field. Language used in NBA */
	private String language = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_nba, null, null, 128);
		setup();
	}

	/**
	 * Must run before initializeUI, because launchWebView reads token, profile and language.
	 */
	private void setup() {
		isLogged = isLoggedActivity();
		language = toolbox.getSession().getLocalization().getApplicationLanguage();
		if (isLogged) {
			token = toolbox.getSession().getToken();
			profile = toolbox.getSession().getMonarchSession().getProfileID();
			notifyMAT("NBAAccessPrivate");
		} else {
			notifyMAT("NBAAccessPublic");
		}
		initializeUI();
	}

	@SuppressWarnings("deprecation")
	private void initializeUI() {
		textHeaderLayout = (LinearLayout) findViewById(R.id.textHeaderLayout);
		imageHeaderLayout = (LinearLayout) findViewById(R.id.imageHeaderLayout);

		if (isLogged) {
			textHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			imageHeaderLayout.setVisibility(View.VISIBLE);
		}

		webView = (WebView) findViewById(R.id.nbaWebView);
		webView.getSettings().setBuiltInZoomControls(true);
		// setDefaultZoom exists only from API 7.
		if (Build.VERSION.SDK_INT > 6) {
			initializeUITargetAPI7(webView.getSettings());
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		launchWebView();
	}

	@TargetApi(7)
	private void initializeUITargetAPI7(WebSettings webSetting) {
		webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void launchWebView() {
		// createInstance must precede getInstance. Cookies are wiped before every load so no
		// earlier session carries over.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		if (!isLogged) {
			webView.loadUrl(Constants.NBA_WEBVIEW_URL + "?locale=" + language);
		} else {
			// Sent as a form body encoded in UTF-8 rather than in the query string.
			String postData = "token=" + token + "&profile=" + profile + "&locale=" + language;

			webView.postUrl(Constants.NBA_WEBVIEW_URL, EncodingUtils.getBytes(postData, CHARSET));
		}
	}

	/**
	 * This method launches the browser with the indicated URL
	 * 
	 * @param url - {@link String} Indicated url
	 */
	private void launchBrowser(String url) {
		String web = url.replaceAll(SAFARI_URL, "http");
		if (web != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
			startActivity(browserIntent);
		}
	}

	/**
	 * This method launches a read-to-send mail preloaded with the NBA url parameters data 
	 * 
	 * @param url {@link String} URL with parameters data
	 */
	private void sendMail(String url) {
		/*
		 * Example: mailto:?subject=&body=body: 
		 * These are the parameters sent by NBA. 
		 * The URL is decoded first and then split into its parameters.
		 */

		String subject = null;
		String body = null;
		Tools.logLine(TAG, "NBA URL: " + url);

		// Decoding the url:
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Tools.logThrowable(this, e);
		}
		Tools.logLine(TAG, "DECODED NBA URL: " + url);

		// With no "?" the index is -1 and the whole string is kept. E.g.
		// "mailto:?subject=Hi&body=Yo" → "subject=Hi&body=Yo".
		int k = url.indexOf("?");
		url = url.substring(k + 1);
		
		// An empty query is skipped, and a key with no value such as "subject=" is read as
		// an empty value.
		StringTokenizer st = new StringTokenizer(url, "&");
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(t, "=");
			while (st2.hasMoreTokens()) {
				String t2 = st2.nextToken();
				// Substring match: any key containing "subject" or "body" counts, and the later
				// one wins.
				if (t2.contains("subject")) {
					subject = st2.hasMoreTokens() ? st2.nextToken() : "";
				} else if (t2.contains("body")) {
					body = st2.hasMoreTokens() ? st2.nextToken() : "";
				}
			}
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		if (subject != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		}
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#onResume()
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Cookie syncing runs only while the activity is resumed.
		CookieSyncManager.getInstance().startSync();
		Tools.logLine(this, "onResume");
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensatec.compass.ui.BaseActivity#onPause()
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		Tools.logLine(this, "onPause");
	}

	private class MyWebViewClient extends WebViewClient {

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown for every page start, including redirects, and hidden in onPageFinished.
			showProgressDialog();
		}

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
		}

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Invalid certificates are rejected
			handler.cancel();
		}

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches "mailto" anywhere in the URL, not only the scheme, and is checked before
			// "safari".
			if (url.contains(MAILTO_URL)) {
				view.stopLoading();
				sendMail(url);
			} else if (url.contains(SAFARI_URL)) {
				view.stopLoading();
				launchBrowser(url);
			} else {
				// Other links stay in this WebView. Returning true stops the WebView from handling
				// the URL itself.
				view.loadUrl(url);
			}
			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			showMessage(description);
		}
	}
}
