/*
 * Holds one account's configured alerts, four contact-channel flags, and a type code kept both as
 * text and as a parsed number. AlertsData builds one per account in a response and numbers them
 * through the counter. Callers then count the alerts with getNumberOfConfiguredAlerts or look one
 * up by code with getAlert.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Information of the alerts per account
 *
 */
public class AlertAccountData implements Serializable
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7154476877985482214L;
	protected String accountNumber;
	protected String type;
	protected int typeInt;
	protected ArrayList<AlertData> alerts;
	protected String accountName;
	protected int counter;
	/**
	 * The email and phone flags are copied from the account's associated email and SMS contacts,
	 * and they stay false unless the full constructor sets them.
	 */
	boolean email1;
	boolean email2;
	boolean phone1;
	boolean phone2;
	
	public AlertAccountData()
	{
		this.accountNumber = null;
		this.alerts = new ArrayList<AlertData>();
		this.email1 = false;
		this.email2 = false;
		this.phone1 = false;
		this.phone2 = false;
	}
	
	public AlertAccountData(String iAccountNumber, int iCounter, ArrayList<AlertData> iAlerts, boolean iEmail1, boolean iEmail2, boolean iPhone1, boolean iPhone2)
	{
		this.accountNumber = iAccountNumber;
		this.counter = iCounter;
		this.alerts = iAlerts;
		this.email1 = iEmail1;
		this.email2 = iEmail2;
		this.phone1 = iPhone1;
		this.phone2 = iPhone2;
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}
	
	public int getCounter() {
		return this.counter;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	
	public String getAccountName() {
		return this.accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Returns 0 when alerts is null, which is the state clearData leaves, instead of throwing.
	 */
	public int getNumberOfConfiguredAlerts()
	{
		int result = 0;
		
		if(this.alerts != null)
		{
			result = this.alerts.size();
		}
		
		return result;
	}

	public ArrayList<AlertData> getAlerts() {
		return alerts;
	}

	public void setAlerts(ArrayList<AlertData> alerts) {
		this.alerts = alerts;
	}

	public String getType() {
		return type;
	}
	
	public boolean isEmail1() {
		return email1;
	}

	public boolean isEmail2() {
		return email2;
	}

	public boolean isPhone1() {
		return phone1;
	}

	public boolean isPhone2() {
		return phone2;
	}

	/**
	 * Keeps typeInt in step with type: "61" parses to 61, while null or non-numeric text such as
	 * "A1" lands in the catch and gives 0.
	 */
	public void setType(String iType) {
		
		this.type = iType;
		
		try
		{
			this.typeInt = Integer.parseInt(this.type);
		}
		catch (NumberFormatException nfe)
		{
			this.typeInt = 0;
		}
	}
	
	public int getTypeInt() {
		return typeInt;
	}
	
	/**
	 * Scans in order and returns the first alert whose code equals iCode, or null when none does;
	 * setting i to the size ends the loop once a match is found. It needs alerts to be non-null
	 * and every stored alert code to be non-null.
	 */
	public AlertData getAlert(String iCode)
	{
		AlertData result = null;
		AlertData temporal = null;
		int alertsSize = this.alerts.size();
		
		for(int i = 0; i < alertsSize; i++)
		{
			temporal = this.alerts.get(i);
			
			if(temporal.getAlertCode().equals(iCode))
			{
				result = temporal;
				i = alertsSize;
			}
		}
		
		return result;
	}

	/**
	 * Leaves alerts null rather than empty, and does not reset accountName, counter or the contact
	 * flags.
	 */
	public void clearData() {
		this.accountNumber = null;
		this.alerts = null;
		
		this.type = null;
		this.typeInt = 0;
	}
}
