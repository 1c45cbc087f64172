/*
 * Shared accessor for picking a phone number from the device contacts. getContactPickerIntent
 * builds the intent that the caller starts. The caller then queries the URI the picker returns and
 * passes getContactData a cursor already placed on that row. The result comes back as three
 * strings in a fixed order.
 */
package com.rensatec.compass.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Lets the user pick a phone number from the device contacts and reads the picked row.
 */
public class ContactAccessor {

	/**
	 * Created on first use by getInstance and kept for the life of the process.
	 */
	private static ContactAccessor instance;

	/**
	 * @return the shared accessor.
	 */
	public static synchronized ContactAccessor getInstance() {
		// Creation happens inside the synchronized getter, so threads racing on the first call
		// still share one instance.
		if (instance == null) {
			instance = new ContactAccessor();
		}
		return instance;
	}

	/**
	 * @return an intent that opens the contacts app to pick one phone number.
	 */
	public Intent getContactPickerIntent() {
		return new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
	}

	/**
	 * Reads the contact of the row the cursor is on, from the URI that the picker returned.
	 *
	 * @return { contact id, display name, phone number }; a column missing from the row gives null.
	 */
	public String[] getContactData(Cursor cursor, Context context) {
		// Callers rely on the array order: index 0 is the contact id, 1 the display name and 2 the
		// number.
		return new String[] { getColumn(cursor, Phone.CONTACT_ID), getColumn(cursor, ContactsContract.Contacts.DISPLAY_NAME),
				getColumn(cursor, Phone.NUMBER) };
	}

	private String getColumn(Cursor cursor, String column) {
		// getColumnIndex gives -1 when the cursor lacks the column, for example after a narrower
		// projection; that case returns null instead of throwing.
		int index = cursor.getColumnIndex(column);
		return (index < 0) ? null : cursor.getString(index);
	}
}
