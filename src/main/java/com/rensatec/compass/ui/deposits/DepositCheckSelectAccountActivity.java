/*
 * Lets the user pick a destination account and an amount for a photographed check, then submits
 * the deposit. The launch extras supply the front and back image bytes and an optional preselected
 * account. A different account can be chosen through DepositOriginOperationAccountListActivity,
 * started for a result in ACTIVITY_FROM_DEPOSIT_A_CHECK mode. The make-deposit button checks the
 * images, account, amount and per-deposit limit, then asks for confirmation. On confirmation a
 * background thread Base64-encodes both images and hands the request to the updater. The reply
 * comes back as the "kNotificationMRDCCheck" notification, which opens the summary or the deposits
 * screen.
 */
package com.rensatec.compass.ui.deposits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.DepositCheckData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.model.parsing.responses.MRDCCheckDepositResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Date;

import net.iharder.Base64;

public class DepositCheckSelectAccountActivity extends BaseActivity {
	
	/**
	 * Request code for the account picker; onActivityResult only reads its returned extras when
	 * the result carries this code.
	 */
	private static final int ACCOUNT_DEPOSIT_DESTINATION_LIST_RESULT = 0;
	
	
	/**
	 * Set from the launch extras and replaced by the picker's result; doMakeDeposit refuses to
	 * proceed while it is null.
	 */
	private OperationAccountData selectedAccount;
	/**
	 * Chooses whether the consumer or the small-business per-deposit limit applies, and is sent
	 * with the request; stays true when no extra says otherwise.
	 */
	private boolean isConsumerAccount = true;
	
	private NavigationComponent chooseDestinationComponent;
	private DecimalEditTextComponent amountDecimalEditText;
	
	/**
	 * Raw image bytes from the launch extras, never modified here; the deposit thread reads them
	 * directly.
	 */
	private byte [] frontImage;
	private byte [] backImage;
	private Button makeDepositButton;
	private Button cancelButton;
	
	/**
	 * Last confirmation dialog shown, kept so a repeated tap can dismiss the earlier one before
	 * opening another.
	 */
	private Dialog makeDepositDialog;

