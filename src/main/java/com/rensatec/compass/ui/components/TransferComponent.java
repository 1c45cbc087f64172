/*
 * Renders a transfer's details: an optional formatted amount, header and time lines, an optional
 * notification, and one LabelValueComponent row for each non-empty value. typeDetail picks the
 * summary arrays (0) or the SMS coordinate arrays (1). Rows are appended to the layout, so calling
 * setContents again adds rows after the existing ones.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.tools.Tools;

public class TransferComponent extends BaseComponent {

	private LinearLayout layout;
	private LinearLayout notificationLayout;
	private TextView notificationTextView;
	private TextView headerTextView;
	private TextView timeTextView;
	private TextView amountTextView;
	private ImageView separatorImageView;

	public TransferComponent(Context context) {
		super(context);
		init(context);
	}

	public TransferComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		// Inflate the view from the layout resource.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_transfer, this, true);
		// setup the view.
		layout = (LinearLayout)findViewById(R.id.transferComponentLayout);
		notificationLayout=(LinearLayout)findViewById(R.id.notificationLayout);
		notificationTextView=(TextView)findViewById(R.id.notificationTextView);
		headerTextView=(TextView)findViewById(R.id.headerTextView);
		timeTextView=(TextView)findViewById(R.id.timeTextView);
		amountTextView=(TextView)findViewById(R.id.amountTextView);
		separatorImageView = (ImageView) findViewById(R.id.separatorImageView);
	}

	public void setContents(TransferDetailSerialization operationSummaryInfo, int typeDetail) {
		String[] auxOptions = null;
		String[] auxValues = null;
		
		// A negative amount hides the amount view, while zero is still shown, formatted with the
		// main currency literal.
		double amount = operationSummaryInfo.getAmount();
		if(amount>=0){
			amountTextView.setText(Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencyLiteral()));
			amountTextView.setVisibility(View.VISIBLE);
		} else {
			amountTextView.setVisibility(View.GONE);
		}
		
		// Index 0 holds the header and index 1 the time, so the array needs at least two entries.
		// A null or whitespace-only entry hides its view.
		String[] auxHeaders = operationSummaryInfo.getHeaderOptions();
		if(auxHeaders[0]!=null && !auxHeaders[0].trim().equals("")) {
			headerTextView.setText(auxHeaders[0]);
			headerTextView.setVisibility(View.VISIBLE);
		} else {
			headerTextView.setVisibility(View.GONE);
		}
		
		if(auxHeaders[1]!=null && !auxHeaders[1].trim().equals("")) {
			timeTextView.setText(auxHeaders[1]);
			timeTextView.setVisibility(View.VISIBLE);
		} else {
			timeTextView.setVisibility(View.GONE);
		}

		// 0: summary detail, 1: SMS coordinates detail
		if(typeDetail == 0) {
			auxOptions = operationSummaryInfo.getSummaryOptions();
			auxValues = operationSummaryInfo.getSummaryValues();
			
			String notification=operationSummaryInfo.getSummaryNotification();
			if(notification!=null){
				notificationTextView.setText(notification);
				notificationLayout.setVisibility(View.VISIBLE);
				separatorImageView.setVisibility(View.VISIBLE);
			}
		} else if(typeDetail == 1) {
			auxOptions = operationSummaryInfo.getSmsCoordinatesOptions();
			auxValues = operationSummaryInfo.getSmsCoordinatesValues();
			notificationLayout.setVisibility(View.GONE);
		}

		Context context = getContext();

		if(layout != null && context != null) {
			// auxValues must be at least as long as auxOptions. A pair is skipped when its value
			// is null or empty, and the value is trimmed only after that check. A null label is
			// shown as empty text.
			for(int i = 0; i < auxOptions.length; i++) {
				String message = auxOptions[i];
				String response = auxValues[i];
				if(response!=null && !response.equals("")) {
					response = response.trim();
					LabelValueComponent labelValue = new LabelValueComponent(context);
					if( message == null ) {
						message = "";
					}
					labelValue.setContents(message, response);
					// setQuick is applied only to rows whose trimmed value matches the quick-pay
					// payment date string.
					if(response.equals(context.getResources().getString(R.string.credit_card_payment_date_quick_pay))){
						labelValue.setQuick();
					}
					layout.addView(labelValue);
				}
			}
		}
	}
}
