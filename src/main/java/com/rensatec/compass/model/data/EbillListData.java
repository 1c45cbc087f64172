/*
 * Keeps an ordered list of EbillData parsed from an ebill list response, with lookup by payee ID,
 * by position and by reference. updateFromResponse clears the list and any error state, forwards
 * old- or new-style errors to the MonarchErrorData parent, then appends one EbillData for each
 * non-null entry of the eBills array, in array order.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.addpayments.Ebill;
import com.rensatec.compass.model.parsing.addpayments.EbillList;
import com.rensatec.compass.model.parsing.addpayments.GetEbillListResultDoc;
import com.rensatec.compass.model.parsing.addpayments.ID;
import com.rensatec.compass.model.parsing.addpayments.PayeeID;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.EbillsListResultResponse;

import java.util.ArrayList;

public class EbillListData extends MonarchErrorData {

	private ArrayList<EbillData> ebills;

	public EbillListData() {
		ebills = new ArrayList<EbillData>();
	}

	public int getPaymentCount() {
		return ebills.size();
	}

	/**
	 * Matches on the payee ID, not the ebill ID, and scans the whole list, so when several entries
	 * share a payee ID the last one wins; a null id returns null.
	 */
	public EbillData getEbillFromID(String id) {
		EbillData ebill = null;

		if (id != null) {
			EbillData trxAux;
			int count = ebills.size();
			for (int i = 0; i < count; i++) {
				trxAux = ebills.get(i);
				if (trxAux != null && id.equals(trxAux.getPayeeID())) {
					ebill = trxAux;
				}
			}
		}
		return ebill;
	}

	public EbillData getEbillAtPosition(int position) {
		EbillData ebill = null;

		// Only the upper bound is checked: a position at or past the end returns null, while a
		// negative position reaches ArrayList.get and throws.
		if (position < ebills.size()) {
			ebill = ebills.get(position);
		}
		return ebill;
	}

	/**
	 * EbillData does not override equals, so indexOf compares references and returns -1 for an
	 * equal-looking copy.
	 */
	public int getEbillPosition(EbillData ebill) {
		return ebills.indexOf(ebill);
	}

	public void addPayment(EbillData ebill) {
		if (ebill != null) {
			ebills.add(ebill);
		}
	}

	/**
	 * Returns the live list, so changes made through it change this object.
	 */
	public ArrayList<EbillData> getArrayList() {
		return ebills;
	}

	public void updateFromResponse(EbillsListResultResponse ebillsListResultResponse) {

		clearData();

		if (ebillsListResultResponse != null) {

			GetEbillListResultDoc getEbillListResultDoc = (GetEbillListResultDoc) ebillsListResultResponse.getValue("GetEbillListResultDoc");
			if (getEbillListResultDoc != null) {

				MonarchOldError monarchOldError = (MonarchOldError) getEbillListResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) getEbillListResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				EbillList ebillList = (EbillList) getEbillListResultDoc.getValue("eBillList");
				if (ebillList != null) {

					int count = ebillList.getSizeOfArray("eBills");
					ebills.clear();
					for (int i = 0; i < count; i++) {

						Ebill ebill = (Ebill) ebillList.getValueFromArray("eBills", i);
						if (ebill != null) {

							// An entry missing its payeeID or ID node is still added, with that ID
							// left null.
							String ebillIDString = null;
							String payeeIDString = null;
							PayeeID payeeID = (PayeeID) ebill.getValue("payeeID");
							if (payeeID != null) {
								payeeIDString = payeeID.getValueAsString("ID", null);
							}
							ID id = (ID) ebill.getValue("ID");
							if (id != null) {
								ebillIDString = id.getValueAsString("ID", null);
							}
							EbillData ebillDAta = new EbillData(ebillIDString, payeeIDString);
							ebills.add(ebillDAta);
						}

					}
				}

			}

		}

	}

	@Override
	public void clearData() {
		super.clearData();
		// Each entry is cleared before removal, so an EbillData a caller obtained earlier also
		// loses its IDs; no entry is null, since only non-null entries are ever added.
		for (int i = 0; i < ebills.size(); i++) {
			ebills.get(i).clearData();
		}
		ebills.clear();
	}

}
