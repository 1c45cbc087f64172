/*
 * Turns an alerts-per-account-type response into two lookup lists: alert types, which map account
 * type ids to allowed alert numbers, and alert options with their constraints. updateFromResponse
 * passes any error objects to MonarchErrorData and rebuilds the alert types from fixed lists
 * written here, not from the response. It then reads the account type count and rebuilds the
 * options from the response's alertOption array. The lookups read those lists, so they find
 * nothing before an update. updateFromResponse and the lookups all call methods on the lists, so
 * they rely on the non-null lists the constructor creates, and clearData sets both lists to null.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.alerts.AlertOption;
import com.rensatec.compass.model.parsing.alerts.AlertOptions;
import com.rensatec.compass.model.parsing.alerts.AlertsPerAccountType;
import com.rensatec.compass.model.parsing.alerts.Constraint;
import com.rensatec.compass.model.parsing.alerts.Constraints;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AlertsCatalogueResponse;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Catalogue of the alerts available per account type and of the alert options with their constrains
 *
 */
public class AlertsCatalogueData extends MonarchErrorData
{
	private ArrayList<AlertTypeData> alertTypes;
	protected int accountTypeNumber;
	private ArrayList<AlertOptionData> alertOptions;
	
	public AlertsCatalogueData()
	{
		this.alertTypes = new ArrayList<AlertTypeData>();
		this.alertOptions = new ArrayList<AlertOptionData>();
	}
	
	/**
	 * Does nothing when the response or its getAlertsPerAccountTypeResponse value is absent,
	 * leaving both lists as they were.
	 */
	public void updateFromResponse(AlertsCatalogueResponse iResponse)
	{
		if(iResponse != null)
		{
			AlertsPerAccountType alertsPerAccountType = (AlertsPerAccountType)iResponse.getValue("getAlertsPerAccountTypeResponse");
			
			if(alertsPerAccountType != null)
			{
				// The old-style "error" object and the newer "errors" object are each passed to
				// the superclass when present, the old one first.
				MonarchOldError monarchOldError = (MonarchOldError)alertsPerAccountType.getValue("error");
				if(monarchOldError!=null)
				{
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)alertsPerAccountType.getValue("errors");
				if(monarchError!=null)
				{
					super.updateFromResponse(monarchError);
				}
				
				// The alert types are replaced on every update that gets this far, whatever the
				// response contains.
				this.alertTypes.clear();
				
				// Types "1" and "2" are both given this same Vector instance, so changing the
				// possible alerts of one also changes the other.
				Vector<Integer> possibleAlertsSavings = new Vector<Integer>();
				possibleAlertsSavings.addElement(1);
				possibleAlertsSavings.addElement(3);
				possibleAlertsSavings.addElement(4);
				possibleAlertsSavings.addElement(5);
				possibleAlertsSavings.addElement(6);
				possibleAlertsSavings.addElement(8);
				possibleAlertsSavings.addElement(14);
				possibleAlertsSavings.addElement(20);
				possibleAlertsSavings.addElement(23);
				possibleAlertsSavings.addElement(24);
				possibleAlertsSavings.addElement(25);
				AlertTypeData savings01 = new AlertTypeData("1", possibleAlertsSavings);				
				this.alertTypes.add(savings01);				
				AlertTypeData savings11 = new AlertTypeData("2", possibleAlertsSavings);
				this.alertTypes.add(savings11);
				
				// Holds the same numbers as the previous list except 23.
				Vector<Integer> possibleAlertsAccount = new Vector<Integer>();
				possibleAlertsAccount.addElement(1);
				possibleAlertsAccount.addElement(3);
				possibleAlertsAccount.addElement(4);
				possibleAlertsAccount.addElement(5);
				possibleAlertsAccount.addElement(6);
				possibleAlertsAccount.addElement(8);
				possibleAlertsAccount.addElement(14);
				possibleAlertsAccount.addElement(20);
				possibleAlertsAccount.addElement(24);
				possibleAlertsAccount.addElement(25);
				AlertTypeData accounts11 = new AlertTypeData("11", possibleAlertsAccount);
				this.alertTypes.add(accounts11);
				
				Vector<Integer> possibleAlertsCreditCard = new Vector<Integer>();
				possibleAlertsCreditCard.addElement(10);
				possibleAlertsCreditCard.addElement(16);
				possibleAlertsCreditCard.addElement(26);
				possibleAlertsCreditCard.addElement(27);
				AlertTypeData credits = new AlertTypeData("61", possibleAlertsCreditCard);
				this.alertTypes.add(credits);
				
				Vector<Integer> possibleAlertsLoans = new Vector<Integer>();
				possibleAlertsLoans.setSize(0);
				possibleAlertsLoans.addElement(12);
				possibleAlertsLoans.addElement(18);
				AlertTypeData loans = new AlertTypeData("62", possibleAlertsLoans);
				this.alertTypes.add(loans);
				
				// Falls back to 0 when accountTypesNumber is missing.
				this.accountTypeNumber = alertsPerAccountType.getValueAsInt("accountTypesNumber", 0);
				
				// The options are rebuilt as well; if the response has no alertOptions element,
				// the list stays empty.
				this.alertOptions.clear();
				AlertOptions alertsOptions = (AlertOptions)alertsPerAccountType.getValue("alertOptions");
				
				if(alertsOptions != null)
				{
					int count = alertsOptions.getSizeOfArray("alertOption");
					
					for(int i = 0; i < count; i++)
					{
						// Null entries are skipped, so the options list can end up shorter than
						// count.
						AlertOption alertOption = (AlertOption)alertsOptions.getValueFromArray("alertOption", i);
						
						if(alertOption != null)
						{
							String alertCode = alertOption.getValueAsString("alertCode", null);
							String alertTitle = alertOption.getValueAsString("alertTitle", null);
							String id = null;
							String lower = null;
							String upper = null;
							String theDefault = null;
							
							Constraints constraints = (Constraints)alertOption.getValue("constraints");
							
							// Each option gets a fresh constraint list, and an option without
							// constraints is still added, with an empty list.
							ArrayList<AlertConstraintData> alertsConstraint = new ArrayList<AlertConstraintData>();
							
							if(constraints != null)
							{
								int count2 = constraints.getSizeOfArray("constraint");
								
								for(int j = 0; j < count2; j++)
								{
									Constraint constrain = (Constraint)constraints.getValueFromArray("constraint", j);
									
									if(constrain != null)
									{
										// All four holders are reassigned for every constraint, so
										// no value carries over from the previous constraint; a
										// missing key gives null for that part.
										id = constrain.getValueAsString("id", null);
										lower = constrain.getValueAsString("lower", null);
										upper = constrain.getValueAsString("upper", null);
										theDefault = constrain.getValueAsString("dafault",null);
										
										AlertConstraintData alertConstraint = new AlertConstraintData(id, lower, upper, theDefault);
										
										alertsConstraint.add(alertConstraint);
									}
								}
							}
							
							AlertOptionData alertOptionData = new AlertOptionData(alertCode, alertTitle, alertsConstraint);
							
							this.alertOptions.add(alertOptionData);
						}
					}
				}
			}
		}
	}
	
