/*
 * Compact list row for one payment showing payee, date and amount, filled by setData from a
 * PaymentData after list_item_payment is inflated.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.tools.Tools;

public class PaymentListItem extends LinearLayout {

	public PaymentListItem(Context context) {
		super(context);
		init();
	}
	
	public PaymentListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PaymentListItem(Context context, PaymentData paymentData) {
		super(context);
		init();
		setData(paymentData);
	}
	
	/**
	 * paymentData must not be null. Tools formats the payment date in its extra-long form, and a
	 * null or blank result clears the date line.
	 */
	public void setData(PaymentData paymentData) {
		String paymentDate = Tools.getExtraLongStringFromDate(paymentData.getPaymentDate());
		double amount = paymentData.getAmount();		
		String currency = paymentData.getCurrency();		
		
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		TextView textView2 = (TextView)findViewById(R.id.textView2);
		TextView textView3 = (TextView)findViewById(R.id.textView3);
		
		textView1.setText(paymentData.getPayeeNickNameOrName());
		
		if (paymentDate != null && !paymentDate.trim().equals("")) {
			textView2.setText(paymentDate);
		} else {
			textView2.setText("");
		}
		// The amount is formatted with two decimal places in the payment's own currency, and the
		// row applies no sign-based color.
		textView3.setText(Tools.formatAmountWithCurrency(amount, 2, currency));
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_payment, this, true);
	}

}
