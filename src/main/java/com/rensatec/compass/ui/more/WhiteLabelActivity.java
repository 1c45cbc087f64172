/*
 * Opens a branded web page in a WebView, as a plain GET for an anonymous user or as a POST
 * carrying the session token and profile for a logged-in one. onCreate runs setup, which captures
 * the login state, token, profile and language and reports the access type through notifyMAT.
 * initializeUI then sets the header, configures the WebView and calls launchWebView.
 * MyWebViewClient shows a progress dialog from page start to finish, cancels pages with
 * certificate errors, and sends mail and "safari" links out to an email chooser or the external
 * browser. onResume and onPause start and stop syncing on the CookieSyncManager that launchWebView
 * creates.
 */
package com.rensatec.compass.ui.more;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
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
 * Activity to handle WhiteLabelWebView Activity
 *
 */
public class WhiteLabelActivity extends BaseActivity  {

	private WebView webView;
	/**
	 * Both markers are matched with contains anywhere in the URL text, not only as a scheme
	 * prefix.
	 */
	private String MAILTO_URL = "mailto";
	private String SAFARI_URL = "safari";
	private String CHARSET = "application/x-www-form-urlencoded";
	private boolean isLogged = false;
	/**
	 * token and profile stay null unless isLogged is true, and launchWebView reads them only in
	 * that case.
	 */
	private String token = null;
	private String profile = null;
	private String language = null;

	private LinearLayout textHeaderLayout;
	private LinearLayout imageHeaderLayout;
	private ImageView headerImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_white_label,
				null,
                null,
                128);

		setup();
	}

	private void setup() {
		this.isLogged = isLoggedActivity();

		if (this.isLogged) {
			this.token = toolbox.getSession().getToken();
			this.profile = toolbox.getSession().getIteProfile();
			notifyMAT("WLAccessPrivate");
		} else {
			notifyMAT("WLAccessPublic");
		}

		this.language = toolbox.getSession().getLocalization().getApplicationLanguage();

		initializeUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeUI() {
		this.textHeaderLayout = (LinearLayout) findViewById(R.id.textHeaderLayout);
		this.imageHeaderLayout = (LinearLayout) findViewById(R.id.imageHeaderLayout);
		this.headerImageView = (ImageView) findViewById(R.id.white_label_header_image);

		// The file name is header_resource_name formatted with the white label ID. When no bitmap
		// is found, only a logged-in user is switched to the text header; otherwise the image
		// header stays visible with no bitmap set here.
		Bitmap bitmap = Tools.getWhiteLabelBitmapFromFilename(getString(R.string.header_resource_name, toolbox.getSession().getWhiteLabelID()), toolbox);
		
		if (bitmap != null) {
			this.headerImageView.setImageBitmap(bitmap);
        } else {
			if (this.isLogged) {
				this.imageHeaderLayout.setVisibility(View.GONE);
				this.textHeaderLayout.setVisibility(View.VISIBLE);
			}
        }
		
		this.webView = (WebView) findViewById(R.id.whiteLabelWebView);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);

		// SDK_INT > 6 means API level 7 or higher, which matches the @TargetApi(7) on the helper
		// that calls setDefaultZoom.
		if (Build.VERSION.SDK_INT > 6) {
			initializeUITargetAPI7(settings);
        }
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		launchWebView();
	}
	
	@TargetApi(7)
	private void initializeUITargetAPI7(WebSettings settings) {
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressDialog();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
		}

		@Override
		@TargetApi(8)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Reject pages whose certificate fails validation
			handler.cancel();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Check type of url
			if(url.contains(MAILTO_URL)) {
				view.stopLoading();
				sendMail(url);
				
			} else if(url.contains(SAFARI_URL)) {
				view.stopLoading();
				launchBrowser(url);
				
			} else {
				view.loadUrl(url); // For openning on the same WebView
			}
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// The WebView's own error description is shown to the user as a message.
			showMessage(description);
		}
	}
	
	@TargetApi(5)
	private void launchWebView() {
		// Configuration cookie manager, removing all old cookies
		CookieSyncManager.createInstance(WhiteLabelActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		// sync() writes the cleared cookie state out before the page below is requested.
		CookieSyncManager.getInstance().sync();
		
		// Loading WebView
		if (!this.isLogged) {
			// URL without login info
			webView.loadUrl(Constants.WHITE_LABEL_WEBVIEW_URL + "?brand=" + toolbox.getSession().getWhiteLabelID() + "&locale=" + this.language );
			
		} else {
			// POST method with login info
			this.token = this.token.replace("+", "%2B");
			String postData = "brand=" + toolbox.getSession().getWhiteLabelID() + "&token=" + token + "&profile=" + profile + "&locale=" + this.language;
			
			webView.postUrl(Constants.WHITE_LABEL_WEBVIEW_URL, EncodingUtils.getBytes(postData, this.CHARSET));
		}
	}
	
	private void launchBrowser(String url) {
		// Replace safari:// to http://
		url = url.replaceAll(SAFARI_URL, "http");
		
		if (url != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
	}
	
	private void sendMail(String url){
		String subject = null;
		String body = null;

		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Tools.logThrowable(WhiteLabelActivity.this, e);
		}
		
		// When there is no "?" indexOf returns -1, so substring(0) keeps the whole decoded URL,
		// which is then scanned for pairs all the same.
		int indexOfQuestion = url.indexOf("?");
		url = url.substring(indexOfQuestion + 1);

		StringTokenizer outter = new StringTokenizer(url, "&");
		
		// Getting subject and body from url 
		while (outter.hasMoreTokens()) {
			String inner = outter.nextToken();
			StringTokenizer tokenizer = new StringTokenizer(inner, "=");

			while (tokenizer.hasMoreTokens()) {
				String name = tokenizer.nextToken();

				if (name.contains("subject") && tokenizer.hasMoreTokens()) {
					subject = tokenizer.nextToken();
				} else if (name.contains("body") && tokenizer.hasMoreTokens()) {
					body = tokenizer.nextToken();
				}
			}
		}

		// Creating intent to send mail
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Fields that were not found are left out of the Intent rather than being added as null
        // extras.
        emailIntent.setType("plain/text");
        
        if (subject != null) {
        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        
        if (body != null) {
        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        }
        
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getInstance here relies on createInstance having already run in launchWebView during
		// onCreate, which comes before onResume.
		CookieSyncManager.getInstance().startSync();
		Tools.logLine(WhiteLabelActivity.this, "onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		Tools.logLine(WhiteLabelActivity.this, "onPause");
	}
    
}
