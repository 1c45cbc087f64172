/*
 * Shows the submitted transfers passed in with the launching intent as a list: one title row at
 * position 0, then one row per transfer. Tapping a transfer row shows a progress dialog and asks
 * the updater for that transfer's details by confirmation number. The reply arrives as a
 * notification and is parsed into a SumbittedBTSData. Unless it carries an error,
 * BTSSubmittedDetailsActivity opens with both the list and the details. The listener is registered
 * only between onResume and onPause, so replies posted while paused are not handled here. When the
 * details screen returns, the list scrolls to the returned transfer and may show a paid message.
 */
package com.rensatec.compass.ui.transfers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SubmittedData;
import com.rensatec.compass.model.data.SubmittedListData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.items.SubmittedListItem;
import com.rensatec.compass.ui.items.SubmittedTitleListItem;

/**
 * Activity displaying Submitted BTS transfers
 */
public class BTSReviewActivity extends BaseLoggedActivity implements AdapterView.OnItemClickListener {

   private ListView listView;
   //Custom Adapter
   private CustomAdapter adapter;
   //Data
   private SubmittedListData submittedList;
   /**
    * Request codes
    */
   private static final int SUBMITTED_DETAIL_RESULT = 0;

   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The base class inflates the list layout and sets the title; this must run before
      // findViewById in initializeUI.
      super.onCreate(savedInstanceState, R.layout.activity_list,
            getString(R.string.bts_title), null, 160);

