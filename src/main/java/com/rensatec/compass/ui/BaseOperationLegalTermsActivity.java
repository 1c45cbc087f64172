/*
 * Shows the terms page chosen by the type extra in a WebView and reports the user's decision back
 * to the caller. onCreate reads the extras and builds the base layout. initializeUI then sets the
 * title, shows or hides the accept and decline buttons and loads the matching URL. onClick routes
 * taps: accept records a per-session acceptance for most types, decline only logs an event for two
 * types, and both end in a result whose boolean extra carries the decision. The back key counts as
 * a decline, and the send button mails the same URL the page shows.
 */
package com.rensatec.compass.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;

/**
 * Activity that shows the legal terms of an operation and lets the user accept or decline them
 * 
 *
 */
public class BaseOperationLegalTermsActivity extends BaseActivity
{
	/**
	 * Created by findViewById in initializeUI, so it cannot be used before that method runs.
	 */
	private WebView webView;

	/**
	 * True when the caller wants an answer; the accept and decline buttons are shown only then. It
	 * defaults to false when the extra is absent, which leaves a read-only page.
	 */
	private boolean acceptanceFlag;

	/**
	 * Must equal one of the Constants.TC_NAME entries compared below. equals is called on it
	 * throughout, so the extra has to be present. A value that matches none leaves the title unset
	 * and loads no page.
	 */
	private String typeLegalTerms;

	private Button acceptButton;
	private Button declineButton;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Both extras are read before the base setup, so the fields are ready when initializeUI
		// runs right after it.
		acceptanceFlag = getIntent().getBooleanExtra("legal_terms_acceptance_extra", false);

		typeLegalTerms = getIntent().getStringExtra("type_legal_terms_acceptance_extra");

		// Must come before initializeUI, which looks up views inside the layout set up here.
		super.onCreate(savedInstanceState, R.layout.activity_legal_terms, null, null, 544);

