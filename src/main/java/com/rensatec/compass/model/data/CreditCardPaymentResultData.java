/*
 * Turns a parsed credit card payment response into flat string fields plus error state kept by the
 * parent class. updateFromResponse walks response → makePaymentResultDoc → error/errors and
 * makePaymentOutput, resetting everything first so each call reflects only the latest response.
 * The getters then read the stored values, which are null for any level or key that was missing.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.creditcardpayment.MakePaymentOutput;
import com.rensatec.compass.model.parsing.creditcardpayment.MakePaymentResultDoc;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentQuickResultResponse;

public class CreditCardPaymentResultData extends MonarchErrorData {
	protected String referenceNr;
	protected String convertedToOnUs;
	protected String associatedFeeNr;
	protected String postedFeeAmt;
	protected String currentBalance;
	
	/**
	 * Resets before reading: clearData() handles the parent's state, and the five fields are
	 * nulled here by hand because this class does not override clearData, so a null response or a
	 * missing doc leaves every getter returning null.
	 */
	public void updateFromResponse(CreditCardPaymentQuickResultResponse creditCardPaymentResultResponse) {
		clearData();
		referenceNr = null;
		convertedToOnUs = null;
		associatedFeeNr = null;
		postedFeeAmt = null;
		currentBalance = null;
		
		if( creditCardPaymentResultResponse != null ) {
			MakePaymentResultDoc makePaymentResultDoc = (MakePaymentResultDoc) creditCardPaymentResultResponse.getValue("makePaymentResultDoc");
		
			if( makePaymentResultDoc!= null ) {
				MonarchOldError monarchOldError = (MonarchOldError) makePaymentResultDoc.getValue("error");
				if( monarchOldError != null ) {
					super.updateFromResponse(monarchOldError);
				}
				// The old-style single error is passed on before the newer error list; when a doc
				// carries both, both reach the parent in this order.
				MonarchError monarchError = (MonarchError) makePaymentResultDoc.getValue("errors");
				if( monarchError != null ) {
					super.updateFromResponse(monarchError);
				}
				
				MakePaymentOutput makePaymentOutput = (MakePaymentOutput) makePaymentResultDoc.getValue("makePaymentOutput");
				if( makePaymentOutput != null ) {
					referenceNr = makePaymentOutput.getValueAsString("referenceNr", null);
					convertedToOnUs = makePaymentOutput.getValueAsString("convertedToOnUs", null);
					associatedFeeNr = makePaymentOutput.getValueAsString("associatedFeeNr", null);
					postedFeeAmt = makePaymentOutput.getValueAsString("postedFeeAmt", null);
					currentBalance = makePaymentOutput.getValueAsString("currentBalance", null);
				}
			}
		}
	}
	public String getReferenceNr() {
		return referenceNr;
	}
	public String getConvertedToOnUs() {
		return convertedToOnUs;
	}
	public String getAssociatedFeeNr() {
		return associatedFeeNr;
	}
	public String getPostedFeeAmt() {
		return postedFeeAmt;
	}
	public String getCurrentBalance() {
		return currentBalance;
	}
}
