/*
 * Keeps the account list built from a sign-on summary response, together with any error the base
 * class records from it. updateFromResponse clears all state and passes the "error" and "errors"
 * nodes to the base class. It then creates one account entry per element of the "accounts" array,
 * each with its own limits object. The list is re-sorted by friendly name after each load and each
 * addAccount, so positions handed out earlier may change.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyAccounts;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOn;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOnResultDoc;
import com.rensatec.compass.model.parsing.responses.PopMoneySignOnResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PopMoneyAccountListData extends MonarchErrorData
{
	private ArrayList<PopMoneyAccountData> accountList = new ArrayList<PopMoneyAccountData>();
	private Comparator<PopMoneyAccountData> accountSorter = new SortAlphabetic();
	
	public PopMoneyAccountListData()
	{
	}

	public int getAccountCount()
	{
		return accountList.size();
	}
	
	/**
	 * Returns null when position is at or past the end; position must not be negative, since only
	 * the upper bound is checked before get.
	 */
	public PopMoneyAccountData getAccountAtPosition(int position)
	{
		PopMoneyAccountData account = null;
		
		if(position < accountList.size())
		{
			account = accountList.get(position);
		}
		return account;
	}
	
	/**
	 * Uses equals, so -1 means no equal account is in the list.
	 */
	public int getAccountPosition(PopMoneyAccountData account)
	{
		return accountList.indexOf(account);
	}
	
	/**
	 * Linear scan that stops at the first account whose getNumber matches exactly; a null number
	 * returns null without scanning.
	 */
	public PopMoneyAccountData getAccountFromAccountNumber(String number)
	{
		PopMoneyAccountData account = null;
		
		if(number != null)
		{
			int count = accountList.size();
			for(int i = 0; i < count && account == null; i++)
			{
				PopMoneyAccountData auxAccount = accountList.get(i);
				if(auxAccount != null && number.equals(auxAccount.getNumber()))
				{
					account = auxAccount;
				}
			}
		}
		return account;
	}
	
	public void addAccount(PopMoneyAccountData account)
	{
		if(account != null)
		{
			accountList.add(account);
			reSort();
		}
	}
		
	public void updateFromResponse(PopMoneySignOnResponse response)
	{
		// Clearing first means a null response or a missing result doc leaves an empty list.
		clearData();
		if(response != null)
		{
			PopMoneySignOnResultDoc resultDoc = (PopMoneySignOnResultDoc)response.getValue("UserSignOnWithSummaryResponseResultDoc");
			if(resultDoc != null)
			{
				MonarchOldError monarchOldError = (MonarchOldError)resultDoc.getValue("error");	
				if(monarchOldError != null)
				{			
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)resultDoc.getValue("errors");	
				if(monarchError != null)
				{			
					super.updateFromResponse(monarchError);
				}
				PopMoneySignOn signOn = (PopMoneySignOn)resultDoc.getValue("summaryResponse");
				if(signOn != null)
				{
					accountList.clear();
					int count = signOn.getSizeOfArray("accounts");
					for(int i = 0; i < count ; i++)
					{
						PopMoneyAccounts account = (PopMoneyAccounts)signOn.getValueFromArray("accounts", i);
						if (account != null)
						{
							String abaNumber = account.getValueAsString("aba", null);
							String bankID = account.getValueAsString("bankID", null);
							String nickname = account.getValueAsString("type", null);
							String number = account.getValueAsString("nickname", null);
							String type = account.getValueAsString("description", null);
							String description = account.getValueAsString("accountNr", null);
							double availableBalanceAmt = account.getValueAsDouble("availableBalanceAmt", 0.0);
							String accountCFIID = account.getValueAsString("accountCFIID", null);
							PopMoneyAccountLimitsData limits = new PopMoneyAccountLimitsData(account);
							PopMoneyAccountData accountData = new PopMoneyAccountData(abaNumber, bankID, nickname, 
									number, type, description, availableBalanceAmt, accountCFIID, limits);
							accountList.add(accountData);
						}
					}	
				}			
				reSort();
			}
		}
	}
	private void reSort()
	{
		Collections.sort(accountList, accountSorter);
	}
	public void clearData()
	{
		super.clearData();
		// Each account is cleared before the list drops its references.
		for(int i = 0; i < accountList.size(); i++)
		{
			accountList.get(i).clearData();
		}
		accountList.clear();
	}
	/**
	 * Compares friendly names lowercased with the locale from Tools, so case does not affect
	 * order. For example, "alpha" sorts before "Beta", though plain compareTo would put "Beta"
	 * first because 'B' is below 'a'.
	 */
	private class SortAlphabetic implements Comparator<PopMoneyAccountData>
	{
		public int compare(PopMoneyAccountData account1, PopMoneyAccountData account2)
		{
			String s1 = account1.getFriendlyName();
			String s2 = account2.getFriendlyName();
			return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
		}
	}
}
