/*
 * Records whether a receipt email request succeeded, taken from the moneytransfersMessage node of
 * the parsed response, with any old- or new-style error passed to the MonarchErrorData parent.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.EmailReceiptResult;
import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailReceiptResultResponse;

public class EmailReceiptBTSData extends MonarchErrorData {

	private boolean success;
	
	/**
	 * Calling clearData here puts the parent's error state and the flag in their cleared form from
	 * construction on.
	 */
	public EmailReceiptBTSData() {
		clearData();
	}

	public boolean getSucces() {
		return success;
	}
	
	public void updateFromResponse(BTSSendEmailReceiptResultResponse sendEmailReceiptResultResponse) {

		clearData();

		if (sendEmailReceiptResultResponse != null) {

			MessageHeader messageHeader = (MessageHeader) sendEmailReceiptResultResponse.getValue("moneytransfersMessage");
			if (messageHeader != null) {

				MonarchOldError monarchOldError = (MonarchOldError) messageHeader.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) messageHeader.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				Response response = (Response) messageHeader.getValue("response");
				if (response != null) {

					// success stays false unless the header, its response node and
					// emailReceiptResult all exist and the flag is true; a missing flag also reads
					// as false, so false alone does not show whether the request failed or the
					// data was absent.
					EmailReceiptResult emailReceiptResult = (EmailReceiptResult) response.getValue("emailReceiptResult");
					if (emailReceiptResult != null) {

						success = emailReceiptResult.getValueAsBoolean("success", false);
						
					}
					
				}

			}

		}

	}
	
	@Override
	public void clearData() {
		super.clearData();
		success = false;
	}

}