		initializeUI();
	}

	private void initializeUI()
	{
		// Indices 1 through 8, 11 and 12 each select one terms page. The same chain is repeated
		// for the URL, the email body and the button handling, so a new type has to be added to
		// every chain.
		if (typeLegalTerms.equals(Constants.TC_NAME[2])) { // bill payment tycs

			setTitle(getString(R.string.bill_payment_title), null);
			notifyMAT("EnrollBillPay1");

		} else if (typeLegalTerms.equals(Constants.TC_NAME[3])) { // credit card tycs

			setTitle(getString(R.string.credit_card_payment_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[4])) { // pay people tycs

			setTitle(getString(R.string.pay_people_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[5])) { // transfer to external account tycs

			setTitle(getString(R.string.transfer_to_external_account_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[6])) { // transfer from external account tycs

			setTitle(getString(R.string.transfer_from_external_account_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[7])) { // wires tycs

			setTitle(getString(R.string.transfer_domestic_wire_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[8])) { // bts tycs

			setTitle(getString(R.string.bts_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[1])) { // deposits tycs

			setTitle(getString(R.string.deposits_title), null);

		} else if (typeLegalTerms.equals(Constants.TC_NAME[11])) { // privacy policy tycs

			setTitle(getString(R.string.term_of_use_privacy_policy), null);
		
		} else if (typeLegalTerms.equals(Constants.TC_NAME[12])){ // term of use simpleCashBack
			
			setTitle(getString(R.string.term_of_use_simple_cash), null);
			
		}

		webView = (WebView) findViewById(R.id.pageWebView);

		acceptButton = (Button) findViewById(R.id.acceptLegalTermsButton);

		declineButton = (Button) findViewById(R.id.declineLegalTermsButton);

		// GONE rather than INVISIBLE, so the buttons take no layout space when no decision is
		// asked.
		acceptButton.setVisibility(acceptanceFlag ? View.VISIBLE : View.GONE);
		declineButton.setVisibility(acceptanceFlag ? View.VISIBLE : View.GONE);

		final WebSettings settings = webView.getSettings();

		settings.setBuiltInZoomControls(true);

		// setDefaultZoom is only called on API level 7 or later. It sits in a separate method that
		// carries TargetApi(7), and this check guards the call.
		if (Build.VERSION.SDK_INT > 6) {

			initializeUITargetAPI7(settings);
		}

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());

		if (typeLegalTerms.equals(Constants.TC_NAME[2])) { // bill payment tycs

			webView.loadUrl(toolbox.getApplication().getBillPaymentLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[3])) { // credit card tycs

			webView.loadUrl(toolbox.getApplication().getCreditCardLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[4])) { // pay people tycs

			webView.loadUrl(toolbox.getApplication().getPayPeopleLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[5])) { // transfer to external account tycs

			webView.loadUrl(toolbox.getApplication().getTransferToExternalAccountLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[6])) { // transfer from external account tycs

			webView.loadUrl(toolbox.getApplication().getTransferFromExternalAccountLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[7])) { // wires tycs

			webView.loadUrl(toolbox.getApplication().getDomesticWiresLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[8])) { // bts tycs

			webView.loadUrl(toolbox.getApplication().getBTSLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[1])) { // deposits tycs

			webView.loadUrl(toolbox.getApplication().getMRDCLegalTermsURL());

		} else if (typeLegalTerms.equals(Constants.TC_NAME[11])) { // privacy policy tycs

			webView.loadUrl(toolbox.getApplication().getPrivacyPolicyLegalTermsURL());
		} else if (typeLegalTerms.equals(Constants.TC_NAME[12])) { // simpleCashBack tycs

			webView.loadUrl(toolbox.getApplication().getSimpleCashBackLegalTermsURL());
		}

		webView.requestFocus();

		// The activity handles the taps itself, and onClick tells the buttons apart by comparing
		// the view.
		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
	}

	@TargetApi(7)
	private void initializeUITargetAPI7(final WebSettings settings)
	{
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//FAR
	}

	@Override
	public void onClick(final View view)
	{
		// sendButton is not declared in this class; any view not matched below falls through to
		// the base class handler.
		if (view.equals(sendButton)) {

			doSendLegalTermsToEmail();

		} else if (view.equals(acceptButton)) {

			// Only types 1 through 8 set a session acceptance flag. Accepting the privacy policy
			// or cash-back terms returns true without recording anything in the session.
			if (typeLegalTerms.equals(Constants.TC_NAME[2])) { // bill payment tycs

				notifyMAT("AcceptBillPayTC");
				toolbox.getSession().setAcceptedBillPayTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[3])) { // credit card tycs

				toolbox.getSession().setAcceptedCreditCardTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[4])) { // pay people tycs

				toolbox.getSession().setAcceptedPayPeopleTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[5])) { // transfer to external account tycs

				toolbox.getSession().setAcceptedTransferToExternalAccountTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[6])) { // transfer from external account tycs

				toolbox.getSession().setAcceptedTransferFromExternalAccountTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[7])) { // wires tycs

				toolbox.getSession().setAcceptedDomesticWiresTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[8])) { // bts tycs

				toolbox.getSession().setAcceptedBTSTermsandConditionsInCurrentSession();

			} else if (typeLegalTerms.equals(Constants.TC_NAME[1])) { // deposits tycs

				notifyMAT("MRDCTermsAccepted");
				toolbox.getSession().setAcceptedMRDCTermsandConditionsInCurrentSession();

			}

			// Runs for every type, including types with no branch above.
			acceptLegalTerms();

		} else if (view.equals(declineButton)) {

			// Only bill payment and deposits log a decline event; the other branches are empty.
			// Every type still ends in declineLegalTerms.
			if (typeLegalTerms.equals(Constants.TC_NAME[2])) { // bill payment tycs

				notifyMAT("CancellBillPayTC");

			} else if (typeLegalTerms.equals(Constants.TC_NAME[3])) { // credit card tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[4])) { // pay people tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[5])) { // transfer to external account tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[6])) { // transfer from external account tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[7])) { // wires tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[8])) { // bts tycs

			} else if (typeLegalTerms.equals(Constants.TC_NAME[1])) { // deposits tycs

				notifyMAT("MRDCTermsCancelled");
			}

			declineLegalTerms();

		} else {

			super.onClick(view);
		}
	}

	private void doSendLegalTermsToEmail()
	{
		try {

			final String subject = getString(R.string.email_subject_for_legal_terms_acceptance);
			// The body is the fixed body text, a blank line, then the URL for the current type. An
			// unmatched type leaves only the text.
			final StringBuffer text = new StringBuffer();

			text.append(getString(R.string.email_body_for_legal_terms_acceptance));
			text.append("\n\n");

			if (typeLegalTerms.equals(Constants.TC_NAME[2])) { // bill payment tycs

				text.append(toolbox.getApplication().getBillPaymentLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[3])) { // credit card tycs

				text.append(toolbox.getApplication().getCreditCardLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[4])) { // pay people tycs

				text.append(toolbox.getApplication().getPayPeopleLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[5])) { // transfer to external account tycs

				text.append(toolbox.getApplication().getTransferToExternalAccountLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[6])) { // transfer from external account tycs

				text.append(toolbox.getApplication().getTransferFromExternalAccountLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[7])) { // wires tycs

				text.append(toolbox.getApplication().getDomesticWiresLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[8])) { // bts tycs

				text.append(toolbox.getApplication().getBTSLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[1])) { // deposits tycs

				text.append(toolbox.getApplication().getMRDCLegalTermsURL());

			} else if (typeLegalTerms.equals(Constants.TC_NAME[11])) { // privacy policy tycs

				text.append(toolbox.getApplication().getPrivacyPolicyLegalTermsURL());
			} else if (typeLegalTerms.equals(Constants.TC_NAME[12])) { // simpleCashBack tycs

				text.append(toolbox.getApplication().getSimpleCashBackLegalTermsURL());
			}
			final String body = text.toString();

			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

			// The chooser lets the user pick any app that handles ACTION_SEND, rather than using a
			// default app.
			startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_mail)));

		} catch (Throwable t) {

			// Any Throwable while building or starting the intent ends in an on-screen error
			// message instead of a crash.
			showMessage(getString(R.string.mail_error_message));
		}
	}

	private void declineLegalTerms()
	{
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();

		// Both outcomes return RESULT_OK, so the caller must read this boolean extra, not the
		// result code, to learn the decision.
		bundle.putSerializable("legal_terms_acceptance_extra", false);

		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);

		finish();
	}

	private void acceptLegalTerms()
	{
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();

		// Uses the same key as the incoming extra, here set to true.
		bundle.putSerializable("legal_terms_acceptance_extra", true);

		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);

		finish();
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Back always declines and finishes, then returns false; other keys go to the base class.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			declineLegalTerms();

		} else {

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.

		if (toolbox.getApplication().isLogged()) {

			// The menu is only inflated for a logged-in user. True is returned either way.
			final MenuInflater menuInflater = getMenuInflater();

			menuInflater.inflate(R.menu.menu_standar, menu);
		}

		return true;
	}
}
