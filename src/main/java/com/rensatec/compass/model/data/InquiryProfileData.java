/*
 * Fills the customer's profile flags from a parsed profile inquiry answer. updateFromResponse
 * clears the earlier values, then walks the nested response values by name. An error object in
 * either format goes to the inherited error handling, and the profile's conttitle is copied. A
 * missing part at any level leaves the matching values cleared.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.inquiry.InquiryProfile;
import com.rensatec.compass.model.parsing.inquiry.InquiryResponse;
import com.rensatec.compass.model.parsing.responses.ProfileInquiryResultResponse;

/**
 * The customer's profile as the profile inquiry returns it. conttitle is a string of flags, one
 * character each.
 */
public class InquiryProfileData extends MonarchErrorData {
	private String conttitle;

	public void updateFromResponse(ProfileInquiryResultResponse response) {
		// Clearing first means a null response or a missing profile leaves conttitle null instead
		// of the previous answer's flags.
		clearData();
		if (response != null) {
			InquiryResponse inquiryResponse = (InquiryResponse) response.getValue("profileInquiryResponse");
			if (inquiryResponse != null) {
				MonarchOldError monarchOldError = (MonarchOldError) inquiryResponse.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError) inquiryResponse.getValue("errors");
				if (monarchError != null) {
					// The newer error format is applied after the older one, so when both are
					// present this call acts last.
					super.updateFromResponse(monarchError);
				}
				InquiryProfile profile = (InquiryProfile) inquiryResponse.getValue("iteProfile");
				if (profile != null) {
					this.conttitle = profile.getValueAsString("conttitle", null);
				}
			}
		}
	}

	public String getConttitle() {
		return conttitle;
	}

	@Override
	public void clearData() {
		super.clearData();
		this.conttitle = null;
	}
}