      // initializeUI must run first, because it sets listView and submittedList, which
      // fillListView and the adapter read.
      initializeUI();
      fillListView();
   }
   
   /**
    * Initializes UI components
    * 
    */
   private void initializeUI() {
      listView = (ListView) findViewById(R.id.listView);
      listView.setOnItemClickListener(this);
      
      //Get submitted list from extras
      Bundle extras = getIntent().getExtras();
      if (null != extras) {
         submittedList = new SubmittedListData();
         // The same key is read back by the details screen, which gets this list forwarded in
         // notificationPosted.
         submittedList = (SubmittedListData) extras
               .getSerializable("com.rensatec.compass.submitted_transfers_extra");
      }
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // Listening only while visible; onPause removes the listener for the same type.
      toolbox.getNotificationCenter().registerListener(
            "kNotificationCalculateTransferResponseReceived", this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      toolbox.getNotificationCenter().unregisterListener(
            "kNotificationCalculateTransferResponseReceived", this);
   }

   /**
    * Fills the ListView with Submitted BTS transfers
    * 
    */
   private void fillListView() {
      adapter = new CustomAdapter(this);
      listView.setAdapter(adapter);

      adapter.notifyDataSetChanged();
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
      // Only the details reply is handled here; every other type goes to the base class.
      if ("kNotificationCalculateTransferResponseReceived".equals(type)) {
         // hide progress dialog
         hideProgressDialog();

         if (data instanceof BTSDataSubmittedResultResponse) {
            BTSDataSubmittedResultResponse btsCalculate = (BTSDataSubmittedResultResponse) data;

            SumbittedBTSData sumbittedBTSData = new SumbittedBTSData();
            sumbittedBTSData.updateFromResponse(btsCalculate);
            
            // hasError decides between showing the error and opening the details screen.
            if (sumbittedBTSData.hasError()) {
               showResponseError(sumbittedBTSData);
            } else {

               Intent intent = new Intent(BTSReviewActivity.this, BTSSubmittedDetailsActivity.class);
               Bundle extras = new Bundle();
               // The whole list goes along so the details screen can size its page array and fetch
               // any other transfer; the fetched details fill the slot at the position stored in
               // them.
               extras.putSerializable("com.rensatec.compass.submitted_transfers_extra", submittedList);
               extras.putSerializable("com.rensatec.compass.submitted_transfers_details_extra", sumbittedBTSData);
               intent.putExtras(extras);

               // Started for a result so onActivityResult can restore the selection and report a
               // paid transfer.
               startActivityForResult(intent, SUBMITTED_DETAIL_RESULT);
            }
         }
      } else {
         super.notificationPosted(type, data);
      }
   }
   
   /**
    * Handle activity results
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == SUBMITTED_DETAIL_RESULT) {
         
         // If reading the result throws, such as when no intent comes back, the list is left as it
         // is.
         try {
            //Set the position
            int btsCanceledPosition = data.getIntExtra("com.rensatec.compass.returned_submitted_transfers_index_extra", 0);
            // The returned index counts transfers only, so adding one skips the title row: index 2
            // selects list row 3.
            listView.setSelection(btsCanceledPosition + 1);
            
            //Check if the paid button has been tapped
            boolean paidButtonTapped = data.getBooleanExtra("com.rensatec.compass.returned_paid_status_extra", false);
            // The details screen sets this flag only when its cancel button was pressed on a paid
            // transfer.
            if (paidButtonTapped) {
               showMessage(getString(R.string.bts_submitted_paid_message));
            }
         } catch (Exception e) {
            //No Action needed
         }
      }
   }
   
   /**
    * On Item Click Listener
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      int index = 0;
      
      if (position == index) {
         //Action to take when one of the head labels is selected
      } else {
         
         // range ends up as the transfer count, so any row from 1 to the count is a transfer row.
         int range = index += submittedList.getSubmittedCount();
         if (position <= range) {
            
            // This reduces to position minus one for the title row: with 3 transfers, row 2 gives
            // 2 - (3 - 3 + 1) = 1.
            int transferPosition = position - (range - submittedList.getSubmittedCount() + 1);
            SubmittedData submittedData = submittedList.getSubmittedAtPosition(transferPosition);
            
            String confirmationNumber = submittedData.getConfirmationN();
            
            showProgressDialog();
            // The transfer position goes along with the confirmation number; the details screen
            // later reads a position from the parsed reply to choose its slot.
            toolbox.getUpdater().getBTSDataSubmitted(confirmationNumber, transferPosition);
            
         }
      }
   }

   /**
    *  Custom adapter class for the transfer list
    */
   class CustomAdapter extends BaseAdapter {

      /** The parent context */
      private Activity context;

      public CustomAdapter(Activity context) {
         this.context = context;
      }
      
      /**
       * Returns the items in the transfer list plus the title
       */
      @Override
      public int getCount() {
         // One extra row for the title at position 0.
         return submittedList.getSubmittedCount() + 1;
      }
      
      /**
       * Not used, returns null
       */
      @Override
      public Object getItem(int position) {
         return null;
      }

      /** All items share the same id. */
      @Override
      public long getItemId(int position) {
         return 0;
      }
      
      /**
       * Returns the view corresponding to each BTS transfer index
       */
      @Override
      public View getView(int index, View convertView, ViewGroup parent) {
         LinearLayout view = null;
         
         int range = 0;
         
         if (index == range) {
            //Title of the section
            if (convertView != null && convertView instanceof SubmittedTitleListItem) {
               view = (SubmittedTitleListItem) convertView;
            } else {
               view = new SubmittedTitleListItem(context);
            }
         } else {
            
            range = range += submittedList.getSubmittedCount();
            if (index <= range) {
               
               // Same mapping as onItemClick: row index minus one for the title.
               int transferPosition = index - (range - submittedList.getSubmittedCount() + 1);
               
               SubmittedData submittedData = submittedList.getSubmittedAtPosition(transferPosition);
               
               SubmittedListItem submittedItem;
               // A recycled transfer item is refilled with setData instead of being rebuilt.
               if (convertView != null && convertView instanceof SubmittedListItem) {
                  submittedItem = (SubmittedListItem) convertView;
                  submittedItem.setData(submittedData);
               } else {
                  submittedItem = new SubmittedListItem(context, submittedData);
               }
               view = submittedItem;
            }
         }
         
         return view;
      }
      
      /**
       * All traversable
       */
      @Override
      public boolean areAllItemsEnabled() {
         return true;
      }
      
      /**
       * Avoid the title items to be traversable
       */
      @Override
      public boolean isEnabled(int position) {
         // Row 0 is the title and cannot be selected.
         if (position == 0) {
            return false;
         } else {
            return true;
         }
      }
   }
}
