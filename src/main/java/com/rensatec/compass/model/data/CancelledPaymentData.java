package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Common;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.CancelPaymentResultResponse;

/**
 * This class is used to store and retrieve the cancellation bill payment
 * information of a bill payment.
 */
public class CancelledPaymentData extends MonarchErrorData {

	protected boolean success;

	/**
	 * Extracts the required fields from CancelPaymentResultResponse to be used by the
	 * application.
	 *
	 * @param cancelPaymentResultResponse
	 *            , the message to be extracted
	 */
	public void updateFromResponse(
			CancelPaymentResultResponse cancelPaymentResultResponse) {
		// Resets the parent's error state before reading; success is assigned only when
		// CancelPaymentResultDoc is present.
		this.clearData();
		Common common;
		MonarchOldError monarchOldError;
		MonarchError monarchError;

		if (cancelPaymentResultResponse != null) {

			// Read through the shared Common type under the CancelPaymentResultDoc name.
			common = (Common) cancelPaymentResultResponse
					.getValue("CancelPaymentResultDoc");

			if (common != null) {
				// Moves high-level MonarchOldError error to parent class
				monarchOldError = (MonarchOldError) common.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				// Moves high-level MonarchError error to parent class
				monarchError = (MonarchError) common.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
                
                // False when the flag is missing. It is set independently of errors, so a reply
                // may carry both an error and success.
                this.success = common.getValueAsBoolean("success", false);
			}
		}
	}

	/**
	 * Method that cleans all data that previously has been stored.
	 */
	@Override
    public void clearData() {
        super.clearData();
        this.success = false;
	}

	/**
	 * Returns true if the payment were successfully cancelled.
	 *
	 * @return true if it was successfully cancelled.
	 */
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * Sets the success of the payment that were cancelled.
	 *
	 * @param success , new value
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
