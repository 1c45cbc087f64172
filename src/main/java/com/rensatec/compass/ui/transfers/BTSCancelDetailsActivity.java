/*
 * Shows the details of a cancelled transfer, built from two serializable extras sent by the
 * caller: the submitted transfer and its cancellation data. The confirm button and the hardware
 * back key both call returnTransfers, so back does not simply pop this screen; it goes back to
 * StarterActivity with a tab id.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.data.CancelBTSData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.BTSCancelDetailsComponent;

public class BTSCancelDetailsActivity extends BaseActivity implements NotificationCenter.NotificationListener {

    private BTSCancelDetailsComponent detailsComponent;

    private SumbittedBTSData sumbittedBTSData;
    private CancelBTSData cancelBTS;

    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bts_cancel_details, getString(R.string.bts_cancel_details_title),
                null, 160);

        initializeUI();
    }

    private void initializeUI() {
        detailsComponent = (BTSCancelDetailsComponent) this.findViewById(R.id.detailsComponent);
        confirmButton = (Button) this.findViewById(R.id.confirmButton);

        // setOnClickListener(this) compiles only because BaseActivity implements
        // View.OnClickListener, since this class declares only NotificationListener; onClick
        // overrides that method.
        confirmButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            sumbittedBTSData = (SumbittedBTSData) bundle.getSerializable("com.rensatec.compass.submitted_transfers_details_extra");

            cancelBTS = (CancelBTSData) bundle.getSerializable("com.rensatec.compass.cancel_transfers_details_extra");

            // The component is filled only when both extras are present. If either one is missing,
            // it keeps whatever the layout gives it.
            if (sumbittedBTSData != null && cancelBTS != null) {
                detailsComponent.setContents(sumbittedBTSData, cancelBTS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            returnTransfers();
        } else {
            super.onClick(view);
        }
    }

    /**
     * If a StarterActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes this screen and
     * every other activity above it. The value 1 is passed under "tab_id" for StarterActivity to
     * read.
     */
    private void returnTransfers() {
        Intent intent = new Intent(this, StarterActivity.class);
        intent.putExtra("tab_id", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // The back key is consumed by returning true, and it takes the same route as the confirm
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnTransfers();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
