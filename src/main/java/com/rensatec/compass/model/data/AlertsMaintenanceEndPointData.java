/*
 * Reduces the response to updating customer contacts per account to a single success flag, after
 * passing any error objects to MonarchErrorData. updateFromResponse starts from false and sets the
 * flag to true only when resultCode reads "ok" in any letter case.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.alerts.AlertsMaintenceEndPoint;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AlertsMaintenanceEndPointResponse;
import com.rensatec.compass.tools.Tools;

/**
 * Result of the update of the customer contacts per account
 *
 */
public class AlertsMaintenanceEndPointData extends MonarchErrorData
{
	private boolean success;
	
	public AlertsMaintenanceEndPointData()
	{
		success = false;
		this.clearData();
	}
	
	public void updateFromResponse(AlertsMaintenanceEndPointResponse iResponse)
	{
		// Resets success first, so a null response, a missing update section or a missing
		// resultCode reports failure, even after an earlier success.
		this.clearData();
		
		if(iResponse != null)
		{
			AlertsMaintenceEndPoint data = (AlertsMaintenceEndPoint)iResponse.getValue("updateCustomerContactsPerAccountResponse");
			
			if(data != null)
			{
				MonarchOldError monarchOldError = (MonarchOldError)data.getValue("error");
				if(monarchOldError!=null)
				{
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)data.getValue("errors");
				if(monarchError!=null)
				{
					super.updateFromResponse(monarchError);
				}
				
				String result = data.getValueAsString("resultCode", null);
				
				// The emptiness check runs before toLowerCase. Because the comparison ignores
				// case, "OK" and "Ok" both count as success and any other value counts as failure.
				if(!Tools.isEmpty(result) && result.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("ok"))
				{
					success = true;
				}
			}
		}
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * Resets only success and does not call super.clearData, so error data from an earlier update
	 * is kept.
	 */
	@Override
	public void clearData()
	{
		this.success = false;
	}
}
