/*
 * Lists the recipient info entries handed over in an extra, and returns the one the user taps to
 * the caller as a RESULT_OK intent. BTSDestinationRecipientListActivity starts this screen for a
 * result when a recipient has more than one info entry, then forwards whatever comes back. The
 * inner adapter holds a reference to the same list object as the activity, so a row position in
 * the list view is also the index onItemClick reads. The back key returns RESULT_OK as well, but
 * with an empty bundle, so the caller finds no info under the returned key.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.RecipientInfoData;
import com.rensatec.compass.model.data.RecipientInfoListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.NavigationItem;

public class BTSDestinationRecipientInfoListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private RecipientInfoListData recipients;

    private CustomAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_list, getString(R.string.bts_choose_recipient_type_title), null,
                160);

        initializeUI();
        fillListView();
    }

    private void initializeUI() {
        listView = (ListView) findViewById(R.id.listView);

        listView.setOnItemClickListener(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            recipients = new RecipientInfoListData();

            // recipients takes the extra's value, which is null if the key is absent. getCount
            // calls getRecipientCount on it with no null check, so the caller must always supply
            // this extra.
            recipients = (RecipientInfoListData) bundle.getSerializable("com.rensatec.compass.recipient_destination_index_extra");
        }
    }

    private void fillListView() {
        // The adapter stores this list reference, not a copy, so it and the activity read the same
        // entries.
        adapter = new CustomAdapter(this, recipients);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back finishes with RESULT_OK instead of RESULT_CANCELED. The bundle has nothing
            // under "returned_recipient_info_extra", so the caller reads null there.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position comes from the list view, whose rows are numbered 0 to getRecipientCount minus
        // one over the same list, so it picks the entry shown in the tapped row.
        RecipientInfoData recipient = recipients.getRecipientInfoAtPosition(position);

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // The entry goes back under the key that BTSDestinationRecipientListActivity reads in
        // onActivityResult.
        bundle.putSerializable("com.rensatec.compass.returned_recipient_info_extra", recipient);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Draws each entry as a NavigationItem labelled with its show name. getItem and getItemId
     * return null and 0, because the activity looks entries up by position itself.
     */
    class CustomAdapter extends BaseAdapter {
        private BaseActivity activity;
        private RecipientInfoListData recipients;

        public CustomAdapter(BaseActivity activity, RecipientInfoListData recipients) {
            super();
            this.activity = activity;
            this.recipients = recipients;
        }

        @Override
        public int getCount() {
            int ret = 0;

            ret = recipients.getRecipientCount();

            return ret;
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            View ret = null;
            NavigationItem recipientListItem;
            RecipientInfoData recipient;

            recipient = recipients.getRecipientInfoAtPosition(position);

            // A recycled row is reused only if it is already a NavigationItem; otherwise a new one
            // is built with the activity as its context.
            if (view != null && (view instanceof NavigationItem)) {
                recipientListItem = (NavigationItem) view;
            } else {
                recipientListItem = new NavigationItem(activity);
            }

            recipientListItem.setText(recipient.getShowName());

            ret = recipientListItem;

            return ret;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * Every row can be tapped, so each position reaches onItemClick.
         */
        @Override
        public boolean isEnabled(int index) {
            return true;
        }
    }
}
