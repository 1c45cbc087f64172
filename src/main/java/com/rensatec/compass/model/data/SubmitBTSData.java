/*
 * Turns a parsed submit-transfer reply into two reference strings, the transaction number and the
 * confirmation number, alongside the error state handled by the inherited MonarchErrorData logic.
 * updateFromResponse first wipes everything through clearData and hands any "error" and "errors"
 * nodes of the message header to the parent. It then walks down to the transfer details and copies
 * the two values. The constructor also runs clearData, so a fresh object and one fed a null reply
 * end in the same state.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btssubmit.SubmitTransferDetails;
import com.rensatec.compass.model.parsing.btssubmit.SubmitTransferResult;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSSubmitResultResponse;

public class SubmitBTSData extends MonarchErrorData {

	/**
	 * Both numbers stay null unless the full chain from moneytransfersMessage down to
	 * submitTransferDetails is present in the reply.
	 */
	private String				transactionNr;
	private String				confirmationNr;
	
	public SubmitBTSData() {
		clearData();
	}
	
	/**
	 * Error nodes and the result are read independently, so a reply carrying both an error and
	 * transfer details leaves the parent's error data and the two numbers all set.
	 */
	public void updateFromResponse(final BTSSubmitResultResponse requestTransferResultResponse) {
		
		// Clearing first keeps numbers from an earlier reply from surviving when this reply lacks
		// them.
		clearData();
		
		if (requestTransferResultResponse != null) {
			
			final MessageHeader messageHeader = (MessageHeader)requestTransferResultResponse.getValue("moneytransfersMessage");
			if (messageHeader != null) {

				final MonarchOldError error = (MonarchOldError)messageHeader.getValue("error");
				if (error != null) {
					// The old-style "error" node is passed before the "errors" node, so when both
					// exist the parent receives them in that order.
					super.updateFromResponse(error);
				}
				
				final MonarchError errors = (MonarchError)messageHeader.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}
				
				final Response response = (Response)messageHeader.getValue("response");
				if (response != null) {
					
					final SubmitTransferResult sumbitTransferResult = (SubmitTransferResult)response.getValue("submitTransferResult");
					if (sumbitTransferResult != null) {
						
						final SubmitTransferDetails sumbitTransferDetails = (SubmitTransferDetails)sumbitTransferResult.getValue("submitTransferDetails");
						if (sumbitTransferDetails != null) {
							
							transactionNr = sumbitTransferDetails.getValueAsString("transactionNr", null);
							confirmationNr = sumbitTransferDetails.getValueAsString("confirmationNr", null);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Also resets the parent's state through super.clearData, so error data is dropped together
	 * with the two numbers.
	 */
	public void clearData() {
		
		super.clearData();
		
		transactionNr = null;
		confirmationNr = null;
	}
	
	public String getTransactionNr() {
		return transactionNr;
	}
	public String getConfirmationNr() {
		return confirmationNr;
	}

	
}
