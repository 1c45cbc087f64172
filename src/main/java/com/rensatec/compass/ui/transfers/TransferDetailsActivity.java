/*
 * Shows the outcome of a transfer from a TransferDetailSerialization passed as an intent extra,
 * filling the title, the header and the TransferComponent. Only for type "C" does it also show a
 * notice, worded according to isQuickPayTransfer. The accept button and the back key both go
 * through returnTab, which restarts StarterActivity on a tab chosen by the same type code and
 * removes the screens above it.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.TransferComponent;

public class TransferDetailsActivity extends BaseActivity
{
	protected TextView headerTextView;
	protected TextView assetsMessage;
	protected TransferComponent transferComponent;
	protected Button acceptButton;
	protected TransferDetailSerialization operationSummaryInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, R.layout.activity_transfer_details, null, null, 160);
		initializeUI();
	}

	protected void initializeUI()
	{
		headerTextView = (TextView) findViewById(R.id.headerTextView);
		transferComponent = (TransferComponent) findViewById(R.id.transferComponent);
		assetsMessage = (TextView) findViewById(R.id.assetsMessage);
		acceptButton = (Button) findViewById(R.id.acceptButton);
		acceptButton.setOnClickListener(this);
		
		// The summary is read under a details key, which is not the key the transfer screens use
		// to reach TransferVerificationActivity. With no extras or no summary, the views keep
		// their layout defaults.
		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			operationSummaryInfo = (TransferDetailSerialization) extras.getSerializable("com.rensatec.compass.operationSummaryInfo_details_serialization");
		
			if (operationSummaryInfo != null)
			{
				setTitle(operationSummaryInfo.getSummaryTitle(), null);
				headerTextView.setText(operationSummaryInfo.getSummaryHeader());
				transferComponent.setContents(operationSummaryInfo, 0);
				
				// Every type other than "C" sets the notice to GONE, so it takes no layout space.
				if (operationSummaryInfo.getType().equals("C"))
				{
					assetsMessage.setVisibility(View.VISIBLE);
					if (operationSummaryInfo.isQuickPayTransfer())
						assetsMessage.setText(getString(R.string.credit_card_payment_detail_quick_assets_message));
					else
						assetsMessage.setText(getString(R.string.credit_card_payment_detail_assets_message));
				}
				else
					assetsMessage.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks from any other view are left to BaseActivity.
		if(v.equals(acceptButton))
			returnTab();
		else
			super.onClick(v);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so the default back handling does not run and
			// navigation goes to StarterActivity instead.
			returnTab();
			res = true;
		}
		else
			res = super.onKeyDown(keyCode, event);
		
		return res;
	}

    /**
     * Reads the type from operationSummaryInfo, so it expects initializeUI to have received the
     * summary extra. Type "C" selects tab_id 2 and any other type selects tab_id 1.
     */
    private void returnTab()
    {
    	Intent i = new Intent(this, StarterActivity.class);
		if (operationSummaryInfo.getType().equals("C"))
			i.putExtra("tab_id", 2);
		else
			i.putExtra("tab_id", 1);
		// With CLEAR_TOP, if StarterActivity is already in the task, every activity above it (this
		// one included) is finished rather than a new copy being stacked on top.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(i);
    }
}
