/*
 * Turns a profile contact maintenance response into a single success flag and passes any error
 * objects it carries up to the MonarchErrorData base. updateFromResponse first resets the flag,
 * then reads the nested profileContactMaintenanceResponse and marks success only when its result
 * code reads "ok" in any letter case.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.profile.ProfileContactMaintenance;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.tools.Tools;

public class ProfileContactMaintenanceData extends MonarchErrorData {
	
	private boolean success = false;
	
	public ProfileContactMaintenanceData() {
		clearData();
	}
	
	public void updateFromResponse(ProfileContactMaintenanceResponse response) {

		clearData();

		if (response != null) {

			ProfileContactMaintenance data = (ProfileContactMaintenance) response
					.getValue("profileContactMaintenanceResponse");
			
			if (data != null) {

				MonarchOldError monarchOldError = (MonarchOldError) data
						.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				
				MonarchError monarchError = (MonarchError) data.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				
				String result = data.getValueAsString("resultCode", null);
				// The emptiness check comes first, so a missing code never reaches toLowerCase.
				// "OK", "Ok" and "ok" all set success; any other code leaves it false.
				if (!Tools.isEmpty(result) && result.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("ok")) {
					success = true;
				}
				
			}

		}

	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public void clearData() {
		success = false;
	}
}
