/*
 * Builds the transfer payee list from a Payees response. updateFromResponse clears the inherited
 * error and the list, then takes the Payees error and errors nodes. It then turns each payee into
 * a PayeeAccountData from its payeeInfo and, when present, its primaryBankInfo wrapped as a
 * TransferBankInfoData. Readers then use getPayeeCount and getPayeeAtPosition, in response order.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.PayeeAccountListResultResponse;
import com.rensatec.compass.model.parsing.transferpayeeaccounts.Payee;
import com.rensatec.compass.model.parsing.transferpayeeaccounts.PayeeInfo;
import com.rensatec.compass.model.parsing.transferpayeeaccounts.Payees;
import com.rensatec.compass.model.parsing.transferpayeeaccounts.PrimaryBankInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The transfer payees of one payee type, in response order, with the response's error state.
 */
public class PayeeAccountListData extends MonarchErrorData implements Serializable {
	/**
	 * Created with the object and only ever cleared or appended to, so it is never null.
	 */
	private ArrayList<PayeeAccountData> payeeList = new ArrayList<PayeeAccountData>();

	public int getPayeeCount() {
		return payeeList.size();
	}

	/**
	 * A position at or past the end returns null.
	 */
	public PayeeAccountData getPayeeAtPosition(int position) {
		PayeeAccountData payee = null;
		if (position < payeeList.size()) {
			payee = payeeList.get(position);
		}
		return payee;
	}

	/**
	 * Replaces the list with the payees of the response. A payee without payeeInfo is skipped.
	 */
	public void updateFromResponse(PayeeAccountListResultResponse response) {
		clearData();
		if (response != null) {
			Payees payees = (Payees) response.getValue("Payees");
			if (payees != null) {
				MonarchOldError monarchOldError = (MonarchOldError) payees.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// Handled after the old-style error, so an errors entry replaces it when both are
				// present.
				MonarchError monarchError = (MonarchError) payees.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				// The payee array sits directly under Payees, next to the error nodes. A count of
				// 0 leaves the list empty, with only the error state filled.
				int count = payees.getSizeOfArray("payee");
				for (int i = 0; i < count; i++) {
					Payee payee = (Payee) payees.getValueFromArray("payee", i);
					if (payee != null) {
						PayeeInfo info = (PayeeInfo) payee.getValue("payeeInfo");
						if (info != null) {
							// Stays null when the payee has no primaryBankInfo. The payee is still
							// added, and its friendly name then shows no account number.
							TransferBankInfoData bankInfoData = null;
							PrimaryBankInfo bankInfo = (PrimaryBankInfo) payee.getValue("primaryBankInfo");
							if (bankInfo != null) {
								bankInfoData = new TransferBankInfoData(
										bankInfo.getValueAsString("bankName", null),
										bankInfo.getValueAsString("acctNumber", null),
										bankInfo.getValueAsString("acctType", null),
										bankInfo.getValueAsString("routingNumber", null),
										bankInfo.getValueAsString("address1", null),
										bankInfo.getValueAsString("address2", null),
										bankInfo.getValueAsString("city", null),
										bankInfo.getValueAsString("state", null),
										bankInfo.getValueAsString("zipCode", null));
							}
							// Missing payeeInfo fields become null. A null or blank nickName makes
							// getFriendlyName fall back to the name.
							payeeList.add(new PayeeAccountData(
									info.getValueAsString("name", null),
									info.getValueAsString("nickName", null),
									info.getValueAsString("address1", null),
									info.getValueAsString("address2", null),
									info.getValueAsString("city", null),
									info.getValueAsString("state", null),
									info.getValueAsString("zipCode", null),
									bankInfoData));
						}
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		super.clearData();
		payeeList.clear();
	}
}
