/*
 * Reads a customer-alerts inquiry response into a list of AlertAccountData, one for each account
 * that has an account number. For each account, updateFromResponse walks the alerts and turns each
 * alert's fields (ids 1, 2, 4, 7) and lists (ids 3, 5, 6) into an AlertCustomizationsData. It then
 * reads the email and SMS contact flags and numbers the account with a running counter. Error
 * objects go to MonarchErrorData first and resultCode is stored as text. An update that reaches
 * the customer alerts section replaces the previous account list.
 */
package com.rensatec.compass.model.data;

import android.content.Context;

import com.rensatec.compass.model.parsing.alerts.Account;
import com.rensatec.compass.model.parsing.alerts.AccountAssociatedContacts;
import com.rensatec.compass.model.parsing.alerts.Accounts;
import com.rensatec.compass.model.parsing.alerts.Alert;
import com.rensatec.compass.model.parsing.alerts.Alerts;
import com.rensatec.compass.model.parsing.alerts.CustomerAlerts;
import com.rensatec.compass.model.parsing.alerts.Email;
import com.rensatec.compass.model.parsing.alerts.Field;
import com.rensatec.compass.model.parsing.alerts.Fields;
import com.rensatec.compass.model.parsing.alerts.List;
import com.rensatec.compass.model.parsing.alerts.Lists;
import com.rensatec.compass.model.parsing.alerts.SMS;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AlertsInquiryResponse;

import java.util.ArrayList;

/**
 * Alerts configured by the customer for each of his accounts
 *
 */
public class AlertsData extends MonarchErrorData
{
	private String resultCode;
	private ArrayList<AlertAccountData> accountsList;

	public AlertsData()
	{
		this.resultCode = null;
		this.accountsList = new ArrayList<AlertAccountData>();
	}  	
	
