/*
 * Fills the receipt layout of a cancelled transfer. It shows the confirmation number, today's
 * date, both names, a creation date changed from yyyy-MM-dd to MM/dd/yyyy, and a refund computed
 * from the cancel data. Every field goes through setText, which writes "" for null or blank text.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CancelBTSData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.tools.Tools;

/**
 * Receipt of a cancelled transfer abroad: the transfer from SumbittedBTSData and the refund from
 * CancelBTSData. A field with no value is left empty.
 */
public class BTSCancelDetailsComponent extends BaseComponent {

	public BTSCancelDetailsComponent(Context context) {
		super(context);
		init();
	}

	public BTSCancelDetailsComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_bts_cancel_details, this, true);
	}

	/**
	 * Null arguments leave every view as it was.
	 */
	public void setContents(SumbittedBTSData data, CancelBTSData cancel) {
		if (data != null && cancel != null) {
			setText(R.id.textView1, data.getConfirmationNr());
			// The date shown here is today's, taken when the view is filled, not a date from the
			// data.
			setText(R.id.textView2, Tools.getShortStringFromDate(Tools.getToday()));
			setText(R.id.textView3, data.getCustomerFullNm());
			setText(R.id.textView4, data.getRecipientFullNm());

			// The creation date comes as yyyy-MM-dd and is shown as MM/dd/yyyy.
			String created = data.getCreationDt();
			// At least ten characters are needed for substring(8, 10); a shorter or null value
			// leaves the field empty.
			if (created != null && created.length() > 9) {
				created = created.substring(5, 7) + "/" + created.substring(8, 10) + "/" + created.substring(0, 4);
			} else {
				created = null;
			}
			setText(R.id.textView5, created);

			// The refund is what was paid: the amount and the fee, less the discount.
			double refund = cancel.getOriginAmt() + cancel.getFeeAmt() - cancel.getDiscountAmt();
			// The double reaches Tools.formatAmount as its String.valueOf text, for example
			// "103.0".
			setText(R.id.textView6, Tools.formatAmount(String.valueOf(refund), Tools.getMainCurrencySymbol()));
		}
	}

	private void setText(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		// Whitespace-only text is blanked too.
		textView.setText(text != null && !text.trim().equals("") ? text : "");
	}
}
