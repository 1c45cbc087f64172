/*
 * Pages through submitted transfers in a swipe gallery, one page per transfer in the list passed
 * in, and lets the user cancel the shown transfer. Details are cached in submittedDetailsList by
 * position. The opening transfer comes from the intent; others are fetched by confirmation number
 * when their page is selected and stored when the details notification arrives. index tracks the
 * transfer whose details are current and drives the cancel button. That button either returns to
 * the caller with the paid flag set, or starts a cancel request whose request id feeds a refund
 * request, whose success opens BTSCancelDetailsActivity. Leaving through back or the paid path
 * returns the gallery selection so the list screen can reposition.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ScrollView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CancelBTSData;
import com.rensatec.compass.model.data.RefundBTSData;
import com.rensatec.compass.model.data.SubmittedData;
import com.rensatec.compass.model.data.SubmittedListData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.model.parsing.responses.BTSCancelResponse;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSRefundResponse;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.SwipeGalleryComponent;
import com.rensatec.compass.ui.items.SubmittedGalleryItem;

/**
 * Activity that shows details of Submitted BTS Transfers
 *
 */
public class BTSSubmittedDetailsActivity extends BaseLoggedActivity implements
      View.OnClickListener, 
      AdapterView.OnItemSelectedListener {

   /**
    * Data
    */
   private SubmittedListData submittedList;
   /**
    * One slot per transfer in submittedList, same order; a null slot means that transfer's details
    * have not been fetched yet.
    */
   private SumbittedBTSData[] submittedDetailsList;
   /**
    * This holds the transfer the screen was opened with.
    */
   private SumbittedBTSData sumbittedBTSData;
   /**
    * Kept from the cancel reply so its request id reaches the refund request and the whole object
    * reaches the cancel details screen.
    */
   private CancelBTSData cancelBTS;
   /**
    * Components
    */
   private SwipeGalleryComponent swipeGalleryComponent;
   private SwipeGalleryAdapter swipeGalleryAdapter;
   private ScrollView scrollView; 
   
   private Button cancelButton;
   
   /**
    * Position of the transfer whose details drive the cancel button; -1 until setup reads it from
    * the opening details.
    */
   private int index = -1;

   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate( savedInstanceState, R.layout.activity_bts_submitted_details,
            getString(R.string.bts_submitted_details_title), null, 160);

      // Setup members
      setup();

      // Initialize UI
      initializeUI();
   }

   /**
    * Must run before initializeUI, which builds the gallery from submittedList and selects index.
    */
   public void setup() {

      Bundle extras = this.getIntent().getExtras();
      if (null != extras) {
         submittedList = new SubmittedListData();
         submittedList = (SubmittedListData) extras.getSerializable("com.rensatec.compass.submitted_transfers_extra");
         sumbittedBTSData = (SumbittedBTSData) extras.getSerializable("com.rensatec.compass.submitted_transfers_details_extra");
         
         // The position stored in the opening details picks both the array slot and the first
         // gallery page: with 4 transfers and position 2, the array has 4 slots and only slot 2 is
         // filled.
         index = sumbittedBTSData.getPosition();
         
         int transfersCount = submittedList.getSubmittedCount();
         submittedDetailsList = new SumbittedBTSData[transfersCount];
         submittedDetailsList[index] = sumbittedBTSData; 
         
      } else {
         // With no extras the array is empty.
         submittedDetailsList = new SumbittedBTSData[0];
      }
   }

   /**
    * Initializes UI components
    *
    */
   private void initializeUI() {
      
      // Get pointers to views
      scrollView = (ScrollView) findViewById(R.id.scrollView);
      swipeGalleryComponent = (SwipeGalleryComponent) findViewById(R.id.swipeGalleryComponent);
      cancelButton = (Button) findViewById(R.id.cancelButton);
      cancelButton.setOnClickListener(this);
      
      // Fill the swipe view
      swipeGalleryAdapter = new SwipeGalleryAdapter(this);
      // add adapter and listener
      swipeGalleryComponent.setAdapterAndListener(swipeGalleryAdapter, this);
      //Show the arrows
      swipeGalleryComponent.setArrowsOnTop();
      // fill the list
      swipeGalleryAdapter.notifyDataSetChanged();
      // Selecting index shows the opening transfer; when the gallery reports the selection,
      // onItemSelected finds that slot already filled and sets up the cancel button without a
      // fetch.
      swipeGalleryComponent.setSelection(index);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Three replies are handled here: details for a page, the cancel result and the refund
      // result; onPause unregisters the same three.
      toolbox.getNotificationCenter().registerListener(
            "kNotificationCalculateTransferResponseReceived", this);
      toolbox.getNotificationCenter().registerListener(
            "kNotificationBTSCancelResponseReceived", this);
      toolbox.getNotificationCenter().registerListener(
            "kNotificationBTSRefundResponseReceived", this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationCalculateTransferResponseReceived", this);
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationBTSCancelResponseReceived", this);
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationBTSRefundResponseReceived", this);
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
      if ("kNotificationCalculateTransferResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSDataSubmittedResultResponse) {
            BTSDataSubmittedResultResponse btsCalculate = (BTSDataSubmittedResultResponse) data;

            SumbittedBTSData sumbittedBTSData = new SumbittedBTSData();
            sumbittedBTSData.updateFromResponse(btsCalculate);
            
            if (sumbittedBTSData.hasError()) {
               showResponseError(sumbittedBTSData);
            } else {
               
               // The reply's own position picks the slot, so the details land on the page that
               // asked for them; index follows it.
               int position = sumbittedBTSData.getPosition();
               
               submittedDetailsList[position] = sumbittedBTSData;
               index = position;
               // setupOptions also refreshes the adapter so the page that was waiting for data is
               // redrawn.
               setupOptions(sumbittedBTSData);
            }
         }
      } else if ("kNotificationBTSCancelResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSCancelResponse) {
            BTSCancelResponse btsCalculate = (BTSCancelResponse) data;

            // Stored in the field because the refund step and the cancel details screen both need
            // it after this reply.
            cancelBTS = new CancelBTSData();
            cancelBTS.updateFromResponse(btsCalculate);

            if (cancelBTS.hasError()) {
               showResponseError(cancelBTS);
            } else {
               showProgressDialog();
               // The refund uses the current transfer's confirmation number and the request id
               // from the cancel reply, so it can only start after a cancel without error.
               toolbox.getUpdater().doBTSRefund(submittedDetailsList[index].getConfirmationNr(), cancelBTS.getRequestId());
            }
         }

      } else if ("kNotificationBTSRefundResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();
         
         if (data instanceof BTSRefundResponse) {
            BTSRefundResponse btsCalculate = (BTSRefundResponse) data;
            
            RefundBTSData refundBTS = new RefundBTSData();
            refundBTS.updateFromResponse(btsCalculate);
            
            if (refundBTS.hasError()) {
               showResponseError(refundBTS);
            } else {
               // Only an explicit success opens the cancel details; a reply with no error and no
               // success leaves the screen as it is.
               if (refundBTS.ifSuccess()) {
            	   notifyMAT("BTSTransferCanceled");
            	   
                  // Start the Cancel details screen
                  Intent intent = new Intent(BTSSubmittedDetailsActivity.this, BTSCancelDetailsActivity.class);
            
                  Bundle extras = new Bundle();
                  // The cancel details screen gets the transfer that was cancelled and the cancel
                  // reply.
                  extras.putSerializable("com.rensatec.compass.submitted_transfers_details_extra", submittedDetailsList[index]);
                  extras.putSerializable("com.rensatec.compass.cancel_transfers_details_extra", cancelBTS);
                  intent.putExtras(extras);
               
                  startActivity(intent);
               }
            }
         }

      } else {
         super.notificationPosted(type, data);
      }
   }

   @Override
   public void onClick(View view) {
      if (view.equals(cancelButton)) {
         
         // A paid transfer is not cancelled: the screen closes with RESULT_OK, the gallery
         // position and the paid flag, and the list screen then shows its paid message.
         if (submittedDetailsList[index].isPaid()) {
            Intent intent = new Intent();
            // Set the index of the submitted transaction that was not canceled
            intent.putExtra("com.rensatec.compass.returned_submitted_transfers_index_extra", swipeGalleryComponent.getSelection());
            //Set the paid flag
            intent.putExtra("com.rensatec.compass.returned_paid_status_extra", true);
            setResult(RESULT_OK, intent);
            finish();
         } else {
            //Get the number of the transaction to cancel
            showProgressDialog();
            // Otherwise the cancel request starts; its reply continues the chain in
            // notificationPosted.
            toolbox.getUpdater().doBTSCancel(submittedDetailsList[index].getConfirmationNr());
         }

      } else {
         // handle default button action
         super.onClick(view);
      }
   }
   
   /**
    * Overrides the default behavior of the back key
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean	handled;
      
      // Back returns the same result as the paid path but with the flag false, so the list only
      // scrolls to the last page shown.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         Intent intent = new Intent();
         // Set the index of the submitted transaction that was not canceled
         intent.putExtra("com.rensatec.compass.returned_submitted_transfers_index_extra", swipeGalleryComponent.getSelection());
         //Set the paid flag
         intent.putExtra("com.rensatec.compass.returned_paid_status_extra", false);
         setResult(RESULT_OK, intent);
         finish();
         // Returning true consumes the key, so the base class never handles this back press.
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }
      
      return handled;
   }
   
   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
      
      // Calls the updater's abort before a new fetch may start and scrolls the details back to the
      // top for the new page.
      toolbox.getUpdater().abort();
      scrollView.pageScroll(View.FOCUS_UP);
      
      // A filled slot is shown at once and becomes the current transfer.
      if (submittedDetailsList[index] != null) {
         // Keep the current transfer in sync with the selection
         this.index = index;
         setupOptions(submittedDetailsList[index]);
      } else {
         
         //Call the other web service
         SubmittedData submittedData = submittedList.getSubmittedAtPosition(index);
         
         String confirmationNumber = submittedData.getConfirmationN();
         
         // The button stays hidden while fetching, and this.index is not changed until the reply
         // arrives, so a tap cannot act on a transfer other than the one shown.
         cancelButton.setVisibility(View.GONE);
         showProgressDialog();
         // The gallery index is sent as the position so the reply fills this page's slot.
         toolbox.getUpdater().getBTSDataSubmitted(confirmationNumber, index);
      }
   }
   
   /**
    * Called whenever new details become current: redraws the gallery and shows the cancel button
    * only when isNotPaidOrPaid is true.
    */
   private void setupOptions(SumbittedBTSData submitedDetails) {
      
      //Notify the swipe view adapter of the new data
      swipeGalleryAdapter.notifyDataSetChanged();
      
      //Show the cancel option
      if (submitedDetails.isNotPaidOrPaid()) {
         cancelButton.setVisibility(View.VISIBLE);
      } else {
         cancelButton.setVisibility(View.GONE);
      }
   }
   
   /**
    * Swipe Gallery custom adapter class for the transfer list
    */
   public class SwipeGalleryAdapter extends BaseAdapter {
      private BaseActivity context;

      private int leftMargin;
      private int rightMargin;
      
      private static final int LEFT_MARGIN_DP = 17;
      private static final int RIGHT_MARGIN_DP = 17;
      
      /**
       * The context must be a BaseActivity, because of the cast below.
       */
      public SwipeGalleryAdapter(Context context) {
         super();
         this.context = (BaseActivity) context;
         
         // Here we calculate the margins of the gallery depending on the density of the current device.
         // The default margins are 17dp for each side
         DisplayMetrics displayMetrics = new DisplayMetrics();
         BTSSubmittedDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         float displayDensity = displayMetrics.density;
         // 17 dp is converted to pixels by the screen density and truncated by the int cast: at
         // density 1.5, 17 × 1.5 = 25.5 gives 25 px.
         leftMargin = (int) (LEFT_MARGIN_DP * displayDensity);
         rightMargin = (int) (RIGHT_MARGIN_DP * displayDensity);
      }

      /**
       * Returns the items in the list
       */
      @Override
      public int getCount() {
         // One page per transfer, whether or not its details have been fetched.
         return submittedList.getSubmittedCount();
      }
      
      /**
       * Not used, returns null
       */
      @Override
      public Object getItem(int position) {
         return null;
      }

      /** Use the array index as a unique id. */
      @Override
      public long getItemId(int position) {
         return position;
      }
      
      // create a gallery item for each transfer referenced by the Adapter
      @Override
      public View getView(int index, View convertView, ViewGroup parent) {
         // The slot may still be empty for a page whose details have not arrived.
         SumbittedBTSData sumbittedBTSData = submittedDetailsList[index];
         
         View view = new SubmittedGalleryItem(context);
         if (convertView != null && convertView instanceof SubmittedGalleryItem) {
            view = (SubmittedGalleryItem) convertView;
            // Each page is the gallery width minus both margins: a 480 px gallery at density 1.5
            // gives 480 - 25 - 25 = 430 px.
            view.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((SubmittedGalleryItem)view).setContents(sumbittedBTSData);
         } else {
            view = new SubmittedGalleryItem(context);
            view.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - leftMargin - rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((SubmittedGalleryItem)view).setContents(sumbittedBTSData);
         }
         
         return view;
      }
   }
}
