/*
 * Shows a submitted transfer from an extra, asks for an email receipt for its confirmation number
 * while the screen is being built, and then sends the user back to the transfers tab of
 * StarterActivity. The confirm button starts disabled and is enabled only while the checkbox is
 * ticked, so leaving through it needs that tick. notificationPosted handles the reply under the
 * name registered in onResume, and it only shows an error; otherwise nothing on screen changes.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.rensatec.compass.R;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.data.EmailReceiptBTSData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailReceiptResultResponse;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.BTSDetailsComponent;

public class BTSDetailsActivity extends BaseActivity implements NotificationCenter.NotificationListener {

    private BTSDetailsComponent detailsComponent;

    private SumbittedBTSData sumbittedBTSData;

    private Button confirmButton;

    /**
     * The checkbox gates the confirm button; see onClick.
     */
    private CheckBox checkbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bts_details, getString(R.string.bts_title), null,
                160);

        initializeUI();
    }

    private void initializeUI() {
        detailsComponent = (BTSDetailsComponent) this.findViewById(R.id.detailsComponent);
        confirmButton = (Button) this.findViewById(R.id.confirmButton);
        checkbox = (CheckBox) this.findViewById(R.id.checkbox);

        confirmButton.setOnClickListener(this);
        checkbox.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            sumbittedBTSData = (SumbittedBTSData) bundle.getSerializable("com.rensatec.compass.transfer_detail_extra");

            // The receipt request is sent only when the extra holds transfer data. Without that
            // data the component stays empty and no dialog is shown.
            if (sumbittedBTSData != null) {
                detailsComponent.setContents(sumbittedBTSData);

                // The request is sent from onCreate, but the listener is registered only in
                // onResume, which runs after it. The hideProgressDialog call is in
                // notificationPosted.
                showProgressDialog();
                toolbox.getUpdater().sendBTSEmaiReceipt(sumbittedBTSData.getConfirmationNr());
            }
        }

        // The button is disabled after setup whatever the data, so the user must tick the checkbox
        // first.
        confirmButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbox.getNotificationCenter().registerListener("kNotificationConfirmTransferResponseReceived", this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        toolbox.getNotificationCenter().unregisterListener("kNotificationConfirmTransferResponseReceived",
                this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            returnTransfers();
        } else if (view.equals(checkbox)) {
            // The button state follows the checkbox on every click: ticked enables it, unticked
            // disables it.
            if (checkbox.isChecked()) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            super.onClick(view);
        }
    }

    private void returnTransfers() {

        // If a StarterActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it. The value 1 is passed under "tab_id" for StarterActivity to read.
        Intent intent = new Intent(this, StarterActivity.class);
        intent.putExtra("tab_id", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // For the back key, onKeyDown returns false without calling BaseActivity's handler, so any
        // back handling in that method is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void notificationPosted(String notification, Object info) {
        if ("kNotificationConfirmTransferResponseReceived".equals(notification)) {
            hideProgressDialog();

            // The cast expects a BTSSendEmailReceiptResultResponse. With null info, parsing is
            // skipped.
            BTSSendEmailReceiptResultResponse response = (BTSSendEmailReceiptResultResponse) info;

            if (response != null) {
                EmailReceiptBTSData emailReceipt = new EmailReceiptBTSData();
                emailReceipt.updateFromResponse(response);

                if (emailReceipt != null) {
                    // Only an error is shown; a successful receipt leaves the screen as it is.
                    if (emailReceipt.hasError()) {
                        showResponseError(emailReceipt);
                    }
                }
            }
        } else {
            super.notificationPosted(notification, info);
        }
    }
}
