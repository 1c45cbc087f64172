/*
 * Builds a dashboard row for one account: an image, the account's friendly name and up to two
 * label/value pairs chosen by the account's numeric type. init sets list layout params and the
 * background, inflates the layout and caches its views. setData then fills those views, and the
 * static getListItemHeightInDp gives the matching row height without building a view. The type
 * groups in setData and in getListItemHeightInDp must stay aligned, because the height assumes how
 * many value lines each type shows.
 */
package com.rensatec.compass.ui.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class DashboardAccountListItem extends RelativeLayout{
	private TextView accountNameTextView;
	private TextView dashboardAccountLabel1;
	private TextView dashboardAccountTextView1;
	private TextView dashboardAccountLabel2;
	private TextView dashboardAccountTextView2;
	private ImageView imageView;
	
	/**
	 * Height for rows that show two label/value pairs. It is also the starting value, so unknown
	 * types get it too.
	 */
	private static final int LIST_ITEM_HEIGHT_IN_DP1 = 61;
	/**
	 * Height for rows that show a single pair, used only for types 61 and 62.
	 */
	private static final int LIST_ITEM_HEIGHT_IN_DP2 = 46;

	public DashboardAccountListItem(Context context){
		super(context);
		this.init(context);
	}
	
	public DashboardAccountListItem(Context context, AttributeSet atts){
		super(context, atts);
		this.init(context);
	}
	
	public DashboardAccountListItem(Context context, CompassAccountData account, int imageColor, int imageType){
		super(context);
		this.init(context);
		this.setData(account, imageColor, imageType);
	}
	
	/**
	 * imageType is used as a background resource id for the image view, and account must be
	 * non-null. Every known-type branch sets both the visibility and the text of the value views
	 * it uses. The default branch and the 61/62 branch hide the lines they leave out, so a second
	 * call for a different type never leaves stale values showing.
	 */
	public void setData(CompassAccountData account, int imageColor, int imageType){
		
		this.imageView.setBackgroundResource(imageType);
		
		String accountFriendlyName = account.getFriendlyName(); 
		this.accountNameTextView.setText(accountFriendlyName);
		
		int type = account.getTypeInt();
		
		String currency = account.getCurrency();
		
		// Types 1, 2 and 11 show available then posted balance. Types 71, 73 and 81 show current
		// balance and available credit. Types 72 and 74 show payoff balance and next payment date.
		// Types 61 and 62 show only a current balance. Any other type hides all value lines,
		// leaving just the name.
		switch(type) {
			case 1:
			case 2:
			case 11:
				// available
				double amountAvailableBalance = account.getAvailableBalance();
				String formattedAmountAvailableBalance = "";
				// Each amount in this switch prefers the account's preformatted string when it is
				// non-empty. Otherwise Tools formats the numeric value with the account currency;
				// for example, an empty string and 250.0 give 250.0 formatted in that currency.
				if(!Tools.isEmpty(account.getAvailableBalanceString())){
					formattedAmountAvailableBalance = account.getAvailableBalanceString();
				} else {
					formattedAmountAvailableBalance = Tools.formatAmountWithCurrency(amountAvailableBalance, currency);
				}
				this.dashboardAccountLabel1.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel1.setText(getResources().getString(R.string.available_balance_label));
				this.dashboardAccountTextView1.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView1.setText(formattedAmountAvailableBalance);
				
				// posted
				double amountPostedBalance = account.getPostedBalance();
				String formattedAmountPostedBalance = "";
				if(!Tools.isEmpty(account.getPostedBalanceString())){
					formattedAmountPostedBalance = account.getPostedBalanceString();
				} else {
					formattedAmountPostedBalance = Tools.formatAmountWithCurrency(amountPostedBalance, currency);
				}
				this.dashboardAccountLabel2.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel2.setText(getResources().getString(R.string.posted_balance_label));
				this.dashboardAccountTextView2.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView2.setText(formattedAmountPostedBalance);
				
				break;
			case 71:
			case 73:
			case 81:
				// current
				double amountCurrentBalance = account.getPostedBalance();
				String formattedAmountCurrentBalance = "";
				if(!Tools.isEmpty(account.getPostedBalanceString())){
					formattedAmountCurrentBalance = account.getPostedBalanceString();
				} else {
					formattedAmountCurrentBalance = Tools.formatAmountWithCurrency(amountCurrentBalance, currency);
				}
				this.dashboardAccountLabel1.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel1.setText(getResources().getString(R.string.current_balance_label));
				this.dashboardAccountTextView1.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView1.setText(formattedAmountCurrentBalance);
				
				// available credit
				double amountAvailableCredit = account.getAvailableBalance();
				String formattedAmountAvailableCredit = "";
				if(!Tools.isEmpty(account.getAvailableBalanceString())){
					formattedAmountAvailableCredit = account.getAvailableBalanceString();
				} else {
					formattedAmountAvailableCredit = Tools.formatAmountWithCurrency(amountAvailableCredit, currency);
				}
				this.dashboardAccountLabel2.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel2.setText(getResources().getString(R.string.available_credit_label));
				this.dashboardAccountTextView2.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView2.setText(formattedAmountAvailableCredit);
				
				break;
			case 72:
			case 74:
				// payoff
				double amountPayoffBalance = account.getPostedBalance();
				String formattedAmountPayoffBalance = "";
				if(!Tools.isEmpty(account.getPostedBalanceString())){
					formattedAmountPayoffBalance = account.getPostedBalanceString();
				} else {
					formattedAmountPayoffBalance = Tools.formatAmountWithCurrency(amountPayoffBalance, currency);
				}
				this.dashboardAccountLabel1.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel1.setText(getResources().getString(R.string.payoff_balance_label));
				this.dashboardAccountTextView1.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView1.setText(formattedAmountPayoffBalance);
				
				// next payment date
				Date nextPaymentDate = account.getSecondAvailableBalanceDate();
				String formattedNextPaymentDate = "";
				if(nextPaymentDate != null){
					formattedNextPaymentDate = Tools.getShortStringFromDate(nextPaymentDate);
				}
				this.dashboardAccountLabel2.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel2.setText(getResources().getString(R.string.next_payment_date_label));
				this.dashboardAccountTextView2.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView2.setText(formattedNextPaymentDate);
				
				break;
			case 61:
			case 62:
				// current
				double amountInvestmentBalance = account.getPostedBalance();
				String formattedAmountInvestmentBalance = "";
				if(!Tools.isEmpty(account.getPostedBalanceString())){
					formattedAmountInvestmentBalance = account.getPostedBalanceString();
				} else {
					formattedAmountInvestmentBalance = Tools.formatAmountWithCurrency(amountInvestmentBalance, currency);
				}
				this.dashboardAccountLabel1.setVisibility(View.VISIBLE);
				this.dashboardAccountLabel1.setText(getResources().getString(R.string.current_balance_label));
				this.dashboardAccountTextView1.setVisibility(View.VISIBLE);
				this.dashboardAccountTextView1.setText(formattedAmountInvestmentBalance);
				
				// Only one pair is shown, so the second label and value are removed with GONE.
				// This matches the shorter LIST_ITEM_HEIGHT_IN_DP2.
				this.dashboardAccountLabel2.setVisibility(View.GONE);
				this.dashboardAccountTextView2.setVisibility(View.GONE);
				
				break;
			default:
				this.dashboardAccountLabel1.setVisibility(View.GONE);
				this.dashboardAccountTextView1.setVisibility(View.GONE);
				this.dashboardAccountLabel2.setVisibility(View.GONE);
				this.dashboardAccountTextView2.setVisibility(View.GONE);
				break;
		}
		
	}
	
	/**
	 * Repeats the type grouping of setData so a row can be sized before it is built. For example,
	 * type 72 gives 61 and type 62 gives 46. Unknown types keep the starting value of 61, even
	 * though setData hides all their value lines. The result is in dp, not pixels.
	 */
	public static float getListItemHeightInDp(CompassAccountData account) {
		float height = LIST_ITEM_HEIGHT_IN_DP1;
		int type = account.getTypeInt();
		switch(type) {
			case 1:
			case 2:
			case 11:
				height = LIST_ITEM_HEIGHT_IN_DP1;
				break;
			case 71:
			case 73:
			case 81:
				height = LIST_ITEM_HEIGHT_IN_DP1;
				break;
			case 72:
			case 74:
				height = LIST_ITEM_HEIGHT_IN_DP1;
				break;
			case 61:
			case 62:
				height = LIST_ITEM_HEIGHT_IN_DP2;
				break;
			default:
				break;
		}
		return height;
	}
	
	/**
	 * Single mode removes the image with GONE. Otherwise the image is made visible again, so the
	 * call can be toggled back and forth.
	 */
	public void setSingleMode(boolean isSingleMode){
		if(isSingleMode){
			this.imageView.setVisibility(View.GONE);
		} else {
			this.imageView.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	protected void init(Context context){
		// Above API level 7 MATCH_PARENT is used, and before that FILL_PARENT. Both constants are
		// -1, so either branch gives the same size. AbsListView.LayoutParams are used so the row
		// fits a list view's child type.
		if(Build.VERSION.SDK_INT > 7){
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		}
		this.setBackgroundResource(R.drawable.standard_background);
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout params and the background are set before inflation. The inflated children are
		// attached to this view and then cached below for setData and setSingleMode.
		inflater.inflate(R.layout.list_item_dashboard_account, this, true);
		
		this.imageView = (ImageView) findViewById(R.id.dashboardImageView);
		this.accountNameTextView = (TextView) findViewById(R.id.dashboardAccountNameTextView);
		this.dashboardAccountLabel1 = (TextView) findViewById(R.id.dashboardAccountLabel1);
		this.dashboardAccountTextView1 = (TextView) findViewById(R.id.dashboardAccountTextView1);
		this.dashboardAccountLabel2 = (TextView) findViewById(R.id.dashboardAccountLabel2);
		this.dashboardAccountTextView2 = (TextView) findViewById(R.id.dashboardAccountTextView2);
	}
	
}
