/*
 * Pulls the recipient identifiers from a parsed money-transfer verify response. updateFromResponse
 * clears the identifiers and the inherited state, then reads the moneytransfersMessage header. Any
 * error nodes in the header go to the inherited MonarchErrorData handlers. The two IDs are then
 * read through response, verifyTransferResult and verifyTransferDetails.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsverify.VerifyTransferDetails;
import com.rensatec.compass.model.parsing.btsverify.VerifyTransferResult;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSVerifyResponse;

import java.io.Serializable;

/**
 * Declared Serializable; both of its own fields are Strings.
 */
public class VerifyBTSData extends MonarchErrorData implements Serializable{

	protected String recipientId;
	protected String recipientPaymentId;

	public VerifyBTSData() {
		clearData();
	}

	public void updateFromResponse(BTSVerifyResponse verifyResponse) {
	    // Clears before the null check, so a null response also leaves both IDs null.
	    clearData();
		if (verifyResponse != null) {
		    MessageHeader header = (MessageHeader) verifyResponse
					.getValue("moneytransfersMessage");
			if (header != null) {
			    MonarchOldError monarchError = (MonarchOldError) header
						.getValue("error");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				MonarchError monarchErrorn = (MonarchError) header
						.getValue("errors");
				if (monarchErrorn != null) {
					super.updateFromResponse(monarchErrorn);
				}

				// The identifiers are three nodes below the header, and each level is
				// null-checked; a gap at any level leaves both IDs null.
				Response tempResponse = (Response) header
						.getValue("response");
				if (tempResponse != null) {
					VerifyTransferResult verifyTransferResult = (VerifyTransferResult) tempResponse.getValue("verifyTransferResult");
					if (verifyTransferResult != null) {
						VerifyTransferDetails verifyTransferDetails = (VerifyTransferDetails) verifyTransferResult.getValue("verifyTransferDetails");
						if (verifyTransferDetails != null) {
							recipientId = verifyTransferDetails.getValueAsString("recipientId", null);
							recipientPaymentId = verifyTransferDetails.getValueAsString("recipientPaymentId", null);
						}
					}
				}

			}
		}

    }

	/**
	 * Clears the inherited state first, then both identifiers.
	 */
	public void clearData() {
		super.clearData();
		recipientId = null;
		recipientPaymentId = null;
	}

	public String getrecipientId() {
		return recipientId;
	}

	public String getRecipientPaymentId() {
		return recipientPaymentId;
	}
}
