/*
 * Holds the status returned after a campaign lead is dispositioned. updateFromResponse reads the
 * UpdateCustomerLeadsResultDoc node, passes any error nodes to the inherited MonarchErrorData
 * handlers, and copies the status text.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.crm.UpdateCustomerLeadsResult;
import com.rensatec.compass.model.parsing.crm.UpdateCustomerLeadsResultDoc;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.DispositionCampaignResultResponse;

public class UpdatedLeadData extends MonarchErrorData {
	
	private String status;
	
	/**
	 * Calls clearData at construction, so status starts out null.
	 */
	public UpdatedLeadData() {
		clearData();		
	}
	
	public void updateFromResponse(DispositionCampaignResultResponse string) {
		// clearData runs only inside this branch, so a null response leaves the earlier status and
		// error state in place.
		if (string != null) {
			clearData();
			UpdateCustomerLeadsResultDoc updatedLead = (UpdateCustomerLeadsResultDoc) string
					.getValue("UpdateCustomerLeadsResultDoc");
			if (updatedLead != null) {
				MonarchOldError monarchError = (MonarchOldError) updatedLead.getValue("error");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				MonarchError monarchErrorn = (MonarchError) updatedLead.getValue("errors");
				if (monarchErrorn != null) {
					super.updateFromResponse(monarchErrorn);
				}
				// The status text is nested in a node that is itself stored under the key status.
				UpdateCustomerLeadsResult lead = (UpdateCustomerLeadsResult) updatedLead.getValue("status");
				if (lead != null) {
					status = lead.getValueAsString("status", null);
				}
			}
		}
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * A status set here is replaced by the next updateFromResponse call that receives a non-null
	 * response.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void clearData() {
		super.clearData();
		status = null;
	}
	
}
