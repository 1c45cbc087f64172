/*
 * Shows one payment's details: payee, total charged, amount, fee, date and the from and to
 * accounts, each detail line built as a bold label followed by its value. The constructors keep
 * the context as a BaseActivity for reading label strings, so the component must be created inside
 * one. init inflates the layout, and setContents later fills it by view id. The four state
 * callbacks are left empty, so pressing or focusing changes nothing visual.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

public class PaymentDetailComponent extends BaseComponent {

	private BaseActivity activity;
	
	public PaymentDetailComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException if the context is not a BaseActivity.
		activity=(BaseActivity)context;
		init();
		
	}

	public PaymentDetailComponent(Context context) {
		super(context);
		activity=(BaseActivity)context;
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			    inflater.inflate(R.layout.component_payment_detail, this, true);
	}

	/**
	 * Empty: the component keeps its inflated look in every state.
	 */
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
	
	public void setContents(String payeeName, double paidAmount, double fee,String transactionDate, 
			String from, String to) {
		String amountInLiteral=null;
		String feeInLiteral=null;
		String paidInLiteral=null;

		TextView textView0=(TextView)findViewById(R.id.textView0);
		TextView textView1=(TextView)findViewById(R.id.textView1);
		TextView textView2=(TextView)findViewById(R.id.textView2);
		TextView textView3=(TextView)findViewById(R.id.textView3);
		TextView textView4=(TextView)findViewById(R.id.textView4);
		TextView textView5=(TextView)findViewById(R.id.textView6);
		TextView textView6=(TextView)findViewById(R.id.textView7);
		
		amountInLiteral=Tools.formatAmountWithCurrency(paidAmount, 2, Tools.getMainCurrencyLiteral());

		feeInLiteral=Tools.formatAmountWithCurrency(fee, 2, Tools.getMainCurrencyLiteral());
		
		// The headline total is amount plus fee, e.g. 100.00 paid with a 2.50 fee shows 102.50.
		paidInLiteral=Tools.formatAmountWithCurrency(paidAmount + fee, 2, Tools.getMainCurrencyLiteral());
		
		textView0.setText(payeeName==null?"":payeeName);
		textView1.setText(paidInLiteral==null?"":paidInLiteral);
		// Zero or positive totals use colour b2; only a negative total switches to r.
		if (paidAmount + fee >= 0.0) {
			textView1.setTextColor(getResources().getColor(
					R.color.b2));
		} else {
			textView1.setTextColor(getResources().getColor(R.color.r));
		}
		
		
		// A null value leaves only the label. The SPANNABLE buffer type makes getText return a
		// Spannable, which the cast on the next line relies on.
		textView2.setText(amountInLiteral==null?activity.getString(R.string.payment_detail_paid_label):activity.getString(R.string.payment_detail_paid_label)+amountInLiteral, TextView.BufferType.SPANNABLE);
		Spannable spannable2 = (Spannable) textView2.getText();
		// The bold span covers just the label's characters: for a 6-character label, indices 0 to
		// 5 become bold and the appended value stays normal.
		spannable2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, activity.getString(R.string.payment_detail_paid_label).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView3.setText(feeInLiteral==null?activity.getString(R.string.payment_detail_fee_label):activity.getString(R.string.payment_detail_fee_label)+feeInLiteral, TextView.BufferType.SPANNABLE);
		Spannable spannable3 = (Spannable) textView3.getText();
		spannable3.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, activity.getString(R.string.payment_detail_fee_label).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// An exact zero fee is drawn in k2, and any other fee, including a negative one, in b.
		if (fee == 0) {
			textView3.setTextColor(getResources().getColor(
					R.color.k2));
		} else {
			textView3.setTextColor(getResources().getColor(
					R.color.b));
		}
			
		
		textView4.setText(transactionDate==null?activity.getString(R.string.payment_detail_transaction_date_label):activity.getString(R.string.payment_detail_transaction_date_label)+transactionDate, TextView.BufferType.SPANNABLE);
		Spannable spannable4 = (Spannable) textView4.getText();
		spannable4.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, activity.getString(R.string.payment_detail_transaction_date_label).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView5.setText(from==null?activity.getString(R.string.payment_detail_from_label):activity.getString(R.string.payment_detail_from_label)+from, TextView.BufferType.SPANNABLE);
		Spannable spannable5 = (Spannable) textView5.getText();
		spannable5.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, activity.getString(R.string.payment_detail_from_label).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView6.setText(to==null?activity.getString(R.string.payment_detail_to_label):activity.getString(R.string.payment_detail_to_label)+to, TextView.BufferType.SPANNABLE);
		Spannable spannable6 = (Spannable) textView6.getText();
		spannable6.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, activity.getString(R.string.payment_detail_to_label).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		
	}
	
	/**
	 * Clickable, enabled and focusable are switched together so a disabled row neither reacts to
	 * taps nor takes focus.
	 */
	public void enable(boolean enabled) {
		this.setClickable(enabled);
		this.setEnabled(enabled);
		this.setFocusable(enabled);
	}
}
