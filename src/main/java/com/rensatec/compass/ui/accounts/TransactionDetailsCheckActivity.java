/*
 * Displays a transaction's check images full screen in landscape, or a text receipt when the
 * transaction has no check. initializeUI reads the intent extras, decodes the front and back
 * images to bitmaps sized to the longer screen side, and decides whether to show the layout now or
 * wait for landscape; onInitializationComplete then places the current face. Tapping the image
 * button runs a two-stage 3D flip: Rotate3dAnimation turns the view from 0 to 90 degrees,
 * FirstHalfRotationCompleted posts the second stage, which swaps in the other drawable and turns
 * from 270 to 360, and SecondHalfRotationCompleted finally flips currentFace. Returning to
 * portrait closes the screen.
 */
package com.rensatec.compass.ui.accounts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.polites.android.GestureImageView;

import java.util.Date;

/**
 * Activity used to display check full screen. It shows check front & back.
 *
 */
public class TransactionDetailsCheckActivity extends BaseLoggedActivity implements View.OnClickListener {

    /**
     * Values of currentFace, chosen between in setCurrentImageCheck and in the flip.
     */
    private static final int FRONT_FACE = 0;
    private static final int BACK_FACE = 1;

    /**
     * Container whose single child is replaced on every setImageCheck call.
     */
    private LinearLayout imageViewLayout;
    /**
     * View currently showing a face; null until the first setImageCheck and rebuilt on each call,
     * so the flip code reads it again rather than caching it.
     */
    private ImageView imageView;
    private Drawable frontDrawable;
    private Drawable backDrawable;
    /**
     * Bitmaps are kept so onDestroy can recycle them; they stay null if decoding failed or either
     * image is missing.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private RelativeLayout checkLayout;
    private  ImageView imageButton;
    TextView textView1, textView2, textView3;

    /**
     * Toggled only after the second half of the flip ends, so during the animation it still names
     * the face shown before the tap.
     */
    private int currentFace;

    private TransactionData transaction;

    /**
     * True while the screen started in portrait; the layout stays invisible and no image is placed
     * until onConfigurationChanged sees landscape.
     */
    private boolean waitingForInitialLanscapeOrientation;

    private AlertDialog tooltipDialog;
    private LinearLayout checkFullscreenLayout;
    private LinearLayout receiptImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before the title string is fetched and handed to the base class, so that string
        // comes out localized.
        ensureLocalization();

        super.onCreate(savedInstanceState, R.layout.activity_full_screen_check,
                this.getString(R.string.transactions_details_title), null, 160);

        /*
         * Requesting fullscreen
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*
         * Ask for front & back check images to load them
         */
        initializeUI();

