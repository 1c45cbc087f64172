/*
 * Holds a customer's status, id and PIN check outcome taken from two kinds of parsed customer
 * response, plus error state handled by the parent class. Both updateFromResponse overloads clear
 * all state, then walk customerMessage → error/errors → response → customerStatusData, and the
 * activate overload also reads resultData. The boolean helpers compare the stored strings against
 * fixed codes, so they answer false whenever a value was not present.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.CustomerStatus;
import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.Result;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSCustomerActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerStatusResultResponse;

public class CustomerData extends MonarchErrorData {
	private String status;
	private String customerId;
	private String result;
	private String origin;
	
	/**
	 * Calling clearData() here runs the override below, so a new instance starts with all four
	 * fields and the parent's state reset.
	 */
	public CustomerData() {
		super();
		
		clearData();
	}
	
	/**
	 * Fills only status and customerId; because clearData() runs first, result and origin are null
	 * afterwards even if an earlier activate response set them, so isValid() and isInvalid() both
	 * return false.
	 */
	public void updateFromResponse(BTSCustomerStatusResultResponse customerStatusResultResponse) {
		clearData();
		
		if( customerStatusResultResponse != null ) {
			MessageHeader messageHeader = (MessageHeader) customerStatusResultResponse.getValue("customerMessage");
		
			if( messageHeader!= null ) {
				MonarchOldError monarchOldError = (MonarchOldError) messageHeader.getValue("error");
				if( monarchOldError != null ) {
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError) messageHeader.getValue("errors");
				if( monarchError != null ) {
					super.updateFromResponse(monarchError);
				}
				
				Response response = (Response) messageHeader.getValue("response");
				if( response != null ) {
					CustomerStatus customerStatus = (CustomerStatus) response.getValue("customerStatusData");
					if( customerStatus != null ) {
						status = customerStatus.getValueAsString("status", null);
						customerId = customerStatus.getValueAsString("customerID", null);
					}
				}
			}
		}
	}
	
	public void updateFromResponse(BTSCustomerActivateResultResponse customerActivateResultResponse) {
		clearData();
		
		if( customerActivateResultResponse != null ) {
			MessageHeader messageHeader = (MessageHeader) customerActivateResultResponse.getValue("customerMessage");
		
			if( messageHeader!= null ) {
				MonarchOldError monarchOldError = (MonarchOldError) messageHeader.getValue("error");
				if( monarchOldError != null ) {
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError) messageHeader.getValue("errors");
				if( monarchError != null ) {
					super.updateFromResponse(monarchError);
				}
				
				Response response = (Response) messageHeader.getValue("response");
				if( response != null ) {
					CustomerStatus customerStatus = (CustomerStatus) response.getValue("customerStatusData");
					if( customerStatus != null ) {
						status = customerStatus.getValueAsString("status", null);
						customerId = customerStatus.getValueAsString("customerID", null);
					}
					
					// resultData sits beside customerStatusData under the same response node;
					// either may be absent on its own, leaving its pair of fields null.
					Result resultData = (Result) response.getValue("resultData");
					if( resultData != null ) {
						result = resultData.getValueAsString("result", null);
						origin = resultData.getValueAsString("origin", null);
					}
				}
			}
		}
	}
	
	@Override
	public void clearData() {
		// The parent is cleared first so the shared error state and these fields reset together on
		// every update.
		super.clearData();
		
		status = null;
		customerId = null;
		result = null;
		origin = null;
	}
	
	public boolean isActive() {
		// Exact, case-sensitive match: a status of "active" or null gives false.
		return( status != null && status.equals("ACTIVE"));
	}

	public String getCustomerId() {
		return customerId;
	}
	
	public boolean isValid() {
		return( result != null && result.equals("VALID_PIN"));
	}
	
	public boolean isInvalid() {
		return( result != null && result.equals("INVALID_PIN"));
	}

	public String getOrigin() {
		return origin;
	}
}
