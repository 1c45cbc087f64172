/*
 * Reads the outcome of a money transfer confirmation by walking from "moneytransfersMessage"
 * through "response" and "payAndConfirmTransferResult" to "confirmTransfer". Error nodes are
 * collected from the message header along the way. If any level is missing, the walk stops and
 * result stays null and maxFundsAvailableDt stays 0. ifSuccess turns the result string into a yes
 * or no.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsconfirm.ConfirmTransfer;
import com.rensatec.compass.model.parsing.btsconfirm.PayAndConfirmTransferResult;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSConfirmResultResponse;
import com.rensatec.compass.tools.Tools;

/**
 * Encapsulates data related to a money transfer confirmation request and result data from the service tier
 */
public class ConfirmBTSData extends MonarchErrorData {

	private String result;
	private int maxFundsAvailableDt;

	public ConfirmBTSData() {
        // Runs clearData so the base error state and both fields start reset before any update.
        clearData();
	}

	public void updateFromResponse(
			BTSConfirmResultResponse confirmTransferRateResultResponse) {

		// Clear data
		clearData();

		if (confirmTransferRateResultResponse != null) {
			
			MessageHeader messageHeader = (MessageHeader) confirmTransferRateResultResponse.getValue("moneytransfersMessage");
			
			if (messageHeader != null){
				// Errors are read only from the header, before its response node, and the older
				// "error" form is passed first.
				MonarchOldError monarchOldError = (MonarchOldError) messageHeader.getValue("error");
	        	
				if (monarchOldError != null)
		        {
		            super.updateFromResponse(monarchOldError);
		        }
		        
		        MonarchError monarchError = (MonarchError) messageHeader.getValue("errors");
	        	
		        if (monarchError != null)
		        {
		            super.updateFromResponse(monarchError);
		        }
		        
				Response response = (Response) messageHeader.getValue("response");
				
				if (response != null){
					PayAndConfirmTransferResult payAndConfirmTransferResult = (PayAndConfirmTransferResult) response.getValue("payAndConfirmTransferResult");
					
					if (payAndConfirmTransferResult != null){
						ConfirmTransfer confirmTransfer = (ConfirmTransfer) payAndConfirmTransferResult.getValue("confirmTransfer");
						
						if (confirmTransfer != null){
							// The null default means a missing result makes ifSuccess return
							// false.
							this.result = confirmTransfer.getValueAsString("result", null);					
							// A missing value reads as 0, the same as after clearData.
							this.maxFundsAvailableDt = confirmTransfer.getValueAsInt("maxFundsAvailableDt", 0);	
						}
						
					}		
					
				}
			}
		}
	}
	
	public void clearData ()
	{
		super.clearData();
		
		this.result = null;
		this.maxFundsAvailableDt = 0;
	}

	/*  Returns true if the response contains a value of "success" under result   */
	public boolean ifSuccess()
	{
		// Compares after lower-casing with the shared locale, so "SUCCESS" and "Success" both
		// count. Any other text, or null, gives false.
		return result != null && result.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("success");
	}
	
	public int getmaxFundsAvailableDt()
	{
		return maxFundsAvailableDt;
	}

}
