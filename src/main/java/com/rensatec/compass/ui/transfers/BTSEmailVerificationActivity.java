/*
 * Runs a two-mode email check, switched by the send field, that leads into BTSMakeActivity. In the
 * first mode the user asks for a code to be sent to the dashboard email; in the second the user
 * types the four-character code and submits it. Button clicks call the updater, and the replies
 * come back through notificationPosted, which listens only between onResume and onPause. A send
 * reply that is neither an error nor a success triggers a dashboard fetch, whose filtered accounts
 * go to BTSMakeActivity. A successful code check finishes the screen.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.VerifyEmailData;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyEmailCodeResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;

public class BTSEmailVerificationActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView textView;
	private TextView emailTextView;
	private ImageView infoImageView;
	private TextView emailEditText;
	private TextView codeTextView;
	private EditText codeEditText;
	private Button sendButton;
	private Button cancelButton;
	
	/**
	 * Starts true and becomes false only after a successful send reply; the back key sets it true
	 * again. Any change must be followed by setupView, since only that method updates the views.
	 */
	private boolean send = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bts_email_verification, this.getString(R.string.bts_email_verification_title), null, 160);
		
		this.initializeUI();
	}
	
	private void initializeUI() {
		this.textView = (TextView) findViewById(R.id.textView);
		this.emailTextView = (TextView) findViewById(R.id.emailTextView);
		this.infoImageView = (ImageView) findViewById(R.id.infoImageView);
		this.emailEditText = (TextView) findViewById(R.id.notUsedTextView);
		this.codeTextView = (TextView) findViewById(R.id.codeTextView);
		this.codeEditText = (EditText) findViewById(R.id.codeEditText);
		this.sendButton = (Button) findViewById(R.id.sendBTSButton);
		this.cancelButton = (Button) findViewById(R.id.cancelBTSButton);
		
		this.infoImageView.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		
		// Reads the email from the session's dashboard, so a dashboard must already be in the
		// session; clearing the key listener makes the shown email read-only.
		String email = this.toolbox.getSession().getDashboard().getEmail();
		this.emailEditText.setText(email);
		this.emailEditText.setKeyListener(null);
		
		// Caps input at four characters; shorter codes still pass the filter and are rejected by
		// verifyEmail's exact-length check.
		InputFilter codeLengthFilter = new InputFilter.LengthFilter(4);
		this.codeEditText.setFilters(new InputFilter[] {codeLengthFilter});
		
		this.setupView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// These names must match the ones compared in notificationPosted; a reply that arrives
		// while the screen is paused is not handled here.
		this.toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationBTSEmailVerifyResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationBTSSendVerifyResponseReceived", this);
	}
	
	@Override
	protected  void onPause() {
		super.onPause();

		this.toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationBTSEmailVerifyResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationBTSSendVerifyResponseReceived", this);
	}
	
	protected void setupView() {
		if(this.send) {
			this.textView.setText(this.getString(R.string.bts_email_verification_notice));
			this.emailTextView.setVisibility(View.VISIBLE);
			this.infoImageView.setVisibility(View.VISIBLE);
			this.emailEditText.setVisibility(View.VISIBLE);
			this.codeTextView.setVisibility(View.GONE);
			this.codeEditText.setVisibility(View.GONE);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.sendButton.setText(this.getString(R.string.send_label));
		} else {
			this.textView.setText(this.getString(R.string.bts_email_verification_notice_code));
			this.emailTextView.setVisibility(View.GONE);
			this.infoImageView.setVisibility(View.GONE);
			this.emailEditText.setVisibility(View.GONE);
			this.codeTextView.setVisibility(View.VISIBLE);
			this.codeEditText.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.GONE);
			this.sendButton.setText(this.getString(R.string.ok_button));
		}
	}
	
	@Override
	public void onClick(View view) {
		// The same button requests a code in send mode and submits the typed code in code mode.
		if (view.equals(this.sendButton)) {
			if(this.send) {
				this.toolbox.getUpdater().sendBTSEmailCode();
			} else {
				this.verifyEmail();
			}
			
		} else if (view.equals(this.cancelButton)) {
			this.finishActivity();
		} else if (view.equals(this.infoImageView)) {
			this.showMessage(this.getString(R.string.bts_email_verification_message));
		} else {
			super.onClick(view);
		}
	}
	
	@Override
	public void notificationPosted(String name, Object value) {
		// Send reply: an error is shown, success switches to code mode, and any other outcome
		// shows progress and requests the dashboard, handled in the dashboard branch below.
		if ("kNotificationBTSSendVerifyResponseReceived".equals(name)) {
			
			this.hideProgressDialog();
			
			if (value instanceof BTSSendEmailCodeResultResponse) {
				BTSSendEmailCodeResultResponse response = (BTSSendEmailCodeResultResponse) value;
				
				if (response != null) {
					VerifyEmailData verifyData = new VerifyEmailData();
					verifyData.updateFromResponse(response);
					
					if (verifyData != null) {
						if (verifyData.hasError()) {
							this.showResponseError(verifyData);
						} else if (verifyData.getSucces()) {
							this.send = false;
							this.setupView();
						} else {
							this.showProgressDialog();
							this.toolbox.getUpdater().getDashboard();
						}
					}
				}
			}
		} else if ("kNotificationBTSEmailVerifyResponseReceived".equals(name)) {
			
			this.hideProgressDialog();
			
			// Verify reply: success finishes the screen; a non-error failure reports a wrong code
			// and leaves code mode open for another try.
			if (value instanceof BTSVerifyEmailCodeResultResponse) {
				BTSVerifyEmailCodeResultResponse response = (BTSVerifyEmailCodeResultResponse) value;
				
				if (response != null) {
					VerifyEmailData verifyData = new VerifyEmailData();
					verifyData.updateFromResponse(response);
					
					if (verifyData != null) {
						if (verifyData.hasError()) {
							this.showResponseError(verifyData);
						} else if (verifyData.getSucces()) {
							this.finishActivity();
						} else {
							this.showMessage(this.getString(R.string.bts_email_verification_code_error));
						}
					}
				}
			}
		}else if ("kNotificationDashboardResponseReceived".equals(name)) {
			
			this.hideProgressDialog();
			
			DashboardData dashboard = this.toolbox.getSession().getDashboard();
			
			if (dashboard != null) {
				if (dashboard.hasError()) {
					this.showResponseError(dashboard);
				}else if (dashboard != null) {
					int count = dashboard.getAccountCount();
					
					// A dashboard with no accounts and one whose accounts all fail the filter end
					// in the same message with a call option.
					if (count > 0) {
						CompassAccountListData filterAccountListOrigin = new CompassAccountListData();
						CompassAccountData currentAccount;
						
						for(int i = 0; i < count; i++) {
							
							currentAccount = (CompassAccountData) dashboard.getAccountAtPosition(i);

							if(currentAccount != null) {
								
								// An account is kept only if it is shown, has no third party,
								// allows transfers from it, has type 1 and has a consumer; a shown
								// type-1 account without a consumer is dropped.
								if(currentAccount.getShowStatus() && !currentAccount.getHasThirdParty() && currentAccount.getTransferFromStatus()) {
									
									if(currentAccount.getTypeInt() == 1) {
										
										if (currentAccount.getHasConsumer()) {
											filterAccountListOrigin.addCompassAccountData(currentAccount);
										}
									}	
								}
							}
						}
						
						if(filterAccountListOrigin.getCompassAccountDataCount() > 0) {
							// The filtered list goes under the extra key that
							// BTSMakeActivity.setup reads.
							Intent intent = new Intent(this, BTSMakeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra", filterAccountListOrigin);
							intent.putExtras(bundle);
							this.startActivity(intent);
						} else {
							String message = this.getString(R.string.transfer_accounts_mis_match_error);
							this.showLockedCustomerMessage(message);
						}
					} else {
						String message = this.getString(R.string.transfer_accounts_mis_match_error);
						this.showLockedCustomerMessage(message);
					}
				}
			}
		} else {
			super.notificationPosted(name, value);
		}
	}

	/**
	 * The first action starts an ACTION_CALL intent for the tel: URI, which dials directly and
	 * needs the call-phone permission; any failure is caught and logged. The second action does
	 * nothing, so the dialog only closes.
	 */
	private void showLockedCustomerMessage(String message) {
		this.showOKCancelMessage(this.getString(R.string.call_cust_svc_label), this.getString(R.string.ok_button), message, 
			new Runnable() {
				@Override
				public void run() {
					try {
						String uriString = "tel:1 800 555 0100";
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uriString));
						BTSEmailVerificationActivity.this.startActivity(intent);
					} catch (Throwable t) {
						Tools.logThrowable(this, t);
					}
				}
			},
			new Runnable() {
				@Override
				public void run() {
					
				}
			});
	}
	
	
	/**
	 * Blank is checked before length: "" or "   " gets the empty message, "12" gets the length
	 * message, and only four characters such as "1234" show progress and reach verifyBTSEmailCode.
	 */
	private void verifyEmail() {
		String code = this.codeEditText.getText().toString();
		
		if(code != null && !code.trim().equals("")) {
			if(code.length() != 4) {
				this.showMessage(this.getString(R.string.bts_email_verification_code_length));
			} else {
				this.showProgressDialog();
				this.toolbox.getUpdater().verifyBTSEmailCode(code);
			}

		} else {
			this.showMessage(this.getString(R.string.bts_email_verification_code_empty));
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing StarterActivity, this one
	 * included, and tab_id 1 picks the tab to show.
	 */
	private void returnTransfers() {
		Intent intent = new Intent(this, StarterActivity.class);
		intent.putExtra("tab_id", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled, so the default finish never runs. In send mode it
		// goes to the transfers tab; in code mode it returns to send mode so a new code can be
		// requested.
		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.send) {
				this.returnTransfers();
			} else {
				this.send = true;
				this.setupView();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
