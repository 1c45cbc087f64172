/*
 * Turns the "limits" node of one parsed account into three limit holders: global limits, next-day
 * limits and standard limits. The constructor runs updateFromResponse at once. That method walks
 * from the account to limits and then to each block, skipping any node that is missing. The
 * next-day and standard blocks share one shape: a bank part and an emailAndPhone part, each read
 * as daily, transaction and remaining amounts. All amounts stay strings, with "0.0" passed as the
 * fallback for each key.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.popmoney.BankLimits;
import com.rensatec.compass.model.parsing.popmoney.EmailAndPhoneLimits;
import com.rensatec.compass.model.parsing.popmoney.GlobalLimits;
import com.rensatec.compass.model.parsing.popmoney.NextDayLimits;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyAccounts;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyLimits;
import com.rensatec.compass.model.parsing.popmoney.StandardLimits;

public class PopMoneyAccountLimitsData extends MonarchErrorData
{
	private GlobalLimitsData globalLimits;
	private NextDayLimitsData nextDayLimits;
	private StandardLimitsData standardLimits;
	
	/**
	 * A null account, or one without a limits node, leaves all three fields null, so callers of
	 * the getters must handle null.
	 */
	public PopMoneyAccountLimitsData(PopMoneyAccounts account)
	{
		updateFromResponse(account);
	}
	
	public GlobalLimitsData getGlobalLimits()
	{
		return globalLimits;
	}
	public void setGlobalLimits(GlobalLimitsData globalLimits)
	{
		this.globalLimits = globalLimits;
	}
	public NextDayLimitsData getNextDayLimits()
	{
		return nextDayLimits;
	}
	public void setNextDayLimits(NextDayLimitsData nextDayLimits)
	{
		this.nextDayLimits = nextDayLimits;
	}
	public StandardLimitsData getStandardLimits()
	{
		return standardLimits;
	}
	public void setStandardLimits(StandardLimitsData standardLimits)
	{
		this.standardLimits = standardLimits;
	}
	
	/**
	 * A field is assigned only when its block is found. A later call whose account lacks a block
	 * keeps the value from the earlier call for that field rather than clearing it.
	 */
	public void updateFromResponse(PopMoneyAccounts account)
	{
		if(account != null)
		{
			PopMoneyLimits limits = (PopMoneyLimits)account.getValue("limits");
			if(limits != null)
			{
				GlobalLimits global = (GlobalLimits)limits.getValue("globalLimits");
				if(global != null)
				{
					String outstanding = global.getValueAsString("outstanding", "0.0");
					String remaining = global.getValueAsString("remaining", "0.0");
					globalLimits = new GlobalLimitsData(outstanding, remaining);
				}
				NextDayLimits nextDay = (NextDayLimits)limits.getValue("nextDayLimits");
				if(nextDay != null)
				{
					// Both parts start as null so the next-day holder is still built when only one
					// of bank or emailAndPhone is present; the absent part stays null inside it.
					BankLimitsData bankLimitsData = null;
					EmailAndPhoneLimitsData emailAndPhoneLimitsData = null;
					BankLimits bankLimits = (BankLimits)nextDay.getValue("bank");
					if(bankLimits != null)
					{
						String daily = bankLimits.getValueAsString("daily", "0.0");
						String transaction = bankLimits.getValueAsString("transaction", "0.0");
						String remaining = bankLimits.getValueAsString("remaining", "0.0");
						bankLimitsData = new BankLimitsData(daily, transaction, remaining);
					}
					EmailAndPhoneLimits emailAndPhoneLimits = (EmailAndPhoneLimits)nextDay.getValue("emailAndPhone");
					if(emailAndPhoneLimits != null)
					{
						String daily = emailAndPhoneLimits.getValueAsString("daily", "0.0");
						String transaction = emailAndPhoneLimits.getValueAsString("transaction", "0.0");
						String remaining = emailAndPhoneLimits.getValueAsString("remaining", "0.0");
						emailAndPhoneLimitsData = new EmailAndPhoneLimitsData(daily, transaction, remaining);
					}
					nextDayLimits = new NextDayLimitsData(bankLimitsData, emailAndPhoneLimitsData);
				}
				// Parsed with the same keys, defaults and null handling as the next-day block, but
				// filled independently of it.
				StandardLimits standard = (StandardLimits)limits.getValue("standardLimits");
				if(standard != null)
				{
					BankLimitsData bankLimitsData = null;
					EmailAndPhoneLimitsData emailAndPhoneLimitsData = null;
					BankLimits bankLimits = (BankLimits)standard.getValue("bank");
					if(bankLimits != null)
					{
						String daily = bankLimits.getValueAsString("daily", "0.0");
						String transaction = bankLimits.getValueAsString("transaction", "0.0");
						String remaining = bankLimits.getValueAsString("remaining", "0.0");
						bankLimitsData = new BankLimitsData(daily, transaction, remaining);
					}
					EmailAndPhoneLimits emailAndPhoneLimits = (EmailAndPhoneLimits)standard.getValue("emailAndPhone");
					if(emailAndPhoneLimits != null)
					{
						String daily = emailAndPhoneLimits.getValueAsString("daily", "0.0");
						String transaction = emailAndPhoneLimits.getValueAsString("transaction", "0.0");
						String remaining = emailAndPhoneLimits.getValueAsString("remaining", "0.0");
						emailAndPhoneLimitsData = new EmailAndPhoneLimitsData(daily, transaction, remaining);
					}
					standardLimits = new StandardLimitsData(bankLimitsData, emailAndPhoneLimitsData);
				}
			}
		}
	}
}
