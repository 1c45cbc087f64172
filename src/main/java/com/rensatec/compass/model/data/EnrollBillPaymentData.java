/*
 * Turns a parsed bank-account-list response into a sorted list of AccountData, and keeps any
 * server error through the MonarchErrorData parent. updateFromResponse first empties the object
 * and hands the old-format and new-format error blocks to the parent. It then builds one
 * AccountData for each bank account entry that has an accountID, and sorts the list by lowercase
 * sorting name. The lookup methods read that list by index, through indexOf, or by account number.
 * A later clearData or update discards every account built earlier.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.BankList;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getbankaccounts.AccountID;
import com.rensatec.compass.model.parsing.getbankaccounts.BankAccountList;
import com.rensatec.compass.model.parsing.getbankaccounts.BankAccounts;
import com.rensatec.compass.model.parsing.getbankaccounts.CheckPrintAddress;
import com.rensatec.compass.model.parsing.responses.EnrollBillPaymentResultResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EnrollBillPaymentData extends MonarchErrorData {
	/**
	 * Never null; filled by addAccount and updateFromResponse, and emptied by clearData.
	 */
	private ArrayList<AccountData> accountList;
	
	{
        accountList = new ArrayList<AccountData>();
	}
	
	public int getAccountCount() {
		return accountList.size();
	}
	
	/**
	 * Any position at or past the end returns null, so callers can probe one past the last
	 * account; a negative position is not checked and goes straight to ArrayList.get.
	 */
	public AccountData getAccountAtPosition(int position) {
		AccountData account = null;
		if (position < accountList.size()) {
			account = accountList.get(position);
		}
		return account;
	}
	
	/**
	 * Uses AccountData.equals through indexOf and returns -1 when nothing matches; after an update
	 * the position follows the sorted order.
	 */
	public int getAccountPosition(AccountData account) {
		return accountList.indexOf(account);
	}

    /**
     * Scans in list order and stops at the first account whose number equals the argument, so with
     * duplicate numbers the earliest in sorted order wins. A null number or no match gives null,
     * and null entries are skipped.
     */
    public AccountData getAccountFromAccountNumber(String number) {
		AccountData account = null;
		if (number != null) {
			int count = accountList.size();
			for (int i=0; i<count && account==null; i++) {
				AccountData auxAccount = accountList.get(i);
				if (auxAccount!=null && number.equals(auxAccount.getNumber())) {
					account = auxAccount;
				}
			}
		}
		return account;
	}
	
	/**
	 * Null accounts are dropped; the account is appended at the end without sorting, so the list
	 * may no longer be alphabetical after this call.
	 */
	public void addAccount(AccountData account) {
		if (account != null) {
			accountList.add(account);
		}
	}
	
	/**
	 * Clears first, so a null response, or one without GetBankAccountListResultDoc, leaves an
	 * empty list rather than stale accounts.
	 */
	public void updateFromResponse(EnrollBillPaymentResultResponse bankAccountsResultResponse) {
        clearData();
		if (bankAccountsResultResponse != null) {
            BankList getBankAccountListResultDoc = (BankList) bankAccountsResultResponse.getValue("GetBankAccountListResultDoc");
            if (getBankAccountListResultDoc != null) {
                // Errors can come in the older single "error" block, the newer "errors" block, or
                // both. Both are passed to the parent, old format first, and account parsing still
                // goes on afterward.
                MonarchOldError monarchOldError = (MonarchOldError) getBankAccountListResultDoc.getValue("error");
                if (monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }
                MonarchError monarchError = (MonarchError)getBankAccountListResultDoc.getValue("errors");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }
                accountList.clear();
                BankAccountList bankAccountList = (BankAccountList) getBankAccountListResultDoc.getValue("bankAccountsList");
                if (bankAccountList != null) {
                    int count = bankAccountList.getSizeOfArray("bankAccounts");
                    for (int i=0; i<count; i++) {
                        BankAccounts bankAccounts = (BankAccounts)bankAccountList.getValueFromArray("bankAccounts", i);
                        if (bankAccounts != null) {
                            String nickname = bankAccounts.getValueAsString("accountnickname", null);
                            AccountID accountID = (AccountID) bankAccounts.getValue("accountID");
                            // Entries with no accountID block are skipped entirely, so the list
                            // can hold fewer accounts than getSizeOfArray reported.
                            if (accountID != null) {
                                String routingNumber = accountID.getValueAsString("routingNr", null);
                                String number = accountID.getValueAsString("accountNr", null);
                                String type = accountID.getValueAsString("accountType", null);
                                boolean isBillPaymentEnabled = bankAccounts.getValueAsBoolean("isBillPaymentEnabled", false);
                                boolean isExternal = bankAccounts.getValueAsBoolean("isExternal", false);
                                boolean isConfirmedStatus = false;
                                boolean isBankingEnabled = bankAccounts.getValueAsBoolean("isBankingEnabled", false);
                                boolean isDefaultPpsReceiveAccount = bankAccounts.getValueAsBoolean("isDefaultPpsReceiveAccount", false);
                                boolean isBillingAccount = bankAccounts.getValueAsBoolean("isBillingAccount", false);
                                boolean isPreferredAccount = bankAccounts.getValueAsBoolean("isPreferredAccount", false);
                                String primaryAccountOwner = bankAccounts.getValueAsString("primaryAccountOwner", null);
                                String secondaryAccountOwner = bankAccounts.getValueAsString("secondaryAccountOwner", null);
                                String businessName = bankAccounts.getValueAsString("businessName", null);
                                String startingCheckNr = bankAccounts.getValueAsString("startingCheckNr", null);
                                String confirmationStatusCode = bankAccounts.getValueAsString("confirmationStatusCode", null);
                                // Only the exact, case-sensitive text "Confirmed" sets the flag; a
                                // missing code or "confirmed" leaves it false.
                                isConfirmedStatus = "Confirmed".equals(confirmationStatusCode);

                                String address1 = null;
                                String address2 = null;
                                String city = null;
                                String state = null;
                                String twoDigitZIP = null;
                                String fourDigitZIP = null;
                                String fiveDigitZIP = null;

                                // Without a checkPrintAddress block, every address and ZIP value
                                // stays null.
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

                                // Arguments are positional, so any change to the order of
                                // AccountData's constructor parameters must be mirrored here; the
                                // null and 0.0 values fill parameters this response has no field
                                // for.
                                AccountData accountData = new AccountData(routingNumber,
                                        number,
                                        type, null,
                                        nickname,
                                        isBillPaymentEnabled,
                                        isExternal, isConfirmedStatus,
                                        null, 0.0, 0.0, isBankingEnabled,
                                        isDefaultPpsReceiveAccount, isBillingAccount,
                                        isPreferredAccount, primaryAccountOwner, secondaryAccountOwner,
                                        address1, address2, city, state, twoDigitZIP, fourDigitZIP, fiveDigitZIP,
                                        businessName, startingCheckNr);

                                accountList.add(accountData);
                            }
                        }
                    }
                }
                //Sort the list
                Collections.sort(accountList, new SortAlphabetic());
            }
        }
	}

    @Override
    public void clearData() {
		// Parent error state is cleared first. Each account's own clearData then runs before the
		// list is emptied, so an AccountData obtained earlier from a getter is cleared too.
		super.clearData();
		for (int i=0; i<this.accountList.size(); i++) {
			accountList.get(i).clearData();
		}
		accountList.clear();
	}

    /**
     * Orders accounts by getSortingName lowercased in the locale from
     * Tools.getStringCaseComparisonLocale. For example, "alpha" sorts before "Bravo" because both
     * compare as "alpha" and "bravo". compareTo works on char values, so names starting with a
     * digit come before names starting with a letter.
     */
    private class SortAlphabetic implements Comparator<AccountData>
    {
        @Override
        public int compare(AccountData firstAccount, AccountData secondAccount)
        {
            String firstName = firstAccount.getSortingName();
            String secondName = secondAccount.getSortingName();
            return firstName.toLowerCase(Tools.getStringCaseComparisonLocale())
                    .compareTo(secondName.toLowerCase(Tools.getStringCaseComparisonLocale()));
        }
    }
}
