/*
 * Builds a cancelable dialog that lists three frequency labels read from string resources and
 * reports the tapped row's position to a listener. The inner adapter serves the label array and
 * fills AccountSummarySelectionDialogListItem rows, reusing them when it can. The click handler
 * dismisses the dialog and then calls the listener with the row index, which equals the array
 * position.
 */
package com.rensatec.compass.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.ui.items.AccountSummarySelectionDialogListItem;

/**
 * Dialog listing the account summary frequencies: never, daily and monthly. Tapping one dismisses
 * the dialog and reports its index (0, 1 or 2) to the listener.
 */
public class AccountSummarySelectionDialog extends Dialog {

	private AccountSummarySelectionListItemListener listener;
	/**
	 * Listeners depend on this order, since the index they receive is the position in this array.
	 */
	private String[] frequencyTexts;

	public AccountSummarySelectionDialog(Context context, AccountSummarySelectionListItemListener listener) {
		super(context);
		this.listener = listener;
		frequencyTexts = new String[] { context.getString(R.string.account_summary_never_text),
				context.getString(R.string.account_summary_daily_text),
				context.getString(R.string.account_summary_month_text) };
		// The labels are set before this call, because the adapter installed here reads them.
		inflateDialog();
	}

	private void inflateDialog() {
		setTitle(R.string.account_summary_text);
		// Uses the dialog_contact_channel_selection layout, which must contain dialogListView.
		setContentView(R.layout.dialog_contact_channel_selection);
		setCancelable(true);

		ListView listView = (ListView) findViewById(R.id.dialogListView);
		listView.setAdapter(new CustomAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The dialog is already dismissed when the listener runs.
				dismiss();
				listener.onAccountSummaryItemClick(index);
			}
		});
	}

	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return frequencyTexts.length;
		}

		@Override
		public Object getItem(int position) {
			return frequencyTexts[position];
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so id and index always match.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccountSummarySelectionDialogListItem listItem;
			// Only a recycled view of the item type is reused; any other view is replaced by a new
			// item.
			if (convertView == null || !(convertView instanceof AccountSummarySelectionDialogListItem)) {
				listItem = new AccountSummarySelectionDialogListItem(getContext());
			} else {
				listItem = (AccountSummarySelectionDialogListItem) convertView;
			}
			listItem.setData(frequencyTexts[position]);
			return listItem;
		}
	}

	public interface AccountSummarySelectionListItemListener {
		public void onAccountSummaryItemClick(int freqOption);
	}
}
