/*
 * Holds the exchange rates, fee and destination amount quoted for a money transfer, parsed from a
 * fees response. updateFromResponse clears everything, then follows moneytransfersMessage to
 * response, getTransferFeeAndFXRateResult and transferFeeFx, reading both rates there and the fee
 * and destination amounts from their own child elements. Old-style and then new-style errors on
 * the message header are handed to the inherited updateFromResponse.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsfees.DestinationAmount;
import com.rensatec.compass.model.parsing.btsfees.FeeAmount;
import com.rensatec.compass.model.parsing.btsfees.TransferFeeAndFXRate;
import com.rensatec.compass.model.parsing.btsfees.TransferFeeFx;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSFeesResponse;

import java.io.Serializable;

public class TransferFeeFxData extends MonarchErrorData implements Serializable{
	protected double retailExchangeRate;
	protected double wholesaleExchangeRate;
	protected double feeAmount;
	protected double destinationAmount;
	
	/**
	 * Clearing in the constructor sets all four amounts to 0.0 and also runs the inherited
	 * clearData, so a new object starts in the same state as one reset before parsing.
	 */
	public TransferFeeFxData(){
		super();
		this.clearData();
	}
		
	/**
	 * Any missing level of the nested path stops parsing there and leaves the remaining values at
	 * 0.0; a missing rate or amount inside a present element also yields 0.0, so a zero cannot be
	 * told apart from an absent value.
	 */
	public void updateFromResponse (BTSFeesResponse response){
		this.clearData();
		
		if (response!= null){
			MessageHeader msgHeader = (MessageHeader)response.getValue("moneytransfersMessage");
			if (msgHeader != null){
				// Process the old error
				MonarchOldError oldError = (MonarchOldError)msgHeader.getValue("error");
				if(oldError != null){
					super.updateFromResponse(oldError);
				}
				// Process the new error
				MonarchError error = (MonarchError)msgHeader.getValue("errors");
				if (error != null){
					super.updateFromResponse (error);
				}
				
				Response res = (Response)msgHeader.getValue("response");
				if (res != null) {
					TransferFeeAndFXRate fees = (TransferFeeAndFXRate)res.getValue("getTransferFeeAndFXRateResult");
					if (fees != null) {
						TransferFeeFx feeFix = (TransferFeeFx)fees.getValue("transferFeeFx");
						if (feeFix != null) {
							this.retailExchangeRate = feeFix.getValueAsDouble("retailExchangeRate", 0.0);
							this.wholesaleExchangeRate = feeFix.getValueAsDouble("wholesaleExchangeRate", 0.0);
							
							FeeAmount fee = (FeeAmount)feeFix.getValue("feeAmount");
							if (fee != null) {
								this.feeAmount = fee.getValueAsDouble("amount", 0.0);
							}

							DestinationAmount destination = (DestinationAmount)feeFix.getValue("destinationAmount");
							if (destination != null) {
								this.destinationAmount = destination.getValueAsDouble("amount", 0.0);
							}
						}	
					}
				}
			}
		}
	}
	
	@Override
	public void clearData(){
		// The inherited clearData runs before these fields are reset, so one call clears both
		// levels of state.
		super.clearData();
		this.retailExchangeRate = 0.0;
		this.wholesaleExchangeRate = 0.0;
		this.feeAmount = 0.0;
		this.destinationAmount = 0.0;
	}

	public double getRetailExchangeRate() { return this.retailExchangeRate; }
	public double getWholesaleExchangeRate() { return this.wholesaleExchangeRate; }
	public double getFeeAmount() { return this.feeAmount; }
	public double getDestinationAmount() { return this.destinationAmount; }
}
