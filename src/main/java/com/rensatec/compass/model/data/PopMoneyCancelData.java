/*
 * Holds the outcome of a cancel request: any error the base class records from the "error" or
 * "errors" node, and a success flag read directly from the response with no result-doc wrapper in
 * between. Each update clears both first, so a null response leaves success false.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyCancelResponse;

public class PopMoneyCancelData extends MonarchErrorData
{
	private boolean success = false;

	public PopMoneyCancelData()
	{
		clearData();
	}
	
	public void updateFromResponse(SendPopMoneyCancelResponse response)
	{
		clearData();
		if(response != null)
		{
			MonarchOldError monarchOldError = (MonarchOldError)response.getValue("error");	
			if(monarchOldError != null)
			{			
				super.updateFromResponse(monarchOldError);
			}
			MonarchError monarchError = (MonarchError)response.getValue("errors");	
			if(monarchError != null)
			{			
				super.updateFromResponse(monarchError);
			}
			success = response.getValueAsBoolean("success", false);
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

	public void clearData()
	{
		super.clearData();
		this.success = false;
	}

}
