/*
 * Keeps accounts sorted by sorting name, ignoring case, by re-sorting the whole list after each
 * addition. Lookup by account number scans the list and returns the first match, and removal by
 * number removes that match. clearData resets each account before emptying the list, whereas clear
 * only empties it.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CompassAccountListData implements Serializable
{
	// ==============================================================================================
	// Instance Variables
	// ==============================================================================================
	private ArrayList<CompassAccountData> accounts = new ArrayList<CompassAccountData>();
	/**
	 * As a field, the comparator is serialized with the list, so SortAlphabetic must be
	 * Serializable as well.
	 */
	private Comparator<CompassAccountData> accountSorter = new SortAlphabetic();

	// ==============================================================================================
	// Public Methods
	// ==============================================================================================
	public void clear()
	{
		accounts.clear();
	}
	
	public int getCompassAccountDataCount()
	{
		return accounts.size();
	}
	
	public CompassAccountData getCompassAccountDataAtPosition(int position)
	{
		CompassAccountData account = null;
		
		// Positions at or past the end yield null.
		if (position < accounts.size())
		{
			account = accounts.get(position);
		}
		
		return account;
	}
	
	public int getCompassAccountDataPosition(CompassAccountData account)
	{
		return accounts.indexOf(account);
	}
	
	public void addCompassAccountData(CompassAccountData account)
	{
		if (account != null)
		{			
			accounts.add(account);
			reSort();
		}
	}
	
	public void removeAccountFromAccountNumber(String number)
	{
		if (number != null) {
			CompassAccountData acctData = getAccountFromAccountNumber(number);
			
			if (acctData != null) {
				accounts.remove(acctData);
			}
		}
	}
	
	public CompassAccountData getAccountFromAccountNumber(String number)
	{
		CompassAccountData acct = null;
		
		if(number != null)
		{
			int acctsCount = accounts.size();
			
			// The acct == null test ends the loop at the first matching account, so later accounts
			// with the same number are never returned.
			for (int i = 0; i < acctsCount && acct == null; i++)
			{
				CompassAccountData temp = accounts.get(i);
				
				if (temp != null && number.equals(temp.getNumber()))
				{
					acct = temp;
				}
			}
		}
		
		return acct;
	}
	
	// ----------------------------------------------
	// Internal Class - sort data alphabetically
	// ----------------------------------------------
	private class SortAlphabetic implements Comparator<CompassAccountData>, Serializable
	{
		@Override
		public int compare(CompassAccountData firstAccount, CompassAccountData secondAccount)
		{
			String s1 = firstAccount.getSortingName();
			String s2 = secondAccount.getSortingName();
			// Both names are lower-cased with the same locale, so "alpha" and "Beta" compare as
			// "alpha" before "beta".
			return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
			
		}	    
	}

	private void reSort()
	{
		// Collections.sort is stable, so accounts with equal sorting names keep their insertion
		// order.
		Collections.sort(accounts, accountSorter);
	}
	
	public void clearData(){
		
		for(int i=0; i<accounts.size(); i++){
			accounts.get(i).clearData();
		}
		
		accounts.clear();
		
	}
}
