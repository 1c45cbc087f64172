/*
 * Shows a swipeable gallery of payments taken from either the pending or the recent list in the
 * session. paymentType picks the list and paymentIndex the starting item; both are read from
 * session extras. The gallery selection decides which payment the cancel button acts on.
 * Cancelling runs a confirm dialog, then the progress dialog and the updater call, then a
 * notification. The notification then returns to BillPaymentActivity with the confirmation number.
 * Pressing back returns the current selection index as the result.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CancelledPaymentData;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.SwipeGalleryComponent;
import com.rensatec.compass.ui.items.PaymentGalleryItem;

/**
 * The payment details UI.
 */
public class PaymentDetailsActivity extends BaseLoggedActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	// the swipe gallery component
	private SwipeGalleryComponent swipeGalleryComponent;
	
	// the onscreen components
	private Button cancelPaymentButton;
	
	// payment index
	private int paymentIndex = -1;
	
	// the payment type (0 = pending, 1 = recent)
	private int paymentType = -1;
	
	
	
	// the swipe gallery adapter
	private SwipeGalleryAdapter swipeGalleryAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_payment_details,
				getString(R.string.bill_payment_title),
				null,
				160);

		// setup must run before initializeUI, because the adapter, the initial selection and
		// setupOptions all read paymentType and paymentIndex.
		setup();
		
		initializeUI();

		notifyMAT("PaymentDetail");
	}

	/**
	 * Setup the activity.
	 */
	public void setup() {
		// Both extras must be stored in the session as Integer values, because the casts unbox
		// them to int.
		paymentIndex = (Integer) toolbox.session.getExtra("com.rensatec.compass.payment_index_extra");
		paymentType = (Integer) toolbox.session.getExtra("com.rensatec.compass.payment_type_extra");
	}
	
	/**
	 * Initializes the activity UI components.
	 */
	private void initializeUI() {
		// get the needed views
		swipeGalleryComponent = (SwipeGalleryComponent) findViewById(R.id.swipeGalleryComponent);
		cancelPaymentButton = (Button) findViewById(R.id.cancelPaymentButton);

		// custom components initialization
		cancelPaymentButton.setOnClickListener(this);

		// initiate the adapter and set adapter on the gallery
		swipeGalleryAdapter = new SwipeGalleryAdapter(this);
		// This activity is passed as the listener, so every gallery selection change reaches
		// onItemSelected.
		swipeGalleryComponent.setAdapterAndListener(swipeGalleryAdapter, this);

		// update the adapter with the data
		swipeGalleryAdapter.notifyDataSetChanged();

		// scroll the gallery to the selected index
		swipeGalleryComponent.setSelection(paymentIndex);
		
		//setup the options-buttons
		setupOptions(paymentIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();

		toolbox.getNotificationCenter().registerListener("kNotificationCancelPaymentResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		toolbox.getNotificationCenter().unregisterListener("kNotificationCancelPaymentResponseReceived", this);
	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationCancelPaymentResponseReceived".equals(notification)) {
			
			// Hide the progress dialog
			hideProgressDialog();

			// The outcome comes from the session's last cancelled payment, not from info.
			CancelledPaymentData lastCancelledPaymentData = toolbox.getSession().getLastCanceledPayment();

			if (lastCancelledPaymentData != null) {

				if (lastCancelledPaymentData.hasError()){
					showResponseError(lastCancelledPaymentData);
				} else{

					PaymentData payment = null;

					// The payment is looked up again from the current gallery selection: type 0
					// reads the pending list and type 1 the recent list.
					if(paymentType == 0){
						payment = toolbox.getSession().getPendingPaymentList().getPaymentAtPosition(swipeGalleryComponent.getSelection());	
					}else if (paymentType == 1){
						payment = toolbox.getSession().getRecentPaymentList().getPaymentAtPosition(swipeGalleryComponent.getSelection());	
					}

					Intent intent = new Intent(this, BillPaymentActivity.class);
					intent.putExtra("com.rensatec.compass.payment_cancelled_confirmation_numberextra", payment.getConfirmationNumber());
					// CLEAR_TOP closes the activities above an existing BillPaymentActivity, this
					// one included, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
				}
			}
		} else {
			super.notificationPosted(notification, info);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(cancelPaymentButton)) {
			doShowCancellationConfirmation();
		} else{
			super.onClick(view);
		}
	}

	/**
	 * Shows the cancel payment process confirmation dialog.
	 */
	private void doShowCancellationConfirmation(){
		// Accept runs doCancelPayment. Cancel only dismisses the dialog field when it is set.
		this.showOKCancelMessage(getString(R.string.accept_label),
				getString(R.string.cancel_label),
				getString(R.string.payment_cancellation_message),
				new Runnable() {

					@Override
					public void run() {
						doCancelPayment();
					}
				},
				new Runnable() {
					@Override
					public void run() {
						if(dialog != null){
							dialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * Executes the web service for Cancel the current payment.
	 */
	private void doCancelPayment() {
		showProgressDialog();

		PaymentData payment = null;

		if(paymentType == 0){
			// The cancelled payment is whichever one is selected now, which may differ from the
			// starting paymentIndex after swiping.
			payment = toolbox.getSession().getPendingPaymentList().getPaymentAtPosition(swipeGalleryComponent.getSelection());	
		}else if (paymentType == 1){
			payment = toolbox.getSession().getRecentPaymentList().getPaymentAtPosition(swipeGalleryComponent.getSelection());	
		}
		
		// Only the transaction id is sent. The result comes back through the cancel payment
		// notification.
		toolbox.getUpdater().cancelPayment(payment.getTransactionId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back returns RESULT_OK with the current selection index so the caller can reposition,
		// and finishes this screen. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("com.rensatec.compass.returned_payment_index_extra", swipeGalleryComponent.getSelection());
			setResult(Activity.RESULT_OK, intent);
			finish();
			result = true;
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//Makes no action
	}

	/**
	 * Visibility is recomputed on every selection change, so the cancel button follows the payment
	 * shown.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		//set view items for the current selected payment
		setupOptions(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// makes no action
	}
	
	/**
	 * Shows the options' buttons list according the PaymentData reference received
	 * according to the CurrentPayment.
	 */
	private void setupOptions(int position) {
		if(paymentType == 0){
			
			boolean cancelPaymentVisible = false;
			
			PaymentData payment = toolbox.getSession().getPendingPaymentList().getPaymentAtPosition(position);	
			if(payment != null){
				String status = payment.getStatus();
				if(status != null){
					// The status is lowercased before comparing. For example, "Pending" becomes
					// "pending" and shows the button, while "Processed" hides it; a null payment
					// or null status also hides it.
					cancelPaymentVisible = "pending".equals(status.toLowerCase(Tools.getStringCaseComparisonLocale()));
				}
			}
			
			// set the cancelPaymentButton visibility
			if(cancelPaymentVisible){
				cancelPaymentButton.setVisibility(View.VISIBLE);
			}else{
				cancelPaymentButton.setVisibility(View.GONE);
			}
			
		}else if (paymentType == 1){
			// Payments from the recent list never get a cancel button.
			cancelPaymentButton.setVisibility(View.GONE);
		}
	}



	/**
	 * The swipe gallery adapter.
	 */
	public class SwipeGalleryAdapter extends BaseAdapter {

		// the left margin in dp
		private static final int LEFT_MARGIN_DP = 17;

		// the right margin in dp
		private static final int RIGHT_MARGIN_DP = 17;

		// the left margin in pixels
		private int leftMargin;

		// the right margin in pixels
		private int rightMargin;

		// the context
		private BaseActivity context;

		/**
		 * The constructor.
		 */
		public SwipeGalleryAdapter(Context context) {
			// The context must be a BaseActivity for this cast; here it is always the enclosing
			// activity.
			this.context = (BaseActivity)context;

			DisplayMetrics metrics = new DisplayMetrics();
			// Uses the enclosing activity's window manager to read the display density.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			// The dp margins become pixels and are truncated. At density 2.0 each margin is 34 px;
			// at 1.5, 17 × 1.5 = 25.5 becomes 25.
			leftMargin = (int) (LEFT_MARGIN_DP * density);
			rightMargin = (int) (RIGHT_MARGIN_DP * density);
		}

		@Override
		public int getCount() {
			
			int quantity = 0;
			
			if (paymentType == 0)
			{
				// The count follows paymentType. Any value other than 0 or 1 gives an empty
				// gallery.
				quantity = toolbox.getSession().getPendingPaymentList().getPaymentCount();
			}
			else if (paymentType == 1)
			{
				quantity = toolbox.getSession().getRecentPaymentList().getPaymentCount();
			}
			
			return quantity;
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; getView reads each payment straight from the session
			// list.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PaymentData payment = null;
			
			if(paymentType == 0){
				payment = toolbox.getSession().getPendingPaymentList().getPaymentAtPosition(position);	
			}else if (paymentType == 1){
				payment = toolbox.getSession().getRecentPaymentList().getPaymentAtPosition(position);	
			}

			PaymentGalleryItem paymentGalleryItem = new PaymentGalleryItem(context);
			String accountFriendlyName = "";
			String payeeNickName = "";

			// get account reference based on the current account number
			String paymentAccountNumber = payment.getAccountNumber();
			
			// The account name stays empty when the payment has no account number or the session
			// account list has no match.
			if (paymentAccountNumber != null) {
				AccountData account = toolbox.getSession().getAccountList().getAccountFromAccountNumber(payment.getAccountNumber());
				if(account != null){
					accountFriendlyName = account.getFriendlyName();
				}
			}
			
			payeeNickName = payment.getFriendlyName();
			
			// A recycled PaymentGalleryItem is reused and refilled; otherwise a new one is built
			// with the same layout and contents.
			if (convertView != null && convertView instanceof PaymentGalleryItem) {
				paymentGalleryItem = (PaymentGalleryItem) convertView;

				// update the payment gallery item with the new contents
				Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
						parent.getWidth() - leftMargin - rightMargin, Gallery.LayoutParams.WRAP_CONTENT);
				// The item width is the parent width minus both margins. For example, a 720 px
				// parent at density 2.0 gives 720 − 34 − 34 = 652 px.
				paymentGalleryItem.setLayoutParams(layoutParams);
				paymentGalleryItem.setContents(paymentType, payment, accountFriendlyName, payeeNickName);
			} else {
				paymentGalleryItem = new PaymentGalleryItem(this.context);

				// configure the layout of this gallery item
				Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
						parent.getWidth() - leftMargin - rightMargin, Gallery.LayoutParams.WRAP_CONTENT);
				paymentGalleryItem.setLayoutParams(layoutParams);
				paymentGalleryItem.setContents(paymentType, payment, accountFriendlyName, payeeNickName);
			}

			return paymentGalleryItem;
		}
	}
}
