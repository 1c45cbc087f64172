/*
 * Two checks run on this screen before any request is sent: one checks the typed ID and PIN on the
 * device, and one waits for the server's answer, which arrives later as a notification and not as
 * a return value. The activity listens for that notification only between onResume and onPause.
 * activateCustomer shows the progress dialog and sends the request through the toolbox updater.
 * notificationPosted hides the dialog and parses the reply into a CustomerData. That parsed object
 * decides whether the screen shows a message and stays open, or returns a code to the caller and
 * finishes.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CustomerData;
import com.rensatec.compass.model.parsing.responses.BTSCustomerActivateResultResponse;
import com.rensatec.compass.ui.BaseActivity;

/**
 * Collects a customer ID and a PIN, sends them for BTS activation and reports the outcome to the
 * caller through the extra "com.rensatec.compass.returned_accept_transfer_bts_activate_customer".
 */
public class BTSActivateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView infoImageView;
    private EditText customerIDEditText;
    private EditText pinEditText;

    private Button activateButton;
    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bts_activate, getString(R.string.bts_title), null,
                160);

        initializeUI();
    }

    private void initializeUI() {
        infoImageView = (ImageView) this.findViewById(R.id.infoImageView);
        customerIDEditText = (EditText) this.findViewById(R.id.customerIDEditText);
        pinEditText = (EditText) this.findViewById(R.id.pinEditText);

        activateButton = (Button) this.findViewById(R.id.activateButton);
        cancelButton = (Button) this.findViewById(R.id.cancelButton);

        infoImageView.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The length filters stop typing past 19 characters for the ID and 4 for the PIN. They set
        // no minimum, so activateCustomer checks the PIN length itself.
        InputFilter customerIDLengthFilter = new InputFilter.LengthFilter(19);
        customerIDEditText.setFilters(new InputFilter[] { customerIDLengthFilter });

        InputFilter pinLengthFilter = new InputFilter.LengthFilter(4);
        pinEditText.setFilters(new InputFilter[] { pinLengthFilter });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is removed again in onPause, so a reply posted while this screen is not in
        // the foreground is not handled here.
        toolbox.getNotificationCenter().registerListener("kNotificationBTSCustomerActivateResponseReceived",
                this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        toolbox.getNotificationCenter().unregisterListener(
                "kNotificationBTSCustomerActivateResponseReceived", this);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than these three go to BaseActivity's handler.
        if (view.equals(activateButton)) {
            activateCustomer();
        } else if (view.equals(cancelButton)) {
            finishActivity();
        } else if (view.equals(infoImageView)) {
            showActivateInfo();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void notificationPosted(String notification, Object info) {
    	
        if ("kNotificationBTSCustomerActivateResponseReceived".equals(notification)) {
            hideProgressDialog();

            // The cast expects the poster to send this response type. With null info, handling
            // ends after the dialog is hidden.
            BTSCustomerActivateResultResponse response = (BTSCustomerActivateResultResponse) info;

            if (response != null) {
                // The error, invalid and valid states are tested in that order, so an error takes
                // priority over the other two. If none of them holds, nothing is shown and the
                // screen stays open with the dialog already hidden.
                CustomerData customer = new CustomerData();
                customer.updateFromResponse(response);

                if (customer != null) {
                    if (customer.hasError()) {
                        // Error code "9742" is the only error returned to the caller rather than
                        // shown: the screen sets RESULT_OK with code 2 and closes. Any other error
                        // code is shown, and the user can try again.
                        if (customer.getErrorCode().equals("9742"))  {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            
                            bundle.putSerializable("com.rensatec.compass.returned_accept_transfer_bts_activate_customer",
                                    2);
                            
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();                        
                        } else {
                            showResponseError(customer);
                        }
                    } else if (customer.isInvalid()) {
                        // An invalid customer keeps the screen open and shows the customer-service
                        // message.
                        showMessage(getString(R.string.call_cust_svc_label));
                    } else if (customer.isValid()) {
                        // Success returns code 0 under the same extra key as the "9742" path, so
                        // the caller tells the two apart by the value, 0 or 2.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("com.rensatec.compass.returned_accept_transfer_bts_activate_customer",
                                0);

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

    private void showActivateInfo() {
        Intent intent = new Intent(this, BTSActivateInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Only the first failing check is reported, in this order: blank ID, blank PIN, PIN length not
     * 4. For example, ID "123" with PIN "12" gives the PIN-length message. A PIN of four spaces
     * gives the empty-PIN message, because trimming happens before the length test. The ID is only
     * checked for being non-blank.
     */
    private void activateCustomer() {
        String customer = customerIDEditText.getText().toString();
        String pin = pinEditText.getText().toString();

        if (customer == null || customer.trim().equals("")) {
            showMessage(getString(R.string.bts_activate_customer_empty));
        } else if (pin == null || pin.trim().equals("")) {
            showMessage(getString(R.string.bts_activate_pin_empty));
        } else if (pin.length() != 4) {
            showMessage(getString(R.string.bts_activate_pin_length));
        } else {
            // The dialog shown here is hidden in notificationPosted once the reply arrives.
            showProgressDialog();
            toolbox.getUpdater().getBTSCustomerActivate(customer, pin);
        }
    }
}
