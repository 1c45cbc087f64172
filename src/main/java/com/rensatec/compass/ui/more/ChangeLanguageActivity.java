/*
 * Lists the languages known to the session's Localization, marks the one in use, and switches the
 * app language when a row is tapped. onCreate reads the current language code and the startup
 * extra before building the list, because the adapter's getView compares each row's code against
 * languageCode. A tap applies the new language and finishes the screen. When launched from
 * startup, it returns a result to the caller; otherwise it opens LoginActivity. Pressing back
 * while launched from startup also returns RESULT_OK, but with the cancelled flag set to true.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Localization;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.CheckableListItem;
import com.rensatec.compass.ui.login.LoginActivity;

/**
 * This screen allows the user to change the application language
 */
public class ChangeLanguageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Created anew by fillListView and used only as the ListView's adapter.
	 */
	private CustomAdapter adapter;

	private ListView listView;

	private Localization localization;
	/**
	 * Code of the language shown as checked; updated when a row is tapped, and when null no row is
	 * checked.
	 */
	private String languageCode;
	/**
	 * Chooses how both onItemClick and the back key leave the screen: return a result to the
	 * caller, or open the login screen.
	 */
	private boolean launchedFromStartup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_change_language,
				getString(R.string.language_title), null, 160);

		// Localization must be assigned before initializeUI, because the adapter's getCount and
		// getView read it as soon as the list is bound.
		localization = toolbox.getSession().getLocalization();
		languageCode = localization.getApplicationLanguage();

		Intent i = this.getIntent();
		// Defaults to false when the caller did not supply the extra.
		launchedFromStartup = i.getBooleanExtra(
				"com.rensatec.compass.launched_from_startup_extra", false);

		initializeUI();
	}

	private void initializeUI() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		fillListView();
	}

	private void fillListView() {
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void doNavigateTo(Object parameter) {
	}

	@Override
	public void notificationPosted(String notification, Object object) {
		super.notificationPosted(notification, object);
	}

	/**
	 * Called when item in the list is clicked
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The row position is used directly as the Localization language index, the same index
		// getView uses, so rows and codes stay aligned.
		String codeIdiomaSeleccionado = localization
				.findLanguageCodeFromIndex(position);

		// change language
		boolean languageHasChanged = true;

		// Applies the code both as the application language and to the resources configuration, so
		// later getString calls resolve in the new language.
		localization
				.setApplicationLanguage(codeIdiomaSeleccionado, false);
		localization.setResourcesConfiguracionLanguage(codeIdiomaSeleccionado);

		// refresh the list
		this.languageCode = codeIdiomaSeleccionado;

		// notify MAT
		if (codeIdiomaSeleccionado.equals("en")) {
			// Only "en" and "es" send a notification; any other code is applied silently.
			this.notifyMAT("changeLanguageEN");
		} else if (codeIdiomaSeleccionado.equals("es")) {
			this.notifyMAT("changeLanguageES");
		}

		if (launchedFromStartup) {
			// RETURN THE APP TO THE PREVIOUS ACTIVITY
			Intent intentData = new Intent();
			Bundle extras = new Bundle();
			// False here marks a real selection, while the back key sends true; both use
			// RESULT_OK, so the caller must read this extra to tell them apart.
			extras.putBoolean(
					"com.rensatec.compass.change_language_cancelled_extra", false);
			intentData.putExtras(extras);
			this.setResult(RESULT_OK, intentData);
			this.finish();
		} else {
			// languageHasChanged is always true on this path.
			this.showLoginActivity(languageHasChanged);
			this.finish();
		}

	}

	/**
	 * This is called when one of the keys of the device is pressed
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Logs which of the two back-key paths is taken.
			Tools.logLine(this,launchedFromStartup?"launchedFromStartup":"no launchedFromStartup");
			if (launchedFromStartup) {
				// RETURN THE APP TO THE PREVIOUS ACTIVITY
				Intent intentData = new Intent();
				Bundle extras = new Bundle();
				extras.putBoolean("com.rensatec.compass.change_language_cancelled_extra", true);
				intentData.putExtras(extras);
				this.setResult(RESULT_OK, intentData);
				this.finish();
				handled = true;
			} else {
				// Outside the startup flow, back gets the default handling of the superclass.
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void showLoginActivity(boolean languageHasChanged) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("com.rensatec.compass.language_changed_extra", languageHasChanged);
		// If LoginActivity is already in the task, the activities above it are cleared instead of
		// a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	
	//OPTION MENU
	//This activity has to show my options menu.
	public boolean onCreateOptionsMenu(Menu menu) { 
	    MenuInflater inflater = getMenuInflater(); 
	    inflater.inflate(R.menu.menu_standar, menu); 	  
	    return true; 
	} 

	//This function allows me to make changes to the menu
	public boolean onPrepareOptionsMenu(Menu menu){
		
		// The sign-out entry is shown only while the application reports a logged-in user.
		MenuItem menuItemSignout = menu.findItem(R.id.menu_signout);
		if(application.isLogged()){
			menuItemSignout.setVisible(true);
		} else {
			menuItemSignout.setVisible(false);
		}

	    return true;
	}

	//This function identifies and manages the selected option.
	public boolean onOptionsItemSelected(MenuItem item) { 
        // Items other than sign-out return false so they fall through to default handling.
        boolean processed = false;
        
        switch (item.getItemId()) { 
	        case R.id.menu_signout:
	           this.showLogOutDialog();
                processed = true;
                break;
        }
     
        return processed; 
	}
	
	/**
	 * Builds one CheckableListItem per language, reading names, countries and codes from the outer
	 * Localization by index. getItem and getItemId carry no data, because clicks work from the
	 * position alone.
	 */
	class CustomAdapter extends BaseAdapter {

		// ////////////////////////////////////////////////////////////////////////////
		// FIELDS
		// ////////////////////////////////////////////////////////////////////////////

		private BaseActivity activity;

		// //////////////////////////////////////////////////////////////////////////////
		// BUILDING
		// //////////////////////////////////////////////////////////////////////////////

		/**
		 * Constructor, builds the adapter for the list with a few configuration
		 * options
		 */
		public CustomAdapter(BaseActivity activity) {
			super();
			this.activity = activity;
		}

		// //////////////////////////////////////////////////////////////////////////////
		// HANDLERS
		// //////////////////////////////////////////////////////////////////////////////

		public boolean isEnabled(int position) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public int getCount() {
			int count = 0;
			// The row count always equals the number of languages in Localization.
			count = localization.getLanguageCount();
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			CheckableListItem listItem = null;

			// Time to obtain or create a list item to represent this data
			if (convertView != null && convertView instanceof CheckableListItem) {
				listItem = (CheckableListItem) convertView;
			} else {
				listItem = new CheckableListItem(this.activity);
			}
			listItem.setData(
					getString(localization
							.findLanguageNameFromIndex(position)),
					getString(localization
							.findLanguageCountryFromIndex(position)));
			// Unchecking explicitly matters because a recycled row may still carry the check from
			// an earlier position.
			if (languageCode != null
					&& languageCode.equals(localization
							.findLanguageCodeFromIndex(position))) {
				listItem.setChecked(true);
			} else {
				listItem.setChecked(false);
			}

			return listItem;
		}
	}
}
