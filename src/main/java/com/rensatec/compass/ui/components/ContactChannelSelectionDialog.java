/*
 * Shows a contact's channels (accounts, emails and phone numbers) as a tappable list and reports
 * the one picked to a listener. setData must run first: it fills the description-to-type map, then
 * finds the list view and attaches the adapter; the constructor only sets the layout. The adapter
 * and returnSelectedChannel each turn the map's key set into an array, so a list position and a
 * key line up only while the map stays unchanged between the two. Channel types are 0 for account,
 * 1 for email and 2 for phone.
 */
package com.rensatec.compass.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountTokenData;
import com.rensatec.compass.model.data.EmailTokenData;
import com.rensatec.compass.model.data.PhoneContactData;
import com.rensatec.compass.model.data.PhoneTokenData;
import com.rensatec.compass.model.data.PopMoneyContactData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.ContactSelectionDialogListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactChannelSelectionDialog extends Dialog {

	private CustomAdapter adapter;
	/**
	 * Keys are the texts shown in the list and values are channel types; two channels with the
	 * same text collapse into one entry, and the later put's type wins.
	 */
	private HashMap<String, Integer> contactChannelsList;
	private ContactChannelSelectionListItemListener listener;
	private Context ctx;
	private ListView listView;
	private PopMoneyContactData popMoneyContact;
	private PhoneContactData phoneContact;
	
	public ContactChannelSelectionDialog(Context context) {
		super(context);
		inflateDialog();
		ctx = context;
	}

	public void setListener(ContactChannelSelectionListItemListener listener) {
		this.listener = listener;
	}

	private void inflateDialog(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_contact_channel_selection);
		setCancelable(true);
	}
	
	/**
	 * Runs only from setData, because the adapter reads contactChannelsList when it is built.
	 */
	private void initializeDialogUI(){
		listView = (ListView)findViewById(R.id.dialogListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if(ContactChannelSelectionDialog.this != null){
					dismiss();
				}
				returnSelectedChannel(index);
			}
		});
		fillListView();
	}
	
	private void returnSelectedChannel(int index){
		String selectedChannelDescr;
		String selectedChannelToken = null;
		// Same key order as the adapter, so the tapped index maps back to the key that was shown
		// at that position.
		String[] channelKeysList = contactChannelsList.keySet().toArray(new String[contactChannelsList.size()]);
		int popMoneyPaymentChannel;
		
		selectedChannelDescr = channelKeysList[index];
		popMoneyPaymentChannel = contactChannelsList.get(selectedChannelDescr);
		
		if(popMoneyContact != null){
			AccountTokenData account;
			EmailTokenData email;
			PhoneTokenData phone;
			int i;
			
			switch(popMoneyPaymentChannel){
			case 0:	// ACCOUNT
				ArrayList<AccountTokenData> accounts = popMoneyContact.getAccounts();
				for(i = 0; i < accounts.size(); i++){
					account = accounts.get(i);
					if(Tools.obfuscateAccountNumber(account.getNumber()).equals(selectedChannelDescr)){
						selectedChannelDescr = account.getNumber();
						selectedChannelToken = account.getId();
						break;
					}
				}
				break;
			case 1: // EMAIL
				ArrayList<EmailTokenData> emails = popMoneyContact.getEmails();
				for(i = 0; i < emails.size(); i++){
					email = emails.get(i);
					if(email.getAddress().equals(selectedChannelDescr)){
						selectedChannelDescr = email.getAddress();
						selectedChannelToken = email.getId();
						break;
					}
				}
				break;
			case 2: // PHONE
				ArrayList<PhoneTokenData> phones = popMoneyContact.getPhones();
				for(i = 0; i < phones.size(); i++){
					phone = phones.get(i);
					if(phone.getNumber().equals(selectedChannelDescr)){
						selectedChannelDescr = phone.getNumber();
						selectedChannelToken = phone.getId();
						break;
					}
				}
				break;
			}
			listener.onContactChanneltItemClick(popMoneyContact, popMoneyPaymentChannel, selectedChannelDescr, selectedChannelToken);
		} else if(phoneContact != null){
			listener.onContactChanneltItemClick(phoneContact, popMoneyPaymentChannel, selectedChannelDescr, selectedChannelToken);
		}
		
	}
	
	private void fillListView(){
		// The dialog's context must be a BaseActivity, or this cast throws.
		adapter = new CustomAdapter((BaseActivity) ctx);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Accepts a PopMoneyContactData or a PhoneContactData; for any other object the map stays
	 * empty and the list shows no rows. Phone-book contacts have no accounts, so they only yield
	 * types 1 and 2.
	 */
	public void setData(Object contact){
		contactChannelsList = new HashMap<String, Integer>();
		
		if(contact instanceof PopMoneyContactData){
			popMoneyContact = (PopMoneyContactData)contact;
			
			ArrayList<AccountTokenData> accounts = popMoneyContact.getAccounts();
			int i = 0;
			for(i = 0; i < accounts.size(); i++){
				contactChannelsList.put(Tools.obfuscateAccountNumber(accounts.get(i).getNumber()), 0);
			}
			
			ArrayList<EmailTokenData> emails = popMoneyContact.getEmails();
			for(i = 0; i < emails.size(); i++){
				contactChannelsList.put(emails.get(i).getAddress(), 1);
			}
			
			ArrayList<PhoneTokenData> phones = popMoneyContact.getPhones();
			for(i = 0; i < phones.size(); i++){
				contactChannelsList.put(phones.get(i).getNumber(), 2);
			}
		} else if(contact instanceof PhoneContactData){
			phoneContact = (PhoneContactData)contact;
			
			ArrayList<String> emails = phoneContact.getEmails();
			int i = 0;
			for(i = 0; i < emails.size(); i++){
				contactChannelsList.put(emails.get(i), 1);
			}
			
			ArrayList<String> phones = phoneContact.getPhones();
			for(i = 0; i < phones.size(); i++){
				contactChannelsList.put(phones.get(i), 2);
			}
			
		}
		initializeDialogUI();
	}
	
	
	class CustomAdapter extends BaseAdapter{

		private BaseActivity activity;
		private String[] channelKeysList;

		public CustomAdapter(BaseActivity activity){
			super();
			this.activity = activity;
			// Takes its key order once, when it is built; rows are drawn from this array by
			// position.
			channelKeysList = contactChannelsList.keySet().toArray(new String[contactChannelsList.size()]);
		}

		@Override
		public int getCount() {
			return contactChannelsList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ContactSelectionDialogListItem listItem;
			String channelString;

			channelString = channelKeysList[position];

			// Reuses the recycled row only if it is already a ContactSelectionDialogListItem and
			// otherwise builds a new one, then sets its text either way.
			if(convertView == null || !(convertView instanceof ContactSelectionDialogListItem)){
				listItem = new ContactSelectionDialogListItem(activity);
			}
			else {
				listItem = (ContactSelectionDialogListItem)convertView;
			}
			listItem.setData(channelString);
			view = listItem;

			return view;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int position) {
			return true;
		}
	}
	/**
	 * channelType uses the same codes as the map values; contact is the object passed to setData.
	 */
	public interface ContactChannelSelectionListItemListener{
		public void onContactChanneltItemClick(Object contact, int channelType, String channelDescr, String channelToken);
	}
}