	/**
	 * Nothing changes when the response or its getCustomerAlertsResponse value is null.
	 */
	public void updateFromResponse(AlertsInquiryResponse iResponse, Context iContext)
	{
		if(iResponse != null)
		{
			CustomerAlerts customerAlerts = (CustomerAlerts)iResponse.getValue("getCustomerAlertsResponse");
			
			if(customerAlerts != null)
			{
				MonarchOldError monarchOldError = (MonarchOldError)customerAlerts.getValue("error");
				if(monarchOldError!=null)
				{
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)customerAlerts.getValue("errors");
				if(monarchError!=null)
				{
					super.updateFromResponse(monarchError);
				}
				
				// Stays null when the response carries no resultCode.
				this.resultCode = customerAlerts.getValueAsString("resultCode", null);
				
				Accounts accounts = (Accounts)customerAlerts.getValue("accounts");
				// Cleared even when "accounts" is absent, so such a response leaves the list
				// empty.
				this.accountsList.clear();
				if(accounts != null)
				{
					int count = accounts.getSizeOfArray("account");
					String accountNumber = null;
					String number1 = "";
					String number2 = "";
					String number3 = "";
					String number4 = "";
					String number5 = "";
					String number6 = "";
					String number7 = "";
					Account account = null;
					Alerts alerts = null;
					Alert alert = null;
					
					Fields fields = null;
					int fieldsNum = 0;
					Field field = null;
					Lists lists = null;
					int listsNum = 0;
					List list = null;
					
					
					boolean email1 = false;
					boolean email2 = false;
					boolean phone1 = false;
					boolean phone2 = false;
					Email email = null;
					SMS sms = null;
					
					// Counts only the accounts that are kept, so numbering runs from 1 with no
					// gaps: accounts A, one without a number, and B get counters 1 and 2.
					int counter = 0;

					for(int i = 0; i < count; i++)
					{				
						account = (Account)accounts.getValueFromArray("account", i);
						
						if(account != null)
						{
							accountNumber = account.getValueAsString("accountNumber", null);
							
							// Accounts without an account number are dropped and do not advance
							// the counter.
							if(accountNumber != null)
							{
								alerts = (Alerts)account.getValue("alerts");
								// A kept account with no alerts element still gets an entry, with
								// an empty alert list.
								ArrayList<AlertData> alertsList = new ArrayList<AlertData>();
								if(alerts != null)
								{
									int alertsNum = alerts.getSizeOfArray("alert");
									String alertCode = null;
									boolean status = false;
									for(int j = 0; j < alertsNum; j++)
									{
										alert = (Alert)alerts.getValueFromArray("alert", j);
										alertCode = alert.getValueAsString("alertCode", null);
										// An alert with no enabled value counts as disabled.
										status = alert.getValueAsBoolean("enabled", false);											
										// Resetting these values for each alert keeps values from
										// the previous alert out of this one. A field that is
										// absent stays "", while a field that is present but has
										// no value becomes null.
										number1 = ""; number2 = ""; number4 = ""; number7 = "";									
											
										fields = (Fields)alert.getValue("fields");
										if(fields != null)
										{
											fieldsNum = fields.getSizeOfArray("field");
											
											for(int k = 0; k < fieldsNum; k++)
											{
												field = (Field)fields.getValueFromArray("field", k);
												if(field != null)
												{
													String id = field.getValueAsString("id", null);
													String theValue = field.getValueAsString("value", null);
													
													// Each field needs an id, because the id is compared
													// with equals. Ids other than 1, 2, 4 and 7 are
													// ignored, and when the same id appears twice the
													// later value wins.
													if(id.equals("1"))
													{
														number1 = theValue;														
													}
													else if(id.equals("2"))
													{
														number2 = theValue;														
													}
													else if(id.equals("4"))
													{
														number4 = theValue;														
													}
													else if(id.equals("7"))
													{
														number7 = theValue;														
													}
												}
											}
										}
										
										lists = (Lists)alert.getValue("lists");
										// Resetting these values for each alert works the same way
										// as for the field values above.
										number3 = ""; number5 = ""; number6 = "";										
										if(lists != null)
										{
											listsNum = lists.getSizeOfArray("list");
											
											for(int k = 0; k < listsNum; k++)
											{
												list = (List)lists.getValueFromArray("list", k);
												if(list != null)
												{
													String id = list.getValueAsString("id", null);
													String theOption= list.getValueAsString("option", null);
													
													// Ids other than 3, 5 and 6 are ignored, and a
													// repeated id keeps its last option.
													if(id.equals("3"))
													{
														number3 = theOption;														
													}
													else if(id.equals("5"))
													{
														number5 = theOption;														
													}
													else if(id.equals("6"))
													{
														number6 = theOption;														
													}
												}
											}
										}
										
										// The arguments follow the constructor's order, field
										// values before list values, not the numeric order of the
										// names.
										alertsList.add(new AlertData(alertCode, status, new AlertCustomizationsData(number1, number2, number4, number7, number3, number5, number6)));			
									}
								}														
																		
								AccountAssociatedContacts accountAssociatedContacts =
										(AccountAssociatedContacts)account.getValue("associatedContacts");
								// Resetting the flags for each account means that missing
								// contacts, email or sms give false for those flags, not the
								// previous account's values.
								email1 = false; email2 = false; phone1 = false; phone2 = false;
								if(accountAssociatedContacts != null)
								{
									email = (Email)accountAssociatedContacts.getValue("email");
									
									if(email != null)
									{
										email1 = email.isEmail1();
										email2 = email.isEmail2();
									}
									
									sms = (SMS)accountAssociatedContacts.getValue("sms");
									if (sms != null) 
									{
										phone1 = sms.isPhone1();
										phone2 = sms.isPhone2();
									}
								}
								
								// The counter is incremented before use, so the first kept account
								// gets 1.
								counter++;
								this.accountsList.add(new AlertAccountData(accountNumber, counter, alertsList, email1, email2, phone1, phone2));
							}
						}
					}
				}
			}
		}
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ArrayList<AlertAccountData> getAccountsList() {
		return accountsList;
	}

	public void setAccountsList(ArrayList<AlertAccountData> accountsList) {
		this.accountsList = accountsList;
	}

	/**
	 * Replaces the list with a new empty one rather than clearing it, so a list returned earlier
	 * by getAccountsList keeps its entries.
	 */
	@Override
	public void clearData() {
		super.clearData();
		
		this.resultCode = null;
		this.accountsList = new ArrayList<AlertAccountData>();
	}
}
