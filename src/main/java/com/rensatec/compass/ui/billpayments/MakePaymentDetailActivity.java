/*
 * Shows a summary of the payment chosen on the form and submits it when the user confirms. The
 * origin, payee, amount and date arrive as a serialized object in the intent, and the fee and
 * delivery method come from the payee for that date. Confirming first requests the ebill list
 * through the updater. When that notification arrives, the payee's ebill ID, or an empty string,
 * is passed to addPayments. The add-payment notification then shows either the response error or a
 * confirmation that navigates to BillPaymentActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.activitycommunication.PaymentDetailSerialization;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AddedPaymentData;
import com.rensatec.compass.model.data.EbillData;
import com.rensatec.compass.model.data.EbillListData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.parsing.responses.EbillsListResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.PaymentDetailComponent;

import java.util.Date;

public class MakePaymentDetailActivity extends BaseLoggedActivity implements
		NotificationCenter.NotificationListener {

	private PaymentDetailComponent paymentDetailComponent;
	private Button confirmButton;

	private AccountData originAccount;
	private PayeeData destinationPayee;
	private double amount;
	private double fee;
	private Date date;
	private String paymentDeliveryMethod;

	//***************************************************************************
	// Lifecycle
	//***************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_make_payment_detail,
				getString(R.string.bill_payment_title), null, 160);

		// MAT
		notifyMAT("NewPaymentRequest");

		initializeUI();
	}

	private void initializeUI() {

		this.paymentDetailComponent = (PaymentDetailComponent) findViewById(R.id.paymentDetailComponent);
		this.confirmButton = (Button) findViewById(R.id.confirmButton);

		this.confirmButton.setOnClickListener(this);

		// The intent must carry this extra; MakePaymentActivity always sets it before starting
		// this screen.
		PaymentDetailSerialization paymentDetailSerialization = (PaymentDetailSerialization) getIntent().getExtras()
				.getSerializable("com.rensatec.compass.payment_detail_extra");

		this.originAccount = paymentDetailSerialization.getSelectedOriginAccount();
		this.destinationPayee = paymentDetailSerialization.getSelectedDestinationPayee();
		this.amount = paymentDetailSerialization.getSelectedAmount();
		this.date = paymentDetailSerialization.getSelectedDate();
		
		// Check if the payee applies a fee at the selected date
		if (this.destinationPayee.feeToApplyAtDate(this.date)!=null) {
			this.paymentDeliveryMethod = this.destinationPayee.getPaymentDeliveryMethod();
			// The same lookup runs again here, and its non-null result is unboxed into the
			// primitive fee field.
			this.fee = this.destinationPayee.feeToApplyAtDate(this.date);
		} else {
			this.paymentDeliveryMethod = "RegularPayment";
			this.fee = 0.0;
		}

		// Fill data
		String nickNameOrName = destinationPayee.getNickNameOrName();
		String transactionDate = Tools.getExtraLongStringFromDate(this.date);
		String fromText = this.originAccount.getFriendlyName();
		String toText = this.destinationPayee.getFriendlyName();

		// The amount and fee shown here are the same values later passed to addPayments.
		this.paymentDetailComponent.setContents(nickNameOrName, amount, fee,
				transactionDate, fromText, toText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both responses are handled only while the screen is resumed, because the listeners are
		// removed in onPause.
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationEbillListResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener(
				"kNotificationAddPaymentsResponseReceived", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationEbillListResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAddPaymentsResponseReceived", this);
	}

	//***************************************************************************
	// Notifications
	//***************************************************************************

	@Override
	public void notificationPosted(String notificationString,
			Object notificationObject) {

		if ("kNotificationEbillListResponseReceived".equals(notificationString)) {
			hideProgressDialog();

			// If the payload is not an ebill response, the progress dialog is hidden but no
			// payment is submitted.
			if (notificationObject instanceof EbillsListResultResponse) {
				EbillsListResultResponse response = (EbillsListResultResponse) notificationObject;

				EbillListData ebillListData = new EbillListData();
				ebillListData.updateFromResponse(response);

				if (ebillListData.hasError()) {
					showResponseError(ebillListData);
				} else {
					String payeeID = this.destinationPayee.getId();
					if (payeeID != null) {
						// Ebills are looked up by the payee's ID; an empty ebill ID is sent when
						// the payee has no ID or no matching ebill.
						EbillData ebill = ebillListData.getEbillFromID(payeeID);
						if (ebill != null) {
							String ebillID = ebill.getEbillID();
							doSubmitPayment(ebillID);
						} else {
							doSubmitPayment("");
						}
					} else {
						doSubmitPayment("");
					}
				}
			}
		} else if ("kNotificationAddPaymentsResponseReceived".equals(notificationString)) {
			hideProgressDialog();

			// The result is read from the session rather than from the notification payload.
			AddedPaymentData lastAddedPayment = toolbox.getSession().getLastAddedPayment();
			if (lastAddedPayment != null) {
				if (lastAddedPayment.hasError()) {
					showResponseError(lastAddedPayment);
				} else {
					// Mostramos un mensaje y luego volvemos a la seccion de pagos
					showAlertActivityNavigator(BillPaymentActivity.class,
							getString(R.string.confirmation_title),
							getString(R.string.successful_payment_message) + lastAddedPayment.getConfirmationNumber());
				}
			}
		} else {
			super.notificationPosted(notificationString, notificationObject);
		}
	}

	@Override
	protected void doNavigateTo(Object navigationObject) {
	}

	//***************************************************************************
	// Actions
	//***************************************************************************

	@Override
	public void onClick(View v) {
		if (v.equals(confirmButton)) {
			getEbillList();
		} else {
			super.onClick(v);
		}
	}

	private void getEbillList() {
		// Check if the selected payee has an available ebill
		Date date = Tools.getToday();

		this.showProgressDialog();
		// The request starts from today's date; its response comes back as the ebill-list
		// notification, which then submits the payment.
		toolbox.getUpdater().getEbills(date, 45);
	}

	private void doSubmitPayment(String ebillID) {
		// The progress dialog stays up until the add-payment notification hides it.
		this.showProgressDialog();
		toolbox.getUpdater().addPayments(originAccount, destinationPayee, amount, fee,
				date, paymentDeliveryMethod, ebillID);
	}
}
