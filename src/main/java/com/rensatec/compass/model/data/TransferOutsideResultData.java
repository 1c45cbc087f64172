/*
 * Holds the outcome of an ACH transfer to an outside bank, read from makeACHTransferResultDoc and
 * its makeACHTransferOutput element. Every value, including the balance and fee amount, is kept as
 * the raw string from the response with no numeric parsing. Errors on the result document, the
 * old-style one first, are handed to the inherited updateFromResponse before the output values are
 * read.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TransferOutsideResultResponse;
import com.rensatec.compass.model.parsing.transferoutsidebankresult.MakeACHTransferOutput;
import com.rensatec.compass.model.parsing.transferoutsidebankresult.MakeACHTransferResultDoc;

public class TransferOutsideResultData extends MonarchErrorData {
	protected String currentBalance;		
	protected String referenceNr;
	protected String convertedToOnUs;
	protected String associatedFeeNr;
	protected String postedFeeAmt;
	
	/**
	 * The inherited clearData runs before anything is read; when the output element is present,
	 * each value is read with a null default, so a missing entry makes its getter return null
	 * rather than an empty string.
	 */
	public void updateFromResponse (TransferOutsideResultResponse response) {
		this.clearData();
		if (response!=null) {
			MakeACHTransferResultDoc achResult = (MakeACHTransferResultDoc)response.getValue("makeACHTransferResultDoc");
			
			if (achResult!=null) {
				// Process an old error
				MonarchOldError oldError = (MonarchOldError)achResult.getValue("error");
				if (oldError!=null) {
					super.updateFromResponse(oldError);
				}
				MonarchError error = (MonarchError)achResult.getValue("errors");
				if (error!=null) {
					super.updateFromResponse(error);
				}

				MakeACHTransferOutput makeACHOutput = (MakeACHTransferOutput)achResult.getValue("makeACHTransferOutput");
				if (makeACHOutput!=null) {
					this.referenceNr	= makeACHOutput.getValueAsString("referenceNr", null);
					this.convertedToOnUs = makeACHOutput.getValueAsString("convertedToOnUs", null);
					this.associatedFeeNr = makeACHOutput.getValueAsString("associatedFeeNr", null);
					this.postedFeeAmt = makeACHOutput.getValueAsString("postedFeeAmt", null);
					this.currentBalance = makeACHOutput.getValueAsString("currentBalance", null);
				}
			}
		}
	}
		
	public String getReferenceNr() { return this.referenceNr; }
	public String getConvertedToOnUs() { return this.convertedToOnUs; }
	public String getAssociatedFeeNr() { return this.associatedFeeNr; }
	public String getPostedFeeAmt() { return this.postedFeeAmt; }
	public String getCurrentBalance() { return this.currentBalance; }
}
