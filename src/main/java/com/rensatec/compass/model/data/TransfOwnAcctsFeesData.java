/*
 * Holds the transfer fees for each combination of internal and external source and destination,
 * plus a default personal-payment fee, read from a subscriber-fees response. updateFromResponse
 * first resets every fee through clearData, then walks GetSubscriberFeesResultDoc to its fees
 * element and overwrites each fee whose entry is present. Errors on the result document, the
 * old-style one first, are handed to the inherited updateFromResponse before the fees are read.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.outownaccts.Fees;
import com.rensatec.compass.model.parsing.outownaccts.GetSubscriberFeesResultDoc;
import com.rensatec.compass.model.parsing.outownaccts.TransferFee;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsFeesResponse;

public class TransfOwnAcctsFeesData extends MonarchErrorData {
	private double internalToInternalTransferFee;
	private double internalToExternalTransferFee;
	private double externalToInternalTransferFee;
	private double externalToExternalTransferFee;
	private double defaultPersonalPaymentFee;
	
	/**
	 * Clearing first means a fee missing from this response never keeps a value from an earlier
	 * one; a null response, result document or fees element leaves the cleared values in place.
	 */
	public void updateFromResponse (TransOwnAcctsFeesResponse response) {
		clearData();
		if (response!=null) {
			GetSubscriberFeesResultDoc feesResult = (GetSubscriberFeesResultDoc)response.getValue("GetSubscriberFeesResultDoc");
			if (feesResult!=null) {
				// Process an old error
				MonarchOldError oldError = (MonarchOldError)feesResult.getValue("error");
				if (oldError!=null) {
					super.updateFromResponse(oldError);
				}

				MonarchError error = (MonarchError)feesResult.getValue("errors");
				if (error!=null) {
					super.updateFromResponse(error);
				}
				Fees fees = (Fees)feesResult.getValue("fees");
				if (fees!=null) {
					// get fee between internal and internal
					TransferFee itIFee = (TransferFee) fees.getValue("internalToInternalTransferFee");
					if (itIFee!=null){
						internalToInternalTransferFee = itIFee.getValueAsDouble("amount", 0.00);
					}
					// get fee between internal and external
					TransferFee itEFee = (TransferFee) fees.getValue("internalToExternalTransferFee");
					if (itEFee!=null){
						internalToExternalTransferFee = itEFee.getValueAsDouble("amount", 0.00);
					}
					// get fee between external and internal
					TransferFee etIFee = (TransferFee) fees.getValue("externalToInternalTransferFee");
					if (etIFee!=null){
						// This fee defaults to -1.00 rather than 0.00 when its amount is missing,
						// matching the -1.0 set by clearData, so it reads -1 whether the whole
						// entry or only its amount is absent.
						externalToInternalTransferFee = etIFee.getValueAsDouble("amount", -1.00);
					}
					// get fee between external and external
					TransferFee etEFee = (TransferFee) fees.getValue("externalToExternalTransferFee");
					if (etEFee!=null){
						externalToExternalTransferFee = etEFee.getValueAsDouble("amount", 0.00);
					}
					//get the Personal Payment Fee.
					TransferFee ppFee = (TransferFee) fees.getValue("defaultPersonalPaymentFee");
					if (ppFee!=null){
						defaultPersonalPaymentFee = ppFee.getValueAsDouble("amount", 0.00);
					}
				}
			}
		}
	}
	
	public double getInternalToInternalTransferFee() { 
		return this.internalToInternalTransferFee; 
	}
	public double getInternalToExternalTransferFee() { 
		return this.internalToExternalTransferFee;
	}
	public double getExternalToInternalTransferFee() { 
		return this.externalToInternalTransferFee;
	}
	public double getExternalToExternalTransferFee() { 
		return this.externalToExternalTransferFee;
	}
	public double getDefaultPersonalPaymentFee() { 
		return this.defaultPersonalPaymentFee;
	}

	@Override
	public void clearData() {
		this.internalToInternalTransferFee = 0.0;
		this.internalToExternalTransferFee = 0.0;
		// External-to-internal starts at -1.0 while the other four fees start at 0.0; its parsing
		// default in updateFromResponse uses the same value.
		this.externalToInternalTransferFee = -1.0;
		this.externalToExternalTransferFee = 0.0;
		this.defaultPersonalPaymentFee = 0.0;
	}
}
