/*
 * Links an account type id to the alert numbers that may be offered for that type, keeping the id
 * both as text and as a parsed int. AlertsCatalogueData builds these objects and searches them by
 * either form of the id.
 */
package com.rensatec.compass.model.data;

import java.util.Vector;

/**
 * Alerts of a determinated Account Type
 *
 */
public class AlertTypeData
{
	protected String accountTypeID;
	protected Vector<Integer> possibleAlerts;
	protected int accountTypeIDInt;
	
	public AlertTypeData()
	{
		this.accountTypeID = null;
		this.possibleAlerts = new Vector<Integer>();
	}
	
	/**
	 * Parses the id the same way as setAccountTypeID: "11" becomes 11, and a null or non-numeric
	 * id becomes 0.
	 */
	public AlertTypeData(String iID, Vector<Integer> iAlerts)
	{
		this.accountTypeID = iID;
		
		try
		{
			this.accountTypeIDInt = Integer.parseInt(this.accountTypeID);
		}
		catch (NumberFormatException nfe)
		{
			this.accountTypeIDInt = 0;
		}
		
		
		this.possibleAlerts = iAlerts;
	}

	public String getAccountTypeID() {
		return accountTypeID;
	}
	
	public void setAccountTypeID(String iID) {
		
		this.accountTypeID = iID;		
		
		try
		{
			this.accountTypeIDInt = Integer.parseInt(this.accountTypeID);
		}
		catch (NumberFormatException nfe)
		{
			this.accountTypeIDInt = 0;
		}
	}
	
	public Vector<Integer> getPossibleAlerts() {
		return possibleAlerts;
	}
	
	public void setPossibleAlerts(Vector<Integer> possibleAlerts) {
		this.possibleAlerts = possibleAlerts;
	}
	
	public int getAccountTypeIDInt() {
		return accountTypeIDInt;
	}
	
	/**
	 * Changes only the int form; accountTypeID keeps its old text, so the two forms can disagree
	 * afterwards.
	 */
	public void setAccountTypeIDInt(int iID) {		
		
		accountTypeIDInt = iID;
	}
	
	public void clearData() {
		this.accountTypeID = null;
		this.possibleAlerts = null;
		this.accountTypeIDInt = 0;
	}
}
