/*
 * Shows the logged-in user's payees as an alphabetical list with letter headers, plus a search box
 * that narrows the list. Payees are requested through the updater. When the payee-list
 * notification arrives, the list is read from the session, sorted into itemsData as header strings
 * mixed with PayeeData, and copied by a new CustomAdapter. Typing runs PayeeFilter, which builds a
 * narrowed list from itemsData and swaps it into the adapter. The session reload flag links this
 * screen to others: it is set before opening the add-payee search, and onResume clears the search
 * and refetches when it finds the flag set.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.PayeeListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.AlphabeticHeaderListItem;
import com.rensatec.compass.ui.items.ManagePayeesPayeeListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ManagePayeesActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener  {

	/**
	 * Passed to setTextSize(int), so it is read in scaled pixels (sp). It is used while the box is
	 * empty and showing its hint.
	 */
	private static final int SEARCH_TEXT_HINT_SIZE = 13;
	
	private EditText searchEditText;
	private ListView listView;
	
	private PayeeListData payees;
	/**
	 * Flat display list made of lowercase first-letter header strings, each followed by its payees
	 * in sorted order. initAlphabeticalList rebuilds it in place, and both the adapter constructor
	 * and PayeeFilter read from it.
	 */
	private ArrayList<Object> itemsData;
	private CustomAdapter adapter;
	private CustomAdapter.PayeeFilter filter;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_manage_payees,
				getString(R.string.bill_payment_title), null,
				1184);
		
		doObtainPayees();
		// The list is being fetched right now, so any pending reload request is dropped; otherwise
		// onResume would fetch it a second time.
		toolbox.getSession().setPayeeListReloadRequested(false);
		
		initializeUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// The listener is registered only between onResume and onPause, so payee-list responses
		// are handled only while this screen is in the foreground.
		toolbox.getNotificationCenter().registerListener("kNotificationPayeeListResponseReceived", this);
		if(toolbox.getSession().isPayeeListReloadRequested()){
			toolbox.getSession().setPayeeListReloadRequested(false);
			// Clearing the query first keeps the refetched list from being shown through a stale
			// search.
			searchEditText.setText("");
			doObtainPayees();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationPayeeListResponseReceived", this);
	}
	
	private void doObtainPayees() {
		showProgressDialog();
		toolbox.getUpdater().getPayeeList();
	}
	
	/**
	 * Example: sorted names "apple", "Avis", "bank" give the items "a", apple, Avis, "b", bank.
	 * When there are no payees, itemsData is only cleared, or stays null if it was never created.
	 */
	private void initAlphabeticalList(){
		if(itemsData != null){
			itemsData.clear();
		}
		if(payees.getPayeeCount() > 0){
			ArrayList<PayeeData> sortedPayees = new ArrayList<PayeeData>();
			int i;
			for( i = 0; i < payees.getPayeeCount(); i++){
				sortedPayees.add(payees.getPayeeAtPosition(i));
			}
			 
			// The case-insensitive sort puts names with the same first letter next to each other,
			// so each letter gets one header per run.
			Collections.sort(sortedPayees, new SortByNickName()); 
			
			if(itemsData == null){
				itemsData = new ArrayList<Object>();
			}
			// The first payee's letter opens the list. The loop below adds a header only when the
			// letter changes, so this first header is not repeated.
			PayeeData payee = sortedPayees.get(0);
			String currentLetter = getFirstLetter(payee);
			if(currentLetter != null){
				itemsData.add(currentLetter);
			}
			for( i = 0; i < sortedPayees.size(); i++){
				PayeeData payee1 = sortedPayees.get(i);
				String letter = getFirstLetter(payee1);
				if(!letter.equals(currentLetter)){
					currentLetter = letter;
					itemsData.add(currentLetter);
				}
				itemsData.add(payee1);
			}
			
		}
		
	}
		
	/**
	 * Returns the lowercased first character of the trimmed nickname-or-name, or "" when that is
	 * null or blank, so it never returns null and callers can call equals on it. Example: "  Bank"
	 * gives "b".
	 */
	private String getFirstLetter(final PayeeData payee){
		String name = payee.getNickNameOrName();
		if(name != null){
			name = name.trim();
		}else{
			name = "";
		}
		String letter = null;
		if(name != null && name.length() > 0){
			letter = name.substring(0, 1);
			if(letter != null){
				letter = letter.toLowerCase(Tools.getStringCaseComparisonLocale());
			}
		}
		if(letter == null){
			letter = "";
		}
		return letter;
	}
	
	private void initializeUI(){
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// The original pixel size and the natural height are captured before the hint size is
		// applied. Typing can then restore the normal size, and the field keeps a single height.
		final float pxTextSize = searchEditText.getTextSize();
		searchEditText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int pxEditTextHeight = searchEditText.getMeasuredHeight();
		searchEditText.setTextSize(SEARCH_TEXT_HINT_SIZE);
		// Pinning the height stops the field from resizing when its text size switches between the
		// hint size and the typed-text size.
		searchEditText.setHeight(pxEditTextHeight);
		//Filter items
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(s != null && s.length() != 0){
					// COMPLEX_UNIT_PX is required here because pxTextSize came from getTextSize,
					// which reports pixels.
					searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
				}else{
					searchEditText.setTextSize(SEARCH_TEXT_HINT_SIZE);
				}
				searchEditText.setHeight(pxEditTextHeight);
				// Until the first payee response creates an adapter, typed text filters nothing.
				if(adapter != null){
					adapter.getFilter().filter(s);
				}
			}
			@Override
			public void afterTextChanged(Editable s){
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
		});
		
	}
	
	private void fillListView(){
		// notificationPosted sets adapter to null first, so this builds a new adapter that copies
		// the freshly built itemsData.
		if(adapter == null){
			adapter = new CustomAdapter(this, payees, filter);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void doNavigateTo(final Object userData) {
	}

	//---------------------------------------------------------------------------
	// NOTIFICATION CENTER
	//---------------------------------------------------------------------------

	@Override
	public void notificationPosted(final String eventName, final Object object) {
		if("kNotificationPayeeListResponseReceived".equals(eventName)){
			hideProgressDialog();
			// The payee list is taken from the session, not from the notification object.
			final PayeeListData receivedPayeeListData = toolbox.getSession().getPayeeList();

			if(receivedPayeeListData != null) {
				toolbox.getSession().setPayeeListReloadRequested(false);
				if(receivedPayeeListData.hasError()){
					showResponseError(receivedPayeeListData);
				}else{
					if(receivedPayeeListData.getPayeeCount() > 0){
						payees = toolbox.getSession().getPayeeList();
						initAlphabeticalList();
						adapter = null;
						fillListView();
					}else{
						// An empty list shows a dialog: its positive button opens the add-payee
						// search, and its cancel button closes this screen.
						showAddPayeeMessage();
					}
					
				}
			}
		}else {
			super.notificationPosted(eventName, object);
		}
	}
	
	public void showAddPayeeMessage(){
		AlertDialog.Builder alert = new AlertDialog.Builder(ManagePayeesActivity.this);
		AlertDialog dialog = alert.create();
		dialog.setTitle(getString(R.string.info_title));
		dialog.setMessage(getString(R.string.add_payees_empty_message));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.add_payees_message), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				showAddPayeeActivity();
			}
		});
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				if(dialog != null){
					dialog.dismiss();
				}
				finishActivity();
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows filteredItemsData, which starts as a copy of itemsData and is replaced by each filter
	 * result. String entries render as header rows and PayeeData entries as payee rows.
	 */
	class CustomAdapter extends BaseAdapter implements Filterable{
		
		private BaseActivity activity;
		private Filter filter;
		private ArrayList<Object> filteredItemsData;
		
		public CustomAdapter(final BaseActivity actv, final PayeeListData payees, final Filter fltr) {
			this.activity = actv;
			this.filter = fltr;
			filteredItemsData = new ArrayList<Object>();
			for(int i = 0; i < itemsData.size(); i++){
				filteredItemsData.add(itemsData.get(i));
			}
		}
		@Override
		public int getCount(){
			return filteredItemsData.size();
		}
		@Override
		public Object getItem(final int position){
			// Header rows return null here, so callers only ever get payees.
			Object o = filteredItemsData.get(position);
			if(o instanceof String){
				return null;
			}else{
				return (PayeeData) o;
			}
		}
		@Override
		public long getItemId(final int position){
			return 0;
		}
		@Override
        public View getView(final int position, final View convertView, final ViewGroup parent){
        	View view;
        	Object o = filteredItemsData.get(position);
        	if(o instanceof String){
        		String letter = (String) o;
        		// Letters are stored lowercase for comparison and uppercased only for display.
        		letter = letter.toUpperCase(Tools.getStringCaseComparisonLocale());
        		// A recycled view is reused only when it is the same row type; otherwise a new row
        		// view is built for this entry.
        		if(convertView != null && convertView instanceof AlphabeticHeaderListItem){
        			AlphabeticHeaderListItem item = (AlphabeticHeaderListItem) convertView;
        			view = item;
            		item.setData(letter);
            	}else{
            		view = new AlphabeticHeaderListItem(activity, letter);
            	}
        	}else{
        		PayeeData payee = (PayeeData) o;
        		if(convertView != null && convertView instanceof ManagePayeesPayeeListItem){
        			ManagePayeesPayeeListItem item = (ManagePayeesPayeeListItem) convertView;
        			view = item;
            		item.setData(payee);
            	}else{
            		view = new ManagePayeesPayeeListItem(activity, payee);
            	}
        	}
        	return view;
        }
		@Override	
		public boolean isEnabled(final int position) {
			Object o = filteredItemsData.get(position);
			if(o instanceof String){
				return false;
			}
			return true;
		}
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		@Override
		public Filter getFilter(){
			// The filter handed to the constructor may be null; in that case a PayeeFilter is
			// created once and kept.
			if(this.filter == null){
				this.filter = new PayeeFilter();
			}
			return this.filter;
		}
		
		class PayeeFilter extends Filter{
			@Override
			protected FilterResults performFiltering(final CharSequence constraint){
				FilterResults results = new FilterResults();
				ArrayList<Object> auxItemsData = new ArrayList<Object>();
				String constraintLowercase = null;
				if(constraint != null){
					constraintLowercase = constraint.toString().trim().toLowerCase(Tools.getStringCaseComparisonLocale());
				}
				if(constraintLowercase != null && constraintLowercase.length() > 0){
					if(Tools.isNumeric(constraintLowercase)){
						// Starting from "" gives the first match with a non-blank name a header.
						String currentLetter = "";
						for(int i = 0; i < itemsData.size(); i++){
							Object o = itemsData.get(i);
							if(o instanceof PayeeData){
								PayeeData payee1 = (PayeeData) o;
								String payeeId = payee1.getId();
								if(payeeId == null){
									payeeId = "";
								}
								int payeeIdPos = payeeId.indexOf(constraintLowercase);
								if(payeeIdPos >= 0){
									String newLetter = getFirstLetter(payee1);
									if(!newLetter.equals(currentLetter)){
										currentLetter = newLetter;
										auxItemsData.add(currentLetter);
									}
									auxItemsData.add(payee1);
								}
							}
						}
					}else{
						for(int i = 0; i < itemsData.size(); i++){
							Object o = itemsData.get(i);
							// Header strings are all kept in this branch, whether or not any payee
							// under them matches.
							if(o instanceof String){
								auxItemsData.add(o);
							}else{
								PayeeData payee1 = (PayeeData) o;
								String text1 = payee1.getNickNameOrName();
								if(text1 != null){
									text1 = text1.toLowerCase(Tools.getStringCaseComparisonLocale());
									int pos = text1.indexOf(constraintLowercase);
									if(pos >= 0){
										auxItemsData.add(o);
									}
								}
							}
						}
					}
					results.values = auxItemsData;
					results.count = auxItemsData.size();
				}else{
					synchronized (itemsData){
						// The unfiltered result is the itemsData list itself, not a copy, so the
						// adapter then shares the activity's list.
						results.values = itemsData;
						results.count = itemsData.size();
					}
				}
				return results;
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(final CharSequence constraint, final FilterResults results){
				// Runs on the UI thread: it replaces the displayed list and redraws the rows.
				filteredItemsData = (ArrayList<Object>) results.values;
				notifyDataSetChanged();
			}
		}
		
	}
	
	private class SortByNickName implements Comparator<PayeeData>{
		
		@Override
		public int compare(final PayeeData obj1, final PayeeData obj2) {
			String s1 = obj1.getNickNameOrName();
            String s2 = obj2.getNickNameOrName();
            // Orders names by comparing their lowercased forms in the app's comparison locale, so
            // "Avis" sorts before "bank".
            return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		
		// Header rows are disabled, so clicks arrive only for payee rows. The payee is passed as a
		// serializable extra to PayeeInfoActivity.
		Object o = adapter.getItem(position);
		if(!(o instanceof String)){
			PayeeData payee = (PayeeData) o;
			Intent intent = new Intent(this, PayeeInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.rensatec.compass.payee_extra", payee);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	@Override
	public void showAddPayeeActivity(){
		// Setting the reload flag makes this screen's onResume clear the search and refetch the
		// list when the user comes back after adding a payee.
		toolbox.getSession().setPayeeListReloadRequested(true);
		Intent intent = new Intent(this, SearchPayeesActivity.class);
		startActivity(intent);
		
	}
}
