/*
 * Reads the start step of a money transfer reply, keeping a transaction ID, fee, delivery date and
 * whether a one-time password is required. It also keeps any error state, which the
 * MonarchErrorData superclass holds. updateFromResponse clears all of this first, then reads the
 * result document and its detail node, copying values that are present. The overridden clearData
 * resets both this class's fields and the superclass state.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.SendPopMoneyStart;
import com.rensatec.compass.model.parsing.popmoney.SendPopMoneyStartResultDoc;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyStartResponse;

import java.util.Date;

public class SendPopMoneyStartData extends MonarchErrorData {
	protected String transactionID;
	protected String fee;
	protected Date deliveryDate;
	/**
	 * Defaults to false whenever the detail node or its "otpRequired" value is missing.
	 */
	protected boolean otpRequired;

	public SendPopMoneyStartData() {
		super();
		// Calls the overriding clearData so that the superclass error state starts out reset as
		// well.
		this.clearData();
	}
	
	public void updateFromResponse( SendPopMoneyStartResponse response ) {
		// Clean up local structure if reuse
		this.clearData();
		if( response != null ) {
			// The result document is looked up under the
			// "CreateTransferwithRiskMitigationResultDoc" key, not a name matching this class. A
			// different key would leave every field at its cleared value.
			SendPopMoneyStartResultDoc sendPopMoneyResultDoc = ( SendPopMoneyStartResultDoc )response.getValue( "CreateTransferwithRiskMitigationResultDoc" );
			if( sendPopMoneyResultDoc != null ) {
				MonarchOldError error = ( MonarchOldError )sendPopMoneyResultDoc.getValue( "error" );
				if( error != null ) {
				    super.updateFromResponse( error );
				}
				MonarchError errors = ( MonarchError )sendPopMoneyResultDoc.getValue( "errors" );
				if( errors != null ) {
				    super.updateFromResponse( errors );
				}
				// The detail node is read even when an error was recorded, so a reply can carry
				// both error state and transfer values.
				SendPopMoneyStart sendPopMoneyDetail = ( SendPopMoneyStart )sendPopMoneyResultDoc.getValue( "createTransferwithRiskMitigationDetail" );
				if (sendPopMoneyDetail != null ) {
					this.transactionID = sendPopMoneyDetail.getValueAsString( "transactionID", null );
					this.fee = sendPopMoneyDetail.getValueAsString( "fee", null );
					// Read through getValueAsDate with a null default, so a missing or unreadable
					// "deliveryDt" leaves the date null.
					this.deliveryDate = sendPopMoneyDetail.getValueAsDate( "deliveryDt", null );
					this.otpRequired = sendPopMoneyDetail.getValueAsBoolean( "otpRequired", false );
				}
			}
		}
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID( String transactionID ) {
		this.transactionID = transactionID;
	}

	public String getFee() {
		return fee;
	}

	public void setFee( String fee ) {
		this.fee = fee;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate( Date deliveryDate ) {
		this.deliveryDate = deliveryDate;
	}

	public boolean isOtpRequired() {
		return otpRequired;
	}

	public void setOtpRequired( boolean otpRequired ) {
		this.otpRequired = otpRequired;
	}

	
	/**
	 * super.clearData runs first so the error state is reset along with the transfer fields.
	 */
	public void clearData() {
		super.clearData();
		this.transactionID = null;
		this.fee = null;
		this.deliveryDate = null;
		this.otpRequired = false;
	}
}
