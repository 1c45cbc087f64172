/*
 * Inflates a title row whose info icon opens a confirmation dialog offering to call customer
 * service by phone. The hosting context must be a BaseActivity, because the click handler casts it
 * to show the dialog.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

public class SubmittedTitleListItem extends LinearLayout {

	public SubmittedTitleListItem(Context context) {
		super(context);
		init(context);
	}

	public SubmittedTitleListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	protected void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate (R.layout.list_item_submitted_title, this, true);
		final ImageView imageView = (ImageView)this.findViewById(R.id.infoImageView);
		// The constructor context is captured so the click handler can reach the activity later.
		imageView.setOnClickListener( new OnClickListener() {
			public void onClick(final View v) {
				showMessage(context); 
			}});
			
	}
	
	private void showMessage(final Context context) {
		((BaseActivity)context).showOKCancelMessage(
				context.getString(R.string.call_cust_svc_label), 
				context.getString(R.string.ok_button), 
				     context.getString(R.string.bts_review_message),
		new Runnable() {
			public void run() {
				try {
					// The first callback starts ACTION_CALL on a fixed tel: URI; any failure, such
					// as a SecurityException when call permission is missing, is logged instead of
					// thrown.
					final String phoneNo = "tel:1 800 555 0100";
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse( phoneNo ));
					context.startActivity( phoneIntent );
				}
				catch (Throwable t) {
					Tools.logThrowable(this, t);
				}	
		}}, new Runnable() {
			// The second callback has nothing to run.
			public void run() {
			}});				
	}
}