	/** 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 
				R.layout.activity_deposit_check_select_account, 
				getString(R.string.deposit_check_title), null, 160);
		// setup must run first, because initializeUI shows the preselected account's name.
		setup();
		initializeUI();
	}
	
	private void setup(){
		Bundle bundle = this.getIntent().getExtras();
		// With no extras the images stay null, so any deposit attempt stops at the missing-photo
		// message.
		if (bundle != null) {
			frontImage = bundle.getByteArray("com.rensatec.compass.uri_photo_front_extra");
			backImage = bundle.getByteArray("com.rensatec.compass.uri_photo_back_extra");
			selectedAccount = (OperationAccountData) bundle.getSerializable("com.rensatec.compass.deposit_account_extra");
			isConsumerAccount = bundle.getBoolean("com.rensatec.compass.deposit_account_type_extra", true);
		}
	}
	
	private void initializeUI(){
		// Get UI elements...
		this.chooseDestinationComponent = (NavigationComponent) findViewById(R.id.chooseAccountComponent);
		this.amountDecimalEditText = (DecimalEditTextComponent) findViewById(R.id.amountDecimalEditText);
		this.makeDepositButton = (Button) findViewById(R.id.makeDepositButton);
		this.cancelButton = (Button) findViewById(R.id.cancelButton);
		
		// Set Max digits ($999,999.99)
		this.amountDecimalEditText.setMaxDigits(6, 2);
		
		// The account row keeps its layout default until an account is known.
		if(this.selectedAccount != null){
			this.chooseDestinationComponent.setTexts(this.selectedAccount.getFriendlyName(), null);
		}
		
		// Set button action listeners...
		this.chooseDestinationComponent.setOnClickListener(this);
		this.makeDepositButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	/**
	 * @see com.rensatec.compass.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The deposit reply's listener is removed only in onDestroy, so a reply posted while the
		// screen is paused still reaches it.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationMRDCCheck", this);
		
		toolbox.getNotificationCenter().registerListener(
				"kNotificationOperationAccountListResponseReceived", this);
	}

	/**
	 * @see com.rensatec.compass.ui.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationOperationAccountListResponseReceived", this);
	}

	/**
	 * @see com.rensatec.compass.ui.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationMRDCCheck", this);
	}

	/**
	 * @see com.rensatec.compass.ui.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Views are matched by identity against the stored components; anything else falls through
		// to BaseActivity.
		if (view.equals(this.makeDepositButton)) {
			doMakeDeposit();
		} else if (view.equals(this.chooseDestinationComponent)) {
			doChooseDestination();
		} else if (view.equals(this.cancelButton)) {
			showCancelProcessDeposit();
		} else {
			super.onClick(view);
		}
	}
	
	private void showCancelProcessDeposit(){
		// "Yes" finishes this screen and discards the entered amount; "No" leaves everything as it
		// was.
		showOKCancelMessage(
				getString(R.string.yes_button),
				getString(R.string.no_button),
				getString(R.string.show_deposit_cancel),
				new Runnable() {
					public void run() {
						finish();
					}
				},
				new Runnable() {
					public void run() {
						// Nothing to do!
					}
				});
	}
	
	/** 
	 * Overrides the onKeyDown callback for controlling the behavior when the
	 * BACK key is pressed. 
	 * @param keyCode
	 * @param event
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyProcessed;
		
		switch (keyCode) {
			// Back never leaves directly; it asks the same cancel question as the cancel button,
			// and returning true consumes the key.
			case KeyEvent.KEYCODE_BACK:
				showCancelProcessDeposit();
				keyProcessed = true;
				break;
			default:
				// Launch the default processing...
				keyProcessed = super.onKeyDown(keyCode, event);
		}
		
		return keyProcessed;
	}
	
	private void doChooseDestination(){
		// The mode extra makes the picker return the chosen account as a result instead of
		// starting a new deposit screen.
		Intent newActivity = new Intent(this, DepositOriginOperationAccountListActivity.class);
		newActivity.putExtra("com.rensatec.compass.deposit_account_selection_activity_mode_extra",
				DepositOriginOperationAccountListActivity.ACTIVITY_FROM_DEPOSIT_A_CHECK);
		startActivityForResult(newActivity, ACCOUNT_DEPOSIT_DESTINATION_LIST_RESULT);
	}
	
	/**
	 * Checks run in a fixed order (photos, account, amount, limit), and only the first failing
	 * check shows its message.
	 */
	private void doMakeDeposit(){
		// Validate if bitmap are not empty...
		if(this.frontImage != null &&
				this.backImage != null){
			if(this.selectedAccount != null){
				
				// Validate amount is not empty and is valid amount...
				String amount = this.amountDecimalEditText.getTextWithDotDecimalSeparator();
				
				// The amount is read with a dot separator so that Double.parseDouble can read it
				// regardless of the display locale.
				if(amount != null && !amount.trim().equals("")
						&& Tools.isPositiveNonZeroAmount(amount)){
					
					// Validate if amount is in the limit...
					double amountDouble = 0;
					try {
						amountDouble = Double.parseDouble(amount);
					} catch (Throwable e) {
						showMessage(getString(R.string.empty_amount_message));
					}
					double depositLimit = 0;
					// The per-deposit limit comes from the session's deposit limit data, which
					// must already be loaded, branch chosen by account type.
					if(isConsumerAccount){
						depositLimit = toolbox.getSession().getDepositLimitData()
								.getDepositLimitsInformationData().getConsumerLimitsInformationData()
								.getPerDepositLimit();
					}else {
						depositLimit = toolbox.getSession().getDepositLimitData()
								.getDepositLimitsInformationData().getSmallBusinessLimitsInformationData()
								.getPerDepositLimit();
					}
					// For example, with a limit of 5000 and an amount of 6000.00 the user sees the
					// warning followed by the formatted limit; an amount equal to the limit
					// passes.
					if(amountDouble > depositLimit){
						String message = String.format("%s %s", 
								getString(R.string.warning_deposit_over_limit_exit),
								Tools.formatAmountWithCurrency(depositLimit, Tools.getMainCurrencySymbol()));
						Runnable onAccept = new Runnable() {
							public void run() {
								goToDepositsActivity();
							}
						};
						// Acknowledging the over-limit message leaves the flow and returns to the
						// deposits screen.
						showMessage(message, onAccept);
					}else {
						// Process Deposit Check...
						showProcessDeposit(amountDouble);
					}
				}else{
					showMessage(getString(R.string.warning_enter_amount));
				}
			}else{
				showMessage(getString(R.string.warning_select_account));
			}
		}else {
			showMessage(getString(R.string.warning_photo_not_exit));
		}
	}
	
	private void goToDepositsActivity(){
		Intent i = new Intent(this, DepositsActivity.class);
		// CLEAR_TOP closes the screens above an existing DepositsActivity instead of stacking a
		// second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finishActivity();
	}

	private void showProcessDeposit(final double amount) {
		// Only one confirmation dialog is kept open at a time.
		if(makeDepositDialog != null && makeDepositDialog.isShowing()){
			makeDepositDialog.dismiss();
			makeDepositDialog = null;
		}
		
		// The message joins two text resources with the formatted amount and the account number as
		// returned by a Tools helper.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// The dialog has no title...
		alertDialogBuilder.setTitle(null);
		
		// Format the string message...
		String text = String.format("%s %s %s %s",
				getString(R.string.confirm_deposit_check_text_1),
				Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()),
				getString(R.string.confirm_deposit_check_text_2),
				Tools.obfuscateAccountNumber(selectedAccount.getNumber()));
		
		// Set Message...
		alertDialogBuilder.setMessage(text);

