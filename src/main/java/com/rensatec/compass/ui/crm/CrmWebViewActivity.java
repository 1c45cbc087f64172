/*
 * Shows a campaign's offer page in a WebView and turns the page's links into lead dispositions.
 * setup picks the campaign from the session by the position extra, rewrites its action URL with a
 * pre or post type and a caller parameter, and loads it after clearing cookies. When the page
 * follows a link that carries responseCode=, shouldOverrideUrlLoading stores the code and
 * location, then either shows the call dialog or sends the disposition through the updater. The
 * disposition notification then leads to the phone call or to manageLeadResponseCode.
 * lastResponseCode, lastLocation, isCallingPhone and isFinishActivityRequired carry state between
 * the page callback, the dialog, the notification and onResume.
 */
package com.rensatec.compass.ui.crm;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.data.CampaignData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CrmWebViewActivity extends BaseActivity implements NotificationCenter.NotificationListener {

	private static final String TAG = "CrmWebViewActivity";

	/**
	 * The campaign being shown; when it is null, setup finishes the activity instead of keeping
	 * it.
	 */
	private CampaignData campaign;
	/**
	 * Index into the session's campaign list, or -1 for the pre-login campaign.
	 */
	private int position;
	private WebView webView = null;
	/**
	 * url is the rewritten action URL, used both to load the page and to recognize the offer page;
	 * lastResponseCode and lastLocation hold the values parsed from the last page link until the
	 * disposition is handled.
	 */
	private String url, lastResponseCode, lastLocation;
	private boolean isPostLoginLead = false, isCallingPhone = false;

	/**
	 * Markers searched in page URLs: the response code is read as exactly four characters after
	 * RESPONSE_CODE_KEY, and the location is everything after LOCATION_KEY.
	 */
	private String RESPONSE_CODE_KEY = "responseCode=", LOCATION_KEY = "location=", TYPE_KEY = "?type=";
	private String PRE_TYPE_KEY = "?type=pre", POST_TYPE_KEY = "?type=post";
	private String callerParam = "&caller=mobile";

	/**
	 * Post-login codes 0001 to 0005 pair by action with pre-login codes 0006 to 0010;
	 * isPostLoginLead decides which set manageLeadResponseCode checks.
	 */
	private String POST_LOGIN_APPLY_BY_PHONE = "0001";
	private String POST_LOGIN_OPEN_NOW = "0002";
	private String POST_LOGIN_GO_TO_BRANCH = "0003";
	private String POST_LOGIN_NOT_INTERESTED = "0004";
	private String POST_LOGIN_REMIND_ME_LATER = "0005";

	private String PRE_LOGIN_APPLY_BY_PHONE = "0006";
	private String PRE_LOGIN_OPEN_NOW = "0007";
	private String PRE_LOGIN_GO_TO_BRANCH = "0008";
	private String PRE_LOGIN_NOT_INTERESTED = "0009";
	private String PRE_LOGIN_REMIND_ME_LATER = "0010";

	/**
	 * Set before leaving for a call, mail chooser or map, so the next onResume closes the activity
	 * once the user returns.
	 */
	private boolean isFinishActivityRequired = false;
	/**
	 * True while the loaded page's URL contains url; onKeyDown uses it to decide how the back key
	 * is handled.
	 */
	boolean isOfferPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_crm, null, null, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tools.logLine(this, "onResume");
		CookieSyncManager.getInstance().startSync();
		toolbox.getNotificationCenter().registerListener("kNotificationCRMDispositionCampaigns", this);
		// Runs the finish deferred by manageLeadResponseCode when the user comes back from the
		// external app.
		if (isFinishActivityRequired) {
			finishActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tools.logLine(this, "onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Tools.logLine(this, "onDestroy");
		toolbox.getNotificationCenter().unregisterListener("kNotificationCRMDispositionCampaigns", this);
	}

	private void setup() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			position = extras.getInt("com.rensatec.compass.crm_campaign_position_extra", 0);
			// position -1 marks the pre-login campaign
			if (position == -1) {
				campaign = toolbox.getSession().getPreLoginCampaign();
			} else {
				campaign = (CampaignData) toolbox.getSession().getCampaignsListData().getCampaignsList().get(position);
			}
			if (campaign != null) {
				isPostLoginLead = isLoggedActivity();
				url = campaign.getActionUrl();
				// Example: an action URL ending in offer?type=x is cut at the last "?type=" to
				// offer, then becomes offer?type=post&caller=mobile for a logged-in user or
				// offer?type=pre&caller=mobile otherwise.
				int typePos = url.lastIndexOf(TYPE_KEY);
				if (typePos != -1) {
					url = url.substring(0, typePos);
				}
				if (isPostLoginLead) {
					url += POST_TYPE_KEY;
				} else {
					url += PRE_TYPE_KEY;
				}
				url += callerParam;
			} else {
				finishActivity();
			}
		}
		initializeUI();
	}

	private void initializeUI() {
		webView = (WebView) findViewById(R.id.crmWebView);
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT > 6) {
			initializeUITargetAPI7(webSettings);
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		launchWebView();
	}

	@TargetApi(7)
	private void initializeUITargetAPI7(WebSettings webSettings) {
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@TargetApi(5)
	private void launchWebView() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Every load starts with no stored cookies; sync pushes the removal before loadUrl runs.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		webView.loadUrl(url);
	}

	private void sendMail(String location) {
		notifyMAT("CRMDispositionByEmail");
		Tools.logLine(TAG, "CRM URL: " + location);
		try {
			// The location arrives URL-encoded from the page; if decoding fails, the raw string is
			// used.
			location = URLDecoder.decode(location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Tools.logThrowable(this, e);
		}
		Tools.logLine(TAG, "DECODED CRM URL: " + location);

		if (location != null) {
			String mailTo = location;
			// The decoded location becomes the mail body under a fixed subject, offered through a
			// chooser.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.crm_mail_subject));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo);

			startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_mail)));
		}
	}

	@Override
	public void notificationPosted(String notificationName, Object passedObject) {
		if (notificationName.equals("kNotificationCRMDispositionCampaigns")) {

			hideProgressDialog();
			// contact phone flow
			if (isCallingPhone) {
				// isCallingPhone was set by the call dialog's OK button, so this notification
				// answers the phone disposition: the campaign is removed and the call goes to the
				// number kept in lastLocation.
				isCallingPhone = false;
				notifyMAT("CRMDispositionByPhone");
				toolbox.getSession().getCampaignsListData().getCampaignsList().remove(campaign);
				String uri = "tel:" + lastLocation;
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
				startActivity(callIntent);
			} else {
				// lead response flow
				manageLeadResponseCode();
			}
		} else {
			super.notificationPosted(notificationName, passedObject);
		}
	}

	private void manageLeadResponseCode() {
		// Every code except apply-by-phone removes the campaign now (removeCampaign itself skips
		// remind-later); apply-by-phone removes it only when the call's disposition comes back.
		if (!lastResponseCode.equals(POST_LOGIN_APPLY_BY_PHONE) && !lastResponseCode.equals(PRE_LOGIN_APPLY_BY_PHONE)) {
			removeCampaign();
		}
		// Apply-by-phone and open-now act only when the page supplied a location; remind-later and
		// not-interested finish at once instead of deferring to onResume.
		if (isPostLoginLead) {
			if (lastResponseCode.equals(POST_LOGIN_APPLY_BY_PHONE)) {
				if (lastLocation != null) {
					isFinishActivityRequired = true;
					phoneCall(lastResponseCode);
				}
			} else if (lastResponseCode.equals(POST_LOGIN_OPEN_NOW)) {
				if (lastLocation != null) {
					isFinishActivityRequired = true;
					sendMail(lastLocation);
				}
			} else if (lastResponseCode.equals(POST_LOGIN_GO_TO_BRANCH)) {
				notifyMAT("CRMDispositionByMap");
				isFinishActivityRequired = true;
				doUseMyCurrentLocation();
			} else if (lastResponseCode.equals(POST_LOGIN_NOT_INTERESTED)) {
				notifyMAT("CRMDispositionNotInterested");
				finishActivity();
			} else if (lastResponseCode.equals(POST_LOGIN_REMIND_ME_LATER)) {
				notifyMAT("CRMNotDispositioned");
				finishActivity();
			}
		} else {
			if (lastResponseCode.equals(PRE_LOGIN_APPLY_BY_PHONE)) {
				if (lastLocation != null) {
					// Pre-login branches clear the session's pre-login campaign for every action
					// except remind-later, which keeps it for a later offer.
					toolbox.getSession().setPreLoginCampaign(null);
					isFinishActivityRequired = true;
					phoneCall(lastResponseCode);
				}
			} else if (lastResponseCode.equals(PRE_LOGIN_OPEN_NOW)) {
				if (lastLocation != null) {
					toolbox.getSession().setPreLoginCampaign(null);
					isFinishActivityRequired = true;
					sendMail(lastLocation);
				}
			} else if (lastResponseCode.equals(PRE_LOGIN_GO_TO_BRANCH)) {
				notifyMAT("CRMDispositionByMap");
				toolbox.getSession().setPreLoginCampaign(null);
				isFinishActivityRequired = true;
				doUseMyCurrentLocation();
			} else if (lastResponseCode.equals(PRE_LOGIN_NOT_INTERESTED)) {
				notifyMAT("CRMDispositionNotInterested");
				toolbox.getSession().setPreLoginCampaign(null);
				finishActivity();
			} else if (lastResponseCode.equals(PRE_LOGIN_REMIND_ME_LATER)) {
				notifyMAT("CRMNotDispositioned");
				finishActivity();
			}
		}
		// apply by phone keeps the number: the call is placed once the answer has been sent
		if (!lastResponseCode.equals(POST_LOGIN_APPLY_BY_PHONE) && !lastResponseCode.equals(PRE_LOGIN_APPLY_BY_PHONE)) {
			lastLocation = null;
		}
		// Cleared so the next link or back key starts fresh; phoneCall already received the code
		// as a parameter, so the dialog still sends the right one.
		lastResponseCode = null;
	}

	@Override
	public void phoneCall(String responseCode) {
		// Without phone support the number is shown in a dialog; otherwise any open dialog is
		// replaced by a call confirmation.
		if (!Tools.isPhoneCallAvailable(this)) {
			showPhoneCallNotAvailableDialog(getString(R.string.contact_us), lastLocation);
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			TextView information = new TextView(this);
			information.setText(getString(R.string.call_dialog_message) + " " + lastLocation);
			information.setMaxLines(10);
			information.setTextSize(20);
			information.setPadding(20, 0, 20, 20);
			builder.setView(information);
			builder.setTitle(getString(R.string.call_dialog_title));
			builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null) {
						dialog.dismiss();
					}
					try {
						// Makes the disposition notification take the calling branch in
						// notificationPosted instead of manageLeadResponseCode.
						isCallingPhone = true;
						showProgressDialog();
						toolbox.getUpdater().dispositionCampaigns(campaign.getCustomerId(), campaign.getCampaignCode(), campaign.getLeadCode(), campaign.getSequenceNr(), responseCode, campaign.getSubChannelCode());
					} catch (ActivityNotFoundException activityException) {
					}
				}
			});
			builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			dialog = builder.create();
			dialog.show();

		}
	}

	private void removeCampaign() {// remove pre/post lead unless it is to be reminded later
		// Remind-later codes keep the campaign in the list so it can be offered again.
		if (!lastResponseCode.equals(PRE_LOGIN_REMIND_ME_LATER) && !lastResponseCode.equals(POST_LOGIN_REMIND_ME_LATER)) {
			toolbox.getSession().getCampaignsListData().getCampaignsList().remove(campaign);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Off the offer page, keys go to the base handling; on it, back sends a remind-later
		// disposition whose notification then finishes the activity through
		// manageLeadResponseCode.
		if (!isOfferPage) {
			super.onKeyDown(keyCode, event);
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showProgressDialog();

				if (isPostLoginLead) {
					lastResponseCode = POST_LOGIN_REMIND_ME_LATER;
					toolbox.getUpdater().dispositionCampaigns(campaign.getCustomerId(), campaign.getCampaignCode(), campaign.getLeadCode(), campaign.getSequenceNr(), lastResponseCode, campaign.getSubChannelCode());
				} else {

					lastResponseCode = PRE_LOGIN_REMIND_ME_LATER;
					toolbox.getUpdater().dispositionCampaigns(campaign.getCustomerId(), campaign.getCampaignCode(), campaign.getLeadCode(), campaign.getSequenceNr(), lastResponseCode, campaign.getSubChannelCode());
				}
			}

		}
		return false;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressDialog();
			// A redirect to any URL that does not contain the rewritten offer URL counts as
			// leaving the offer page.
			if (url.contains(CrmWebViewActivity.this.url)) {
				// this is the web page with the offer
				isOfferPage = true;
			} else {
				isOfferPage = false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
		}

		@Override
		@TargetApi(8)
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// the default handling cancels the load
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			int rc, loc;
			// Example: a link ending in responseCode=0003&location=x gives the code "0003" and the
			// location "x".
			rc = url.lastIndexOf(RESPONSE_CODE_KEY);
			loc = url.lastIndexOf(LOCATION_KEY);
			String responseCode = null;
			String location = null;
			if (rc != -1) {
				rc += RESPONSE_CODE_KEY.length();
				responseCode = url.substring(rc, rc + 4);
			}
			if (loc != -1) {
				loc += LOCATION_KEY.length();
				location = url.substring(loc);
			}
			if (responseCode != null) {
				view.stopLoading();
				lastResponseCode = responseCode;
				lastLocation = location;

				// Apply-by-phone skips the server call here; it is sent only after the user
				// confirms in the call dialog.
				if (lastResponseCode.equals(POST_LOGIN_APPLY_BY_PHONE) || lastResponseCode.equals(PRE_LOGIN_APPLY_BY_PHONE)) {
					manageLeadResponseCode();
				} else {
					showProgressDialog();
					// The result arrives as the kNotificationCRMDispositionCampaigns notification,
					// which hides this progress dialog.
					toolbox.getUpdater().dispositionCampaigns(campaign.getCustomerId(), campaign.getCampaignCode(), campaign.getLeadCode(), campaign.getSequenceNr(), responseCode, campaign.getSubChannelCode());
				}
			} else {
				// Links without a response code load in the same WebView, and returning true keeps
				// the system from opening them elsewhere.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView's error description is shown to the user; the page stays as loaded.
			showMessage(description);
		}

	}
}
