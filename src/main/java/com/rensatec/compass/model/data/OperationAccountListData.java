/*
 * Builds the operation account list from an afms response and answers questions about it.
 * updateFromResponse clears the inherited error and the list, takes the afms error and errors
 * nodes, then wraps each account of response.accounts in an OperationAccountData carrying the
 * response-wide currency. Positional access and the checking-account check then read the list in
 * that order.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.OperationAccountListResultResponse;
import com.rensatec.compass.model.parsing.transferoperationaccounts.OperationAccount;
import com.rensatec.compass.model.parsing.transferoperationaccounts.OperationAccountList;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;

/**
 * The operation accounts of the customer, in response order, with the response's error state.
 */
public class OperationAccountListData extends MonarchErrorData {
	/**
	 * Created with the object and only ever cleared or appended to, so it is never null.
	 */
	private ArrayList<OperationAccountData> accountList = new ArrayList<OperationAccountData>();

	public int getAccountCount() {
		return accountList.size();
	}

	/**
	 * A position at or past the end returns null.
	 */
	public OperationAccountData getAccountAtPosition(int position) {
		OperationAccountData account = null;
		if (position < accountList.size()) {
			account = accountList.get(position);
		}
		return account;
	}

	/**
	 * Null accounts are ignored.
	 */
	public void addAccount(OperationAccountData account) {
		if (account != null) {
			accountList.add(account);
		}
	}

	/**
	 * Whether some account is a checking account, that is, has 'Y' at position 19 of its branch
	 * flags.
	 */
	public boolean areThereCheckingAccountsAvailable() {
		boolean found = false;
		// The !found condition stops the loop at the first match. A null branch, or one of 19
		// characters or fewer, counts as no match; a 20-character branch ending in 'Y' is a match.
		for (int i = 0; i < accountList.size() && !found; i++) {
			String branch = accountList.get(i).getBranch();
			found = (branch != null) && (branch.length() > 19) && (branch.charAt(19) == 'Y');
		}
		return found;
	}

	/**
	 * Replaces the list with the accounts of the afms response. The response's currency applies to
	 * every account; without one the main currency is used.
	 */
	public void updateFromResponse(OperationAccountListResultResponse response) {
		clearData();
		if (response != null) {
			Afms afms = (Afms) response.getValue("afms");
			if (afms != null) {
				MonarchOldError monarchOldError = (MonarchOldError) afms.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// Handled after the old-style error, so an errors entry replaces it when both are
				// present.
				MonarchError monarchError = (MonarchError) afms.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				Response afmsResponse = (Response) afms.getValue("response");
				if (afmsResponse != null) {
					// Read once per response and given to every account; a response without a
					// currency gets Tools.getMainCurrencySymbol().
					String currency = afmsResponse.getValueAsString("currency", Tools.getMainCurrencySymbol());
					OperationAccountList accounts = (OperationAccountList) afmsResponse.getValue("accounts");
					if (accounts != null) {
						int count = accounts.getSizeOfArray("account");
						// Null array entries are skipped, so list positions can differ from the
						// response's array indexes.
						for (int i = 0; i < count; i++) {
							OperationAccount account = (OperationAccount) accounts.getValueFromArray("account", i);
							if (account != null) {
								// Missing fields become null. action defaults to false, so an
								// account without one reads N from getAction.
								addAccount(new OperationAccountData(
										account.getValueAsString("typedesc", null),
										account.getValueAsString("type", null),
										account.getValueAsString("no", null),
										account.getValueAsString("show", null),
										account.getValueAsString("bankaba", null),
										account.getValueAsString("branch", null),
										account.getValueAsString("nick", null),
										account.getValueAsString("desc", null),
										account.getValueAsBoolean("action", false),
										account.getValueAsString("ledgerbalamt", null),
										account.getValueAsString("availbalamt", null),
										currency));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		super.clearData();
		accountList.clear();
	}
}
