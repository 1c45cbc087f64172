/*
 * Describes one alert option from the catalogue: its code, its title and the constraints that
 * apply to it. AlertsCatalogueData creates one per alert option in the response, and callers fetch
 * a single constraint by id through getAlertConstrainDataFromID.
 */
package com.rensatec.compass.model.data;

import java.util.ArrayList;

/**
 * Class to manage the options of the alert and his constrains
 *
 */
public class AlertOptionData
{
	protected String alertCode;
	protected String alertTitle;
	protected ArrayList<AlertConstraintData> constrains;
	
	public AlertOptionData()
	{
		this.alertCode = null;
		this.alertTitle = null;
		this.constrains = new ArrayList<AlertConstraintData>();
	}
	
	public AlertOptionData(String iAlertCode, String iAlertTitle, ArrayList<AlertConstraintData> iConstrains)
	{
		this.alertCode = iAlertCode;
		this.alertTitle = iAlertTitle;
		this.constrains = iConstrains;
	}
	
	public String getAlertCode() {
		return alertCode;
	}
	
	public String getAlertTitle() {
		return alertTitle;
	}
	
	/**
	 * @return the constrains
	 */
	public ArrayList<AlertConstraintData> getConstrains() {
		return constrains;
	}
	
	/**
	 * Returns the first constraint whose id equals iID, or null when none does; moving i to the
	 * size stops the scan. Every stored constraint needs a non-null id.
	 */
	public AlertConstraintData getAlertConstrainDataFromID(String iID)
	{
		AlertConstraintData result = null;
		AlertConstraintData alertConstrainData = null;
		
		for(int i = 0; i < this.constrains.size(); i++)
		{
			alertConstrainData = this.constrains.get(i);
			
			if(alertConstrainData.getID().equals(iID))
			{
				result = alertConstrainData;
				i = this.constrains.size();
			}
		}
		
		return result;
	}

	/**
	 * Assigns a new empty list instead of clearing the old one, so a list obtained earlier from
	 * getConstrains keeps its entries.
	 */
	public void clearData() {
		this.alertCode = null;
		this.alertTitle = null;
		this.constrains = new ArrayList<AlertConstraintData>();
	}
}
