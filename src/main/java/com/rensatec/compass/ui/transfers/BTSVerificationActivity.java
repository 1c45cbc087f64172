/*
 * Shows a transfer to verify from the serialized detail in the intent. On confirm it runs three
 * requests in sequence, each started from the previous reply's notification: a submit with the
 * recipient ids, a confirm with the transaction number and account number, and a fetch of the
 * submitted transfer by the confirmation number from the submit reply. The final reply opens
 * BTSDetailsActivity with the fetched details. A progress dialog is shown for each request and
 * hidden when its reply arrives; an error reply stops the chain and is shown. Cancel returns to
 * StarterActivity on tab 1.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.io.NotificationCenter;
import com.rensatec.compass.model.activitycommunication.BTSDetailSerialization;
import com.rensatec.compass.model.data.ConfirmBTSData;
import com.rensatec.compass.model.data.SubmitBTSData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.model.parsing.responses.BTSConfirmResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmitResultResponse;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.BTSVerificationComponent;

/**
 * Activity that handles detailed information about a single BTS transfer
 * 
 */
public class BTSVerificationActivity extends BaseActivity implements NotificationCenter.NotificationListener {
   /**
    * Components
    */
   private BTSVerificationComponent detailsComponent;
   private Button confirmButton;
   private Button cancelButton;
   /**
    * Data
    */
   private BTSDetailSerialization serialization;
   /**
    * Set from the submit reply and used by the fetch after confirmation, so it must outlive the
    * confirm step; null until the submit succeeds.
    */
   private String confirmationNr = null;

   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The base class inflates the verification layout; it must run before initializeUI looks up
      // the views.
      super.onCreate(savedInstanceState, R.layout.activity_bts_verification,
            getString(R.string.bts_title), null, 160);

      // initialize UI
      initializeUI();
   }

   /**
    * Initializes UI components
    * 
    */
   private void initializeUI() {
      // get access to the components
      detailsComponent = (BTSVerificationComponent) findViewById(R.id.detailsComponent);
      confirmButton = (Button) findViewById(R.id.confirmButton);
      cancelButton = (Button) findViewById(R.id.cancelButton);

      confirmButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);

      Bundle extras = getIntent().getExtras();
      // Without extras or a serialization the component stays empty and doSubmitTransfer does
      // nothing.
      if (null != extras) {
         serialization = (BTSDetailSerialization) extras
               .getSerializable("com.rensatec.compass.transfer_detail_extra");

         if (serialization != null) {
            detailsComponent.setContents(serialization);
         }

      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The three reply types of the submit chain are heard only while visible; onPause
      // unregisters the same three.
      toolbox.getNotificationCenter().registerListener(
            "kNotificationBTSSubmitResponseReceived", this);
      toolbox.getNotificationCenter().registerListener(
            "kNotificationConfirmTransferResponseReceived", this);
      toolbox.getNotificationCenter().registerListener(
            "kNotificationCalculateTransferResponseReceived", this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationBTSSubmitResponseReceived", this);
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationConfirmTransferResponseReceived", this);
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationCalculateTransferResponseReceived", this);
   }

   /**
    * On Click Listener
    */
   @Override
   public void onClick(View view) {
      if (view.equals(confirmButton)) {
         doSubmitTransfer();
      } else if (view.equals(cancelButton)) {
         returnTab();
      } else {
         // handle default button action
         super.onClick(view);
      }
   }

   /**
    * Notification of data update
    * 
    * @param type
    *           Type of notification
    * @param data
    *           Data submitted
    */
   @Override
   public void notificationPosted(String type, Object data) {
      if ("kNotificationBTSSubmitResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSSubmitResultResponse) {
            BTSSubmitResultResponse submitted = (BTSSubmitResultResponse) data;

            SubmitBTSData submitBTS = new SubmitBTSData();
            submitBTS.updateFromResponse(submitted);

            if (submitBTS.hasError()) {
               showResponseError(submitBTS);
            } else {
               // Kept for the last step, because the confirm reply handled below is not used to
               // look up the transfer.
               confirmationNr = submitBTS.getConfirmationNr();

               // The account number for the confirm request comes from the serialization, so
               // without it the chain stops here.
               if (serialization != null) {
                  showProgressDialog();
                  toolbox.getUpdater()	
                  .doBTSConfirm(submitBTS.getTransactionNr(), serialization.getAccountNumber());
               }
            }
         }
      } else if ("kNotificationConfirmTransferResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSConfirmResultResponse) {
            BTSConfirmResultResponse submitted = (BTSConfirmResultResponse) data;

            ConfirmBTSData confirmBTS = new ConfirmBTSData();
            confirmBTS.updateFromResponse(submitted);

            if (confirmBTS.hasError()) {
               showResponseError(confirmBTS);
            } else {
               // Only an explicit success continues to the fetch; a reply with no error and no
               // success ends the chain.
               if (confirmBTS.ifSuccess()) {
            	   notifyMAT("BTSTransferSent");
            	   
                  showProgressDialog();
                  // Passes -1 where the list screens pass a transfer position.
                  toolbox.getUpdater().getBTSDataSubmitted(confirmationNr, -1);
               }
            }
         }
      } else if ("kNotificationCalculateTransferResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSDataSubmittedResultResponse) {
            BTSDataSubmittedResultResponse submitted = (BTSDataSubmittedResultResponse) data;

            SumbittedBTSData sumbittedBTSData = new SumbittedBTSData();
            sumbittedBTSData.updateFromResponse(submitted);

            if (sumbittedBTSData.hasError()) {
               showResponseError(sumbittedBTSData);
            } else {
               // Go to BTSDetailsActivity.class
               Intent intent = new Intent(BTSVerificationActivity.this, BTSDetailsActivity.class);

               Bundle extras = new Bundle();
               // The fetched details go under the same key this screen reads its own input from.
               extras.putSerializable("com.rensatec.compass.transfer_detail_extra", sumbittedBTSData);
               intent.putExtras(extras);
               startActivity(intent);
            }
         }
      } else {
         super.notificationPosted(type, data);
      }
   }

   /**
    * CLEAR_TOP removes activities above an existing StarterActivity in the task, and tab_id 1
    * tells it which tab to show.
    */
   private void returnTab() {
      Intent intent = new Intent(BTSVerificationActivity.this, StarterActivity.class);
      intent.putExtra("tab_id", 1);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
   }

   private void doSubmitTransfer() {

      if (serialization != null) {
         String recipientId = serialization.getRecipientId();
         String recipientPaymentIdRcvd = serialization.getRecipientPaymentIDRecived();

         // Both recipient ids are required; if either is missing the tap does nothing and no
         // dialog appears.
         if (recipientId != null && recipientPaymentIdRcvd != null) {
            // Launch progress dialog for the submit request
            showProgressDialog();

            toolbox.getUpdater().doBTSSubmit(recipientId, recipientPaymentIdRcvd);
         }
      }
   }
}
