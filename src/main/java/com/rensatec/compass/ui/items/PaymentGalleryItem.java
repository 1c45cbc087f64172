/*
 * Gallery page with the details of one payment: setContents reads a PaymentData and writes payee,
 * total, status and a series of labeled detail lines into gallery_item_payment. Each detail line
 * joins a label string from the owning activity with a value and bolds only the label part through
 * a span. The context passed to either constructor must be a BaseActivity, because it is cast and
 * kept for string lookups. The state callbacks from BaseComponent are empty.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.BaseComponent;

public class PaymentGalleryItem extends BaseComponent  {
	
	/**
	 * Host activity, used to resolve label strings; the cast in each constructor throws
	 * ClassCastException for any other context.
	 */
	private BaseActivity activity;

	public PaymentGalleryItem(Context context) {
		super(context);
		activity = (BaseActivity)context;
		init();
	}
	
	public PaymentGalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity)context;
		init();
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gallery_item_payment, this, true);
	}
	
	@SuppressWarnings("deprecation")
	public void setContents(int status, PaymentData paymentData, String transferFromAccount, String transferToAccount) {
		TextView pendingTextView = (TextView)findViewById(R.id.pendingTextView);
		TextView textView0 = (TextView)findViewById(R.id.textView0);
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		TextView textView2 = (TextView)findViewById(R.id.textView2);
		TextView textView3 = (TextView)findViewById(R.id.textView3);
		TextView textView4 = (TextView)findViewById(R.id.textView4);
		TextView textView5 = (TextView)findViewById(R.id.textView5);
		TextView textView6 = (TextView)findViewById(R.id.textView6);
		TextView textView7 = (TextView)findViewById(R.id.textView7);
		TextView textView8 = (TextView)findViewById(R.id.textView8);


		
		String paymentStatus = paymentData.getStatus();
		
		double amount = paymentData.getAmount();
		String currency = paymentData.getCurrency();
		double fee = paymentData.getPaymentFee();
		String dateTransaction = Tools.getExtraLongStringFromDate(paymentData.getPaymentDate());
		String dateRegister = Tools.getExtraLongStringFromDate(paymentData.getPaymentDate());
		String confirmationNr = paymentData.getConfirmationNumber();
		
		String amountString = Tools.formatAmountWithCurrency(amount, currency);
		String feeString = Tools.formatAmountWithCurrency(fee, currency);
		// The headline shows amount plus fee in the payment's own currency: an amount of 100.00
		// with a fee of 1.50 shows 101.50.
		String totalString = Tools.formatAmountWithCurrency(amount + fee, currency);
		
		
		textView0.setText(paymentData.getPayeeNickNameOrName());
		if (totalString != null) {
			textView1.setText(totalString);
		} else {
			textView1.setText("");
		}
		
		// Color follows the sign of that total, and zero counts as non-negative: -50 with a fee of
		// 2 gives -48 and takes r, while a total of 0 takes b2.
		if (amount + fee >= 0.0) {
			textView1.setTextColor(getResources().getColor(R.color.b2));
		} else {
			textView1.setTextColor(getResources().getColor(R.color.r));
		}
		
		boolean showPendingTextView = false;
		
		if (status == 0 && paymentStatus != null) {
			// Matching lowercases with the locale from Tools, so "Pending" and "PENDING" both show
			// the pending message and "InProcess" shows the in-process one. Any other status, a
			// null status or a nonzero status argument leaves the line unset here.
			if ("pending".equals(paymentStatus.toLowerCase(Tools.getStringCaseComparisonLocale()))) {
				pendingTextView.setVisibility(View.VISIBLE);
				pendingTextView.setText(activity.getString(R.string.payment_pending));
				showPendingTextView = true;
			} else if ("inprocess".equals(paymentStatus.toLowerCase(Tools.getStringCaseComparisonLocale()))) {
				pendingTextView.setVisibility(View.VISIBLE);
				pendingTextView.setText(activity.getString(R.string.payment_inprocess));
				showPendingTextView = true;
			}
		}
		
		// The flag hides the line in every case that did not show it, including a view reused
		// after showing it.
		if (!showPendingTextView) {
			pendingTextView.setVisibility(View.GONE);
		}

		// BufferType.SPANNABLE lets getText be cast to Spannable. A null value leaves only the
		// label, and then the bold span covers the whole text.
		textView2.setText((amountString == null)?activity.getString(R.string.payment_detail_paid_label):activity.getString(R.string.payment_detail_paid_label) + amountString, TextView.BufferType.SPANNABLE);
		Spannable textSpan = (Spannable) textView2.getText();
		// The span runs from 0 to the label length, so for a six-character label only the first
		// six characters are bold and the value stays regular.
		textSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_paid_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textView3.setText((feeString == null)?activity.getString(R.string.payment_detail_fee_label):activity.getString(R.string.payment_detail_fee_label) + feeString, TextView.BufferType.SPANNABLE);
		Spannable textSpan3 = (Spannable) textView3.getText();
		textSpan3.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_fee_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView4.setText((dateTransaction == null)?activity.getString(R.string.payment_detail_transaction_date_label):activity.getString(R.string.payment_detail_transaction_date_label) + dateTransaction, TextView.BufferType.SPANNABLE);
		Spannable textSpan4 = (Spannable) textView4.getText();
		textSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_transaction_date_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView5.setText((dateRegister == null)?activity.getString(R.string.payment_detail_posted_date_label):activity.getString(R.string.payment_detail_posted_date_label) + dateRegister, TextView.BufferType.SPANNABLE);
		Spannable textSpan5 = (Spannable) textView5.getText();
		textSpan5.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_posted_date_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textView6.setText((confirmationNr == null)?activity.getString(R.string.payment_details_confirmation_number):activity.getString(R.string.payment_details_confirmation_number) + confirmationNr, TextView.BufferType.SPANNABLE);
		Spannable textSpan6 = (Spannable) textView6.getText();
		textSpan6.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_details_confirmation_number).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The from and to accounts come from the caller as ready strings, not from paymentData.
		textView7.setText((transferFromAccount == null)?activity.getString(R.string.payment_detail_from_label):activity.getString(R.string.payment_detail_from_label) + transferFromAccount, TextView.BufferType.SPANNABLE);
		Spannable textSpan7 = (Spannable) textView7.getText();
		textSpan7.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_from_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textView8.setText((transferToAccount == null)?activity.getString(R.string.payment_detail_to_label):activity.getString(R.string.payment_detail_to_label) + transferToAccount, TextView.BufferType.SPANNABLE);
		Spannable textSpan8 = (Spannable) textView8.getText();
		textSpan8.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.payment_detail_to_label).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	}
	
	@Override
	public void stateNormal() {
		
	}

	@Override
	public void statePressed() {
		
	}

	@Override
	public void stateFocused() {
		
	}

	@Override
	public void statePressedFocused() {
		
	}

	/**
	 * Sets clickable, enabled and focusable from one flag so they stay in step.
	 */
	public void enable(boolean enabled) {
		setClickable(enabled);
		setEnabled(enabled);
		setFocusable(enabled);
	}
}