        notifyMAT("CheckDetail");
    }

    @Override
    public void onPortraitOrientation() {
        // Overridden orientation hook; reaching portrait leaves the check screen.
        finishActivity();
    }

    @Override
    public void onLandscapeLeftOrientation() {
        checkFullscreenLayout.setVisibility(View.VISIBLE);
        // Marks the layout to be measured again on the next pass now that it is visible.
        checkFullscreenLayout.forceLayout();
    }

    private void initializeUI() {

        checkFullscreenLayout = (LinearLayout) findViewById(R.id.checkFullscreenLayout);

        imageViewLayout = (LinearLayout) findViewById(R.id.imageViewLayout);
        checkLayout = (RelativeLayout) findViewById(R.id.checkLayout);
        imageButton = (ImageView) findViewById(R.id.imageButton);
        receiptImage = (LinearLayout) findViewById(R.id.receiptImage);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);

        imageButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();

        // Defaults to false when the intent carries no extras.
        boolean forcedHorizontalLayout = false;

        if (extras != null) {

            forcedHorizontalLayout = extras.getBoolean("com.rensatec.compass.transaction_image_check_menu_extra");
        }

        // Three cases: a forced layout is shown at once and locked to landscape; an already
        // landscape screen is shown at once; otherwise the layout is hidden and initialization
        // waits for a landscape configuration change.
        if (forcedHorizontalLayout) {

            checkFullscreenLayout.setVisibility(View.VISIBLE);

            waitingForInitialLanscapeOrientation = false;

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (this.isLandscapeOrientation()) {

            checkFullscreenLayout.setVisibility(View.VISIBLE);

            waitingForInitialLanscapeOrientation = false;
        }
        else {

            checkFullscreenLayout.setVisibility(View.INVISIBLE);

            waitingForInitialLanscapeOrientation = true;
        }

        // Every optional section is hidden first, then the branch below shows either the check
        // views or the receipt view.
        checkLayout.setVisibility(View.GONE);
        imageButton.setVisibility(View.GONE);
        receiptImage.setVisibility(View.GONE);

        transaction = (TransactionData) extras.getSerializable("com.rensatec.compass.transaction_image_check_extra");

        if (transaction.hasCheck()) {

            checkLayout.setVisibility(View.VISIBLE);
            imageButton.setVisibility(View.VISIBLE);
            receiptImage.setVisibility(View.GONE);

            byte[] decodedBytesFront = transaction.getFrontImageData();
            byte[] decodedBytesBack = transaction.getBackImageData();

            // Both sides are required; if either array is null, neither drawable is built and both
            // remain null.
            if(decodedBytesFront != null && decodedBytesBack != null)
            {
                try {
                    // The image is shown in landscape, so the longer screen side is the width; on
                    // a 1080 by 1920 screen the target is 1920.
                    int targetWidth = Math.max(toolbox.getSession().getScreenWidth(), toolbox.getSession().getScreenHeight());
                    frontBitmap = Tools.createBitmapToAproxWidth(decodedBytesFront, targetWidth);
                    backBitmap = Tools.createBitmapToAproxWidth(decodedBytesBack, targetWidth);

                    frontDrawable = new BitmapDrawable(getResources(), frontBitmap);
                    backDrawable = new BitmapDrawable(getResources(), backBitmap);

                } catch (Throwable t) {
                    Tools.logThrowable(this, t);
                }
            }

            // Uses the same API level test as setImageCheck, so the zoom tooltip only appears when
            // the gesture-enabled view will be used.
            if (!toolbox.session.isCheckZoomTooltipDiscarded() && Build.VERSION.SDK_INT > 4) {

                showTooltipDialog(getString(R.string.info_title), getString(R.string.full_screen_checks_message));
            }
        } else {
            checkLayout.setVisibility(View.GONE);
            imageButton.setVisibility(View.GONE);
            receiptImage.setVisibility(View.VISIBLE);
            textView1.setText(getResources().getString(R.string.receipt_status) + transaction.getDescription());
            // Stays empty when the transaction has no posted date, so the label is shown with
            // nothing after it.
            String transactionPostedDate = "";
            Date postedDate = transaction.getPostedDate();
            if (postedDate != null) {
                transactionPostedDate = Tools.getExtraLongStringFromDate(postedDate);
            }
            textView2.setText(getResources().getString(R.string.receipt_processed) + transactionPostedDate);
            // Amount is formatted with two decimal places in the transaction's currency.
            String description = Tools.formatAmountWithCurrency(transaction.getAmount(),
                    2, transaction.getCurrency());
            textView3.setText(getResources().getString(R.string.receipt_amount) + description);
        }

        // Every opening starts on the front face.
        currentFace = FRONT_FACE;

        // When waiting, onConfigurationChanged calls onInitializationComplete later instead.
        if (!waitingForInitialLanscapeOrientation) {

            this.onInitializationComplete();
        }
    }

    private void showTooltipDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The checkbox state is read only when OK is pressed; checked calls
        // saveCheckZoomTooltipDiscarded, unchecked calls setCheckZoomTooltipDiscarded.
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                CheckedTextView hideMessageCheckedTextView = (CheckedTextView) ((AlertDialog) dialog).findViewById(R.id.hideMessageCheckedTextView);

                if (hideMessageCheckedTextView.isChecked()) {

                    toolbox.session.saveCheckZoomTooltipDiscarded();
                } else {

                    toolbox.session.setCheckZoomTooltipDiscarded();
                }

                if(dialog != null) {

                    dialog.dismiss();
                }
            }
        });
        
        builder.setTitle(title);
        // Custom content holding the message text and the hide-message checkbox looked up below.
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_zoom_tooltip, null));

        tooltipDialog = builder.create();
        tooltipDialog.show();

        // Views are looked up after show(), once the dialog's content has been installed.
        TextView textView = (TextView) tooltipDialog.findViewById(R.id.textView);
        final CheckedTextView hideMessageCheckedTextView = (CheckedTextView) tooltipDialog.findViewById(R.id.hideMessageCheckedTextView);

        textView.setText(message);

        // A CheckedTextView does not toggle itself on click, so this listener flips its state.
        hideMessageCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMessageCheckedTextView.toggle();
            }
        });
    }

    /**
     * Single entry point for placing the first image, reached from initializeUI or from the posted
     * runnable in onConfigurationChanged.
     */
    private void onInitializationComplete() {

        this.setCurrentImageCheck();
    }


    @Override
    protected void onDestroy() {

        // Recycling frees the pixel memory; the drawables wrapping these bitmaps must not be drawn
        // afterwards.
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }

        if (backBitmap != null) {
            backBitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregisterSensorOrientation in onPause, so the sensor is only registered
        // while the activity is in the foreground.
        toolbox.getApplication().registerSensorOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissed here so the dialog's window does not outlive the paused activity.
        if (tooltipDialog != null) {

            tooltipDialog.dismiss();
        }

        // A tooltip not yet discarded is marked with setCheckZoomTooltipDiscarded on pause, the
        // same call made when OK is pressed with the box unchecked.
        if(!toolbox.getSession().isCheckZoomTooltipDiscarded()) {

            toolbox.getSession().setCheckZoomTooltipDiscarded();
        }

        toolbox.getApplication().unregisterSensorOrientation();
    }

    @SuppressLint("NewApi")
    private boolean isLandscapeOrientation() {

        Display display = getWindowManager().getDefaultDisplay();

        float screenWidth;
        float screenHeight;

        // getRealSize is missing on older platforms and throws NoSuchMethodError there, so the
        // deprecated width and height getters serve as fallback; a square display counts as
        // landscape.
        try {
            Point screenSize = new Point();
            display.getRealSize(screenSize);

            screenWidth = screenSize.x;
            screenHeight = screenSize.y;

        } catch (NoSuchMethodError noSuchMethodError) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        return (screenWidth >= screenHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.isLandscapeOrientation()) {

            if (waitingForInitialLanscapeOrientation) {

                waitingForInitialLanscapeOrientation = false;

                checkFullscreenLayout.setVisibility(View.VISIBLE);
                checkFullscreenLayout.forceLayout();

                // Posted so the image is placed after the now-visible layout has been measured,
                // giving the new view real dimensions.
                checkFullscreenLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        onInitializationComplete();
                    }
                });
            }
        }
        else {

            // Any portrait configuration closes the screen, including while still waiting for the
            // first landscape change.
            waitingForInitialLanscapeOrientation = false;

            finish();
        }
    }

    private void setCurrentImageCheck() {

        if (currentFace == FRONT_FACE) {
            this.setImageCheck(frontDrawable);
        } else {
            this.setImageCheck(backDrawable);
        }
    }

    @SuppressLint("NewApi")
    public void setImageCheck(Drawable drawable) {

        // Removing the old view keeps exactly one child in imageViewLayout.
        if (imageView != null) {
            imageViewLayout.removeAllViews();
            imageView = null;
        }

        android.view.ViewGroup.LayoutParams layoutParams;

        // MATCH_PARENT and FILL_PARENT share the same value, so both branches produce identical
        // layout parameters.
        if (android.os.Build.VERSION.SDK_INT > 7) {

            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else {

            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }

        /*
         * Setting zoom functionality if SDK is above 4
         */
        if (android.os.Build.VERSION.SDK_INT > 4) {

            // The gesture-enabled view from the imported library allows pinch zoom; older
            // platforms get a plain ImageView.
            imageView = new GestureImageView(this);
        }
        else {

            imageView = new ImageView(this);
        }

        imageView.setContentDescription(getString(R.string.content_description_check));
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(layoutParams);
        imageViewLayout.addView(imageView);
    }

    /**
     * Public entry to the flip; the face swap and currentFace change happen later in the animation
     * listeners.
     */
    public void changeImage() {

        startFirstHalfRotation();
    }

    @Override
    public void onClick(View view) {
        // Only the image button flips the check; other clicks go to the base class handler.
        if(view.equals(imageButton))
        {
            changeImage();
        }
        else
        {
            super.onClick(view);
        }
    }

    private void startFirstHalfRotation() {

        if (imageView != null) {

            // The pivot is the view's center and the depth equals half the width; a 800 by 400
            // view rotates about (400, 200) with depth 400.
            final float centerX = imageView.getWidth() / 2.0f;
            final float centerY = imageView.getHeight() / 2.0f;
            final float depthZ = centerX;

            //turns from 0 to 90 degrees
            final Rotate3dAnimation rotation = new Rotate3dAnimation(0f, 90f, centerX, centerY, depthZ, true);
            rotation.setDuration(500);
            // Fill-after holds the view edge-on at 90 degrees until it is replaced, so the old
            // face does not snap back.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new FirstHalfRotationCompleted());

            imageView.startAnimation(rotation);
        }
    }

    private void startSecondHalfRotation() {

        if (imageView != null) {

            final float centerX = imageView.getWidth() / 2.0f;
            final float centerY = imageView.getHeight() / 2.0f;
            final float depthZ = centerX;

            //turns from 270 to 360 degrees
            final Rotate3dAnimation rotation = new Rotate3dAnimation(270f, 360f, centerX, centerY, depthZ, false);

            // The other face is placed before the second half starts; setImageCheck replaces
            // imageView, so the animation below runs on the new view, which begins edge-on at 270
            // degrees.
            if (currentFace == FRONT_FACE) {
                this.setImageCheck(backDrawable);
            } else {
                this.setImageCheck(frontDrawable);
            }

            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(new SecondHalfRotationCompleted());

            imageView.startAnimation(rotation);
        }
    }

    /**
     * Animation used to simulate check rotation
     *
     */
    private class Rotate3dAnimation extends Animation {

        /**
         * Start and end angles in degrees, interpolated linearly over the animation's progress.
         */
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        /**
         * Selects the direction of the Z translation in applyTransformation.
         */
        private final boolean mReverse;
        /**
         * Created in initialize, so one Camera exists per animation run.
         */
        private Camera mCamera;

        /**
         * Creates a new 3D rotation on the Y axis. The rotation is defined by its
         * start angle and its end angle. Both angles are in degrees. The rotation
         * is performed around a center point on the 2D space, definied by a pair
         * of X and Y coordinates, called centerX and centerY. When the animation
         * starts, a translation on the Z axis (depth) is performed. The length
         * of the travel (the depth) is defined by the depthZ parameter.
         * @param fromDegrees the start angle of the 3D rotation
         * @param toDegrees the end angle of the 3D rotation
         * @param centerX the X center of the 3D rotation
         * @param centerY the Y center of the 3D rotation
         * @param depthZ the depth from the center of rotation
         * @param reverse true if the translation should be reversed, false otherwise
         */
        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                                 float centerX, float centerY, float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {

            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            final float fromDegrees = mFromDegrees;
            // With interpolatedTime 0.5, the first half gives 0 + 90 * 0.5 = 45 degrees and the
            // second half gives 270 + 90 * 0.5 = 315 degrees.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = transformation.getMatrix();

            // save and restore keep each frame's translation and rotation from piling up on the
            // shared Camera.
            camera.save();

            // Reversed, depth grows from 0 to mDepthZ so the view recedes while turning away;
            // otherwise it starts at mDepthZ and returns to 0 as it turns back.
            if (mReverse) {

                camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
            } else {

                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
            }

            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting the pivot to the origin before the camera matrix and back after makes the
            // rotation turn about (centerX, centerY) rather than the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    private final class FirstHalfRotationCompleted implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if (imageView != null) {

                // Posted so the view swap and the new animation run after this end callback
                // returns, not inside it.
                imageView.post(new Runnable(){

                    @Override
                    public void run() {

                        startSecondHalfRotation();
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private final class SecondHalfRotationCompleted implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Flipping the face only here keeps currentFace matching the drawable setImageCheck
            // placed at the start of the second half.
            if (currentFace == FRONT_FACE) {
                currentFace = BACK_FACE;
            } else {
                currentFace = FRONT_FACE;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
