/*
 * Holds whether a campaign lead was validated, taken from a parsed ValidateLeadResultDoc.
 * updateFromResponse passes any error nodes to the inherited MonarchErrorData handlers and reads
 * validFlag from validateLeadOutput, then leads.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.crm.Leads;
import com.rensatec.compass.model.parsing.crm.ValidateLeadOutput;
import com.rensatec.compass.model.parsing.crm.ValidateLeadResultDoc;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.ValidateCampaignResultResponse;

public class ValidatedLeadData extends MonarchErrorData {

	/**
	 * Reset to false by clearData, which the constructor also calls.
	 */
	private boolean validFlag;

	public ValidatedLeadData() {
		clearData();
	}

	public void updateFromResponse(ValidateCampaignResultResponse string) {
		if (string != null) {
			// Clearing happens only for a non-null response; a null response keeps the previous
			// flag and error state.
			clearData();

			ValidateLeadResultDoc validatedLead = (ValidateLeadResultDoc) string
					.getValue("ValidateLeadResultDoc");

			if (validatedLead != null) {
				MonarchOldError monarchError = (MonarchOldError) validatedLead.getValue("error");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				MonarchError monarchErrorn = (MonarchError) validatedLead.getValue("errors");
				if (monarchErrorn != null) {
					super.updateFromResponse(monarchErrorn);
				}

				ValidateLeadOutput output = (ValidateLeadOutput) validatedLead
						.getValue("validateLeadOutput");

				if (output != null) {
					Leads leads = (Leads) output.getValue("leads");
					if (leads != null) {
						// A missing validFlag key yields false, so absence is reported as not
						// valid.
						validFlag = leads.getValueAsBoolean("validFlag",
								false);
					}
				}
			}
		}
	}

	public boolean isValidFlag() {
		return validFlag;
	}

	public void setValidFlag(boolean validFlag) {
		this.validFlag = validFlag;
	}

	@Override
	public void clearData() {
		super.clearData();
		validFlag = false;
	}

}
