/*
 * Row for a payee account. setData shows the friendly name and then arranges three label/value
 * pairs according to isWithinBank. Every view is looked up on each call from
 * list_item_account_oper, which each constructor inflates first.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PayeeAccountData;

public class PayeeAccountListItem extends LinearLayout {


	public PayeeAccountListItem(Context context) {
		super(context);
		init();
	}
	
	public PayeeAccountListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PayeeAccountListItem(Context context, PayeeAccountData payeeAccountData, boolean isWithinBank ) {
		super(context);
		init();
		setData(payeeAccountData,isWithinBank);
	}

	/**
	 * payeeAccountData must not be null. A blank friendly name clears the name line.
	 */
	public void setData(PayeeAccountData payeeAccountData, boolean isWithinBank ) {
		TextView nickNameTextView = (TextView)findViewById(R.id.transferAccountNameTextView);
		TextView depositOnlyLbl = (TextView)findViewById(R.id.transferLabel1);
		TextView loanPaymentLbl = (TextView)findViewById(R.id.transferLabel2);
		TextView creditCardPaymentLbl = (TextView)findViewById(R.id.transferLabel3);
		
		TextView depositTextView = (TextView)findViewById(R.id.transferTextView1);
		TextView loanPaymentTextView = (TextView)findViewById(R.id.transferTextView2);
		TextView creditCardPaymentTextView = (TextView)findViewById(R.id.transferTextView3);
		
		String nickName = payeeAccountData.getFriendlyName();
		if (nickName != null && !nickName.trim().equals("")) {
			nickNameTextView.setText(nickName);
		} else {
			nickNameTextView.setText("");
		}
		
		// Within the bank, the first two value views get the deposit-only string and the third
		// label and value are hidden.
		if(isWithinBank)
		{	
			depositTextView.setText(getResources().getString(R.string.transfer_deposit_only));
			loanPaymentTextView.setText(getResources().getString(R.string.transfer_deposit_only));
			creditCardPaymentLbl.setVisibility(View.GONE);
			creditCardPaymentTextView.setVisibility(View.GONE);
		}else{
				depositOnlyLbl.setText(getResources().getString(R.string.transfer_deposit_only));
				loanPaymentLbl.setVisibility(View.GONE);
				creditCardPaymentLbl.setVisibility(View.GONE);
				depositTextView.setVisibility(View.GONE);
				loanPaymentTextView.setVisibility(View.GONE);
				creditCardPaymentTextView.setVisibility(View.GONE);
		}
	}
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_account_oper, this, true);
	}
}
