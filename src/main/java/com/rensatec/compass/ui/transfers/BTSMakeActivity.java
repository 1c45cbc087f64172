/*
 * Collects a BTS transfer's origin, recipient, payment option and amount, then checks them with
 * two server requests before opening BTSVerificationActivity. Origin accounts come in as an intent
 * extra, and recipients are requested at start. The picked recipient and payment option return
 * from BTSDestinationRecipientListActivity through onActivityResult. Submit validates the inputs,
 * builds a BTSDetailSerialization and requests fees. The fee reply checks the balance and requests
 * verification, and the verify reply completes the serialization and starts the next screen.
 * Replies reach notificationPosted only while the activity is resumed.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.BTSDetailSerialization;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.CustomerData;
import com.rensatec.compass.model.data.RecipientData;
import com.rensatec.compass.model.data.RecipientInfoData;
import com.rensatec.compass.model.data.RecipientInfoListData;
import com.rensatec.compass.model.data.RecipientListData;
import com.rensatec.compass.model.data.TransferFeeFxData;
import com.rensatec.compass.model.data.VerifyBTSData;
import com.rensatec.compass.model.parsing.responses.BTSFeesResponse;
import com.rensatec.compass.model.parsing.responses.BTSRecipientInfoResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationComponent;

public class BTSMakeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "BTSMakeActivity";
	
	/**
	 * Request codes that let onActivityResult tell the origin picker's result from the destination
	 * picker's.
	 */
	private static final int TRASFER_ORIGIN_LIST_RESULT = 0;
	private static final int TRANSFER_DESTINATION_RESULT = 1;

	
	private NavigationComponent chooseOriginComponent;
	private NavigationComponent chooseDestinationComponent;
	private NavigationComponent paymentTypeComponent;
	private DecimalEditTextComponent amountDecimalEditText;
	private ImageView infoImageView;
	private EditText emailEditText;
	private Button submitButton;
	private Button cancelButton;
	
	/**
	 * Never null after setup: a missing extra or value becomes an empty list.
	 */
	private CompassAccountListData accountListOrigin;
	private RecipientListData recipientListDestination;
	private RecipientData selectedDestinationRecipient;
	private RecipientInfoData selectedDestinationRecipientInfo;
	private CompassAccountData selectedOriginAccount;
	
	/**
	 * Created in doConfirmTransfer, filled with fee data in the fees branch and with the recipient
	 * payment id in the verify branch, then passed on; both branches rely on an earlier submit
	 * having set it.
	 */
	private BTSDetailSerialization serialization;
	
	
	
	private String customerId;
	/**
	 * Entered amount with a dot decimal separator, captured on submit and reused by the fee check
	 * and the verify request.
	 */
	private String amount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bts, this.getString(R.string.bts_title), null, 160);
		
		// setup must run first, because initializeUI reads accountListOrigin and sends customerId
		// in the recipient-list request.
		this.setup();
		this.initializeUI();
	}
	
	protected void setup() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.accountListOrigin = (CompassAccountListData) extras.getSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra");
			if (this.accountListOrigin == null) {
				this.accountListOrigin = new CompassAccountListData();
			}
		} else {
			this.accountListOrigin = new CompassAccountListData();
		}
		
		CustomerData customer = this.toolbox.getSession().getBTSCustomerStatus();
		// Without a BTS customer status, customerId stays null and is still passed to the updater
		// requests.
		this.customerId = customer != null ? customer.getCustomerId() : null;
	}
	
	private void initializeUI() {
		this.chooseOriginComponent = (NavigationComponent) this.findViewById(R.id.chooseOriginComponent);
		this.chooseDestinationComponent = (NavigationComponent) this.findViewById(R.id.chooseDestinationComponent);
		this.paymentTypeComponent = (NavigationComponent) this.findViewById(R.id.paymentTypeComponent);
		this.amountDecimalEditText = (DecimalEditTextComponent) this.findViewById(R.id.amountDecimalEditText);
		this.infoImageView = (ImageView) findViewById(R.id.infoImageView);
		this.emailEditText = (EditText) findViewById(R.id.notUsedEditText);
		this.submitButton = (Button) this.findViewById(R.id.submitButton);
		this.cancelButton = (Button) this.findViewById(R.id.cancelButton);
		
		this.amountDecimalEditText.setMaxDigits(7, 2);
		
		this.chooseOriginComponent.setOnClickListener(this);
		this.chooseDestinationComponent.setOnClickListener(this);
		this.paymentTypeComponent.setOnClickListener(this);
		this.infoImageView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		
		// Destination stays disabled until the recipient list has at least one entry, and payment
		// type stays disabled until recipient info has more than one option.
		this.chooseDestinationComponent.setEnabled(false);
		this.paymentTypeComponent.setEnabled(false);
			
		// With exactly one eligible origin account, it is preselected so submit works without
		// opening the picker.
		if (this.accountListOrigin.getCompassAccountDataCount() == 1) {
			this.selectedOriginAccount = this.accountListOrigin.getCompassAccountDataAtPosition(0);
			
			if (this.selectedOriginAccount != null) {
				this.chooseOriginComponent.setTexts(this.selectedOriginAccount.getFriendlyName(), null);
			}
		}
		
		// Needs a dashboard in the session; clearing the key listener makes the email field
		// read-only.
		String email = this.toolbox.getSession().getDashboard().getEmail();
		this.emailEditText.setText(email);
		this.emailEditText.setKeyListener(null);
		
		
		EditText editText = this.amountDecimalEditText.getEditText();
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// The reply to this request is handled in the recipient-list branch of notificationPosted,
		// which stores the list and may enable the destination picker.
		this.showProgressDialog();
	    this.toolbox.getUpdater().getBTSRecipientList(this.customerId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// These names must match those compared in notificationPosted; replies that arrive while
		// paused are not handled here.
		this.toolbox.getNotificationCenter().registerListener("kNotificationGetRecipientrResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationGetRecipientInfoResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationBTSFeesResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationBTSVerifyResponseReceived", this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationGetRecipientrResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationGetRecipientInfoResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationBTSFeesResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationBTSVerifyResponseReceived", this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. An index of -1, the default when the extra is absent, leaves
		// the origin unchanged, and a null data intent throws inside the try and is only logged.
		if (requestCode == TRASFER_ORIGIN_LIST_RESULT) {
			try {
				int origin = data.getIntExtra("com.rensatec.compass.returned_compass_index_extra", -1);
				
				if (origin >= 0) {
					this.selectedOriginAccount = this.accountListOrigin.getCompassAccountDataAtPosition(origin);
					
					if (this.selectedOriginAccount != null) {
						this.chooseOriginComponent.setTexts(this.selectedOriginAccount.getFriendlyName(), null);
					}
				}
			}catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
			
		} else if (requestCode == TRANSFER_DESTINATION_RESULT) {
			try
			{
				// Both the recipient and the payment option are replaced from the returned extras.
				// A missing one becomes null and its label goes back to the prompt text, so
				// doConfirmTransfer asks for it again.
				Bundle bundle = data.getExtras();
				this.selectedDestinationRecipient = (RecipientData) bundle.getSerializable("com.rensatec.compass.returned_recipient_extra");
				
				if (this.selectedDestinationRecipient != null) {
					String label = this.selectedDestinationRecipient.getName(); 
					this.chooseDestinationComponent.setTexts(label, null);
				} else {
					this.chooseDestinationComponent.setTexts(this.getString(R.string.transfer_choose_recipient_label), null);
				}
				
				this.selectedDestinationRecipientInfo = (RecipientInfoData) bundle.getSerializable("com.rensatec.compass.returned_recipient_info_extra");
				
				if (this.selectedDestinationRecipientInfo != null) {
					String infoLabel = this.selectedDestinationRecipientInfo.getShowName(); 
					this.paymentTypeComponent.setTexts(infoLabel, null);
				} else {
					this.paymentTypeComponent.setTexts(this.getString(R.string.transfer_choose_payment_type_label), null);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}
	
	
	@Override
	public void onClick(View view) {
		if (view.equals(this.chooseOriginComponent)) {
			this.doChooseOrigin();
		} else if (view.equals(this.chooseDestinationComponent)) {
			// The picker opens only after the recipient list has loaded with at least one entry;
			// otherwise a no-recipients message is shown.
			boolean isRecipientResponseOK = (this.recipientListDestination != null && this.recipientListDestination.getRecipientCount() > 0);
			
			if (isRecipientResponseOK) {
				Intent intent = new Intent(this, BTSDestinationRecipientListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra", this.recipientListDestination);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, TRANSFER_DESTINATION_RESULT);
			} else {
				this.showMessage(this.getString(R.string.no_recipients_found));
			} 
		} else if (view.equals(this.infoImageView)) {
			this.showMessage(this.getString(R.string.bts_email_verification_message));
		}else if (view.equals(this.submitButton)) {
			this.doConfirmTransfer();
		} else if (view.equals(this.cancelButton)) {
			this.returnTransfers();
		} else {
			super.onClick(view);
		}
	}
	
	@Override
	public void notificationPosted(String name, Object value) {
		if ("kNotificationGetRecipientrResponseReceived".equals(name)) {
			this.hideProgressDialog();
			
			// The session list is stored even when it is empty or has an error, and the
			// destination click checks it.
			this.recipientListDestination = this.toolbox.getSession().getRecipientList();
			if (this.recipientListDestination != null) {
				if (this.recipientListDestination.hasError()) {
					this.showResponseError(this.recipientListDestination);
				} else {
					if (this.recipientListDestination.getRecipientCount() > 0) {
						this.chooseDestinationComponent.setEnabled(true);
					}
				}
			}
		} else if ("kNotificationGetRecipientInfoResponseReceived".equals(name)) {
			this.hideProgressDialog();
			
			if (value instanceof BTSRecipientInfoResultResponse) {
				BTSRecipientInfoResultResponse response = (BTSRecipientInfoResultResponse) value;
				RecipientInfoListData listData = new RecipientInfoListData();
				listData.updateFromResponse(response);
				
				if (listData.hasError()) {
					this.showResponseError(listData);
				} else {
					// One payment option is selected automatically; several enable the
					// payment-type component; zero leaves nothing selected and the component
					// disabled.
					if (listData.getRecipientCount() == 1) {
						this.selectedDestinationRecipientInfo = listData.getRecipientInfoAtPosition(0);
						
						if (this.selectedDestinationRecipientInfo != null) {
							this.paymentTypeComponent.setTexts(this.selectedDestinationRecipientInfo.getShowName(), null);
						}
					} else if (listData.getRecipientCount() > 1) {
						this.paymentTypeComponent.setEnabled(true);
					}
				}
			}
		} else if ("kNotificationBTSFeesResponseReceived".equals(name)) {
			this.hideProgressDialog();
			
			if (value instanceof BTSFeesResponse) {
				BTSFeesResponse response = (BTSFeesResponse) value;
				TransferFeeFxData feeFxData = new TransferFeeFxData();
				feeFxData.updateFromResponse(response);
				
				if (feeFxData.hasError()) {
					this.showResponseError(feeFxData);
				} else {
					// Balance check: available minus (amount + fee) must be at least 0. With
					// 100.00 available and a 12.00 fee, an amount of 80.00 leaves 8.00 and goes
					// on, while 90.00 leaves -2.00 and shows the exceed message. If the amount
					// fails to parse, monto stays 0 and only the fee is compared.
					double monto = 0;
					
					try {
						String amountToCalculate = Tools.formatAmountWithDotDecimalSeparator(this.amount);
						
						monto = Double.parseDouble(amountToCalculate);
						
					} catch (NumberFormatException e) {
						Tools.logThrowable(TAG, e);
					}
					
					
					double comission = feeFxData.getFeeAmount();
					double available = this.selectedOriginAccount.getAvailableBalance();
					
					double amountToSubstract = monto + comission;
					double remainingBalance = available - amountToSubstract;
					
					boolean showTransferSuccessVoucher = remainingBalance >= 0;

					if (!showTransferSuccessVoucher) {
						this.showMessage(this.getString(R.string.transfer_amount_exceed));
					} else {
						// Fee data is stored before verification so that BTSVerificationActivity
						// receives it. The verify request sends the entered amount together with
						// this reply's destination amount, fee and retail rate, as strings.
						this.serialization.setTransferFeeFxData(feeFxData);
						
						this.showProgressDialog();
						
						this.toolbox.getUpdater().getBTSVerify(
								this.customerId, 
								this.selectedDestinationRecipient.getId(), 
								this.selectedDestinationRecipientInfo.getRecipientPaymentId(), 
								this.amount, 
								String.valueOf(feeFxData.getDestinationAmount()),
								String.valueOf(feeFxData.getFeeAmount()),
								String.valueOf(feeFxData.getRetailExchangeRate()));

					}
				}	
								
			}
		} else if ("kNotificationBTSVerifyResponseReceived".equals(name)) {
			this.hideProgressDialog();
			
			if (value instanceof BTSVerifyResponse) {
				BTSVerifyResponse response = (BTSVerifyResponse) value;
				// On success, the reply's recipient payment id is written into the serialization,
				// which then goes to BTSVerificationActivity under the transfer detail key.
				VerifyBTSData verifyData = new VerifyBTSData();
				verifyData.updateFromResponse(response);
				if (verifyData.hasError()) {
					this.showResponseError(verifyData);
				} else {
					Intent intent = new Intent(this, BTSVerificationActivity.class);
					Bundle bundle = new Bundle();
					this.serialization.setRecipientPaymentID(verifyData.getRecipientPaymentId());
					bundle.putSerializable("com.rensatec.compass.transfer_detail_extra", this.serialization);
					intent.putExtras(bundle);
					this.startActivity(intent);
				}				
			}		
		} else {
			super.notificationPosted(name, value);
		}
	}
	
	private void doChooseOrigin() {
		Intent intent = new Intent(this, TransferCompassAccountListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.transfer_compass_accounts_extra", this.accountListOrigin);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, TRASFER_ORIGIN_LIST_RESULT);
	}
	
	private void doConfirmTransfer() {
		// Captured before validation so the fee and verify steps later use exactly this text.
		this.amount = this.amountDecimalEditText.getTextWithDotDecimalSeparator();
		
		// Checks run in order: origin, recipient, payment option, then amount. The first gap shows
		// its message and nothing is sent.
		if (this.selectedOriginAccount == null) {
			this.showMessage(this.getString(R.string.transfer_select_origin));
		} else if (this.selectedDestinationRecipient == null) {
			this.showMessage(this.getString(R.string.bts_transfer_select_recipient));
		} else if (this.selectedDestinationRecipientInfo == null) {
			this.showMessage(this.getString(R.string.bts_transfer_select_recipient_info));
		} else {
			boolean validAmount;
			// A blank entry such as "   " fails here, before Tools.isPositiveNonZeroAmount is
			// consulted.
			validAmount = this.amount != null && !this.amount.trim().equals("");
			
			if (validAmount) {
				validAmount = Tools.isPositiveNonZeroAmount(this.amount);
			}
			
			if (!validAmount) {
				this.showMessage(this.getString(R.string.transfer_select_amount));
			} else {
				
				String originAccountName = this.selectedOriginAccount.getFriendlyName();
				String originAccountNumber = this.selectedOriginAccount.getNumber();
				
				String destinationAccountId = this.selectedDestinationRecipient.getId();
				
				String currency = this.selectedDestinationRecipientInfo.getDestinationCurrency();
				String paymentId = this.selectedDestinationRecipientInfo.getRecipientPaymentId();
				
				// A new serialization is made on each submit, so a resubmit drops fee data from an
				// earlier attempt.
				this.serialization = new BTSDetailSerialization(originAccountName, originAccountNumber, currency, destinationAccountId, this.amount);
				
				this.showProgressDialog();
				this.toolbox.getUpdater().getBTSFees(this.customerId, this.amount, destinationAccountId, paymentId);
			}
		}
	}
	
	/**
	 * Used by both cancel and back. FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
	 * StarterActivity, and tab_id 1 picks the tab.
	 */
	private void returnTransfers() {
		Intent intent = new Intent(this, StarterActivity.class);
		intent.putExtra("tab_id", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and leads to the transfers tab instead of finishing normally.
		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.returnTransfers();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
