/*
 * Shows the front or back of the session's check status full screen in a pinch-zoomable
 * GestureImageView. Both images are decoded once at creation, scaled toward the longer screen side
 * and wrapped in drawables. The button flips currentFace and replaces the image view with one
 * holding the other drawable. Orientation sensing runs between onResume and onPause, and portrait,
 * from the sensor callback or a configuration change, closes the screen. onDestroy removes the
 * view before recycling both bitmaps.
 */
package com.rensatec.compass.ui.deposits;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CheckStatusData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.polites.android.GestureImageView;

/**
 * Activity used to display a deposited check full screen, front or back, zoomable with a pinch.
 * The images are those of the check status held in the session.
 */
public class DepositCheckFullscreenCheckActivity extends BaseLoggedActivity {

    /**
     * Values of currentFace; the screen starts on the front.
     */
    private static final int FRONT_FACE = 0;
    private static final int BACK_FACE = 1;

    private LinearLayout imageViewLayout;
    private ImageView imageView;
    private ImageView imageButton;
    /**
     * Null when the status or either image is missing, or when decoding threw; the view then gets
     * a null drawable and shows no image.
     */
    private Drawable frontDrawable;
    private Drawable backDrawable;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    private int currentFace = FRONT_FACE;

    /**
     * True when opened from the menu, which asks for landscape; false when opened by turning the
     * device.
     */
    private boolean fromMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_full_screen_check,
                getString(R.string.recent_deposit_details_title), null, 160);

        // Hides the status bar so the check takes the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initializeUI();
    }

    private void initializeUI() {
        imageViewLayout = (LinearLayout) findViewById(R.id.imageViewLayout);
        imageButton = (ImageView) findViewById(R.id.imageButton);

        imageButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean gives false for a missing key, and fromMenu stays false when there are no
            // extras.
            fromMenu = extras.getBoolean("com.rensatec.compass.deposit_image_check_menu_extra");
        }
        if (fromMenu) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        CheckStatusData status = toolbox.getSession().getCheckStatus();
        // Both images are required; if either is missing, neither one is decoded.
        if (status != null && status.getFrontImageData() != null && status.getBackImageData() != null) {
            try {
                // Shown in landscape, so scaled to the long side of the screen.
                int targetWidth = Math.max(toolbox.getSession().getScreenWidth(), toolbox.getSession().getScreenHeight());
                frontBitmap = Tools.createBitmapToAproxWidth(status.getFrontImageData(), targetWidth);
                backBitmap = Tools.createBitmapToAproxWidth(status.getBackImageData(), targetWidth);
                frontDrawable = new BitmapDrawable(getResources(), frontBitmap);
                backDrawable = new BitmapDrawable(getResources(), backBitmap);
            } catch (Throwable t) {
                Tools.logThrowable(this, t);
            }
        }

        setImageCheck(frontDrawable);
    }

    /**
     * Puts a new zoomable image view with the drawable in place of the one shown.
     */
    private void setImageCheck(Drawable drawable) {
        // The old view is removed first, so the layout holds only one image view.
        imageViewLayout.removeAllViews();
        imageView = new GestureImageView(this);
        imageView.setContentDescription(getString(R.string.content_description_check));
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageViewLayout.addView(imageView);
    }

    @Override
    public void onClick(View view) {
        // The button turns the check over.
        if (view.equals(imageButton)) {
            // Example: 0 (front) becomes 1 (back), and the next press gives 0 again.
            currentFace = (currentFace == FRONT_FACE) ? BACK_FACE : FRONT_FACE;
            setImageCheck(currentFace == FRONT_FACE ? frontDrawable : backDrawable);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onPortraitOrientation() {
        // Portrait is not supported here; the screen closes.
        finishActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Any other change is handled in place, without rebuilding the screen.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the sensor is only listened to while this
        // screen is in front.
        toolbox.getApplication().registerSensorOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        toolbox.getApplication().unregisterSensorOrientation();
    }

    @Override
    protected void onDestroy() {
        // The drawables wrap these bitmaps; they are dropped from the view before being recycled.
        imageViewLayout.removeAllViews();
        // The null checks cover images that were never decoded or that failed to decode.
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        // The base class's onDestroy runs only after the views and bitmaps are released.
        super.onDestroy();
    }
}
