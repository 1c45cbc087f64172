/*
 * Account row showing a friendly name and available balance, filled by setData from a
 * PopMoneyAccountData once list_item_pop_money_account is inflated. The balance text is colored by
 * whether it is above zero.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.tools.Tools;

public class PopMoneyAccountListItem extends RelativeLayout {


	public PopMoneyAccountListItem(Context context) {
		super(context);
		init();
	}
	
	public PopMoneyAccountListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PopMoneyAccountListItem(Context context, PopMoneyAccountData accountData) {
		super(context);
		init();
		setData(accountData);
	}
	
	/**
	 * accountData must not be null. A blank friendly name clears the first line.
	 */
	public void setData(PopMoneyAccountData accountData) {
		TextView textView1 = (TextView)findViewById(R.id.textView1);		
		TextView availableTextView = (TextView)findViewById(R.id.availableTextView);
				
		String nickName = accountData.getFriendlyName();
		double availableBalance = accountData.getAvailableBalanceAmt();
		// The balance always uses the main currency symbol from Tools, not a currency carried by
		// the account data.
		String currency = Tools.getMainCurrencySymbol();
		
		if (nickName != null && !nickName.trim().equals("")) {
			textView1.setText(nickName);
		} else {
			textView1.setText("");
		}
		availableTextView.setText(Tools.formatAmountWithCurrency(availableBalance, 2, currency));
		// Only a strictly positive balance gets b2; zero and negatives get r, so 0.00 and -12.00
		// share a color.
		if (availableBalance > 0.0) {
			availableTextView.setTextColor(getResources().getColor(R.color.b2));
		} else {
			availableTextView.setTextColor(getResources().getColor(R.color.r));
		}
	}
	
	
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_pop_money_account, this, true);
	}
}
