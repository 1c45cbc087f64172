/*
 * Serves as the Pay People landing screen, with three navigation entries. Send money opens
 * PopMoneyActivity at once. Activity and to-dos each show a progress dialog, ask the updater for
 * data, then wait for a notification. The notification listeners are registered in onResume and
 * removed in onPause, so only the resumed screen reacts. On the reply it shows the error or opens
 * the matching list screen.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyToDosListData;
import com.rensatec.compass.model.parsing.responses.PopMoneyToDosResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.components.NavigationCounterComponent;

/**
 * Pay People landing screen.
 */
public class PayPeopleActivity extends BaseLoggedActivity implements View.OnClickListener {

	// components
	private NavigationComponent sendMoneyComponent;
	private NavigationComponent activityComponent;
	private NavigationCounterComponent toDosComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_pay_people,
				getString(R.string.pay_people_title),
				null,
				160);

		initializeUI();

		notifyMAT("PayPeopleAccess");
	}

	private void initializeUI() {
		sendMoneyComponent = (NavigationComponent)findViewById(R.id.sendMoneyComponent);
		activityComponent = (NavigationComponent)findViewById(R.id.activityComponent);
		toDosComponent = (NavigationCounterComponent)findViewById(R.id.toDosComponent);

		sendMoneyComponent.setOnClickListener(this);
		activityComponent.setOnClickListener(this);
		toDosComponent.setOnClickListener(this);

		// The counter is set only here, from the session value at creation, so it is not refreshed
		// when the screen resumes.
		int toDos = toolbox.getSession().getToDosNumber();
		toDosComponent.setCounterText(toDos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each name registered here is unregistered in onPause with the same listener, keeping
		// registrations balanced across pause and resume cycles.
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyActivities", this);
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyToDos", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyActivities", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyToDos", this);
	}

	@Override
	public void onClick(View view) {
		// Clicks on any other view fall through to the base class handler.
		if (view.equals(sendMoneyComponent)) {
			doSendMoney();
		} else if (view.equals(activityComponent)) {
			doActivity();
		} else if (view.equals(toDosComponent)) {
			doToDos();
		} else {
			super.onClick(view);
		}
	}

	private void doSendMoney() {
		Intent intent = new Intent(this, PopMoneyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	private void doActivity() {
		// The dialog stays up until notificationPosted receives the to-dos or activities
		// notification and hides it.
		showProgressDialog();
		toolbox.getUpdater().getPopMoneyActivities();
	}

	private void doToDos() {
		showProgressDialog();
		toolbox.getUpdater().getPopMoneyToDos();
	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if("kNotificationPopMoneyToDos".equals(notification)) {
			hideProgressDialog();
			
	        // Returning activity data after getting ToDos from webservice
	        PopMoneyToDosResponse response = (PopMoneyToDosResponse) info;
	        // The list is built from the posted response and stored in the session before the list
	        // screen is started.
	        PopMoneyToDosListData toDos = new PopMoneyToDosListData(this);
	        toDos.updateFromResponse(response);
	        
	        // Handle errors
	        if(toDos != null){
	        	if(toDos.hasError()) {
	        		showResponseError(toDos);	
	        	}else{
		        	// If there are no errors, launch the activity.
	        		toolbox.session.setPopMoneyToDos(toDos);

	        		Intent intent = new Intent(PayPeopleActivity.this, PopMoneyToDosListActivity.class);
					startActivity(intent);
	        	}
	        }			
		} else if("kNotificationPopMoneyActivities".equals(notification)) {
			hideProgressDialog();
			
			// This branch ignores info and reads the list from the session, so the session must be
			// filled before the notification is posted. A null list only hides the dialog.
			PopMoneyActivitiesListData activities = toolbox.getSession().getPopMoneyActivities();
			
			if (activities != null){
				if(activities.hasError()) {
					showResponseError(activities);
				}else{
					// no errors, launch the activity
					Intent intent = new Intent(PayPeopleActivity.this, PopMoneyActivityListActivity.class);
					startActivity(intent);
				}
			}
		} else {
			super.notificationPosted(notification, info);
		}
	}

}
