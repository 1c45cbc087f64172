/*
 * Lets the user pick a PopMoney destination channel for a payment and returns it to the calling
 * activity as a result. The contacts come from the session as two lists, PopMoney contacts and
 * phone contacts. The search box drives ContactFilter, which rebuilds working copies of both lists
 * from the unfiltered ones and then calls populateData so that CustomAdapter redraws. Clicking an
 * active PopMoney contact returns its first usable channel at once. A phone contact is either
 * matched to an existing PopMoney contact by channel, sent to the server as a new contact, or
 * opened in PopMoneyNewContactActivity so the user can complete it. Server additions come back
 * through the kNotificationPopMoneyAddContact notification, which is only listened for between
 * onResume and onPause.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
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
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AddedPopMoneyContactData;
import com.rensatec.compass.model.data.EmailTokenData;
import com.rensatec.compass.model.data.PhoneContactData;
import com.rensatec.compass.model.data.PhoneContactsListData;
import com.rensatec.compass.model.data.PhoneTokenData;
import com.rensatec.compass.model.data.PopMoneyContactData;
import com.rensatec.compass.model.data.PopMoneyContactsListData;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.ContactChannelSelectionDialog;
import com.rensatec.compass.ui.items.AddPopMoneyContactListItem;
import com.rensatec.compass.ui.items.HeaderListItem;
import com.rensatec.compass.ui.items.MorePopMoneyContactsListItem;
import com.rensatec.compass.ui.items.PopMoneyContactListItem;

import java.util.ArrayList;

public class PopMoneySelectContactActivity extends BaseLoggedActivity 
	implements AddPopMoneyContactListItem.AddPopMoneyContactListItemListener, AdapterView.OnItemClickListener, ContactChannelSelectionDialog.ContactChannelSelectionListItemListener {
	// The text hint size in SP (scaled pixels)
	private static final int SEARCH_TEXT_HINT_SIZE = 13;

	/**
	 * True while the search box holds at least one character, even if it is only spaces. Together
	 * with showsAllRecentContacts it picks between the collapsed layout (four recent contacts plus
	 * a 'more' row) and the full layout, in both CustomAdapter and onItemClick.
	 */
	private boolean isFiltering = false;
	/**
	 * Replaced by a new ContactFilter on every search change and on expansion, so only the most
	 * recent one matters.
	 */
	private ContactFilter filter;

	private EditText searchEditText;
	private ListView listView;
	private AddPopMoneyContactListItem addPopMoneyContactComponent;
	private CustomAdapter adapter;

	private ContactChannelSelectionDialog dialog;

	/**
	 * Starts true when the session has four or fewer PopMoney contacts. The collapsed layout
	 * therefore only appears with at least five, so rows 1 to 4 always have a contact behind them.
	 * The 'more' row sets it to true and nothing sets it back.
	 */
	private boolean showsAllRecentContacts;
	/**
	 * Working lists read by the adapter and by the click handlers. ContactFilter swaps them for
	 * filtered lists, while the unfiltered pair keeps the session data.
	 */
	private PopMoneyContactsListData popMoneyContacts;
	private PhoneContactsListData phoneContacts;

	/**
	 * Session lists. Contact positions sent back in the result are indexes into the PopMoney one,
	 * whatever filter is active.
	 */
	private PopMoneyContactsListData unfilteredPopMoneyContacts;
	private PhoneContactsListData unfilteredPhoneContacts;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_pop_money_select_contact, getString(R.string.select_pop_money_contacts_title),
				null, 1184);

		// Read data from application

		unfilteredPopMoneyContacts = toolbox.getSession().getPopMoneyContacts();

		// Example: five recent contacts give false, so the list starts collapsed with a 'more'
		// row; four give true, and all of them are listed.
		showsAllRecentContacts = unfilteredPopMoneyContacts.getContactsCount() <= 4;

		unfilteredPhoneContacts = toolbox.getSession().getPhoneContacts();

		// The working lists start from the session's full contact lists, so before any search the
		// adapter shows every contact.
		popMoneyContacts = new PopMoneyContactsListData();
		popMoneyContacts.setContactsList(unfilteredPopMoneyContacts.getContactsList());

		phoneContacts = new PhoneContactsListData();
		phoneContacts.setContactsList(unfilteredPhoneContacts.getContactsList());

		// Must run after the lists are set, because populateData inside it builds the adapter,
		// whose getCount reads them.
		initializeUI();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Registered only while resumed, so an add-contact response is handled only while this
		// screen is in front.
		toolbox.getNotificationCenter().registerListener("kNotificationPopMoneyAddContact", this);

		checkAddPopMoneyContactComponentVisibility();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		toolbox.getNotificationCenter().unregisterListener("kNotificationPopMoneyAddContact", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
		super.onActivityResult(requestCode, resultCode, data);  

		// Only a successful return from PopMoneyNewContactActivity is acted on; a cancelled editor
		// leaves this screen open.
		if(resultCode == RESULT_OK) 
		{  
			// 0: add contact request, 1: edit contact request
			if(requestCode == 0 || requestCode == 1)
			{
				// Retrieve the channel selected by the user and return it to the calling activity.
				int contactPosition = data.getExtras().getInt("com.rensatec.compass.returned_pop_money_destination_contact_position_extra");
				int channelType = data.getExtras().getInt("com.rensatec.compass.returned_pop_money_destination_channel_type_extra");
				String channelDescription = data.getExtras().getString("com.rensatec.compass.returned_pop_money_destination_channel_description_extra");
				String channelToken = data.getExtras().getString("com.rensatec.compass.returned_pop_money_destination_channel_token_extra");

				// The editor's extras are forwarded unchanged, so this activity's caller gets the
				// same four values whichever screen chose the channel.
				returnSelectedChannel(contactPosition, channelType, channelDescription, channelToken);
			}
		}
	}

	private void initializeUI()
	{
		searchEditText = (EditText)findViewById(R.id.contactSearchEditText);
		addPopMoneyContactComponent = (AddPopMoneyContactListItem)findViewById(R.id.add_pop_money_contact_component);
		addPopMoneyContactComponent.setItemVisibility(false);
		addPopMoneyContactComponent.setOnClickItemListener(this);
		
		// Measure the field while it still uses its layout text size, then shrink it to the hint
		// size and pin the measured height. Switching between the hint size and the typed size
		// then never changes the height of the box.
		final float pxTextSize = searchEditText.getTextSize();
		searchEditText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int pxEditTextHeight = searchEditText.getMeasuredHeight();

		// The one-argument setTextSize takes SP units, unlike the pixel size restored once text is
		// typed.
		searchEditText.setTextSize(SEARCH_TEXT_HINT_SIZE);
		searchEditText.setHeight(pxEditTextHeight);

		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
				// Empty text means the hint is showing, so use the small size and leave filter
				// mode. Any character, a space included, enters filter mode and restores the
				// original pixel size.
				if(s == null || s.length() == 0)
				{
					searchEditText.setTextSize(SEARCH_TEXT_HINT_SIZE);
					isFiltering = false;
				}
				else
					{
						searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxTextSize);
						isFiltering = true;
					}
				// Re-pin the height after every size change so it stays at the value measured
				// above.
				searchEditText.setHeight(pxEditTextHeight);

				// Each change starts a fresh filter. The lists are rebuilt in publishResults, and
				// a blank constraint brings back the full lists.
				filter = new ContactFilter();
				filter.filter(s);
			}
		});

		listView = (ListView)findViewById(R.id.contactsListView);
		listView.setOnItemClickListener(this);
		
		populateData();
		
		// The dialog reports the channel the user picks for a contact back through
		// onContactChanneltItemClick.
		dialog = new ContactChannelSelectionDialog(this);
		dialog.setListener(this);
	}

	private void populateData()
	{
		// Creates the adapter on the first call only. Later calls just make the list re-read
		// counts and rows, then update the add-contact component for the new count.
		if(adapter == null)
		{
			adapter = new CustomAdapter(this);
			listView.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();

		checkAddPopMoneyContactComponentVisibility();
	}

	private void checkAddPopMoneyContactComponentVisibility()
	{
		if(adapter != null)
		{
			// Subtract the rows that are not contacts: three in the collapsed layout (two headers
			// and the 'more' row) and two otherwise (the headers). Example: a search that matches
			// nothing gives a count of 2, which leaves 0 contact rows, so the add-contact
			// component is shown. In the collapsed layout the result is at least 4, so the
			// component stays hidden.
			int itemsCount= adapter.getCount();

			if(!showsAllRecentContacts && !isFiltering)
				itemsCount = itemsCount - 3;
			else
				itemsCount = itemsCount - 2;

			boolean areItemsVisibles= itemsCount > 0;

			addPopMoneyContactComponent.setItemVisibility(!areItemsVisibles);
		}
	}	

	@Override
	public void showAddPayeeActivity()
	{
		// Opens the editor in mode 0 with request code 0; onActivityResult forwards its result.
		Intent intent = new Intent(this, PopMoneyNewContactActivity.class);
		intent.putExtra("com.rensatec.compass.pop_money_contact_activity_mode_extra", 0);
		startActivityForResult(intent, 0);  
	}

	/**
	 * Looks through the working, possibly filtered, PopMoney list for the first contact that
	 * already owns a channel equal to searchingChannel, checking each contact's emails before its
	 * phones. A match is exact, case-sensitive string equality. On a match it finishes the
	 * activity with that channel (type 1 for an email, 2 for a phone) and returns true. False
	 * means no listed contact has the channel, and the caller goes on to add a new contact.
	 */
	private boolean searchPhoneContactIntoPopMoneyContacts (String searchingChannel)
	{
		for (int contactIndex = 0; contactIndex < popMoneyContacts.getContactsCount(); contactIndex++)
		{
			PopMoneyContactData aContact = popMoneyContacts.getContactAtPosition(contactIndex);

			//Check emails
			ArrayList<EmailTokenData> emails = aContact.getEmails();

			for (int emailIndex = 0; emailIndex < emails.size(); emailIndex++)
			{
				if (emails.get(emailIndex).getAddress().equals(searchingChannel))
				{
					PopMoneyContactData auxContact = popMoneyContacts.getContactAtPosition(contactIndex);
					// The position is taken in the unfiltered list so the caller can index the
					// session data.
					int contactPosition = unfilteredPopMoneyContacts.getContactPosition(auxContact);
					returnSelectedChannel(contactPosition, 1, searchingChannel, emails.get(emailIndex).getId());
					return true;
				}
			}

			//Check phones
			ArrayList<PhoneTokenData> phones = aContact.getPhones();

			for (int phoneIndex = 0; phoneIndex < phones.size(); phoneIndex++)
			{
				if (phones.get(phoneIndex).getNumber().equals(searchingChannel))
				{
					PopMoneyContactData auxContact = popMoneyContacts.getContactAtPosition(contactIndex);
					int contactPosition = unfilteredPopMoneyContacts.getContactPosition(auxContact);
					returnSelectedChannel(contactPosition, 2, searchingChannel, phones.get(phoneIndex).getId());
					return true;
				} 
			}
		}

		return false;
	}

	/**
	 * Every selection path in this class ends here. It packs the contact position, the channel
	 * type (0 account, 1 email, 2 phone, or -1 when no channel was found), the description and the
	 * token, then sets RESULT_OK and finishes.
	 */
	private void returnSelectedChannel(int contactPosition, int channelType, String channelDescription, String channelToken)
	{
		Intent resultIntent = new Intent();

		Bundle extras = new Bundle();
		extras.putInt("com.rensatec.compass.returned_pop_money_destination_contact_position_extra", contactPosition);
		extras.putInt("com.rensatec.compass.returned_pop_money_destination_channel_type_extra", channelType);
		extras.putString("com.rensatec.compass.returned_pop_money_destination_channel_description_extra", channelDescription);
		extras.putString("com.rensatec.compass.returned_pop_money_destination_channel_token_extra", channelToken);

		resultIntent.putExtras(extras);

		setResult(RESULT_OK, resultIntent);

		finish();
	}

	/**
	 * Opens the editor in mode 1 for a phone contact that lacks a first name, a last name or a
	 * usable channel. It passes the contact's index in the working phoneContacts list, which is
	 * the filtered list while a search is active.
	 */
	private void doEditContact(PhoneContactData contact)
	{
		Intent intent = new Intent(this, PopMoneyNewContactActivity.class);
		intent.putExtra("com.rensatec.compass.pop_money_edit_contact_position_extra",  phoneContacts.getContactPosition(contact));
		intent.putExtra("com.rensatec.compass.pop_money_contact_activity_mode_extra", 1);
		startActivityForResult(intent, 1);  
	}

	@Override
	protected void doNavigateTo(Object destination)
	{

	}

	@Override
	public void notificationPosted(String notification, Object data)
	{
		super.notificationPosted(notification, data);

		if(notification.equals("kNotificationPopMoneyAddContact"))
		{
			// The data is treated as the response to the addPopMoneyContact request started from
			// this screen. A null response skips straight to hiding the progress dialog.
			AddPopMoneyContactResponse response = (AddPopMoneyContactResponse)data;

			if (response != null)
			{
				AddedPopMoneyContactData contactData = new AddedPopMoneyContactData ();
				contactData.updateFromResponse(response);

				// Check remote request errors
				if (contactData.hasError()) 
					showResponseError(contactData);
				else
				{
					if (contactData.isSuccess()) 
					{
						PopMoneyContactData c = new PopMoneyContactData (contactData.getId(),
								contactData.getFirstName(),
								contactData.getLastName(),
								contactData.getNickname(),
								null,
								null,
								contactData.getEmails(),
								contactData.getPhones(), null);

						// The new contact is added to the session list before its position is
						// looked up, so the returned index points at it.
						toolbox.getSession().getPopMoneyContacts().addContact(c);

						int channelType = -1;
						String channelDescription = null;
						String channelToken = null;

						// Use the first email, or else the first phone. A contact with neither
						// still finishes the activity, with type -1 and a null description and
						// token.
						if (c.getEmails().size() > 0)
						{
							channelType = 1;
							channelDescription = c.getEmails().get(0).getAddress();
							channelToken = c.getEmails().get(0).getId();
						}

						else
						{
							if (c.getPhones().size() > 0)
							{
								channelType = 2;
								channelDescription = c.getPhones().get(0).getNumber();
								channelToken = c.getPhones().get(0).getId();
							}
						}
						returnSelectedChannel(toolbox.getSession().getPopMoneyContacts().getContactPosition(c), 
								channelType, channelDescription, channelToken);
					}
				}		

			}
			// Closes the progress dialog shown before the add request, whether that request
			// succeeded, failed or produced no response.
			hideProgressDialog();
		}
		else
			super.notificationPosted(notification, data);		
	}

	/**
	 * Called by the channel dialog. For a PopMoney contact the picked channel is returned at once.
	 * A phone contact goes through the same add flow as a row click, but uses the channel the user
	 * picked instead of its first one.
	 */
	@Override
	public void onContactChanneltItemClick(Object item, int itemType, String channelDescription, String channelToken) 
	{
		if(item instanceof PopMoneyContactData)
		{
			// Resolve the working-list entry and then its index in the unfiltered list, so the
			// result points into the session data whatever filter is active.
			PopMoneyContactData auxContact = popMoneyContacts.getContactAtPosition(popMoneyContacts.getContactPosition((PopMoneyContactData)item));
			int contactPosition = unfilteredPopMoneyContacts.getContactPosition(auxContact);
			returnSelectedChannel(contactPosition, itemType, channelDescription, channelToken);
		}
		else
		{
			if(item instanceof PhoneContactData)
			{
				PhoneContactData contact  = (PhoneContactData)item;

				String name = contact.getFirstName();
				String lastname = contact.getLastName();
				String searchingChannel = channelDescription;

				// The picked channel is appended to the lists obtained here, which are the ones
				// passed to addPopMoneyContact. A value that is neither numeric nor a valid email
				// clears searchingChannel, which sends the contact to the editor.
				ArrayList<String> phones = contact.getPhones();
				ArrayList<String> emails = contact.getEmails();

				// Add the searched channel to the matching channels list. If it isn't a valid channel, the searched channel is set to null
				if (Tools.isNumeric(channelDescription))
					phones.add(channelDescription);
				else
					if (Tools.isEmailValid(channelDescription))
						emails.add(channelDescription);
					else searchingChannel = null;

				// With a full name and a valid channel, first reuse an existing PopMoney contact
				// that has the channel. Otherwise ask the server to add the contact; the reply
				// arrives in notificationPosted, which finishes the activity.
				if (!Tools.isEmpty(name) && !Tools.isEmpty(lastname) && !Tools.isEmpty(searchingChannel))
				{

					if(!searchPhoneContactIntoPopMoneyContacts(searchingChannel))
					{
						showProgressDialog();
						toolbox.getUpdater().addPopMoneyContact(name, lastname, contact.getDisplayedName(), emails, phones);
					}
				}
				else
				{
					if (Tools.isEmpty(name) || Tools.isEmpty(lastname) || Tools.isEmpty(searchingChannel))
						doEditContact(contact);
				}
			}
		}
	}

	@Override
	public void onClickAddPopMoneyContactItem() 
	{
		// Same request as showAddPayeeActivity: mode 0 and request code 0, with the result
		// forwarded by onActivityResult.
		Intent intent = new Intent(this, PopMoneyNewContactActivity.class);
		intent.putExtra("com.rensatec.compass.pop_money_contact_activity_mode_extra", 0);
		startActivityForResult(intent, 0);  
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter reports header rows as enabled, so clicks on them are dropped here.
		if(!(view instanceof HeaderListItem))
		{
			if(view instanceof MorePopMoneyContactsListItem)
			{
				// Expanding switches the adapter to the full layout. The filter is only re-run
				// when the search box holds non-blank text.
				this.showsAllRecentContacts = true;
				this.populateData();
				String searchPattern = searchEditText.getText().toString().trim();
				if (!Tools.isEmpty(searchPattern))
				{
					filter = new ContactFilter();
					filter.filter(searchPattern);
				}
			}
			else
			{
				// PopMoney rows and phone contact rows both use this view class, so the position
				// decides which list a click refers to.
				if(view instanceof PopMoneyContactListItem)
				{
					// Collapsed layout: rows 1 to 4 are the first four PopMoney contacts, row 5 is
					// 'more', row 6 is the phone header, and phone contacts start at row 7.
					if (!showsAllRecentContacts && !isFiltering)
					{
						if (!showsAllRecentContacts)
						{
							if (position < 5)
							{
								int channelType = -1;
								String channelDescription = null;
								String channelToken = null;

								// Row 1 maps to index 0, because row 0 is the header.
								PopMoneyContactData contact = popMoneyContacts.getContactAtPosition(position-1);

								// Only a contact whose status equals 'active', ignoring case, can
								// be picked; a click on any other contact does nothing. The
								// channel chosen is the first account, then the first email, then
								// the first phone.
								if (contact.getStatus().toLowerCase(Tools.getStringCaseComparisonLocale()).equals("active"))
								{
									if (contact.getAccounts().size() > 0)
									{
										channelType = 0;
										channelDescription = contact.getAccounts().get(0).getNumber();
										channelToken = contact.getAccounts().get(0).getId();
									}
									else
									{
										if (contact.getEmails().size() > 0)
										{
											channelType = 1;
											channelDescription = contact.getEmails().get(0).getAddress();
											channelToken = contact.getEmails().get(0).getId();
										}

										else
										{
											if (contact.getPhones().size() > 0)
											{
												channelType = 2;
												channelDescription = contact.getPhones().get(0).getNumber();
												channelToken = contact.getPhones().get(0).getId();
											}
										}
									}

									PopMoneyContactData auxContact = popMoneyContacts.getContactAtPosition(popMoneyContacts.getContactPosition(contact));
									int contactPosition = unfilteredPopMoneyContacts.getContactPosition(auxContact);
									returnSelectedChannel(contactPosition, channelType, channelDescription, channelToken);
								}

							}
							else if (position >= 7 && position < 7 + phoneContacts.getContactsCount())
							{
								// Example: row 9 is the third phone contact, at index 2.
								PhoneContactData contact  = phoneContacts.getContactAtPosition(position - 7);

								String name = contact.getFirstName();
								String lastname = contact.getLastName();
								String searchingChannel = null;

								ArrayList<String> emails = contact.getEmails();
								ArrayList<String> phones = contact.getPhones();

								// Take the first email unless it is numeric; phones are only
								// consulted when the contact has no email, and the first phone is
								// rejected if it looks like an email. A rejected value leaves no
								// channel, which sends the contact to the editor.
								if (emails.size() > 0)
								{
									searchingChannel = emails.get(0);
									if (Tools.isNumeric(searchingChannel))
										searchingChannel = null;
								}
								else
									if (phones.size() > 0)
									{
										searchingChannel = phones.get(0);
										if (Tools.isEmailValid(searchingChannel))
											searchingChannel = null;
									}
								if (!Tools.isEmpty(name) && !Tools.isEmpty(lastname) && !Tools.isEmpty(searchingChannel))
								{

									if(!searchPhoneContactIntoPopMoneyContacts(searchingChannel))
									{
										showProgressDialog();
										toolbox.getUpdater().addPopMoneyContact(name, lastname, contact.getDisplayedName(), emails, phones);
									}
								}
								else
								{
									if (Tools.isEmpty(name) || Tools.isEmpty(lastname) || Tools.isEmpty(searchingChannel))
										doEditContact(contact);
								}
							} // end if position in contacts
						} // end if showsAllRecentContacts
					}
					else
					{
						// Full layout: rows 1 to N hold the N working PopMoney contacts, row N+1
						// is the phone header, and phone contacts follow from N+2. Example: with 3
						// matches, row 3 is the third PopMoney contact and row 6 is the second
						// phone contact.
						if (position <= popMoneyContacts.getContactsCount())
						{
								int channelType = -1;
								String channelDescription = null;
								String channelToken = null;

								PopMoneyContactData contact = popMoneyContacts.getContactAtPosition(position-1);

								if (contact.getStatus().toLowerCase(Tools.getStringCaseComparisonLocale()).equals("active"))
								{
									if (contact.getAccounts().size() > 0)
									{
										channelType = 0;
										channelDescription = contact.getAccounts().get(0).getNumber();
										channelToken = contact.getAccounts().get(0).getId();
									}
									else
									{
										if (contact.getEmails().size() > 0)
										{
											channelType = 1;
											channelDescription = contact.getEmails().get(0).getAddress();
											channelToken = contact.getEmails().get(0).getId();
										}

										else
										{
											if (contact.getPhones().size() > 0)
											{
												channelType = 2;
												channelDescription = contact.getPhones().get(0).getNumber();
												channelToken = contact.getPhones().get(0).getId();
											}
										}
									}

									PopMoneyContactData auxContact = popMoneyContacts.getContactAtPosition(popMoneyContacts.getContactPosition(contact));
									int contactPosition = unfilteredPopMoneyContacts.getContactPosition(auxContact);
									returnSelectedChannel(contactPosition, channelType, channelDescription, channelToken);
								}
						} // end if position <= pop money contacts size
						else
						{
							if (position == popMoneyContacts.getContactsCount() + 1)
							{
								// We clicked on the phone contacts header, in the normal list, do nothing
							}
							else
							{
								if (position >= popMoneyContacts.getContactsCount() + 2 && 
									(position < popMoneyContacts.getContactsCount() + 2 + phoneContacts.getContactsCount()))
								{
									// The index is the row minus N+2, so the first phone contact
									// sits at row N+2.
									PhoneContactData contact  = phoneContacts.getContactAtPosition(position - (popMoneyContacts.getContactsCount() + 2));

									String name = contact.getFirstName();
									String lastname = contact.getLastName();
									String searchingChannel = null;

									ArrayList<String> emails = contact.getEmails();
									ArrayList<String> phones = contact.getPhones();

									if (emails.size() > 0)
									{
										searchingChannel = emails.get(0);
										if (Tools.isNumeric(searchingChannel))
											searchingChannel = null;
									}
									else
										if (phones.size() > 0)
										{
											searchingChannel = phones.get(0);
											if (Tools.isEmailValid(searchingChannel))
												searchingChannel = null;
										}
									if (!Tools.isEmpty(name) && !Tools.isEmpty(lastname) && !Tools.isEmpty(searchingChannel))
									{

										if(!searchPhoneContactIntoPopMoneyContacts(searchingChannel))
										{
											showProgressDialog();
											toolbox.getUpdater().addPopMoneyContact(name, lastname, contact.getDisplayedName(), emails, phones);
										}
									}
									else
									{
										if (Tools.isEmpty(name) || Tools.isEmpty(lastname) || Tools.isEmpty(searchingChannel))
											doEditContact(contact);
									}
									
								} // end if position >= popMoneyContacts
							} // end if position == popMoneyContacts
						}
					} // end if showsAllRecentContacts
			 	} // end if view instanceof PopMoneyContactListItem
			} //end if view instanceof MorePopMoneyContactsListItem
		} //end if view instanceof HeaderListItem
	} //end onItemClick

	// The actual filtering
	class ContactFilter extends Filter
	{
		/**
		 * The trimmed, lowercased constraint is computed in performFiltering and read in
		 * publishResults. The FilterResults returned stay empty, so this field is the only link
		 * between the two steps.
		 */
		String pContriantLowercase = null;

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Filter calls this method off the UI thread, so it only prepares the constraint and
			// leaves the lists untouched.
			FilterResults result = new FilterResults();

			//Compute constraint only once
			if(constraint != null)
				pContriantLowercase = constraint.toString().trim().toLowerCase(Tools.getStringCaseComparisonLocale());
			else
				pContriantLowercase = null;

			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// The rebuild runs on the UI thread because it replaces the lists the adapter reads.
			PopMoneySelectContactActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// A null or blank constraint after trimming means no filter, and both working
					// lists go back to the full session lists.
					if(!Tools.isEmpty(pContriantLowercase))
					{
						popMoneyContacts = new PopMoneyContactsListData();
						phoneContacts = new PhoneContactsListData();

						// Numeric constraint: search by the first phone of contacts that have no emails
						if (Tools.isNumeric(pContriantLowercase)) 
						{
							// Search in the pop money contacts list
							for(int i = 0; i < unfilteredPopMoneyContacts.getContactsCount(); i++)
							{
								 // A digits-only query matches only contacts that have no email
								 // and at least one phone, by substring of the first phone.
								 // Example: '555' keeps a contact whose first phone contains 555,
								 // but skips a contact that also has an email.
								 PopMoneyContactData contact = unfilteredPopMoneyContacts.getContactAtPosition(i);
								 if (contact.getEmails().size() == 0 && contact.getPhones().size() > 0)
								 {
									 String phone = contact.getPhones().get(0).getNumber();
									 if(!Tools.isEmpty(phone) && phone.contains(pContriantLowercase))
										 	popMoneyContacts.addContact(contact);
								 }
							}
							// Search in the phone contacts list
							for(int i = 0; i < unfilteredPhoneContacts.getContactsCount(); i++)
							{
								PhoneContactData contact = unfilteredPhoneContacts.getContactAtPosition(i);
								if (contact.getEmails().size() == 0 && contact.getPhones().size() > 0)
								{
									String phone = contact.getPhones().get(0);
									if(!Tools.isEmpty(phone) && phone.contains(pContriantLowercase))
										phoneContacts.addContact(contact);
								}
							}
						} 

						else
						{							
							// Search in the pop money contacts list
							for(int i = 0; i < unfilteredPopMoneyContacts.getContactsCount(); i++)
							{
								// Text queries match the first email or the friendly name by
								// case-insensitive substring. A contact is added at most once,
								// because the name is only tried when the email does not match.
								PopMoneyContactData contact = unfilteredPopMoneyContacts.getContactAtPosition(i);
								String contactEmail = null;
								String name = contact.getFriendlyName();
								if (contact.getEmails().size() > 0)
								{
									contactEmail = contact.getEmails().get(0).getAddress().toLowerCase(Tools.getStringCaseComparisonLocale());
								}

								if (!(Tools.isEmpty(contactEmail) && Tools.isEmpty(name)))
								{
									if(!Tools.isEmpty(contactEmail) &&
										contactEmail.toLowerCase(Tools.getStringCaseComparisonLocale()).contains(pContriantLowercase))
										popMoneyContacts.addContact(contact);
									else
										if(!Tools.isEmpty(name) && 
											name.toLowerCase(Tools.getStringCaseComparisonLocale()).contains(pContriantLowercase))
												popMoneyContacts.addContact(contact);
								} // end if contactEmail or name is not empty
							} //end for
							
							// Search in the phone contacts list

							for(int i = 0; i < unfilteredPhoneContacts.getContactsCount(); i++)
							{
								// Phone contacts are matched on their displayed name instead of a
								// friendly name.
								PhoneContactData contact = unfilteredPhoneContacts.getContactAtPosition(i);
								String contactEmail = null;
								String name = contact.getDisplayedName();
								if (contact.getEmails().size() > 0)
									contactEmail = contact.getEmails().get(0).toLowerCase(Tools.getStringCaseComparisonLocale());

								if (!(Tools.isEmpty(contactEmail) && Tools.isEmpty(name)))
								{
									if(!Tools.isEmpty(contactEmail) &&
										contactEmail.contains(pContriantLowercase))
										phoneContacts.addContact(contact);
									else
										if(!Tools.isEmpty(name) && 
											name.toLowerCase(Tools.getStringCaseComparisonLocale()).contains(pContriantLowercase))
												phoneContacts.addContact(contact);
								} // end if contactEmail or name is not empty
							} //end for
						} //end else constraint is not numeric
					} //end if constraint is not empty
					else
					{
						// Restores the full lists, so clearing the search shows every contact
						// again.
						popMoneyContacts = new PopMoneyContactsListData();
						popMoneyContacts.setContactsList(unfilteredPopMoneyContacts.getContactsList());
						
						phoneContacts = new PhoneContactsListData();
						phoneContacts.setContactsList(unfilteredPhoneContacts.getContactsList());						
					} //end else constraint is empty

					// Refresh the rows and the add-contact component for the rebuilt lists.
					populateData();
				} //end run
			}); //end new Runnable
		} //end publishResults
	} //end ContactFilter

	/**
	 * Builds rows straight from the activity's working lists and mode flags. getItem and getItemId
	 * return placeholders, so click handling works from positions instead. The view type count is
	 * left at the default of one, so a recycled view can be of any row class, and each branch
	 * checks convertView's class before reusing it.
	 */
	class CustomAdapter extends BaseAdapter implements PopMoneyContactListItem.PopMoneyContactListItemListener
	{
		public CustomAdapter(BaseActivity contextActivity)
		{
			activity = contextActivity;
		}

		private Activity activity;

		@Override
		public boolean areAllItemsEnabled() 
		{
			return true;
		}

		/**
		 * Every row, headers included, reports as enabled; onItemClick ignores header clicks.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			return true;
		}

		@Override
		public int getCount() 
		{
			// Two header rows are always counted. The collapsed layout adds four recent contacts
			// and the 'more' row; the full layout adds every working PopMoney contact. Example:
			// collapsed with 10 phone contacts gives 2 + 5 + 10 = 17 rows.
			int itemsCount = 2;

			if (!showsAllRecentContacts && !isFiltering)
				itemsCount = itemsCount + 5 + phoneContacts.getContactsCount();
			else
			{
				itemsCount += popMoneyContacts.getContactsCount();
				itemsCount += phoneContacts.getContactsCount();
			}

			return itemsCount;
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
		public void onMoreInfoIconClick(Object item)
		{
			dialog.setData(item);
			dialog.show();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = null;

			// Header - recent contacts
			if (position == 0)
			{
				HeaderListItem item;
				if(convertView!= null && convertView instanceof HeaderListItem)
					item = (HeaderListItem)convertView;
				else
					item = new HeaderListItem(activity);

				// Row 0 is the recent-contacts header in both layouts.
				item.setData(getString(R.string.recent_pop_money_contacts));
				v = item;
			}
			else
			{
				if(!showsAllRecentContacts && !isFiltering)
				{
					if (!showsAllRecentContacts)
					{
						if (position < 5)
						{
							PopMoneyContactListItem item;
							if(convertView != null && convertView instanceof PopMoneyContactListItem)
								item = (PopMoneyContactListItem)convertView;
							else
								item = new PopMoneyContactListItem(activity);

							// Rows 1 to 4 show PopMoney contacts 0 to 3, with the same mapping
							// onItemClick uses.
							item.setData(popMoneyContacts.getContactAtPosition(position - 1));
							item.setOnClickItemListener(this);

							v = item;
						}

						else
						{
							if (position == 5)
							{
								MorePopMoneyContactsListItem item;
								if(convertView != null && convertView instanceof MorePopMoneyContactsListItem)
									item = (MorePopMoneyContactsListItem)convertView;
								else
									item = new MorePopMoneyContactsListItem(activity);

								// The 'more' row carries no data; its click is handled in
								// onItemClick.
								v = item;
							}
							else
							{ //Header Phone Contacts
								if(position == 6)
								{
									HeaderListItem item;
									if(convertView != null && convertView instanceof HeaderListItem)
										item = (HeaderListItem)convertView;
									else
										item = new HeaderListItem(activity);

									item.setData(getString(R.string.phone_contacts));
									v = item;
								}
								else
									//Phone Contacts
									if (position >= 7 && position < 7 + phoneContacts.getContactsCount())
									{
										PopMoneyContactListItem item;
										if(convertView != null && convertView instanceof PopMoneyContactListItem)
											item = (PopMoneyContactListItem)convertView;
										else
											item = new PopMoneyContactListItem(activity);

										// Row 7 shows phone contact 0.
										item.setData(phoneContacts.getContactAtPosition(position - 7));
										item.setOnClickItemListener(this);

										v = item;
									}

							}
						}
					}
				}
				else
				{
					// The full layout mirrors the ranges in onItemClick: rows 1 to N are PopMoney
					// contacts, N+1 is the header, and phone contacts start at N+2.
					if(position <= popMoneyContacts.getContactsCount())
					{
						PopMoneyContactListItem item;
						if(convertView != null && convertView instanceof PopMoneyContactListItem)
							item = (PopMoneyContactListItem)convertView;
						else
							item = new PopMoneyContactListItem(activity);

						item.setData(popMoneyContacts.getContactAtPosition(position - 1));
						item.setOnClickItemListener(this);

						v = item;
					}							
					else
					{
						if (position == popMoneyContacts.getContactsCount() + 1)
						{ //Header Phone Contacts
							HeaderListItem item;
							if(convertView != null && convertView instanceof HeaderListItem)
								item = (HeaderListItem)convertView;
							else
								item = new HeaderListItem(activity);

							item.setData(getString(R.string.phone_contacts));
							v = item;
						}
						else
							if (position >= popMoneyContacts.getContactsCount() + 2 && position < popMoneyContacts.getContactsCount() + 2 + phoneContacts.getContactsCount())
							{
								PopMoneyContactListItem item;
								if(convertView != null && convertView instanceof PopMoneyContactListItem)
									item = (PopMoneyContactListItem)convertView;
								else
									item = new PopMoneyContactListItem(activity);

								item.setData(phoneContacts.getContactAtPosition(position - (popMoneyContacts.getContactsCount() + 2)));
								item.setOnClickItemListener(this);

								v = item;
							}
					}
				}
			}



			return v;
		}

	}
}
