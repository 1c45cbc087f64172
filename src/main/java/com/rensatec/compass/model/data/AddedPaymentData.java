/*
 * Captures the confirmation number returned when payments are added, together with any error data
 * passed to the superclass.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.addpayments.AddPaymentsResultDoc;
import com.rensatec.compass.model.parsing.addpayments.PaymentResponses;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AddPaymentsResultResponse;

public class AddedPaymentData extends MonarchErrorData {
	
	/**
	 * Protected, so subclasses can read or set it directly. Null means no confirmation was found.
	 */
	protected String confirmationNumber;
	
	/**
	 * Resets state first. The confirmation number comes from a single "paymentResponses" node read
	 * with getValue, not from an array, and stays null if the doc, the node or its
	 * "confirmationNr" value is missing.
	 */
	public void updateFromResponse(AddPaymentsResultResponse addPaymentsResultResponse) {
		clearData();
		if (addPaymentsResultResponse != null) {
			AddPaymentsResultDoc addPaymentsResultDoc = (AddPaymentsResultDoc) addPaymentsResultResponse.getValue("AddPaymentsResultDoc");
			if (addPaymentsResultDoc != null) {
				// error
				MonarchOldError monarchOldError = (MonarchOldError) addPaymentsResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// errors
				MonarchError monarchError = (MonarchError) addPaymentsResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				// confirmation number
				PaymentResponses paymentResponses = (PaymentResponses) addPaymentsResultDoc.getValue("paymentResponses");
				if (paymentResponses != null) {
					confirmationNumber = paymentResponses.getValueAsString("confirmationNr", null);
				}
			}
		}
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}
	
	/**
	 * Clears the superclass error state before the confirmation number.
	 */
	public void clearData(){
		super.clearData();
		confirmationNumber = null;
	}
}
