/*
 * Shows the summary of a check deposit stored in the session as DepositCheckData, with its amount,
 * status, date, transaction, account and both check images. onCreate looks up the views, hooks
 * both buttons to the activity's onClick and fills the screen once. The recent deposits button
 * just closes this screen, while the add check button opens the account list for a new deposit and
 * then closes this one.
 */
package com.rensatec.compass.ui.deposits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.DepositCheckData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

/**
 * Class DepositsSummaryActivity is the activity to show information of a registered check.
 *
 */
public class DepositsSummaryActivity extends BaseActivity {

    private TextView balanceTextView;
    private TextView statusDepositTextView;
    private TextView dateTimeTextView;
    private TextView checkTransactionTextView;
    private TextView accountNumberTextView;

    private ImageView frontImageView;
    private ImageView backImageView;

    private Button recentDepositsButton;
    private Button addCheckButton;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be looked up in initializeUI before fillScreen writes to them.
        super.onCreate(savedInstanceState, R.layout.activity_deposit_summary, getString(R.string.deposits_title), null, 160);
        initializeUI();
        fillScreen();
    }

    /**
     * Initialize ui.
     */
    private void initializeUI() {
        balanceTextView = (TextView) findViewById(R.id.balanceTextView);
        statusDepositTextView = (TextView) findViewById(R.id.statusDepositTextView);
        dateTimeTextView = (TextView) findViewById(R.id.dateTimeTextView);
        checkTransactionTextView = (TextView) findViewById(R.id.checkTransactionTextView);
        accountNumberTextView = (TextView) findViewById(R.id.accountNumberTextView);
        frontImageView = (ImageView) findViewById(R.id.frontImageView);
        backImageView = (ImageView) findViewById(R.id.backImageView);

        recentDepositsButton = (Button) findViewById(R.id.recentDepositsButton);
        addCheckButton = (Button) findViewById(R.id.addCheckButton);

        // The activity itself handles both buttons; onClick sends any other view to the base
        // class.
        recentDepositsButton.setOnClickListener(this);
        addCheckButton.setOnClickListener(this);

    }

    /**
     * Fill screen.
     */
    private void fillScreen() {
        DepositCheckData deposit = toolbox.getSession().getDepositCheckData();

        // With no deposit in the session, every view keeps its layout default.
        if (deposit != null) {
            // Amount
            double balance = deposit.getRecognizedAmt();
            String currency = Tools.getMainCurrencyLiteral();

            balanceTextView.setText(Tools.formatAmountWithCurrency(balance, currency));

            // Status to User UI
            String userStatus = deposit.getUserStatus();
            // Each text field is set only when its value is non-null, so a missing value leaves
            // the layout default in place.
            if (userStatus != null) {
                statusDepositTextView.setText(userStatus);
            }

            // Date and Time
            String submissionDt = deposit.getSubmissionDt();
            if (submissionDt != null) {
                dateTimeTextView.setText(submissionDt);
            }

            // Check Transaction
            String checkTransaction = deposit.getTransactionID();
            if (checkTransaction != null) {
                checkTransactionTextView.setText(checkTransaction);
            }

            // Account
            String accountNumber = deposit.getUserAccountNr();
            if (accountNumber != null) {
                // The account number is passed through a Tools formatting helper before it is
                // shown.
                accountNumberTextView.setText(Tools.obfuscateAccountNumber(accountNumber));
            }

            byte[] decodedBytesFront = deposit.getFrontImageData();
            byte[] decodedBytesBack = deposit.getBackImageData();
            // Any Throwable during decoding, including errors from null image arrays or low
            // memory, is logged and leaves the image views as they were.
            try {

                // Both sides are decoded to about the screen width stored in the session.
                int width = toolbox.getSession().getScreenWidth();

                if (frontBitmap != null) {
                    //Bitmap recycled here because will be recreated on the next lines
                    frontBitmap.recycle();
                }

                frontBitmap = Tools.createBitmapToAproxWidth(decodedBytesFront, width);

                if (backBitmap != null) {
                    //Bitmap recycled here because will be recreated on the next lines
                    backBitmap.recycle();
                }
                backBitmap = Tools.createBitmapToAproxWidth(decodedBytesBack, width);
                frontImageView.setImageDrawable(new BitmapDrawable(this.getResources(), frontBitmap));
                backImageView.setImageDrawable(new BitmapDrawable(this.getResources(), backBitmap));

            } catch (Throwable t) {
                Tools.logThrowable(this, t);
            }


        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if (recentDepositsButton.equals(view)) {
            doDepositsMenu();
        } else if (addCheckButton.equals(view)) {
            addCheck();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Do deposits menu.
     */
    private void doDepositsMenu() {
        // Closing this screen returns to whichever activity started it.
        finish();
    }

    /**
     * Add check.
     */
    private void addCheck() {
        Intent intentAddCheck = new Intent(this, DepositOriginOperationAccountListActivity.class);
        // CLEAR_TOP brings an existing account list activity to the front and removes the screens
        // above it instead of stacking a new copy.
        intentAddCheck.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentAddCheck);
        // The summary is finished as well, so back from the new flow does not return to it.
        finish();
    }
}
