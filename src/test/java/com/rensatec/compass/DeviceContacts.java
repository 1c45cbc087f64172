/*
 * Keeps the contacts inserted during a run in memory and answers data queries from them. insert
 * hands out raw contact ids from a counter and stores every other insert as a data row, filling in
 * a missing display name. query filters those rows by mime type and copies the requested columns
 * into a cursor. Both methods are synchronized because they share the row list and the counter.
 */
package com.rensatec.compass;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's contacts provider, which Robolectric does not have: raw contacts and
 * their data rows (names, phone numbers, email addresses) in a plain in-memory table. It takes the
 * inserts of a batch as the device's provider does (a raw contact, then its rows; a name row gets
 * its display name from the given and family names), and answers the query that the app makes
 * for the device's contacts: the data rows of the mime types it names. AppDriver registers it for
 * ContactsContract.AUTHORITY.
 */
public class DeviceContacts extends ContentProvider {
	/**
	 * Data rows in insert order; a row's id is its 1-based position in this list.
	 */
	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	/**
	 * Next raw contact id; it starts at 1 and only grows.
	 */
	private long nextRawContact = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// A raw contact insert stores none of its values; it only returns the next id, so the
		// first gives id 1 and the second id 2.
		if (uri.getPath().startsWith("/raw_contacts")) {
			return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, nextRawContact++);
		}
		ContentValues row = new ContentValues(values);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
				&& row.getAsString(StructuredName.DISPLAY_NAME) == null) {
			String given = row.getAsString(StructuredName.GIVEN_NAME);
			String family = row.getAsString(StructuredName.FAMILY_NAME);
			// Missing parts count as empty and the result is trimmed: given "A" alone gives "A",
			// given "A" with family "B" gives "A B", and neither gives an empty name.
			row.put(StructuredName.DISPLAY_NAME, ((given == null ? "" : given) + " " + (family == null ? "" : family)).trim());
		}
		rows.add(row);
		// The id returned is the new list size, so the third data row stored gets id 3.
		return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, rows.size());
	}

	/**
	 * The data rows (content://com.android.contacts/data) with the columns asked for; a selection
	 * that names the mime type keeps the rows of the mime types it is given.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any selection that mentions the mime type column is taken as a mime type filter, and
		// every selection argument counts as an allowed type; other selections are ignored and all
		// rows are returned.
		List<String> mimeTypes = selection != null && selection.contains(ContactsContract.Data.MIMETYPE)
				? Arrays.asList(selectionArgs) : null;
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			if (mimeTypes == null || mimeTypes.contains(row.getAsString(ContactsContract.Data.MIMETYPE))) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Every value is read as a string, and a column the row does not have becomes
					// null in the cursor.
					values[i] = row.getAsString(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
