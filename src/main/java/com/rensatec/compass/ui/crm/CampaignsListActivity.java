/*
 * Lists the CRM campaigns stored in the session, one row per campaign. Each row's image is loaded
 * from a file named after the last path segment of the campaign's image URL. Every onResume
 * re-reads the session list and rebuilds the adapter. An empty list sets up the app tabs and
 * finishes the activity. Tapping a row opens CrmWebViewActivity and passes only the row position.
 */
package com.rensatec.compass.ui.crm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CampaignData;
import com.rensatec.compass.model.data.CampaignsListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.CampaignListItem;

import java.util.ArrayList;

public class CampaignsListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	private CustomAdapter adapter;
	private CampaignsListData campaignsListData;
	private ArrayList<CampaignData> campaignsList;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState, R.layout.activity_list, getString(R.string.offers), null, 160);
		notifyMAT("CRMOffersList");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setup();
		initializeUI();
	}
	
	private void setup(){
		// The session must hold campaign list data, because its list is read without a check.
		campaignsListData = toolbox.getSession().getCampaignsListData();
		campaignsList = campaignsListData.getCampaignsList();
	}
	
	private void initializeUI(){
		// With no campaigns there is nothing to show, so the app tabs are set up and the activity
		// closes.
		if(campaignsList.size() == 0){
			application.setupAppTabs();
			finishActivity();
		} else{
			listView = (ListView)findViewById(R.id.listView);
			listView.setOnItemClickListener(this);
			fillListView();
		}
	}
	
	private void fillListView(){
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void notificationPosted(String notification, Object notificationData) {
		super.notificationPosted(notification, notificationData);
	}
	
	/**
	 * Reads the outer campaignsList directly, so rows follow whatever list setup stored last.
	 * getItem and getItemId return placeholder values, and clicks use only the position.
	 */
	class CustomAdapter extends BaseAdapter {
		
		private BaseActivity activity;
		
		public CustomAdapter(BaseActivity activity){
			this.activity = activity;
		}
		
		public int getCount() {
			return campaignsList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The file name is the text after the last '/', so a URL ending in "img/offer.png" gives
		 * "offer.png", and a name with no '/' is used whole. Any exception while loading is logged
		 * and the row gets no image. A recycled view is reused only when an image loaded. When the
		 * campaign is null the method returns null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CampaignListItem listItem = null;

			CampaignData campaign = campaignsList.get(position);
			if(campaign != null) {
				Drawable drawable = null;
				
				String fileName = campaign.getImageUrl();		
				if(!Tools.isEmpty(fileName)) {
					try {
						int index = fileName.lastIndexOf("/");
						fileName = fileName.substring(index + 1);
						if(!Tools.isEmpty(fileName)) {
							drawable = Tools.createDrawableFromBitmap(CampaignsListActivity.this, Tools.getCRMBitmapFromFilename(campaign.getLeadCode(), fileName, toolbox));
						}
					} catch(Exception e) {
						// toString() here is the adapter's own, and it is used as the log tag.
						Tools.logThrowable(toString(), e);
					}
				}

				if(drawable != null) {
					if(convertView != null && convertView instanceof CampaignListItem) {
						listItem = (CampaignListItem)convertView;
						listItem.setData(drawable);
					} else {
						listItem = new CampaignListItem(activity, drawable);
					}
				} else {
					listItem = new CampaignListItem(activity);
				}
			}
			return listItem;
		}

		/**
		 * Every row is clickable.
		 */
		public boolean isEnabled(int position) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}
	}

	/**
	 * Does nothing for this screen.
	 */
	@Override
	protected void doNavigateTo(Object target) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		notifyMAT("CRMSelectOffer");
		Intent campaignIntent = new Intent(this, CrmWebViewActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("com.rensatec.compass.crm_campaign_position_extra", position);
		campaignIntent.putExtras(extras);
		startActivity(campaignIntent);
	}
}
