/*
 * Shows a static information screen, started from the activation screen's info icon. Its OK button
 * finishes it without setting a result, and other clicks fall through to BaseActivity.
 */
package com.rensatec.compass.ui.transfers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.ui.BaseActivity;

public class BTSActivateInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bts_activate_info, getString(R.string.bts_title), null,
                160);

        initializeUI();
    }

    private void initializeUI() {
        // The button is looked up by the id okBTPButton in this layout.
        okButton = (Button) this.findViewById(R.id.okBTPButton);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(okButton)) {
            finish();
        } else {
            super.onClick(view);
        }
    }
}
