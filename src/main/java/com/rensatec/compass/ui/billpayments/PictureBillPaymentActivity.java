/*
 * Photographs a bill with the device's camera app and hands the picture on to the next screen
 * through the session. A tap on the button first checks canHandleCameraIntent and then starts the
 * capture for a result. The returned bitmap is compressed to JPEG bytes and stored, with the
 * camera as its source, in the session's PictureBillPaymentOptions. Only after that is
 * PictureBillPaymentShowActivity started, because that screen reads the picture from the session.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.model.parsing.picturebillpayment.PictureBillPaymentOptions;
import com.rensatec.compass.ui.BaseLoggedActivity;

import java.io.ByteArrayOutputStream;

/**
 * First step of the picture bill payment: the bill is photographed with the camera application.
 * The picture is kept in the session's PictureBillPaymentOptions and shown by
 * PictureBillPaymentShowActivity, which sends it.
 */
public class PictureBillPaymentActivity extends BaseLoggedActivity {

	/**
	 * Request code that onActivityResult compares against, so results of other requests are
	 * ignored here.
	 */
	private static final int TAKE_PICTURE_RESULT = 0;

	private Button takePictureButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_picture_bill_payment,
				getString(R.string.picture_bill_payment_title), null, 160);

		takePictureButton = (Button) findViewById(R.id.takePictureButton);
		// The activity is its own listener; onClick tells this button apart from views the base
		// class handles.
		takePictureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(takePictureButton)) {
			doTakePicture();
		} else {
			super.onClick(view);
		}
	}

	private void doTakePicture() {
		// When canHandleCameraIntent says no, the capture is never started and a message is shown
		// instead.
		if (canHandleCameraIntent()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, TAKE_PICTURE_RESULT);
		} else {
			showMessage(getString(R.string.checked_camera_not_available));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture leaves the screen as it was.
		if (requestCode == TAKE_PICTURE_RESULT && resultCode == RESULT_OK) {
			Bitmap picture = null;
			if (data != null && data.getExtras() != null) {
				// Given no output location, the camera app returns the picture as a Bitmap in the
				// "data" extra; missing data or extras leave picture null.
				picture = (Bitmap) data.getExtras().get("data");
			}

			if (picture != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Quality 100 keeps the JPEG at full quality; the session keeps these bytes, not
				// the Bitmap.
				picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				PictureBillPaymentOptions options = toolbox.getSession().getPictureBillPaymentOptions();
				options.setPictureCamera(stream.toByteArray());
				// Marks the camera as the picture's source next to the bytes just stored.
				options.setSelectOperation(PictureBillPaymentOptions.SELECT_PHOTO_FROM_CAMERA);

				Intent intent = new Intent(this, PictureBillPaymentShowActivity.class);
				startActivity(intent);
			} else {
				// A successful result that carries no bitmap gets the same message as no picture
				// chosen.
				showMessage(getString(R.string.picture_bill_payment_not_file_selected));
			}
		}
	}
}