		// Set Yes Button Listener...
		alertDialogBuilder.setPositiveButton(
				R.string.yes,
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	
				    	// Encoding the images runs off the UI thread, so every UI change inside it
				    	// is posted with runOnUiThread.
				    	Thread processDepositThread = new Thread(new Runnable() {
				    		
				    		public void run() {
				    			// Show loading message...
				    			runOnUiThread(new Runnable() {
				    				public void run() {
				    					// The progress dialog stays up until the reply
				    					// notification or an encoding failure hides it.
				    					showProgressDialog();
				    				}
				    			});
				    			
				    			// Convert bitmaps to Base64 string...
				    			byte [] bitmapFront = frontImage;
				    			// encodeByteFromArray returns null on failure and has already
				    			// shown its own message by then.
				    			String bitmapFrontBase64 = encodeByteFromArray(bitmapFront);
				    			
				    			byte [] bitmapBack = backImage;
				    			String bitmapBackBase64 = encodeByteFromArray(bitmapBack);
				    			
				    			if(bitmapFrontBase64 == null &&
				    					bitmapBackBase64 == null){
				    				// Show Not Photo found
				    				runOnUiThread(new Runnable() {
										public void run() {
											showMessage(getString(R.string.warning_photo_not_exit));
										}
									});
				    			}else {
				    				Date today = new Date();
				    				// Send the MRDC check deposit request...
				    				if(bitmapFrontBase64 != null && bitmapBackBase64 != null){
				    					// Arguments are the account type, the current UTC
				    					// timestamp, a platform label, the account number, its
				    					// bank ABA, the amount and both images; the reply arrives
				    					// asynchronously as a notification.
				    					toolbox.getUpdater().setCheckDeposit(isConsumerAccount,
												Tools.getCompleteStringFromDateUTC(today),
												"Android",
												selectedAccount.getNumber(), 
												selectedAccount.getBankaba(), 
												amount,
												bitmapFrontBase64, bitmapBackBase64, true, true, true);
				    				}
				    			}
				    		}
				    	});
				    	
				    	// Start the processing thread...
				    	processDepositThread.start();
				    }
				});

		// Set No Button Listener...
		alertDialogBuilder.setNegativeButton(
				R.string.no, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	// Declining only closes the dialog, so the amount and account can still be
				    	// edited.
				    	if(dialog != null){
				    		dialog.dismiss();
				    	}
				    }
				});
		
		// Create the dialog...
		makeDepositDialog = alertDialogBuilder.create();
		
		// Show the dialog...
		makeDepositDialog.show();
	}
	
	/**
	 * Because Throwable is caught, an OutOfMemoryError during encoding also ends here: the
	 * progress dialog is hidden, the missing-photo warning is shown and null is returned.
	 */
	private String encodeByteFromArray(byte [] array) {
		String bitmapBase64 = null;
		try {
			bitmapBase64 = Base64.encodeBytes(array);
			// gc is only requested after a successful encode.
			System.gc();
		} catch (Throwable e) {
			runOnUiThread(new Runnable() {
				public void run() {
					hideProgressDialog();
					showMessage(getString(R.string.warning_photo_not_exit));
				}
			});
		}
		
		return bitmapBase64;
	}
	
	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// If the picker closes without a choice, intent is null, and the exception raised
			// before any assignment leaves the previous account and type untouched.
			if (requestCode == ACCOUNT_DEPOSIT_DESTINATION_LIST_RESULT){
				selectedAccount = (OperationAccountData) intent.getSerializableExtra("com.rensatec.compass.returned_deposit_account_extra");
				// The flag defaults to true, the same as the launch extra.
				isConsumerAccount = intent.getBooleanExtra("com.rensatec.compass.returned_deposit_account_type_extra", true);
				if(selectedAccount != null){
					this.chooseDestinationComponent.setTexts(this.selectedAccount.getFriendlyName(), null);
				}
			} 
		} catch (Exception e) {
			// Missing result data is ignored.
		}
	}
	
	/**
	 * @see com.rensatec.compass.ui.BaseActivity#notificationPosted(java.lang.String, java.lang.Object)
	 */
	@Override
	public void notificationPosted(String notification, Object info) {
		// Only the deposit reply is handled here; every other notification goes to BaseActivity.
		if("kNotificationMRDCCheck".equals(notification)){
			// The progress dialog is hidden first so that it never stays up, whatever the reply
			// holds.
			hideProgressDialog();
			if (info instanceof MRDCCheckDepositResponse) {
				// The result is read from the session; info is only type-checked, and a
				// non-matching info leaves the screen as it is.
				DepositCheckData depositCheckData = toolbox.session.getDepositCheckData();
				if (depositCheckData != null) {
					if (depositCheckData.hasError()) {
						// After the error is shown, the callback returns to the deposits screen
						// with CLEAR_TOP, which also closes this screen if DepositsActivity is
						// lower in the task.
						showResponseError(depositCheckData, new Runnable() {
							public void run() {
								Intent intent = new Intent(DepositCheckSelectAccountActivity.this, DepositsActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
					} else {
						Tools.logLine("Result: ", depositCheckData.getResult());
						// On success the summary screen opens and this screen finishes, so Back
						// from the summary does not return to it.
						Intent intent = new Intent(this, DepositsSummaryActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}else {
			super.notificationPosted(notification, info);
		}
	}
	
}
