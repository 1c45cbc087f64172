/*
 * Shows a campaign image as the background of the one image view inflated from the campaign
 * layout.
 */
package com.rensatec.compass.ui.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

public class CampaignListItem extends LinearLayout {

	private ImageView imageView;

	public CampaignListItem(Context context) {
		super(context);
		init();
	}

	public CampaignListItem(Context context, AttributeSet atts) {
		super(context, atts);
		init();
	}

	public CampaignListItem(Context context, Drawable campaignImage) {
		super(context);
		init();
		setData(campaignImage);
	}

	/**
	 * A null image leaves the current background untouched. On API 16 and above setBackground is
	 * used, because it only exists from that level on. Older devices use setBackgroundDrawable
	 * instead, and the lint suppression lets the newer call build against the lower minimum.
	 */
	@SuppressLint("NewApi")
	public void setData(Drawable campaignImage) {

		if (campaignImage != null) {
			if (Build.VERSION.SDK_INT > 15) {
				this.imageView.setBackground(campaignImage);
			} else {
				this.imageView.setBackgroundDrawable(campaignImage);
			} 
		}

	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_campaign, this, true);
		this.imageView = (ImageView) findViewById(R.id.item_image);
	}

}
