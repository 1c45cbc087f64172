/*
 * Records whether an email update succeeded, read from the emailUpdate node of a parsed response,
 * with any old- or new-style error passed to the MonarchErrorData parent.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.inquiry.EmailUpdate;
import com.rensatec.compass.model.parsing.responses.EmailUpdateResultResponse;

public class EmailUpdateData extends MonarchErrorData {

	private boolean isSuccess = false;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void updateFromResponse(EmailUpdateResultResponse response) {

		clearData();

		if (response != null) {

			EmailUpdate emailUpdate = (EmailUpdate) response.getValue("emailUpdate");
			if (emailUpdate != null) {

				MonarchOldError monarchOldError = (MonarchOldError) emailUpdate.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) emailUpdate.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				
				// Read even when an error was forwarded above; a missing flag or a missing
				// emailUpdate node leaves the value false.
				isSuccess = emailUpdate.getValueAsBoolean("success", false);

			}

		}

	}
	
	@Override
	public void clearData() {
		super.clearData();
		isSuccess = false;
	}

}
