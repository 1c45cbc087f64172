/*
 * Runs the confirmation step of sending money to a person. It reads the payee, source account,
 * amount, fee and delivery date from the intent extras, shows them, and shows a one-time-code
 * field only when the extras require one. Confirm sends the code, or an empty string, through the
 * updater and waits for the confirmation notification. The notification listeners are registered
 * in onResume and removed in onPause, so only a visible screen handles the reply. On success it
 * forwards the same details plus the transaction ID to PopMoneyDetailsActivity. Cancel goes back
 * to PayPeopleActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyConfirmationData;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyConfirmationResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PopMoneyDetailsComponent;

public class PopMoneyVerificationActivity extends BaseLoggedActivity {

	private String toName;
	private String fromName;
	private String amount;
	private String fee;
	private String deliveryDate;

	private boolean isOtpRequired;

	private EditText otpEdiText;
	private Button confirmButton;
	private Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_verification, getString(R.string.pay_people_title), null, 8352);
		// setup must run before initializeUI, because the UI reads the fields that setup fills.
		setup();
		initializeUI();
	}

	private void setup(){
		Bundle extras = getIntent().getExtras();
		// With no extras the text fields stay null and isOtpRequired stays false, so no code field
		// is shown.
		if (extras != null) {
			toName = extras.getString("com.rensatec.compass.send_pop_money_destination_name_extra");
			fromName = extras.getString("com.rensatec.compass.send_pop_money_origin_account_name_extra");
			amount = extras.getString("com.rensatec.compass.send_pop_money_amount_extra");
			fee = extras.getString("com.rensatec.compass.send_pop_money_fee_extra");
			isOtpRequired = extras.getBoolean("com.rensatec.compass.send_pop_money_otp_requirement_extra", false);
			deliveryDate = extras.getString("com.rensatec.compass.send_pop_money_delivery_date_extra");
		}
	}

	private void initializeUI() {

		PopMoneyDetailsComponent detailsComponent = (PopMoneyDetailsComponent) findViewById(R.id.popMoneyDetailsComponent);
		detailsComponent.setSendMoneyConfirmationData(toName, amount, fromName, deliveryDate, fee);



		// otpEdiText is looked up only in this branch. onClick reads it only under the same
		// isOtpRequired check.
		if (isOtpRequired) {
			notifyMAT("PayPeopleOTP");
			LinearLayout otpLayout = (LinearLayout) findViewById(R.id.otp_layout);
			otpLayout.setVisibility(View.VISIBLE);
			otpEdiText = (EditText) findViewById(R.id.otpEditText);
		}

		confirmButton = (Button) findViewById(R.id.confirmPopMoneyButton);
		cancelButton = (Button) findViewById(R.id.cancelPopMoneyButton);

		// This activity is the click handler for both buttons. Clicks on other views fall through
		// to the base class in onClick.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	// <editor-fold defaultstate="collapsed" desc="Lifecycle methods">
	@Override
	protected void onResume() {
		super.onResume();
		toolbox.getNotificationCenter().registerListener("kNotificationSendMoneyConfirmation", this);
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyCancelTransfer", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationSendMoneyConfirmation", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyCancelTransfer", this);
	}
	// </editor-fold>

	public void onClick(View view) {
		if(view.equals(confirmButton)){
			if (isOtpRequired) {
				String otp = this.otpEdiText.getText().toString();
				// An empty code is rejected on the device, with a message and no request sent.
				if (Tools.isEmpty(otp)) {
					showMessage(getString(R.string.empty_otp_message));
				} else {
					showProgressDialog();
					toolbox.getUpdater().sendPopMoneyConfirmation(otp);
				}
			} else {
				showProgressDialog();
				// When no code is required, the confirmation is sent with an empty string as the
				// code.
				toolbox.getUpdater().sendPopMoneyConfirmation("");            }
		}else if(view.equals(cancelButton)){
			doCancelSendMoney();
		}else {
			super.onClick(view);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Logical methods">
	private void doCancelSendMoney(){
		notifyMAT("PayPeopleCancelPayment");
		Intent i = new Intent(PopMoneyVerificationActivity.this, PayPeopleActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing PayPeopleActivity in
		// the back stack, including this one.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	// </editor-fold>

	@Override
	protected void doNavigateTo(Object data) {}

	@Override
	public void notificationPosted(String key, Object data) {

		if ("kNotificationSendMoneyConfirmation".equals(key)) {
			// The progress dialog is hidden for every reply, including a null one. A null reply
			// then shows nothing further.
			hideProgressDialog();
			SendPopMoneyConfirmationResponse response = (SendPopMoneyConfirmationResponse) data;

			if (response != null) {
				PopMoneyConfirmationData sendPopMoneyConfirmationData = new PopMoneyConfirmationData();
				sendPopMoneyConfirmationData.updateFromResponse(response);

				// Errors are checked before success. A reply that is neither leaves the screen as
				// it is.
				if (sendPopMoneyConfirmationData.hasError()) {
					showResponseError(sendPopMoneyConfirmationData);
				} else if (sendPopMoneyConfirmationData.isSuccess()) {
					Intent intent = new Intent(PopMoneyVerificationActivity.this, PopMoneyDetailsActivity.class);
					intent.putExtra("com.rensatec.compass.send_pop_money_destination_name_extra", toName);
					intent.putExtra("com.rensatec.compass.send_pop_money_amount_extra", amount);
					intent.putExtra("com.rensatec.compass.send_pop_money_origin_account_name_extra", fromName);
					intent.putExtra("com.rensatec.compass.send_pop_money_fee_extra", fee);
					intent.putExtra("com.rensatec.compass.send_pop_money_delivery_date_extra", deliveryDate);
					// The details screen gets the same extras keys this screen read, plus the
					// transaction ID from the reply.
					intent.putExtra("com.rensatec.compass.send_pop_money_transaction_id_extra", sendPopMoneyConfirmationData.getTransactionID());
					startActivity(intent);
					finishActivity();
				}
			}
		} else {
			super.notificationPosted(key, data);
		}
	}

}
