/*
 * Reads the device contacts on a background thread with one query on the contacts Data table,
 * keeping only name, phone and email rows. It groups the rows by raw contact id in the order each
 * id first appears. Each group becomes a PhoneContactData, and the list is sorted. onPostExecute,
 * on the main thread, stores the list in the session before it calls the listener, so the listener
 * can read the new list from the session. Only the application context is kept, so a running task
 * does not hold an activity; that context is cast to the application class to reach the session.
 */
package com.rensatec.compass.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.model.data.PhoneContactData;
import com.rensatec.compass.model.data.PhoneContactsListData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads the device contacts off the main thread: names, phone numbers and email addresses of each
 * raw contact. The sorted list is stored in the session as its phone contacts, and then the
 * listener is told, on the main thread.
 */
public class GetPhoneContactsTask extends AsyncTask<Void, Void, PhoneContactsListData> {

	/**
	 * Told when the phone contacts are in the session.
	 */
	public interface GetPhoneContactsListener {
		void onGetPhoneContactsFinish();
	}

	/**
	 * doInBackground reads the columns by position 0 to 4, so reordering this array means changing
	 * those reads.
	 */
	private static final String[] PROJECTION = { ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE,
			ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3 };

	private final Context context;

	private final GetPhoneContactsListener listener;

	public GetPhoneContactsTask(Context context, GetPhoneContactsListener listener) {
		// Keeps the application context, not the passed one. This outlives any activity and is
		// what onPostExecute casts to the application class.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	@Override
	protected PhoneContactsListData doInBackground(Void... params) {
		// A linked map keeps the order in which each raw id first appears and gathers rows of one
		// contact that are not next to each other.
		LinkedHashMap<String, ContactRows> contacts = new LinkedHashMap<String, ContactRows>();
		Cursor cursor = null;
		try {
			// The selection keeps only the three MIME types with bound arguments; no sort order is
			// asked for, as the result list is sorted at the end.
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION,
					ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)",
					new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE }, null);
			// query can return null, for instance when the provider is missing; then the loop is
			// skipped and the list stays empty.
			while (cursor != null && cursor.moveToNext()) {
				String rawId = cursor.getString(0);
				String mimeType = cursor.getString(1);
				String data = cursor.getString(2);
				// The group is created before the empty-data check, so a raw contact whose only
				// rows are blank phones or emails still becomes an entry.
				ContactRows contact = contacts.get(rawId);
				if (contact == null) {
					contact = new ContactRows();
					contacts.put(rawId, contact);
				}
				// Name rows are taken even when their data is empty; only phone and email rows
				// with blank data are skipped below.
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// DATA1 is the display name, DATA2 the given name and DATA3 the family name.
					contact.displayedName = data;
					contact.firstName = cursor.getString(3);
					contact.lastName = cursor.getString(4);
				} else if (Tools.isEmpty(data)) {
					continue;
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					contact.phones.add(data);
				} else {
					// Only email rows reach this branch, because the selection allows just the
					// three types.
					contact.emails.add(data);
				}
			}
		} catch (RuntimeException e) {
			// Without the contacts permission or provider the list stays empty.
			Tools.logThrowable(this, e);
		} finally {
			// Closed in finally so the cursor is released after normal ends, after a caught error,
			// and after an error that is not caught.
			if (cursor != null) {
				cursor.close();
			}
		}

		PhoneContactsListData result = new PhoneContactsListData();
		for (String rawId : contacts.keySet()) {
			ContactRows contact = contacts.get(rawId);
			// A raw contact without a name row gets an empty name instead of null; first and last
			// name may still be null.
			String displayedName = (contact.displayedName != null) ? contact.displayedName : "";
			result.addContact(new PhoneContactData(rawId, displayedName, contact.firstName, contact.lastName, contact.emails,
					contact.phones));
		}
		result.sort();
		return result;
	}

	@Override
	protected void onPostExecute(PhoneContactsListData result) {
		((CompassApplication) context).getToolBox().getSession().setPhoneContacts(result);
		// Runs after the session holds the new list, so the listener can read it from the session.
		listener.onGetPhoneContactsFinish();
	}

	/**
	 * The rows of one raw contact.
	 */
	private static class ContactRows {
		/**
		 * Display, given and family names come from the last name row read for this raw contact.
		 */
		String displayedName;
		String firstName;
		String lastName;
		final ArrayList<String> phones = new ArrayList<String>();
		final ArrayList<String> emails = new ArrayList<String>();
	}
}
