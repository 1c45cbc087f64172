/*
 * Shows the legal terms page from the application's terms URL in a WebView, either just for
 * reading or, when the launching intent sets the acceptance extra, for an accept-or-decline
 * choice. In acceptance mode the accept and decline buttons appear and the back key is swallowed,
 * so the screen is left through accepting or declining. Each choice reports an event through
 * notifyMAT, records it with the application and finishes. A send-button click shares the terms
 * URL by email.
 */
package com.rensatec.compass.ui.login;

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

import com.rensatec.compass.R;
import com.rensatec.compass.ui.BaseActivity;

public class LegalTermsActivity extends BaseActivity {

	private WebView webView;
	private Button acceptButton;
	private Button declineButton;
	
	private boolean acceptanceFlag;
	

    public void onCreate(Bundle savedInstanceState) {
    	// Defaults to false, which gives read-only mode with both choice buttons hidden.
    	acceptanceFlag = getIntent().getBooleanExtra("legal_terms_acceptance_extra",
    			                                     false);
        super.onCreate(savedInstanceState,
                       R.layout.activity_legal_terms,
                       getString(R.string.terms),
                       null,
                       544);
        initializeUI();
    }
    
    private void initializeUI() {
    	webView = (WebView)findViewById(R.id.pageWebView);
    	acceptButton = (Button)findViewById(R.id.acceptLegalTermsButton);
    	declineButton = (Button)findViewById(R.id.declineLegalTermsButton);
    	acceptButton.setVisibility(acceptanceFlag ? View.VISIBLE : View.GONE);
		declineButton.setVisibility(acceptanceFlag ? View.VISIBLE : View.GONE);
        
        WebSettings s = webView.getSettings();
        s.setBuiltInZoomControls(true);	
        // SDK_INT above 6 means API 7 onward, matching the ECLAIR_MR1 target of the helper that
        // sets the default zoom.
        if (Build.VERSION.SDK_INT > 6) {       
        	initializeUITargetAPI7(s);
        }    	
				
		// A plain WebViewClient makes links open inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(toolbox.getApplication().getLegalTermsURL());
		webView.requestFocus();
		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		notifyMAT("TermsConds");
    }
    
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	private void initializeUITargetAPI7(WebSettings s) {
    	s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }
    
    public void onClick(View source) {
    	if(source.equals(sendButton)) {
    		doSendLegalTermsToEmail();
    	}
    	else if(source.equals(acceptButton)) {
    		acceptLegalTerms();
    	}
    	else if(source.equals(declineButton)){
    		declineLegalTerms();
    	}
    	else {
    		super.onClick(source);
    	}
    }
    
	private void acceptLegalTerms() {
		notifyMAT("TermsCondsOK");
		toolbox.getApplication().acceptNewLegalTerms();
		finishActivity();
	}
    
	private void declineLegalTerms() {
		notifyMAT("TermsCondsKO");
		// Declining is recorded and the screen closed only in the runnable passed to showMessage
		// alongside the warning.
		showMessage(getString(R.string.decline_legal_terms_warning),
				    new Runnable() {
			public void run() {
				try {
					toolbox.getApplication().declineNewLegalTerms();
					finishActivity();
				} catch(Throwable t) {}
			}
		});
	}

    private void doSendLegalTermsToEmail() {
    	try {
            String subject = getString(R.string.email_subject_for_legal_terms_acceptance);
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.email_body_for_legal_terms_acceptance));
            // The body is the stock text, a blank line, and then the terms URL.
            sb.append("\n\n"); 
            sb.append(toolbox.getApplication().getLegalTermsURL());
            String body = sb.toString();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            // The chooser lets the user pick a mail app. Any failure while building or starting
            // the intent shows the mail error message instead.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_mail)));            
    	}
    	catch(Throwable t) {
            showMessage(getString(R.string.mail_error_message));
    	}
    }

    public boolean onKeyDown (int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		// In acceptance mode back is consumed, so the user must choose one of the buttons.
    		return acceptanceFlag ? true : super.onKeyDown(keyCode, event);
    	}
   		return super.onKeyDown(keyCode, event);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The standard menu is added only for a logged-in user, and the menu is reported as shown
    	// either way.
    	if (toolbox.getApplication().isLogged()) {
        	MenuInflater inflater = getMenuInflater();
        	inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
    }
}