	public ArrayList<AlertOptionData> getAlertOptions() {
		return alertOptions;
	}
	
	/**
	 * Returns the first option whose code equals iCode, or null when none does; every stored
	 * option needs a non-null code.
	 */
	public AlertOptionData getAlertOptionDataFromAlertCode(String iCode)
	{
		AlertOptionData result = null;
		AlertOptionData alertOption = null;
		
		for(int i = 0; i < this.alertOptions.size(); i++)
		{
			alertOption = this.alertOptions.get(i);
			
			if(alertOption.getAlertCode().equals(iCode))
			{
				result = alertOption;
				i = this.alertOptions.size();
			}
		}
		
		return result;
	}
	
	public ArrayList<AlertTypeData> getAlertTypes() {
		return alertTypes;
	}
	
	/**
	 * Compares ids as text, so "01" finds nothing here. AlertAccountData.setType("01") gives
	 * typeInt 1, and the int lookup below then matches type "1".
	 */
	public AlertTypeData getAlertTypeDataFromAccountTypeID(String iAccountTypeID)
	{
		AlertTypeData result = null;
		AlertTypeData alertTypeData = null;
		
		for(int i = 0; i < this.alertTypes.size(); i++)
		{
			alertTypeData = this.alertTypes.get(i);
			
			if(alertTypeData.getAccountTypeID().equals(iAccountTypeID))
			{
				result = alertTypeData;
				i = this.alertTypes.size();
			}
		}
		
		return result;
	}
	
/**
 * Matches on the parsed int id, so a type whose id text could not be parsed is stored as 0 and is
 * found by passing 0.
 */
public AlertTypeData getAlertTypeDataFromAccountTypeIDInt(int iAccountTypeID)
{
	AlertTypeData result = null;
	AlertTypeData alertTypeData = null;
	
	for(int i = 0; i < this.alertTypes.size(); i++)
	{
		alertTypeData = this.alertTypes.get(i);
		
		if(alertTypeData.getAccountTypeIDInt() == iAccountTypeID)
		{
			result = alertTypeData;
			i = this.alertTypes.size();
		}
	}
	
	return result;
}

	/**
	 * Runs the superclass clearData first, then sets both lists to null rather than emptying them.
	 */
	@Override
	public void clearData() {		
		super.clearData();
		
		this.alertTypes = null;
		this.alertOptions = null;
	}
}
