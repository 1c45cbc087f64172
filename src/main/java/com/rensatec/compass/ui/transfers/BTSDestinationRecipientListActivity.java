/*
 * Lets the user choose a transfer recipient from a list sent by the caller, fetches that
 * recipient's info entries, and returns the recipient and one entry together. A tap stores the
 * recipient in a field and sends an asynchronous request through the toolbox updater. The reply
 * comes back as a notification, which this activity receives only while resumed. With zero or one
 * entry the result is returned at once. With more than one,
 * BTSDestinationRecipientInfoListActivity is started for a result, and its choice is forwarded in
 * onActivityResult. Every finishing path sets RESULT_OK, with the info under
 * returned_recipient_info_extra and the recipient under returned_recipient_extra.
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
import com.rensatec.compass.model.data.RecipientData;
import com.rensatec.compass.model.data.RecipientInfoData;
import com.rensatec.compass.model.data.RecipientInfoListData;
import com.rensatec.compass.model.data.RecipientListData;
import com.rensatec.compass.model.parsing.responses.BTSRecipientInfoResultResponse;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.NavigationItem;

public class BTSDestinationRecipientListActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for the info-list screen; onActivityResult acts only on this code.
     */
    private static final int TRANSFER_DESTINATION_RESULT = 0;

    private RecipientListData recipients;
    private ListView listView;

    private CustomAdapter adapter;

    /**
     * The recipient tapped last. onItemClick sets it before sending the request, and it is read
     * when the reply or the sub-screen result comes in. A second tap before that would replace it.
     */
    private RecipientData recipient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_list, getString(R.string.bts_choose_recipient_title), null,
                160);

        initializeUI();
        fillListView();
    }

    private void initializeUI() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // recipients may stay null when the extra is missing. The adapter's getCount treats
            // null as zero rows.
            recipients = (RecipientListData) bundle.getSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is paired with the unregister call in onPause, so replies are handled only while
        // the screen is in the foreground.
        toolbox.getNotificationCenter().registerListener("kNotificationGetRecipientInfoResponseReceived", this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        toolbox.getNotificationCenter().unregisterListener("kNotificationGetRecipientInfoResponseReceived", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Whatever the info-list screen returns is forwarded, including its back-key result with
        // null info; resultCode is not checked. If the intent is null or reading it throws, the
        // exception is ignored and this screen stays open.
        if (requestCode == TRANSFER_DESTINATION_RESULT) {
            try {
                RecipientInfoData recipientInfo = (RecipientInfoData) intent.getExtras().getSerializable(
                        "com.rensatec.compass.returned_recipient_info_extra");

                Intent aIntent = new Intent();
                Bundle aBundle = new Bundle();

                aBundle.putSerializable("com.rensatec.compass.returned_recipient_info_extra", recipientInfo);

                aBundle.putSerializable("com.rensatec.compass.returned_recipient_extra", recipient);

                aIntent.putExtras(aBundle);

                setResult(RESULT_OK, aIntent);
                finish();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back returns RESULT_OK with an empty bundle, so the caller gets neither a recipient
            // nor info.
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

    private void fillListView() {
        adapter = new CustomAdapter(this, recipients);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notificationPosted(String notification, Object info) {
        if ("kNotificationGetRecipientInfoResponseReceived".equals(notification)) {
            hideProgressDialog();

            // Info of any other type, including null, is ignored once the dialog is hidden.
            if (info instanceof BTSRecipientInfoResultResponse) {
                BTSRecipientInfoResultResponse response = (BTSRecipientInfoResultResponse) info;
                RecipientInfoListData recipientInfoListData = new RecipientInfoListData();
                // The response is parsed into a RecipientInfoListData so its error state and entry
                // count can be checked.
                recipientInfoListData.updateFromResponse(response);

                if (recipientInfoListData.hasError()) {
                    showResponseError(recipientInfoListData);
                } else {
                    // More than one entry means the user has to choose. The parsed list is handed
                    // to the info-list screen, and its result arrives in onActivityResult under
                    // TRANSFER_DESTINATION_RESULT.
                    if (recipientInfoListData.getRecipientCount() > 1) {
                        Intent intent = new Intent(this, BTSDestinationRecipientInfoListActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.rensatec.compass.recipient_destination_index_extra", recipientInfoListData);
                        intent.putExtras(bundle);

                        startActivityForResult(intent, TRANSFER_DESTINATION_RESULT);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // With exactly one entry, that entry is returned. With zero, null is
                        // returned as the info, while the recipient is still sent back. For
                        // example, a count of 1 returns entry 0; a count of 0 returns null info.
                        RecipientInfoData recipientInfo = null;

                        if (recipientInfoListData.getRecipientCount() == 1) {
                            recipientInfo = recipientInfoListData.getRecipientInfoAtPosition(0);
                        }

                        bundle.putSerializable("com.rensatec.compass.returned_recipient_info_extra", recipientInfo);

                        bundle.putSerializable("com.rensatec.compass.returned_recipient_extra", recipient);

                        intent.putExtras(bundle);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        } else {
            super.notificationPosted(notification, info);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index comes from the list view, whose rows the adapter built from this same recipients
        // list.
        recipient = recipients.getRecipientAtPosition(index);

        if (recipient != null) {
            String recipientId = recipient.getId();

            // When the recipient or its id is null, no request is sent and no dialog is shown.
            if (recipientId != null) {
                showProgressDialog();
                toolbox.getUpdater().getBTSRecipientInfo(recipientId);
            }
        }
    }

    /**
     * Adapter over the recipients list given by the activity, with rows labelled by each
     * recipient's name. A null list counts as zero rows, so getView is not called in that case.
     */
    class CustomAdapter extends BaseAdapter {
        private BaseActivity activity;
        private RecipientListData recipients;

        public CustomAdapter(BaseActivity activity, RecipientListData recipients) {
            super();
            this.activity = activity;
            this.recipients = recipients;
        }

        @Override
        public int getCount() {
            int ret = 0;

            if (recipients != null) {
                ret = recipients.getRecipientCount();
            }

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
            RecipientData recipient;

            recipient = recipients.getRecipientAtPosition(position);

            if (view != null && (view instanceof NavigationItem)) {
                recipientListItem = (NavigationItem) view;
            } else {
                recipientListItem = new NavigationItem(activity);
            }

            recipientListItem.setText(recipient.getName());

            ret = recipientListItem;

            return ret;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int index) {
            return true;
        }
    }
}
