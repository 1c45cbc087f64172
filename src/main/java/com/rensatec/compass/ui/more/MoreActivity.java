/*
 * Builds and drives the More tab: each resume recreates the option rows, sorts the titled ones
 * case-insensitively, appends a white-label or NBA row after them, and hides rows the session does
 * not allow. A click either opens another activity directly or starts an updater request and
 * waits. The reply arrives through notificationPosted, which reads the result from the session.
 * The alerts option chains two requests, catalogue then inquiry, before opening the accounts list.
 * Listeners are registered in onResume and removed in onPause, so replies that land while the
 * screen is paused are not handled here.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AlertsCatalogueData;
import com.rensatec.compass.model.data.AlertsData;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseTabActivity;
import com.rensatec.compass.ui.alerts.AlertsAccountsListActivity;
import com.rensatec.compass.ui.components.NavigationMoreComponent;
import com.rensatec.compass.ui.components.NavigationMoreWithCounterComponent;
import com.rensatec.compass.ui.crm.CampaignsListActivity;
import com.rensatec.compass.ui.geolocation.POIMapActivity;
import com.rensatec.compass.ui.login.LegalTermsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MoreActivity extends BaseTabActivity {

	// the components that will be used to display the list of options
	private NavigationMoreComponent myProfileComponent;
	private NavigationMoreComponent locationComponent;
	private NavigationMoreComponent helpAndConfigComponent;
	private NavigationMoreComponent helpComponent;
	private NavigationMoreComponent termsAndConditionsComponent;
	private NavigationMoreComponent contactComponent;
	private NavigationMoreComponent nbaComponent;
	private NavigationMoreComponent whiteLabelComponent;
	private NavigationMoreComponent alertsComponent;
	/**
	 * The only row with a counter; it is added to the layout only when there is at least one
	 * campaign.
	 */
	private NavigationMoreWithCounterComponent crmComponent;
	
	// the layout to hold the components
	private LinearLayout componentsLayout;
	
	// components handling and sorting
	private ArrayList<NavigationMoreComponent> componentsList;
	/**
	 * Set to a SortAlphabetic instance in initializeUI and used by reSort.
	 */
	private Comparator<NavigationMoreComponent> componentsSorter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The rows are not built here but in onResume, so they are rebuilt each time the tab
		// becomes visible.
		super.onCreate(savedInstanceState, R.layout.activity_more, this.getString(R.string.more), null, 96);		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// campaignsCount must be set before initializeUI runs, because initializeUI uses it to
		// decide whether to add the offers row. With zero campaigns checkTab gets 4, otherwise 5.
		this.campaignsCount = toolbox.getSession().getCampaignsListData().getCampaignsList().size();
		if(campaignsCount < 1) {
			checkTab(4);
			
		} else {
			checkTab(5);
		}
		
		this.toolbox.getNotificationCenter().registerListener("kNotificationFAQURLsListResponseReceived", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationAlertsInquiry", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationAlertsCatalogue", this);
		// The two terms notifications are registered here but not matched in notificationPosted,
		// so they reach the base class's handler.
		this.toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
		this.toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
		
		// Called after the listeners are registered and campaignsCount is updated, so the rows
		// reflect the current session every time the screen comes back.
		initializeUI();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationFAQURLsListResponseReceived", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsInquiry", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsCatalogue", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
		this.toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
	}

	private void initializeUI() {
		
		// the components layout
		this.componentsLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// initializeUI runs on every resume; clearing the layout first keeps rows from being added
		// twice.
		this.componentsLayout.removeAllViews();
		
		// create all the components
		this.alertsComponent = new NavigationMoreComponent(this);
		this.contactComponent = new NavigationMoreComponent(this);
		this.myProfileComponent = new NavigationMoreComponent(this);
		this.locationComponent = new NavigationMoreComponent(this);
		this.helpAndConfigComponent = new NavigationMoreComponent(this);
		this.helpComponent = new NavigationMoreComponent(this);
		this.termsAndConditionsComponent = new NavigationMoreComponent(this);
		this.nbaComponent = new NavigationMoreComponent(this);
		this.whiteLabelComponent = new NavigationMoreComponent(this);
		this.crmComponent = new NavigationMoreWithCounterComponent(this);
		
		// add itself as listeners
		this.alertsComponent.setOnClickListener(this);
		this.contactComponent.setOnClickListener(this);
		this.myProfileComponent.setOnClickListener(this);
		this.locationComponent.setOnClickListener(this);
		this.helpAndConfigComponent.setOnClickListener(this);
		this.helpComponent.setOnClickListener(this);
		this.termsAndConditionsComponent.setOnClickListener(this);
		this.nbaComponent.setOnClickListener(this);
		this.whiteLabelComponent.setOnClickListener(this);
		this.crmComponent.setOnClickListener(this);
				
		// create the components list
		this.componentsList = new ArrayList<NavigationMoreComponent>();
		
		// now add the components to a list to sort and add 
		// them to the layout in order to keep display consistency
		this.alertsComponent.setTexts(this.getString(R.string.alerts), "");
		this.alertsComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.alerts_icon));
		this.componentsList.add(this.alertsComponent);
		
		// The same number literal is this row's second text and the number dialed in
		// doContactCustomerService, so both must be changed together.
		this.contactComponent.setTexts(this.getString(R.string.contact_us), "1 800 555 0100");
		this.contactComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.contactus));
		this.componentsList.add(this.contactComponent);
		
		this.myProfileComponent.setTexts(this.getString(R.string.my_profile), "");
		this.myProfileComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.my_profile_icon));
		this.componentsList.add(this.myProfileComponent);

		this.locationComponent.setTexts(this.getString(R.string.tab_location), "");
		this.locationComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.location_active));
		this.componentsList.add(this.locationComponent);
		
		this.helpAndConfigComponent.setTexts(this.getString(R.string.help_and_config), "");
		this.helpAndConfigComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.help));
		this.componentsList.add(this.helpAndConfigComponent);

		this.helpComponent.setTexts(this.getString(R.string.help), "");
		this.helpComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.help));
		this.componentsList.add(this.helpComponent);
		
		this.termsAndConditionsComponent.setTexts(getString(R.string.terms_and_conditions), "");
		this.termsAndConditionsComponent.setComponentResources(getResources().getDrawable(R.drawable.arrow_icon), getResources().getDrawable(R.drawable.help));
		this.componentsList.add(this.termsAndConditionsComponent);
		
		// The NBA row gets empty texts and is never put in componentsList, so it is not sorted. It
		// can only be appended after the sorted rows further down.
		this.nbaComponent.setTexts("", "");
		this.nbaComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.nba_account_icon));
		
		// The offers row joins the sorted list only with at least one campaign. For example, with
		// 3 campaigns its counter shows "3"; with 0 it is left out of the layout.
		if(campaignsCount > 0) {
			this.crmComponent.setTexts(getString(R.string.offers), "", String.valueOf(campaignsCount));
			this.crmComponent.setComponentResources(this.getResources().getDrawable(R.drawable.arrow_icon), this.getResources().getDrawable(R.drawable.offers_icon));
			this.componentsList.add(this.crmComponent);
		}
		
		// sort the list alphabetically by component text1 string
		this.componentsSorter = this.new SortAlphabetic();
		// Sorting must happen before the loop below adds the rows, because the layout keeps
		// insertion order.
		this.reSort();

		// now we can add the components to the view
		for (int i = 0; i < this.componentsList.size(); i++) {

			this.componentsLayout.addView(this.componentsList.get(i));
		}

		// white label option
		Drawable menu = Tools.createDrawableFromBitmap(this, Tools.getWhiteLabelBitmapFromFilename(getString(R.string.more_menu_option_resource_name, this.toolbox.getSession().getWhiteLabelID()), this.toolbox));
		// A white-label row needs both an ID other than -1 and a drawable built from the resource
		// name formatted with that ID. The NBA row is considered only when the white-label row is
		// not added, so at most one of the two appears, and it always follows the sorted rows.
		if(this.toolbox.getSession().getWhiteLabelID() != -1 && menu != null) {
			this.whiteLabelComponent.setTexts(null, null);
			this.whiteLabelComponent.setComponentResources(getResources().getDrawable(R.drawable.arrow_icon), menu);
			this.componentsLayout.addView(this.whiteLabelComponent);
		} else if (toolbox.session.isNbaOptionShowed()){
			// NBA option
			this.componentsLayout.addView(this.nbaComponent);
		}
		
		// set not relevant visibility
		this.helpAndConfigComponent.setVisibility(View.VISIBLE);
		// Help and terms rows are still sorted into the layout but hidden; of the three
		// help-related rows only help-and-config is shown.
		this.helpComponent.setVisibility(View.GONE);
		this.termsAndConditionsComponent.setVisibility(View.GONE); 
		// The NBA row's visibility follows the same session flag that decided whether it was
		// added.
		if(!this.toolbox.session.isNbaOptionShowed()) {
			this.nbaComponent.setVisibility(View.GONE);
		} else {
			this.nbaComponent.setVisibility(View.VISIBLE);
		}
		// The alerts row is always created and sorted, and is hidden afterwards when the dashboard
		// does not allow managing alerts.
		if(this.toolbox.session.getDashboard().canManageAlerts()) {
			this.alertsComponent.setVisibility(View.VISIBLE);
		} else {
			this.alertsComponent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		
		// Rows are matched against the component fields assigned in the latest initializeUI; any
		// other view goes to super.onClick.
		if (view.equals(this.contactComponent)) {
			
			doContactCustomerService();
			
		} else if (view.equals(this.myProfileComponent)) {
			
			doShowMyProfileActivity();
			
		} else if (view.equals(this.locationComponent)) {
		
			notifyMAT("LocalizeBranchesATM");
			doPOIMap();
			
		} else if (view.equals(this.helpAndConfigComponent)) {
			
			doHelpAndConfig();
			
		} else if (view.equals(this.helpComponent)) {
			
			doHelp();
			
		} else if (view.equals(this.termsAndConditionsComponent)) {
			
			showLegalTerms();
			
		} else if (view.equals(this.nbaComponent)) {
			
			this.doNbaWebview();
			
		} else if (view.equals(this.whiteLabelComponent)) {
			
			// Only white-label IDs 2, 3, 4, 5, 7 and 8 post a notifyMAT event; any other ID opens
			// the web view without one.
			final int wlID = toolbox.getSession().getWhiteLabelID(); 
			
			if(wlID ==  2){
				notifyMAT("WLAAccessPrivate2");
			} else if(wlID ==  3){
				notifyMAT("WLAAccessPrivate3");
			} else if(wlID ==  4){
				notifyMAT("WLAAccessPrivate4");
			}else if(wlID ==  5){
				notifyMAT("WLAAccessPrivate5");
			} else if(wlID ==  7){
				notifyMAT("WLAAccessPrivate7");
			} else if(wlID ==  8){
				notifyMAT("WLAAccessPrivate8");
			}
			
			this.doWhiteLabelWebview();
			
		} else if (view.equals(this.alertsComponent)) {
			
			this.doObtainAlertsAccounts();
			
		} else if (view.equals(this.crmComponent)) {
			
			this.doShowCampaignsList();
			
		} else {
			
			super.onClick(view);
		}
	}
	
	private void doContactCustomerService() {
		
		phoneCall("1 800 555 0100");
	}
	
	private void doPOIMap() {
		
		Intent intent = new Intent(this, POIMapActivity.class);
		// the activity will be called as a top level activity
		intent.putExtra("com.rensatec.compass.starter_activity_invocation_extra", true);
		// fire the activity
		this.startActivity(intent);
	}

	private void doHelpAndConfig() {
		
		Intent intent = new Intent(this, HelpAndConfigActivity.class);
		intent.putExtra("com.rensatec.compass.show_registering_option_extra", false);
		this.startActivity(intent);
	}
	
	private void doHelp() {

		// Help does not open directly. The dialog stays until
		// kNotificationFAQURLsListResponseReceived arrives, and notificationPosted then opens
		// HelpActivity.
		this.showProgressDialog();
		
		this.toolbox.getUpdater().obtainFaqEntries();		
	}
	
	private void showLegalTerms() {
		
		final Intent intent = new Intent(this, LegalTermsActivity.class);
		intent.putExtra("legal_terms_acceptance_extra", false);
		this.startActivity(intent);
	}
	
	private void doNbaWebview() {
		
		final Intent intent = new Intent(this, NbaActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in the task to the
		// top, finishing the activities above it, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	
	private void doWhiteLabelWebview() {
		
		final Intent intent = new Intent(this, WhiteLabelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	private void doShowCampaignsList() {
		
		final Intent intent = new Intent(this, CampaignsListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	
	private void doShowMyProfileActivity() {
		
		final Intent intent = new Intent(this, MyProfileAddressActivity.class);
		this.startActivity(intent);
	}
	
	private void doObtainAlertsAccounts() {
		
		// First step of the alerts chain; notificationPosted handles the catalogue reply and then
		// requests the accounts.
		this.showProgressDialog();
	
		this.toolbox.getUpdater().getAlertsCatalogue();
	}

	@Override
	public void notificationPosted(String notification, Object object) {
		
		if ("kNotificationFAQURLsListResponseReceived".equals(notification)) {

			// The dialog is hidden before the data is checked, so a null FAQ list ends the wait
			// without opening anything.
			this.hideProgressDialog();

			FAQEntryListData data = this.toolbox.getSession().getFAQEntries();

			if (data != null) {

				Intent intent = new Intent(this, HelpActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
			}
			
		} else if ("kNotificationAlertsCatalogue".equals(notification)) {

			this.hideProgressDialog();

			AlertsCatalogueData data = this.toolbox.getSession().getAlertsCatalogueData();

			// A null catalogue just leaves the dialog hidden. A catalogue without error shows a
			// new dialog and sends the inquiry, whose reply arrives as kNotificationAlertsInquiry
			// below.
			if (data != null) {
				
				if(data.hasError()) {
					
					this.showResponseError(data);
					
				} else {
					
					this.showProgressDialog();
					
					// now get the accounts list
					this.toolbox.getUpdater().alertsInquiry();
				}
			}
			
		} else if ("kNotificationAlertsInquiry".equals(notification)) {

			this.hideProgressDialog();

			AlertsData data = this.toolbox.getSession().getAlertsData();

			// Only a non-null, error-free inquiry result opens the accounts list; the intent
			// carries no extras, and the data stays in the session.
			if (data != null) {
				
				if(data.hasError()) {
					
					this.showResponseError(data);
					
				} else {
			
					Intent intent = new Intent(this, AlertsAccountsListActivity.class);
					this.startActivity(intent);
				}
			}
			
		} else {
			
			// Everything else, including the two terms notifications, goes to the base class.
			super.notificationPosted(notification, object);
		}
	}

	private void reSort() {
		
		// Sorts in place; Collections.sort is stable, so rows whose lowercased titles are equal
		// keep their insertion order.
		Collections.sort(this.componentsList, this.componentsSorter);
	}
	
	/**
	 * Orders components by their first text, ignoring case.
	 */
	private class SortAlphabetic implements Comparator<NavigationMoreComponent> {

		@Override
		public int compare(NavigationMoreComponent object1, NavigationMoreComponent object2) {

			String s1 = object1.getText1();
			String s2 = object2.getText1();
			
			// Both titles are lowercased with the same locale before compareTo. For example,
			// "Offers" and "my profile" compare as "offers" against "my profile", so my profile
			// comes first. Every row in componentsList needs a non-null first text, since a null
			// would throw here.
			return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
		}
	}
}
