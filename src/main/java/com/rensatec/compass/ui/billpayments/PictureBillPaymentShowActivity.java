/*
 * Shows the bill picture stored in the session and, on "use", sends it Base64-encoded through the
 * updater, then waits for a reply. The listener for "kNotificationGetPayeeFromImage" is registered
 * only between onResume and onPause. When the reply arrives, the progress dialog is hidden and the
 * session's phone transaction is checked: an error is shown, otherwise
 * PictureBillPaymentFormActivity opens. The picture is read once in onCreate, so a picture stored
 * in the session later is not seen by this instance.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.InsertPhoneTransactionData;
import com.rensatec.compass.ui.BaseLoggedActivity;

import net.iharder.Base64;

/**
 * Shows the bill picture kept in the session. Opened after the picture is taken, it sends the
 * picture to read the payee from it ("use") or goes back to take another one ("retake"). Opened
 * from the payee form ("com.rensatec.compass.from_view_payee" true) it only shows the picture.
 */
public class PictureBillPaymentShowActivity extends BaseLoggedActivity {

	private ImageView imageView;
	private Button useButton;
	private Button retakeButton;

	/**
	 * JPEG bytes read from the session; null when no picture was stored, a case that both the
	 * display and the send step check.
	 */
	private byte[] picture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_picture_bill_payment_show,
				getString(R.string.picture_bill_payment_title), null, 160);

		imageView = (ImageView) findViewById(R.id.imageView);
		useButton = (Button) findViewById(R.id.useButton);
		retakeButton = (Button) findViewById(R.id.retakeButton);

		useButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);

		picture = toolbox.getSession().getPictureBillPaymentOptions().getPictureCamera();
		if (picture != null) {
			// decodeByteArray returns null for bytes it cannot decode, which leaves the image view
			// empty.
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
		}

		// The extra defaults to false, so only an explicit true hides both buttons and makes the
		// screen view-only.
		boolean fromViewPayee = getIntent().getBooleanExtra("com.rensatec.compass.from_view_payee", false);
		if (fromViewPayee) {
			useButton.setVisibility(View.GONE);
			retakeButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while the screen is in front; onPause removes it again, so a reply
		// posted while paused does not reach this activity.
		toolbox.getNotificationCenter().registerListener("kNotificationGetPayeeFromImage", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationGetPayeeFromImage", this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(useButton)) {
			doGetPayeeFromImage();
		} else if (view.equals(retakeButton)) {
			// Retake only closes this screen, which returns to the camera screen that started it.
			finish();
		} else {
			super.onClick(view);
		}
	}

	private void doGetPayeeFromImage() {
		if (picture != null) {
			showProgressDialog();
			// The reply comes back later as the notification handled in notificationPosted, which
			// also hides the dialog shown here.
			toolbox.getUpdater().getPayeeFromImage(Base64.encodeBytes(picture));
		} else {
			showMessage(getString(R.string.picture_bill_payment_not_file_selected));
		}
	}

	@Override
	public void notificationPosted(String notificationName, Object data) {
		if ("kNotificationGetPayeeFromImage".equals(notificationName)) {
			hideProgressDialog();
			// The reply is read from the session, not from data; hasError decides between the
			// error message and the form.
			InsertPhoneTransactionData transaction = toolbox.getSession().getInserPhoneTransaction();
			if (transaction.hasError()) {
				showResponseError(transaction);
			} else {
				// The form reads the fields read from the picture from the session.
				Intent intent = new Intent(this, PictureBillPaymentFormActivity.class);
				startActivity(intent);
			}
		} else {
			// Any other notification goes to the base class.
			super.notificationPosted(notificationName, data);
		}
	}
}
