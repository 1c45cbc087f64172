/*
 * Forwards to one tab screen chosen by the tab_id int extra. It tags the launched intent with a
 * boolean extra that marks it as started from here. It also offers notifyMAT, which passes an
 * action name to the toolbox's MCB manager.
 */
package com.rensatec.compass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.ui.accounts.AccountsActivity;
import com.rensatec.compass.ui.billpayments.BillPaymentActivity;
import com.rensatec.compass.ui.deposits.DepositsActivity;
import com.rensatec.compass.ui.more.MoreActivity;
import com.rensatec.compass.ui.transfers.TransfersActivity;

public class StarterActivity extends Activity
{
	
	/**
	 * These are the values of tab_id handled in onCreate. They must stay distinct because each one
	 * is a switch case.
	 */
	public static final int DASHBOARD_ACTIVITY = 0;
	public static final int TRANSFER_ACTIVITY  = 1;
	public static final int PAY_BILLS_ACTIVITY = 2;
	public static final int DEPOSITS_ACTIVITY  = 3;
	public static final int MORE_ACTIVITY      = 4;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A missing extra yields 0, which opens the accounts screen.
		final int tabID = getIntent().getIntExtra("tab_id", 0);
		switch (tabID) {
		case DASHBOARD_ACTIVITY:	
			
			final Intent accountsActivityIntent = new Intent(this, AccountsActivity.class);
			
			// Every branch uses the same key and value, so each target screen can tell it was
			// launched from here.
			accountsActivityIntent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
			
			startActivity(accountsActivityIntent);
			
			break;
			
		case TRANSFER_ACTIVITY:	
		
			final Intent transfersActivityIntent = new Intent(this, TransfersActivity.class); 
			
			transfersActivityIntent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
			
			startActivity(transfersActivityIntent);
			
			break;
			
		case PAY_BILLS_ACTIVITY:	
		
			final Intent billPaymentActivityActivityIntent = new Intent(this, BillPaymentActivity.class); 
			
			billPaymentActivityActivityIntent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
			
			startActivity(billPaymentActivityActivityIntent);
			
			break;
			
		case DEPOSITS_ACTIVITY:	
			
			final Intent depositsActivityIntent = new Intent(this, DepositsActivity.class); 
			
			depositsActivityIntent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
			
			startActivity(depositsActivityIntent);
			
			break;
			
		case MORE_ACTIVITY:
		
			final Intent moreActivityIntent = new Intent(this, MoreActivity.class); 
			
			moreActivityIntent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
			
			startActivity(moreActivityIntent);
									
			break;
			
		// An unknown id starts nothing. No branch finishes this activity, so it stays on the back
		// stack.
		default:
			break;
		}
	}
	
	/**
	 * This method is just a wrapper to notify the MAT tool of the sent action indicated in the arguments.
	 * @param action
	 */
	protected void notifyMAT(final String action)
	{
		// The cast requires getApplication to return a CompassApplication. The toolbox is fetched
		// again on each call.
		final CompassApplication compassApplication = (CompassApplication) getApplication();
		final Toolbox toolbox = compassApplication.getToolBox();
		
		// Only the action varies between calls; every other argument is fixed.
		toolbox.getMCBManager().invokeLogInvokedAppMethod("YOUR_MAT_APP_ID", "YOUR_MAT_APP_KEY", "US",
				   "3.4.1", 0.0, 0.0, false, action);
		
	}

}
