/*
 * Holds the result of confirming a transfer: any error the base class records, a success flag and
 * the transaction ID, all read from the ContinueTransferRiskMitigationResultDoc node of the
 * response. updateFromResponse clears everything first, so a null response or a missing result doc
 * leaves success false and transactionID null.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.SendPopMoneyConfirmationResultDoc;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyConfirmationResponse;

public class PopMoneyConfirmationData extends MonarchErrorData
{
	private boolean success = false;
	private String transactionID;
	
	/**
	 * Calling clearData here also resets the base-class error state for a fresh object.
	 */
	public PopMoneyConfirmationData()
	{
		clearData();
	}
	
	public void updateFromResponse(SendPopMoneyConfirmationResponse response)
	{
		clearData();
		if(response != null)
		{
			SendPopMoneyConfirmationResultDoc resultDoc = (SendPopMoneyConfirmationResultDoc)response.getValue("ContinueTransferRiskMitigationResultDoc");
			if(resultDoc != null)
			{
				MonarchOldError monarchOldError = (MonarchOldError)resultDoc.getValue("error");	
				if(monarchOldError != null)
				{			
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)resultDoc.getValue("errors");	
				if(monarchError != null)
				{			
					super.updateFromResponse(monarchError);
				}
				// Both values are read from the result doc even when an error node was found, so a
				// single update can set both success and an error.
				success = resultDoc.getValueAsBoolean("success", false);
				transactionID = resultDoc.getValueAsString("transactionID", null);
			}
		}			
	}
	
	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}
	
	public String getTransactionID()
	{
		return transactionID;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}

	/**
	 * Forgets the error and resets the two fields declared here.
	 */
	public void clearData()
	{
		super.clearData();
		this.success = false;
		this.transactionID = null;
	}
}
