/*
 * Keeps a sorted list of AccountData built from a bank-account-list result, plus the error state
 * passed to the superclass. Each updateFromResponse overload first clears everything, hands any
 * "error" and "errors" nodes to the superclass, walks the "bankAccounts" array, keeps only the
 * entries that pass its filter, then sorts. The TransOwnAcctsBankAccountsResultResponse overload
 * keeps external, confirmed accounts. The BankAccountsResultResponse overload joins each entry
 * with the matching account on the session's dashboard and keeps bill-pay accounts. Adds and
 * updates re-sort the list, so a position is only valid until the next add or update.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.Session;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getbankaccounts.AccountID;
import com.rensatec.compass.model.parsing.getbankaccounts.BankAccountList;
import com.rensatec.compass.model.parsing.getbankaccounts.BankAccounts;
import com.rensatec.compass.model.parsing.getbankaccounts.CheckPrintAddress;
import com.rensatec.compass.model.parsing.getbankaccounts.GetBankAccountListResultDoc;
import com.rensatec.compass.model.parsing.responses.BankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsBankAccountsResultResponse;
import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AccountListData extends MonarchErrorData {
	
	/**
	 * Kept in SortAlphabetic order after every addAccount and after every update that finds a
	 * result doc; the positions used by the accessors index into this order.
	 */
	private ArrayList<AccountData> accountList = new ArrayList<AccountData>();
	/**
	 * Comparator used by reSort. It is an inner class instance, so it is tied to this object.
	 */
	private Comparator<AccountData> accountSorter = new SortAlphabetic();
	/**
	 * Used only by the BankAccountsResultResponse overload, which looks up dashboard accounts
	 * through it; the other overload never touches it.
	 */
	private Session session;

	public AccountListData(Session session) {
		this.session = session;
	}
	
	public int getAccountCount() {
		return accountList.size();
	}
	
	/**
	 * Returns null rather than throwing when the position is at or past the end, e.g. position 3
	 * on a list of 3 accounts.
	 */
	public AccountData getAccountAtPosition(int position) {
		AccountData account = null;
		if (position < accountList.size()) {
			account = accountList.get(position);
		}
		return account;
	}
	
	/**
	 * Relies on ArrayList.indexOf, so the match goes through AccountData.equals, and -1 means no
	 * match.
	 */
	public int getAccountPosition(AccountData account) {
		return accountList.indexOf(account);
	}
	
	/**
	 * Both sides are trimmed before comparing, so " 123 " matches an account stored as "123". A
	 * null number returns null without searching.
	 */
	public AccountData getAccountFromAccountNumber(String number) {
		AccountData account = null;
		if (number != null) {
			int count = accountList.size();
			// The account == null test stops the loop at the first match, so with duplicate
			// numbers the one earliest in sorted order wins.
			for (int i = 0; i < count && account == null; i++) {
				AccountData auxAccount = accountList.get(i);
				if (auxAccount != null && number.trim().equals(auxAccount.getNumber().trim())) {
					account = auxAccount;
				}
			}
		}
		return account;
	}
	
	/**
	 * Null is ignored. Otherwise the whole list is re-sorted, so the new account lands in its
	 * alphabetical slot rather than at the end.
	 */
	public void addAccount(AccountData account) {
		if (account != null) {
			accountList.add(account);
			reSort();
		}
	}
	
	/**
	 * clearData runs first, so a null response or a missing result doc leaves the list empty and
	 * unsorted work is skipped.
	 */
	public void updateFromResponse(TransOwnAcctsBankAccountsResultResponse bankAccountsResultResponse) {
		clearData();
		if (bankAccountsResultResponse != null) {
			GetBankAccountListResultDoc getBankAccountListResultDoc = (GetBankAccountListResultDoc) bankAccountsResultResponse.getValue("getBankAccountListResultDoc");
			if (getBankAccountListResultDoc != null) {
				// error
				MonarchOldError monarchOldError = (MonarchOldError) getBankAccountListResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// errors
				MonarchError monarchError = (MonarchError) getBankAccountListResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				// account list
				accountList.clear();
				// The list node is looked up under "bankAccountList" and, if that is absent, under
				// "bankAccountsList"; either spelling is accepted.
				BankAccountList bankAccountList = (BankAccountList) getBankAccountListResultDoc.getValue("bankAccountList");
				if (bankAccountList == null) {
					bankAccountList = (BankAccountList) getBankAccountListResultDoc.getValue("bankAccountsList");
				}
				if (bankAccountList != null) {
					int count = bankAccountList.getSizeOfArray("bankAccounts");
					for (int i = 0; i < count; i++) {
						BankAccounts bankAccounts = (BankAccounts) bankAccountList.getValueFromArray("bankAccounts", i);
						if (bankAccounts!= null) {
							AccountID accountID = (AccountID) bankAccounts.getValue("accountID");
							if (accountID != null) {
								String routingNumber = accountID.getValueAsString("routingNr", null);
								String number = accountID.getValueAsString("accountNr", null);
								String type = accountID.getValueAsString("accountType", null);
								boolean isBillPaymentEnabled = bankAccounts.getValueAsBoolean("isBillPaymentEnabled", false);
								// Unlike the other flags, isExternal defaults to true, so an entry
								// without the flag is treated as external and can still be kept.
								boolean isExternal = bankAccounts.getValueAsBoolean("isExternal", true);
								boolean isBankingEnabled = bankAccounts.getValueAsBoolean("isBankingEnabled", false);
								boolean isDefaultPpsReceiveAccount = bankAccounts.getValueAsBoolean("isDefaultPpsReceiveAccount", false);
								boolean isBillingAccount = bankAccounts.getValueAsBoolean("isBillingAccount", false);
								boolean isPreferredAccount = bankAccounts.getValueAsBoolean("isPreferredAccount", false);																								
								String primaryAccountOwner = bankAccounts.getValueAsString("primaryAccountOwner", null);
								String nickname = bankAccounts.getValueAsString("accountNickName", null);							
								String secondaryAccountOwner = bankAccounts.getValueAsString("secondaryAccountOwner", null);							
								String businessName = bankAccounts.getValueAsString("businessName", null);							
								String startingCheckNr = bankAccounts.getValueAsString("startingCheckNr", null);
								String confirmationStatusCode = bankAccounts.getValueAsString("confirmationStatusCode", null);								
								// Only the exact, case-sensitive code "Confirmed" counts; a null
								// or differently cased code makes the entry unconfirmed.
								boolean isConfirmedStatus = "Confirmed".equals(confirmationStatusCode);							
								// Internal or unconfirmed entries are dropped, so the list holds
								// only confirmed external accounts.
								if(isExternal && isConfirmedStatus){											
									AccountData accountData = new AccountData(routingNumber, number, type, nickname, isBillPaymentEnabled, isExternal, isConfirmedStatus,
																isBankingEnabled, isDefaultPpsReceiveAccount, isBillingAccount,isPreferredAccount,primaryAccountOwner,
																secondaryAccountOwner,businessName,startingCheckNr);
									accountList.add(accountData);
								}
							}
						}
					}
				}
				reSort();
			}
		}
	}
	
	/**
	 * Each response entry is matched to a dashboard account by number and normalized type.
	 * Description, nickname, currency and balances come from that dashboard account; identity,
	 * flags, owners and the check-print address come from the response.
	 */
	public void updateFromResponse(BankAccountsResultResponse bankAccountsResultResponse) {
		clearData();
		if (bankAccountsResultResponse != null) {
			GetBankAccountListResultDoc getBankAccountListResultDoc = (GetBankAccountListResultDoc) bankAccountsResultResponse.getValue("getBankAccountListResultDoc");
			if (getBankAccountListResultDoc != null) {
				// error
				MonarchOldError monarchOldError = (MonarchOldError) getBankAccountListResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// errors
				MonarchError monarchError = (MonarchError) getBankAccountListResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				// account list
				accountList.clear();
				BankAccountList bankAccountList = (BankAccountList) getBankAccountListResultDoc.getValue("bankAccountList");
				if (bankAccountList == null) {
					bankAccountList = (BankAccountList) getBankAccountListResultDoc.getValue("bankAccountsList");
				}
				if (bankAccountList != null) {
					int count = bankAccountList.getSizeOfArray("bankAccounts");
					for (int i = 0; i < count; i++) {
						BankAccounts bankAccounts = (BankAccounts) bankAccountList.getValueFromArray("bankAccounts", i);
						if (bankAccounts!= null) {
							AccountID accountID = (AccountID) bankAccounts.getValue("accountID");
							if (accountID != null) {
								String routingNumber = accountID.getValueAsString("routingNr", null);
								String number = accountID.getValueAsString("accountNr", null);
								String type = accountID.getValueAsString("accountType", null);
								boolean isBillPaymentEnabled = bankAccounts.getValueAsBoolean("isBillPaymentEnabled", false);
								boolean isExternal = bankAccounts.getValueAsBoolean("isExternal", true);
								boolean isBankingEnabled = bankAccounts.getValueAsBoolean("isBankingEnabled", false);
								boolean isDefaultPpsReceiveAccount = bankAccounts.getValueAsBoolean("isDefaultPpsReceiveAccount", false);
								boolean isBillingAccount = bankAccounts.getValueAsBoolean("isBillingAccount", false);
								boolean isPreferredAccount = bankAccounts.getValueAsBoolean("isPreferredAccount", false);																								
								String primaryAccountOwner = bankAccounts.getValueAsString("primaryAccountOwner", null);							
								String secondaryAccountOwner = bankAccounts.getValueAsString("secondaryAccountOwner", null);							
								String businessName = bankAccounts.getValueAsString("businessName", null);							
								String startingCheckNr = bankAccounts.getValueAsString("startingCheckNr", null);
								String confirmationStatusCode = bankAccounts.getValueAsString("confirmationStatusCode", null);								
								boolean isConfirmedStatus = "Confirmed".equals(confirmationStatusCode);
								
								//Address data
								String address1 = null;
								String address2 = null;
								String city = null;
								String state = null;
								String twoDigitZIP = null;
								String fourDigitZIP = null;
								String fiveDigitZIP = null;
														
								CheckPrintAddress checkPrintAddress = (CheckPrintAddress) bankAccounts.getValue("checkPrintAddress");
								if (checkPrintAddress != null) {
									address1 = checkPrintAddress.getValueAsString("address1", null);
									address2 = checkPrintAddress.getValueAsString("address2", null);									
									city = checkPrintAddress.getValueAsString("city", null);
									state = checkPrintAddress.getValueAsString("state", null);
									twoDigitZIP = checkPrintAddress.getValueAsString("twoDigitZIP", null);
									fourDigitZIP = checkPrintAddress.getValueAsString("fourDigitZIP", null);
									fiveDigitZIP = checkPrintAddress.getValueAsString("fiveDigitZIP", null);
								}								
								
								CompassAccountData compassAccount = null;
								// Type codes are normalized before lookup: "DDA" and "0000000001"
								// both search with "0000000001", and "MMA" and "0000000002" both
								// search with "0000000002". Any other type leaves compassAccount
								// null, so that entry is dropped below.
								if ("DDA".equals(type) || "0000000001".equals(type)) {
									String compassType = "0000000001";
									compassAccount = session.getDashboard().getAccountFromAccountNumberAndType(number, compassType);
								} else if ("MMA".equals(type) || "0000000002".equals(type)) {
									String compassType = "0000000002";
									compassAccount = session.getDashboard().getAccountFromAccountNumberAndType(number, compassType);
								} 
								// An entry is kept only when all of these hold: the response
								// enables bill payment, a dashboard account was found, and that
								// account's show status and bill-pay status are both true.
								// isExternal and the confirmation status are passed through but
								// are not filters here.
								if (isBillPaymentEnabled && compassAccount != null && compassAccount.getShowStatus() && compassAccount.getBillpayStatus()) {
									String currency = compassAccount.getCurrency();
									double availableBalance = compassAccount.getAvailableBalance();
									double postedBalance = compassAccount.getPostedBalance();
									String description = compassAccount.getDescription();
									String nickname = compassAccount.getNickname();									
									AccountData accountData = new AccountData(routingNumber, number, type, description, nickname, isBillPaymentEnabled, isExternal, isConfirmedStatus, currency,
												postedBalance, availableBalance, isBankingEnabled, isDefaultPpsReceiveAccount, isBillingAccount,isPreferredAccount,primaryAccountOwner,
												secondaryAccountOwner,address1,address2,city,state,twoDigitZIP,fourDigitZIP,fiveDigitZIP,businessName,startingCheckNr);
									// The formatted balance strings are copied from the dashboard
									// account, so the text shown matches what that account shows.
									accountData.setAvailableBalanceString(compassAccount.getAvailableBalanceString());
									accountData.setPostedBalanceString(compassAccount.getPostedBalanceString());
									accountList.add(accountData);
								}
							}
						}
					}
				}
				reSort();
			}
		}		
	}
	
	/**
	 * Collections.sort is stable, so accounts whose sorting names compare equal keep their
	 * insertion order.
	 */
	private void reSort() {
		Collections.sort(accountList, accountSorter);
	}

	private class SortAlphabetic implements Comparator<AccountData>, Serializable {
		
		@Override
		public int compare(AccountData account1, AccountData account2) {
			String s1 = account1.getSortingName();
			String s2 = account2.getSortingName();
			// Both names are lowercased with the same locale from Tools before compareTo. So
			// "alpha" and "Alpha" compare as equal, and "Beta" sorts after "alpha".
			return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
		}
		
	}

	@Override
	public void clearData() {
		super.clearData();
		// Each AccountData has its own clearData called before the list drops it, so a reference
		// obtained earlier from this list now points to a cleared account.
		for (int i = 0; i < accountList.size(); i++) {
			accountList.get(i).clearData();
		}
		accountList.clear();
	}

}
