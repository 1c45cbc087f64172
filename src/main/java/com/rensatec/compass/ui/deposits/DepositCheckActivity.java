/*
 * Collects photos of the front and back of a check from the camera app and passes them on. Each
 * image view starts a capture with its own request code. onActivityResult compresses the returned
 * bitmap to JPEG bytes, stores them in the matching field and shows them. The byte arrays are
 * saved to and restored from the instance state under the same keys used for the outgoing extras,
 * and the account comes from the starting intent. Continue needs both arrays, then replaces this
 * screen with the account-selection screen.
 */
package com.rensatec.compass.ui.deposits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.ui.BaseLoggedActivity;

import java.io.ByteArrayOutputStream;

/**
 * Screen to take the photos of the front and the back of a check with the device's camera app.
 * The account chosen before arrives as extras; with both photos, Continue hands the photos, as
 * JPEG bytes, and the account on to DepositCheckSelectAccountActivity.
 */
public class DepositCheckActivity extends BaseLoggedActivity {

	/**
	 * Request codes of the camera app, one for each side of the check.
	 */
	private static final int FRONT_PHOTO_REQUEST = 1;
	private static final int BACK_PHOTO_REQUEST = 2;

	/**
	 * The account from the intent extra, or null when there are no extras; it is passed on
	 * unchanged.
	 */
	private OperationAccountData selectedAccount;
	/**
	 * Consumer unless the extra says otherwise, as DepositCheckSelectAccountActivity reads it.
	 */
	private boolean isConsumerAccount = true;

	/**
	 * JPEG bytes of each side; null until a capture of that side succeeds.
	 */
	private byte[] frontImage;
	private byte[] backImage;

	private ImageView frontImageView;
	private ImageView backImageView;
	private Button continueButton;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_deposit_check,
				getString(R.string.deposit_check_title), null, 160);
		// setup runs first, because initializeUI shows the photos that setup restores.
		setup(savedInstanceState);
		initializeUI();
	}

	private void setup(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			selectedAccount = (OperationAccountData) bundle.getSerializable("com.rensatec.compass.deposit_account_extra");
			// The default true keeps the consumer value when the extra is missing.
			isConsumerAccount = bundle.getBoolean("com.rensatec.compass.deposit_account_type_extra", true);
		}
		// The photos taken survive the screen being rebuilt while the camera app is in front.
		if (savedInstanceState != null) {
			// The keys match the ones written in onSaveInstanceState; a missing key gives null,
			// which keeps the placeholder.
			frontImage = savedInstanceState.getByteArray("com.rensatec.compass.uri_photo_front_extra");
			backImage = savedInstanceState.getByteArray("com.rensatec.compass.uri_photo_back_extra");
		}
	}

	private void initializeUI() {
		frontImageView = (ImageView) findViewById(R.id.frontImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		continueButton = (Button) findViewById(R.id.continueButton);

		// Restored photos reappear after the screen is rebuilt; null leaves the placeholder.
		showPhoto(frontImageView, frontImage);
		showPhoto(backImageView, backImage);

		// The photo views work as the buttons: tapping a side takes that side's photo again.
		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		continueButton.setOnClickListener(this);
	}

	/**
	 * @see com.rensatec.compass.ui.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(frontImageView)) {
			// Separate request codes are what let onActivityResult tell the two sides apart.
			takePhoto(FRONT_PHOTO_REQUEST);
		} else if (view.equals(backImageView)) {
			takePhoto(BACK_PHOTO_REQUEST);
		} else if (view.equals(continueButton)) {
			doContinue();
		} else {
			super.onClick(view);
		}
	}

	/**
	 * Opens the camera app; the photo comes back in onActivityResult.
	 */
	private void takePhoto(int requestCode) {
		if (canHandleCameraIntent()) {
			// Both sides use the same intent; only the request code differs.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
		} else {
			showMessage(getString(R.string.checked_camera_not_available));
		}
	}

	/**
	 * Both photos are needed; the deposit goes on in the next screen, and this one closes.
	 */
	private void doContinue() {
		if (frontImage != null && backImage != null) {
			Intent intent = new Intent(this, DepositCheckSelectAccountActivity.class);
			Bundle bundle = new Bundle();
			// The next screen receives the full JPEG byte arrays under the same keys used in the
			// instance state.
			bundle.putByteArray("com.rensatec.compass.uri_photo_front_extra", frontImage);
			bundle.putByteArray("com.rensatec.compass.uri_photo_back_extra", backImage);
			bundle.putSerializable("com.rensatec.compass.deposit_account_extra", selectedAccount);
			bundle.putBoolean("com.rensatec.compass.deposit_account_type_extra", isConsumerAccount);
			intent.putExtras(bundle);
			startActivity(intent);
			// finish after startActivity, so going back from the next screen does not return here.
			finish();
		} else {
			showMessage(getString(R.string.warning_photo_not_exit));
		}
	}

	/**
	 * The camera app returns the photo as the bitmap in the "data" extra; it is kept as JPEG bytes.
	 * A cancelled capture leaves the side as it was.
	 *
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or a result without extras skips everything and keeps the earlier
		// photo of that side.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Object photo = data.getExtras().get("data");
			// instanceof also rejects a null or non-bitmap extra.
			if (photo instanceof Bitmap) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// A request code other than the two is ignored, even though the bitmap was already
				// compressed.
				if (requestCode == FRONT_PHOTO_REQUEST) {
					// Taking a side again replaces its earlier bytes.
					frontImage = stream.toByteArray();
					showPhoto(frontImageView, frontImage);
				} else if (requestCode == BACK_PHOTO_REQUEST) {
					backImage = stream.toByteArray();
					showPhoto(backImageView, backImage);
				}
			}
		}
	}

	/**
	 * Shows a photo taken; without one the layout's placeholder stays.
	 */
	private void showPhoto(ImageView imageView, byte[] photo) {
		if (photo != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
			// Bytes that cannot be decoded give null from decodeByteArray, which leaves the view
			// as it is.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A missing photo is stored as null and read back as null in setup.
		outState.putByteArray("com.rensatec.compass.uri_photo_front_extra", frontImage);
		outState.putByteArray("com.rensatec.compass.uri_photo_back_extra", backImage);
	}
}
