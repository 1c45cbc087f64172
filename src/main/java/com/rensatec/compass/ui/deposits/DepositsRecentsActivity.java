/*
 * Shows one recent deposit from the session's check status list, picked from a swipeable gallery,
 * and asks the updater for that check's status each time a gallery item is selected. setup chooses
 * the consumer or small business list and initializeUI builds the gallery, then loadCheck hides
 * the image area, shows a progress dialog and sends the status request. When the status
 * notification arrives, notificationPosted closes the dialog and retrieveCheckDrawables reads the
 * session's CheckStatusData. It then shows both check images when both byte arrays exist, or the
 * receipt layout otherwise. The listener is registered only between onResume and onPause, and the
 * selected index is returned to the caller when back is pressed.
 */
package com.rensatec.compass.ui.deposits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CheckStatuesInformationData;
import com.rensatec.compass.model.data.CheckStatuesListData;
import com.rensatec.compass.model.data.CheckStatusData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.SwipeGalleryComponent;
import com.rensatec.compass.ui.items.DepositCheckGalleryItem;

import java.util.Date;

/**
 * Class DepositsRecentsActivity is the activity to show information of a retrieved check.
 *
 */
public class DepositsRecentsActivity extends BaseLoggedActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Selects the consumer list (true) or the small business list (false), both for the gallery
     * data and for the request type code sent in loadCheck.
     */
    private boolean isPersonalDepositsOption = false;

    /**
     * Snapshot of the session's check status lists taken in setup; getCount, getView and loadCheck
     * all read from it, so it must be set before the adapter is created.
     */
    protected CheckStatuesListData auxCheckStatuesList;

    private SwipeGalleryComponent swipeGalleryComponent;
    private SwipeGalleryAdapter swipeGalleryAdapter;
    private ImageView frontImageView;
    private ImageView backImageView;
    private LinearLayout receiptImage;
    /**
     * Gallery position of the check being shown; getView fills in status contents only for the
     * item at this position.
     */
    private int checkIndex = 0;
    private TextView textViewMRDCCheckImages;
    private TextView textViewMRDCFront;
    private TextView textViewMRDCBack;

    /**
     * The decoded bitmaps are held here so they can be recycled before each reload and in
     * onDestroy.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private CheckStatuesInformationData check;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setup must run before initializeUI, because the adapter built there reads
        // auxCheckStatuesList and isPersonalDepositsOption.
        super.onCreate(savedInstanceState, R.layout.activity_details_with_check,
                getString(R.string.recent_deposit_title), null,
                160);

        setup();
        initializeUI();

    }

    /**
     * Setup.
     */
    public void setup() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras at all the field keeps its false default (small business list), but
            // with extras lacking this key it becomes true (consumer list).
            isPersonalDepositsOption = extras.getBoolean("com.rensatec.compass.recent_deposit_type_extra", true);
        }
        auxCheckStatuesList = toolbox.getSession().getCheckStatuesList();
        if (isPersonalDepositsOption) {
            // checkIndex is still 0 here, so the first entry of the chosen list is read; loadCheck
            // reads it again from the gallery selection.
            check = auxCheckStatuesList.getConsumerDepositsListData().getCheckStatuesAtPosition(checkIndex);
        } else {
            check = auxCheckStatuesList.getSmallBusinessDepositsListData().getCheckStatuesAtPosition(checkIndex);
        }
    }

    /**
     * Initialize ui.
     */
    private void initializeUI() {
        swipeGalleryComponent = (SwipeGalleryComponent) findViewById(R.id.swipeGalleryComponent);
        frontImageView = (ImageView) findViewById(R.id.frontImageView);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        receiptImage = (LinearLayout) findViewById(R.id.receiptImage);

        textViewMRDCCheckImages = (TextView) findViewById(R.id.textViewMRDCCheckImages);
        textViewMRDCFront = (TextView) findViewById(R.id.textViewMRDCFront);
        textViewMRDCBack = (TextView) findViewById(R.id.textViewMRDCBack);

        //All the check information is hidden until the drawables are loaded
        textViewMRDCCheckImages.setVisibility(View.GONE);
        textViewMRDCFront.setVisibility(View.GONE);
        textViewMRDCBack.setVisibility(View.GONE);
        frontImageView.setVisibility(View.GONE);
        backImageView.setVisibility(View.GONE);
        receiptImage.setVisibility(View.GONE);

        swipeGalleryAdapter = new SwipeGalleryAdapter(this);
        // The activity is passed as listener so onItemSelected can reload the check on each swipe.
        swipeGalleryComponent.setAdapterAndListener(swipeGalleryAdapter, this);

        // Selecting position 0 and loading it right away starts the first status request without
        // waiting for a swipe.
        swipeGalleryComponent.setSelection(checkIndex);
        loadCheck(checkIndex);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so status replies are handled only while
        // this screen is in the foreground.
        toolbox.getNotificationCenter().registerListener("kNotificationMRDCCheckStatus", this);

        toolbox.getApplication().registerSensorOrientation();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        toolbox.getNotificationCenter().unregisterListener("kNotificationMRDCCheckStatus", this);

        toolbox.getApplication().unregisterSensorOrientation();
    }

    /**
     * Load check.
     *
     * @param position desired position to load the check
     */
    private void loadCheck(int position) {
        // The check is looked up from the position on every call, so the field always matches the
        // latest selection even when no request is sent.
        if (isPersonalDepositsOption) {
            check = auxCheckStatuesList.getConsumerDepositsListData().getCheckStatuesAtPosition(position);
        } else {
            check = auxCheckStatuesList.getSmallBusinessDepositsListData().getCheckStatuesAtPosition(position);
        }

        if (check != null) {

            //Hide the check images until the status is retrieved
            textViewMRDCCheckImages.setVisibility(View.GONE);
            textViewMRDCFront.setVisibility(View.GONE);
            textViewMRDCBack.setVisibility(View.GONE);
            frontImageView.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);

            // While a request is pending, no second one is sent; the images stay hidden and the
            // pending reply fills the screen.
            if (!isProgressing()) {

                showProgressDialog();
                //we hide the receipt image if it's visible
                receiptImage.setVisibility(View.GONE);

                if (isPersonalDepositsOption) {
                    // Request type is C for consumer and NC for small business, sent with the
                    // transaction id and the current time formatted with the given pattern.
                    toolbox.getUpdater().getCheckStatus("C", check.getTransactionId(), Tools.getCompleteStringFromDateWithParser(new Date(), "yyyy-MM-dd'T'HH:mm:ss ZZZZ"), true, true, true);
                } else if (!isPersonalDepositsOption) {
                    toolbox.getUpdater().getCheckStatus("NC", check.getTransactionId(), Tools.getCompleteStringFromDateWithParser(new Date(), "yyyy-MM-dd'T'HH:mm:ss ZZZZ"), true, true, true);
                }
            }
        }
    }

    @Override
    public void onLandscapeLeftOrientation() {
        // Rotating to landscape opens the fullscreen view with fromMenu false; the menu path
        // passes true.
        showFullscreenCheck(false);
    }

    /**
     * Will open the fullscreen view if there is something to display.
     *
     * @param fromMenu
     */
    private void showFullscreenCheck(boolean fromMenu) {

        // The fullscreen view opens only when no request is pending and both check image views are
        // visible.
        if (!isProgressing()) {
            boolean check = hastCheckImagesOrReceiptToShow();
            if (check) {

                Intent intent = new Intent(DepositsRecentsActivity.this, DepositCheckFullscreenCheckActivity.class);
                intent.putExtra("com.rensatec.compass.deposit_image_check_menu_extra", fromMenu);
                startActivity(intent);
            }
        }
    }

    @Override
    public void notificationPosted(String notification, Object data) {
        // Only the check status notification is handled here; any other notification goes to the
        // base class.
        if ("kNotificationMRDCCheckStatus".equals(notification)) {
            hideProgressDialog();
            //Retrieve the drawables
            retrieveCheckDrawables();

        } else {
            super.notificationPosted(notification, data);
        }
    }

    /**
     * Retrieve the Drawables from the completeCheckInfo and display them on the screen if they are
     * present.
     */
    private void retrieveCheckDrawables() {

        //All the check information is hidden until the drawables are loaded
        textViewMRDCCheckImages.setVisibility(View.GONE);
        textViewMRDCFront.setVisibility(View.GONE);
        textViewMRDCBack.setVisibility(View.GONE);
        frontImageView.setVisibility(View.GONE);
        backImageView.setVisibility(View.GONE);
        receiptImage.setVisibility(View.GONE);

        //Refresh the gallery items
        if (swipeGalleryAdapter != null) {
            // Refreshing the adapter makes getView rebuild the item at checkIndex with the new
            // session status.
            swipeGalleryAdapter.notifyDataSetChanged();
        }

        //we set the drawables on the UI
        CheckStatusData reference = toolbox.session.getCheckStatus();
        if (reference != null) {

            byte[] decodedBytesFront = reference.getFrontImageData();
            byte[] decodedBytesBack = reference.getBackImageData();

            // Both sides are required; if either array is null, the receipt layout is shown
            // instead of the images.
            if (decodedBytesFront != null && decodedBytesBack != null) {


                // The views drop their old drawables before the old bitmaps are recycled below, so
                // they never draw a recycled bitmap.
                frontImageView.setImageDrawable(null);
                backImageView.setImageDrawable(null);

                //Show the check images data
                textViewMRDCCheckImages.setVisibility(View.VISIBLE);
                textViewMRDCFront.setVisibility(View.VISIBLE);
                textViewMRDCBack.setVisibility(View.VISIBLE);
                frontImageView.setVisibility(View.VISIBLE);
                backImageView.setVisibility(View.VISIBLE);
                //we hide the receipt image if it's visible
                receiptImage.setVisibility(View.GONE);

                // Throwable is caught so that an Error such as OutOfMemoryError while decoding is
                // also logged instead of ending the activity.
                try {

                    // Each bitmap is decoded to about the screen width stored in the session, e.g.
                    // 1080 pixels on a 1080-pixel-wide screen.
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
                    frontImageView.setImageDrawable(new BitmapDrawable(getResources(), frontBitmap));
                    backImageView.setImageDrawable(new BitmapDrawable(getResources(), backBitmap));
                } catch (Throwable t) {
                    Tools.logThrowable(this, t);
                }

            } else {
                //Hide the check images data
                textViewMRDCCheckImages.setVisibility(View.GONE);
                textViewMRDCFront.setVisibility(View.GONE);
                textViewMRDCBack.setVisibility(View.GONE);
                frontImageView.setVisibility(View.GONE);
                backImageView.setVisibility(View.GONE);
                //we show the receipt image
                receiptImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Release the bitmaps held by the image views
        frontImageView.setImageDrawable(null);
        backImageView.setImageDrawable(null);
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }

        // The session check status that getView and retrieveCheckDrawables read is cleared when
        // this screen is destroyed.
        if (toolbox.getSession().getCheckStatus() != null) {
            toolbox.getSession().getCheckStatus().clearData();
        }
        super.onDestroy();
    }

    /**
     * On create options menu
     *
     * @param menu The menu
     * @return success
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_transaction_details, menu);
        return true;
    }

    /**
     * On Prepare Options Menu
     *
     * @param menu The menu
     * @return success
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_fullscreen_check);
        if (menuItem != null) {
            // The fullscreen menu item is enabled only while both check images are visible,
            // matching the check in showFullscreenCheck.
            boolean check = hastCheckImagesOrReceiptToShow();
            menuItem.setEnabled(check);
        }
        return true;
    }

    /**
     * Verifies if both check images are shown, if not returns false.
     *
     * @return true if yes, false if no
     */
    private boolean hastCheckImagesOrReceiptToShow() {
        // Despite the receipt in its name, this checks only the two image views; a visible receipt
        // alone gives false.
        boolean hasCheckImages = false;
        if (frontImageView.getVisibility() == View.VISIBLE && backImageView.getVisibility() == View.VISIBLE) {
            hasCheckImages = true;
        }
        return hasCheckImages;
    }

    /**
     * On options item selected
     *
     * @param item The selected menu item
     * @return success
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean out = false;
        switch (item.getItemId()) {
            case R.id.menu_fullscreen_check:
                showFullscreenCheck(true);
                out = true;
                break;
        }
        // Items other than the fullscreen entry fall through to the base class handling.
        if (!out) {
            out = super.onOptionsItemSelected(item);
        }
        return out;
    }

    /**
     * On Key Down
     *
     * @param keyCode The keycode
     * @param event   The key event
     * @return success
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean out;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back returns the current gallery position as the result, so the calling screen can
            // restore that transaction.
            Intent intent = new Intent();
            intent.putExtra("com.rensatec.compass.returned_transaction_index_serialization",
                    swipeGalleryComponent.getSelection());
            setResult(RESULT_OK, intent);

            finish();
            out = true;
        } else {
            out = super.onKeyDown(keyCode, event);
        }

        return out;
    }

    /**
     * Inner class, which extends the BaseAdapter, and it is used by the swipe gallery
     * to inflate the custom views that are going to be shown.
     *
     */
    public class SwipeGalleryAdapter extends BaseAdapter {

        /**
         * Margins in dp, converted to pixels in the constructor and taken off the parent width for
         * each gallery item.
         */
        private static final int LEFT_MARGIN_DP = 17;
        private static final int RIGHT_MARGIN_DP = 17;

        private BaseActivity context;
        private int leftMargin;
        private int rightMargin;

        /**
         * Primary Constructor
         *
         * @param context The context
         */
        public SwipeGalleryAdapter(Context context) {
            this.context = (BaseActivity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            // For example, at density 2.0 each margin is 34 pixels, so in a 720-pixel-wide gallery
            // an item is 720 - 34 - 34 = 652 pixels wide.
            leftMargin = (int) (LEFT_MARGIN_DP * density);
            rightMargin = (int) (RIGHT_MARGIN_DP * density);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // The count comes from the same list that getView reads, so every position in range
            // maps to an entry.
            return isPersonalDepositsOption
                    ? auxCheckStatuesList.getConsumerDepositsListData().getStatuesCount()
                    : auxCheckStatuesList.getSmallBusinessDepositsListData().getStatuesCount();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            // Items are identified by position only; no data object is exposed through getItem.
            return null;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheckStatuesInformationData tInformation;
            if (isPersonalDepositsOption) {
                tInformation = auxCheckStatuesList.getConsumerDepositsListData().getCheckStatuesAtPosition(position);
            } else {
                tInformation = auxCheckStatuesList.getSmallBusinessDepositsListData().getCheckStatuesAtPosition(position);
            }

            // When the entry at this position is null, this fresh, unsized item is what gets
            // returned.
            DepositCheckGalleryItem checkItem = new DepositCheckGalleryItem(context);

            if (tInformation != null) {

                // A recycled gallery item is reused; its layout params are reset anyway because
                // the parent width is read on each call.
                if (convertView != null && convertView instanceof DepositCheckGalleryItem) {
                    checkItem = (DepositCheckGalleryItem) convertView;
                    checkItem.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - this.leftMargin - this.rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));

                } else {
                    checkItem = new DepositCheckGalleryItem(context);
                    checkItem.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() - this.leftMargin - this.rightMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Only the selected item shows status contents; a recognized amount of 0 or more
            // counts as a successful deposit, e.g. 0.0 is successful and -1.0 is not.
            if (position == checkIndex) {
                CheckStatusData statusData = toolbox.getSession().getCheckStatus();
                boolean isSuccessfulDeposit = statusData.getRecognizedAmt() >= 0;
                checkItem.setContents(statusData, isSuccessfulDeposit);
            }

            return checkItem;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // checkIndex is updated before loadCheck, so the next adapter refresh fills the newly
        // selected item.
        if (view instanceof DepositCheckGalleryItem) {
            this.checkIndex = position;
            loadCheck(position);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
